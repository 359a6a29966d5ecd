/*
 * Holds an expense type's id and name, with equality and hashing based on the id alone.
 */
package com.selsavan.accounts.hib;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

import java.io.Serializable;

@JsonIgnoreProperties(ignoreUnknown = true)
public class ExpensesType implements Serializable {

    private Integer expensesTypeId;
    private String name;

    public ExpensesType() {}

    public ExpensesType(Integer expensesTypeId) {
        this.expensesTypeId = expensesTypeId;
    }

    /**
     * The copy constructor takes both fields from other; a null other throws NullPointerException.
     */
    public ExpensesType(ExpensesType other) {
        this.expensesTypeId = other.expensesTypeId;
        this.name = other.name;
    }

    public Integer getExpensesTypeId() {
        return expensesTypeId;
    }

    public void setExpensesTypeId(Integer expensesTypeId) {
        this.expensesTypeId = expensesTypeId;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    /**
     * Instances with a null id equal only themselves yet all hash to 0; an id-only instance equals
     * any loaded type with that id, whatever its name.
     */
    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (!(o instanceof ExpensesType)) return false;
        return expensesTypeId != null && expensesTypeId.equals(((ExpensesType) o).expensesTypeId);
    }

    @Override
    public int hashCode() {
        return expensesTypeId != null ? expensesTypeId.hashCode() : 0;
    }
}
