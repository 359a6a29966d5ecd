/*
 * Carries one page of expense detail rows together with their total count, plus the lookup lists
 * and status maps a client needs to show and filter them. Jackson ignores unknown JSON properties
 * when reading it, and it is Serializable. It holds no logic: callers fill each field through its
 * setter and read it back unchanged.
 */
package com.selsavan.accounts.dto;

import com.selsavan.accounts.Tax;
import com.selsavan.accounts.hib.ExpensesType;
import com.selsavan.accounts.hib.Expensesfor;
import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

import java.io.Serializable;
import java.util.List;
import java.util.Map;

/**
 * This DTO is use to send the Expense list and its total count
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class ExpenseDetailRecordAndCountDto implements Serializable {

    /**
     * Count of all matching records as the caller sets it; nothing here ties it to the size of
     * expensesDetailDTOS, so the two can differ.
     */
    private Integer totalRecords;
    private List<ExpensesDetailDTO> expensesDetailDTOS;

    /**
     * Reference lists sent alongside the rows; each stays null unless its setter is called.
     */
    private List<ExpensesType> expensesTypes;
    private List<Expensesfor> expensesForList;
    private List<Tax> taxes;
    /**
     * Each of these three maps is keyed by an Integer code with a String label, and the class
     * defines no codes itself. Getters return the stored reference, so a change made through a
     * getter's result changes this object.
     */
    private Map<Integer,String> paymentStatus;
    private Map<Integer,String> verifiedStatusList;
    private Map<Integer,String> expenseDuration;

    public Integer getTotalRecords() {
        return totalRecords;
    }

    public void setTotalRecords(Integer totalRecords) {
        this.totalRecords = totalRecords;
    }

    public List<ExpensesDetailDTO> getExpensesDetailDTOS() {
        return expensesDetailDTOS;
    }

    public void setExpensesDetailDTOS(List<ExpensesDetailDTO> expensesDetailDTOS) {
        this.expensesDetailDTOS = expensesDetailDTOS;
    }
    public List<ExpensesType> getExpensesTypes() {
        return expensesTypes;
    }

    public void setExpensesTypes(List<ExpensesType> expensesTypes) {
        this.expensesTypes = expensesTypes;
    }

    public List<Expensesfor> getExpensesForList() {
        return expensesForList;
    }

    public void setExpensesForList(List<Expensesfor> expensesForList) {
        this.expensesForList = expensesForList;
    }

    public List<Tax> getTaxes() {
        return taxes;
    }

    public void setTaxes(List<Tax> taxes) {
        this.taxes = taxes;
    }

    public Map<Integer, String> getPaymentStatus() {
        return paymentStatus;
    }

    public void setPaymentStatus(Map<Integer, String> paymentStatus) {
        this.paymentStatus = paymentStatus;
    }

    public Map<Integer, String> getVerifiedStatusList() {
        return verifiedStatusList;
    }

    public void setVerifiedStatusList(Map<Integer, String> verifiedStatusList) {
        this.verifiedStatusList = verifiedStatusList;
    }

    public Map<Integer, String> getExpenseDuration() {
        return expenseDuration;
    }

    public void setExpenseDuration(Map<Integer, String> expenseDuration) {
        this.expenseDuration = expenseDuration;
    }
}
