/*
 * Serializable settings bean that pairs an institute id with a flag and a Float percentage for
 * employee salary; JSON properties it does not declare are ignored.
 */
package com.selsavan.base.dto;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

import java.io.Serializable;

@JsonIgnoreProperties(ignoreUnknown = true)
public class InstFormConfigEmpSalarySettingCommand implements Serializable{
	Integer instituteId;
	Boolean salaryPercentageBasisStatus;
	/**
	 * The percentage is stored as given, with no range check, and it may be null.
	 */
	Float salaryPercentage;
	public Integer getInstituteId() {
		return instituteId;
	}
	public void setInstituteId(Integer instituteId) {
		this.instituteId = instituteId;
	}
	public Boolean getSalaryPercentageBasisStatus() {
		return salaryPercentageBasisStatus;
	}
	public void setSalaryPercentageBasisStatus(Boolean salaryPercentageBasisStatus) {
		this.salaryPercentageBasisStatus = salaryPercentageBasisStatus;
	}
	public Float getSalaryPercentage() {
		return salaryPercentage;
	}
	public void setSalaryPercentage(Float salaryPercentage) {
		this.salaryPercentage = salaryPercentage;
	}
	
}
