/*
 * Describes one institute branch together with an employee id and a user id, in a form that
 * Jackson can map and Java can serialize. Its string form is only the institute code, which
 * matters wherever instances are printed or shown in a list.
 */
package com.selsavan.mobile.domain;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

import java.io.Serializable;

/**
 * Unknown JSON keys are ignored on read.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class InstituteBranchDto implements Serializable {

    private Integer instituteId;
    private String instituteCode;
    private String branchName;
    private String origionalBranchName;
    private Integer employeeId;
    /**
     * A boxed Boolean with three states: true, false, or null when never set. Jackson takes the
     * key isMainBranch from getIsMainBranch.
     */
    private Boolean isMainBranch;
    private Integer userId;

    /**
     * Returns instituteCode alone, or null when it is unset. The branch names and ids never appear
     * in this text.
     */
    @Override
    public String toString() {
        return instituteCode;
    }

    public Integer getInstituteId() {
        return instituteId;
    }

    public void setInstituteId(Integer instituteId) {
        this.instituteId = instituteId;
    }

    public String getInstituteCode() {
        return instituteCode;
    }

    public void setInstituteCode(String instituteCode) {
        this.instituteCode = instituteCode;
    }

    public String getBranchName() {
        return branchName;
    }

    public void setBranchName(String branchName) {
        this.branchName = branchName;
    }

    public String getOrigionalBranchName() {
        return origionalBranchName;
    }

    public void setOrigionalBranchName(String origionalBranchName) {
        this.origionalBranchName = origionalBranchName;
    }

    public Integer getEmployeeId() {
        return employeeId;
    }

    public void setEmployeeId(Integer employeeId) {
        this.employeeId = employeeId;
    }

    public Boolean getIsMainBranch() {
        return isMainBranch;
    }

    public void setIsMainBranch(Boolean isMainBranch) {
        this.isMainBranch = isMainBranch;
    }

    public Integer getUserId() {
        return userId;
    }

    public void setUserId(Integer userId) {
        this.userId = userId;
    }
}
