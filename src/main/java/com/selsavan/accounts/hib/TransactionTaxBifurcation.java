/*
 * Records one split part of a tax on a transaction, linking the transaction, the tax and its
 * TaxBifurcation, with a name, a rate and an amount. It only stores these values and keeps no rule
 * between them.
 */
package com.selsavan.accounts.hib;

import com.selsavan.accounts.Tax;
import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

/**
 * This is use to store TaxBifurcation detail associated with transaction
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class TransactionTaxBifurcation {

    private Integer transactionTaxBifurcationId;
    /**
     * tax and taxBifurcation are set separately, and nothing here checks that the bifurcation
     * belongs to that tax.
     */
    private Tax tax;
    private TaxBifurcation taxBifurcation;
    private Transaction transaction;
    /**
     * The name and rate are held on the row apart from taxBifurcation, so setting taxBifurcation
     * leaves them unchanged.
     */
    private String taxBifurcationName;
    private Float taxPer;
    /**
     * Stored as given, not derived from taxPer here.
     */
    private Double amount;

    public Integer getTransactionTaxBifurcationId() {
        return transactionTaxBifurcationId;
    }

    public void setTransactionTaxBifurcationId(Integer transactionTaxBifurcationId) {
        this.transactionTaxBifurcationId = transactionTaxBifurcationId;
    }

    public TaxBifurcation getTaxBifurcation() {
        return taxBifurcation;
    }

    public void setTaxBifurcation(TaxBifurcation taxBifurcation) {
        this.taxBifurcation = taxBifurcation;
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

    public String getTaxBifurcationName() {
        return taxBifurcationName;
    }

    public void setTaxBifurcationName(String taxBifurcationName) {
        this.taxBifurcationName = taxBifurcationName;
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
}
