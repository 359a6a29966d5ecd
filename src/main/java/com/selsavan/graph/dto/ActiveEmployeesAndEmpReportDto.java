/*
 * Carries two lists for an employee report: active employees as label/value pairs and one review
 * row per employee. Jackson skips unknown JSON properties when filling it.
 */
package com.selsavan.graph.dto;

import com.selsavan.util.LabelValueBean;
import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

import java.util.List;

@JsonIgnoreProperties(ignoreUnknown = true)
public class ActiveEmployeesAndEmpReportDto {
	
	/**
	 * The field is spelled activeEmplyees, and its getter and setter use the same spelling, so
	 * Jackson binds the JSON property by that spelling too.
	 */
	List<LabelValueBean> activeEmplyees;
	
	/**
	 * Both lists have no initializer, so they stay null until set.
	 */
	List<EmployeeReviewReportDTO> employeeReviewReportList;

	/**
	 * @return the activeEmplyees
	 */
	public List<LabelValueBean> getActiveEmplyees() {
		return activeEmplyees;
	}

	/**
	 * @param activeEmplyees the activeEmplyees to set
	 */
	public void setActiveEmplyees(List<LabelValueBean> activeEmplyees) {
		this.activeEmplyees = activeEmplyees;
	}

	/**
	 * @return the employeeReviewReportList
	 */
	public List<EmployeeReviewReportDTO> getEmployeeReviewReportList() {
		return employeeReviewReportList;
	}

	/**
	 * @param employeeReviewReportList the employeeReviewReportList to set
	 */
	public void setEmployeeReviewReportList(
			List<EmployeeReviewReportDTO> employeeReviewReportList) {
		this.employeeReviewReportList = employeeReviewReportList;
	}
	
	

}
