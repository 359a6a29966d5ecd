/*
 * Wraps a Pdc entity with display fields beside it, such as a company name, a receipt date as text
 * and an amount, so a client gets the record and its labels in one object. The class has no logic:
 * each value is stored and returned as given, and the Pdc reference is held rather than copied.
 */
package com.selsavan.accounts.dto;

import com.selsavan.accounts.hib.Pdc;
import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

import java.io.Serializable;

@JsonIgnoreProperties(ignoreUnknown = true)
public class PdcDetailDTO implements Serializable {

    private Pdc pdc;
    private String companyName;
    /**
     * Kept as a String, so any date formatting happens before the setter is called.
     */
    private String dateOfReceipt;
    private Double amount;
    private String projName;
    private String paymentCategory;
    private String courseName;

    public Pdc getPdc() {
        return pdc;
    }

    public void setPdc(Pdc pdc) {
        this.pdc = pdc;
    }

    public String getCompanyName() {
        return companyName;
    }

    public void setCompanyName(String companyName) {
        this.companyName = companyName;
    }

    public String getDateOfReceipt() {
        return dateOfReceipt;
    }

    public void setDateOfReceipt(String dateOfReceipt) {
        this.dateOfReceipt = dateOfReceipt;
    }

    public Double getAmount() {
        return amount;
    }

    public void setAmount(Double amount) {
        this.amount = amount;
    }

    public String getProjName() {
        return projName;
    }

    public void setProjName(String projName) {
        this.projName = projName;
    }

    public String getPaymentCategory() {
        return paymentCategory;
    }

    public void setPaymentCategory(String paymentCategory) {
        this.paymentCategory = paymentCategory;
    }

    public String getCourseName() {
        return courseName;
    }

    public void setCourseName(String courseName) {
        this.courseName = courseName;
    }
}
