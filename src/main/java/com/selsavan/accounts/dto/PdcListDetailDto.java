/*
 * Describes one row of a cheque list with a person's name and unique id, receipt and cheque
 * references, an amount and two status texts, as a Jackson-bound bean that is not Serializable.
 * Every date and status is stored as plain text with no parsing or checks.
 */
package com.selsavan.accounts.dto;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

@JsonIgnoreProperties(ignoreUnknown = true)
public class PdcListDetailDto {

    private String name;
    private String uniqueId;
    /**
     * This spelling is also the JSON property name through its accessors, so clients must send
     * dateOfReciept exactly as written.
     */
    private String dateOfReciept;
    private String pdcDate;
    private String chequeNo;
    private String receiptNo;
    /**
     * Boxed Double, null when no amount was supplied.
     */
    private Double amount;
    /**
     * pdcStatus and finalStatus are separate strings; nothing here keeps them consistent.
     */
    private String pdcStatus;
    private String finalStatus;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getUniqueId() {
        return uniqueId;
    }

    public void setUniqueId(String uniqueId) {
        this.uniqueId = uniqueId;
    }

    public String getDateOfReciept() {
        return dateOfReciept;
    }

    public void setDateOfReciept(String dateOfReciept) {
        this.dateOfReciept = dateOfReciept;
    }

    public String getPdcDate() {
        return pdcDate;
    }

    public void setPdcDate(String pdcDate) {
        this.pdcDate = pdcDate;
    }

    public String getChequeNo() {
        return chequeNo;
    }

    public void setChequeNo(String chequeNo) {
        this.chequeNo = chequeNo;
    }

    public String getReceiptNo() {
        return receiptNo;
    }

    public void setReceiptNo(String receiptNo) {
        this.receiptNo = receiptNo;
    }

    public Double getAmount() {
        return amount;
    }

    public void setAmount(Double amount) {
        this.amount = amount;
    }

    public String getPdcStatus() {
        return pdcStatus;
    }

    public void setPdcStatus(String pdcStatus) {
        this.pdcStatus = pdcStatus;
    }

    public String getFinalStatus() {
        return finalStatus;
    }

    public void setFinalStatus(String finalStatus) {
        this.finalStatus = finalStatus;
    }
}
