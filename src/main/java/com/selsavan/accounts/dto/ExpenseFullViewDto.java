/*
 * Flattens one expense transaction for a detailed view: bill data, amounts, tax, category names,
 * payment instrument details and status flags, all as Jackson-bound fields with plain accessors.
 * Dates stay strings, money uses boxed Double, and the tax split arrives already rendered as one
 * string, so no arithmetic or formatting happens here. Unlike ExpensesDetailDTO it is not
 * Serializable.
 */
package com.selsavan.accounts.dto;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

@JsonIgnoreProperties(ignoreUnknown = true)
public class ExpenseFullViewDto {

    /**
     * Boxed id, null until set.
     */
    private Integer transactionId;
    private String billNo;
    private String billDate;
    private String dueDate;
    private String paymentDate;
    /**
     * Amounts are Doubles stored as given with no rounding or currency scale; any sum a caller
     * builds inherits binary floating point results, e.g. 0.1 + 0.2 gives 0.30000000000000004.
     */
    private Double amount;
    private String byUserName;
    private String taxName;
    /**
     * taxAmount is held separately from amount; the class neither adds nor compares them.
     */
    private Double taxAmount;
    /**
     * The tax split is already turned into text; its layout comes from the code that fills it.
     */
    private String taxBifurcationStr;
    private String expenseType;
    private String expenseFor;
    private String paymentMode;
    private String remark;
    /**
     * dated, detailNumber, bankName, branch and city are independent of paymentMode here; nothing
     * forces them to be filled for any mode.
     */
    private String dated;
    private String detailNumber;
    private String bankName;
    private String branch;
    private String city;
    /**
     * paymentStatus is a boxed Boolean that may be null, while verified is a primitive that reads
     * false when absent from the JSON.
     */
    private Boolean paymentStatus;
    private boolean verified;

    public Integer getTransactionId() {
        return transactionId;
    }

    public void setTransactionId(Integer transactionId) {
        this.transactionId = transactionId;
    }

    public String getBillNo() {
        return billNo;
    }

    public void setBillNo(String billNo) {
        this.billNo = billNo;
    }

    public String getBillDate() {
        return billDate;
    }

    public void setBillDate(String billDate) {
        this.billDate = billDate;
    }

    public String getDueDate() {
        return dueDate;
    }

    public void setDueDate(String dueDate) {
        this.dueDate = dueDate;
    }

    public String getPaymentDate() {
        return paymentDate;
    }

    public void setPaymentDate(String paymentDate) {
        this.paymentDate = paymentDate;
    }

    public Double getAmount() {
        return amount;
    }

    public void setAmount(Double amount) {
        this.amount = amount;
    }

    public String getByUserName() {
        return byUserName;
    }

    public void setByUserName(String byUserName) {
        this.byUserName = byUserName;
    }

    public String getTaxName() {
        return taxName;
    }

    public void setTaxName(String taxName) {
        this.taxName = taxName;
    }

    public Double getTaxAmount() {
        return taxAmount;
    }

    public void setTaxAmount(Double taxAmount) {
        this.taxAmount = taxAmount;
    }

    public String getTaxBifurcationStr() {
        return taxBifurcationStr;
    }

    public void setTaxBifurcationStr(String taxBifurcationStr) {
        this.taxBifurcationStr = taxBifurcationStr;
    }

    public String getExpenseType() {
        return expenseType;
    }

    public void setExpenseType(String expenseType) {
        this.expenseType = expenseType;
    }

    public String getExpenseFor() {
        return expenseFor;
    }

    public void setExpenseFor(String expenseFor) {
        this.expenseFor = expenseFor;
    }

    public String getPaymentMode() {
        return paymentMode;
    }

    public void setPaymentMode(String paymentMode) {
        this.paymentMode = paymentMode;
    }

    public String getRemark() {
        return remark;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

    public String getDated() {
        return dated;
    }

    public void setDated(String dated) {
        this.dated = dated;
    }

    public String getDetailNumber() {
        return detailNumber;
    }

    public void setDetailNumber(String detailNumber) {
        this.detailNumber = detailNumber;
    }

    public String getBankName() {
        return bankName;
    }

    public void setBankName(String bankName) {
        this.bankName = bankName;
    }

    public String getBranch() {
        return branch;
    }

    public void setBranch(String branch) {
        this.branch = branch;
    }

    public String getCity() {
        return city;
    }

    public void setCity(String city) {
        this.city = city;
    }

    public Boolean getPaymentStatus() {
        return paymentStatus;
    }

    public void setPaymentStatus(Boolean paymentStatus) {
        this.paymentStatus = paymentStatus;
    }

    /**
     * A get prefix on a boolean getter; Jackson still maps this pair to the property verified.
     */
    public boolean getVerified() {
        return verified;
    }

    public void setVerified(boolean verified) {
        this.verified = verified;
    }
}
