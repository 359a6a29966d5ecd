/*
 * A serializable pairing of an employee id and name whose equality and hash rest on empId alone.
 */
package com.selsavan.emp.dto;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

import java.io.Serializable;

@JsonIgnoreProperties(ignoreUnknown = true)
public class IncentiveEmployeeDto implements Serializable {

    private Integer empId;
    private String empName;

    public Integer getEmpId() {
        return empId;
    }

    public void setEmpId(Integer empId) {
        this.empId = empId;
    }

    public String getEmpName() {
        return empName;
    }

    public void setEmpName(String empName) {
        this.empName = empName;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (!(o instanceof IncentiveEmployeeDto)) return false;
        // A null empId matches nothing but its own instance; ids 7 and 7 are equal even with
        // different names, so a Set keeps only one of them.
        return empId != null && empId.equals(((IncentiveEmployeeDto) o).empId);
    }

    @Override
    public int hashCode() {
        // A null id hashes to 0, which agrees with equals because a null-id instance equals only
        // itself.
        return empId != null ? empId.hashCode() : 0;
    }
}
