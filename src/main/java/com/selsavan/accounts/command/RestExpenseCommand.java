/*
 * Groups one ExpensesCommand with lists of Tax, TaxBifurcation, ExpensesType and Expensesfor
 * objects in a single Serializable, JSON-bindable bean. One payload can therefore carry an expense
 * together with those related collections.
 */
package com.selsavan.accounts.command;

import com.selsavan.accounts.Tax;
import com.selsavan.accounts.hib.ExpensesType;
import com.selsavan.accounts.hib.Expensesfor;
import com.selsavan.accounts.hib.TaxBifurcation;
import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

import java.io.Serializable;
import java.util.List;

/**
 * Unknown keys are ignored at this level, and the nested ExpensesCommand ignores them too through
 * its own annotation.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class RestExpenseCommand implements Serializable {

    /**
     * Null until set, and when bound it brings its inherited PaymentDetailBean properties along.
     */
    private ExpensesCommand expensesCommand;
    /**
     * Each list setter stores the caller's reference without copying, so both sides share one
     * list, and an absent key leaves the list null rather than empty.
     */
    private List<Tax> taxes;
    private List<TaxBifurcation> taxBifurcations;
    private List<ExpensesType> expensesTypeList;
    private List<Expensesfor> expensesForList;

    public ExpensesCommand getExpensesCommand() {
        return expensesCommand;
    }

    public void setExpensesCommand(ExpensesCommand expensesCommand) {
        this.expensesCommand = expensesCommand;
    }

    public List<Tax> getTaxes() {
        return taxes;
    }

    public void setTaxes(List<Tax> taxes) {
        this.taxes = taxes;
    }

    public List<TaxBifurcation> getTaxBifurcations() {
        return taxBifurcations;
    }

    public void setTaxBifurcations(List<TaxBifurcation> taxBifurcations) {
        this.taxBifurcations = taxBifurcations;
    }

    public List<ExpensesType> getExpensesTypeList() {
        return expensesTypeList;
    }

    public void setExpensesTypeList(List<ExpensesType> expensesTypeList) {
        this.expensesTypeList = expensesTypeList;
    }

    public List<Expensesfor> getExpensesForList() {
        return expensesForList;
    }

    public void setExpensesForList(List<Expensesfor> expensesForList) {
        this.expensesForList = expensesForList;
    }
}
