/*
 * Holds an id and a name for what an expense is for, compared and hashed by the id only.
 */
package com.selsavan.accounts.hib;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

import java.io.Serializable;

@JsonIgnoreProperties(ignoreUnknown = true)
public class Expensesfor implements Serializable {

    private Integer expensesForId;
    private String name;

    public Expensesfor() {}

    /**
     * An id-only instance equals any other Expensesfor with the same id, whatever their names, so
     * it can stand in for a loaded one in sets and maps.
     */
    public Expensesfor(Integer expensesForId) {
        this.expensesForId = expensesForId;
    }

    public Integer getExpensesForId() {
        return expensesForId;
    }

    public void setExpensesForId(Integer expensesForId) {
        this.expensesForId = expensesForId;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    /**
     * A null id makes two distinct instances unequal, though both hash to 0.
     */
    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (!(o instanceof Expensesfor)) return false;
        return expensesForId != null && expensesForId.equals(((Expensesfor) o).expensesForId);
    }

    @Override
    public int hashCode() {
        return expensesForId != null ? expensesForId.hashCode() : 0;
    }
}
