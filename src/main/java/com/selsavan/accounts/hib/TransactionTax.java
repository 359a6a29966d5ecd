/*
 * Records one tax applied to a transaction, holding links to both along with a name, a rate, an
 * amount and a remark. Each value is set and read unchanged, and nothing computes the amount from
 * the rate.
 */
package com.selsavan.accounts.hib;

import com.selsavan.accounts.Tax;
import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

/**
 * This is used to store tax detail associated with transaction
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class TransactionTax {
    private Integer transactionTaxId;
    private Tax tax;
    private Transaction transaction;
    /**
     * taxName and taxPer are separate from the linked tax, so setting tax does not update them,
     * and they may differ from it.
     */
    private String taxName;
    private Float taxPer;
    /**
     * Stored as given, with no link to taxPer in this class; for example, a taxPer of 18 and an
     * amount of 0 are accepted together.
     */
    private Double amount;
    private String remark;

    public Integer getTransactionTaxId() {
        return transactionTaxId;
    }

    public void setTransactionTaxId(Integer transactionTaxId) {
        this.transactionTaxId = transactionTaxId;
    }

    public Tax getTax() {
        return tax;
    }

    public void setTax(Tax tax) {
        this.tax = tax;
    }

    public Transaction getTransaction() {
        return transaction;
    }

    public void setTransaction(Transaction transaction) {
        this.transaction = transaction;
    }

    public String getTaxName() {
        return taxName;
    }

    public void setTaxName(String taxName) {
        this.taxName = taxName;
    }

    public Float getTaxPer() {
        return taxPer;
    }

    public void setTaxPer(Float taxPer) {
        this.taxPer = taxPer;
    }

    public Double getAmount() {
        return amount;
    }

    public void setAmount(Double amount) {
        this.amount = amount;
    }

    public String getRemark() {
        return remark;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }
}
