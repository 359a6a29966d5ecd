/*
 * One row of paired income and expenses totals keyed by an integer date field, with unknown JSON
 * properties skipped.
 */
package com.selsavan.base.dto;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

@JsonIgnoreProperties(ignoreUnknown = true)
public class IncomeExpensesDashBoardDTO {

    /**
     * An Integer, not a date type, and nothing here defines what the number counts.
     */
    private Integer date;
    /**
     * Both totals are nullable Doubles, so a missing side stays null rather than becoming 0.
     */
    private Double income;
    private Double expenses;

    public Integer getDate() {
        return date;
    }

    public void setDate(Integer date) {
        this.date = date;
    }

    public Double getIncome() {
        return income;
    }

    public void setIncome(Double income) {
        this.income = income;
    }

    public Double getExpenses() {
        return expenses;
    }

    public void setExpenses(Double expenses) {
        this.expenses = expenses;
    }
}
