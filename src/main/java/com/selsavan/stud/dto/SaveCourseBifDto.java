/*
 * Carries a course id, a committed amount and the list of enquiry bifurcation rows to save for
 * that course, bound from JSON with unknown keys ignored. Nothing here checks that the rows belong
 * to the course or that they add up to the committed amount.
 */
package com.selsavan.stud.dto;

import com.selsavan.stud.hib.CourseEnquiryBiFurcation;
import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

import java.io.Serializable;
import java.util.List;

@JsonIgnoreProperties(ignoreUnknown = true)
public class SaveCourseBifDto implements Serializable {
	private Integer courseId;
	private Double committedAmount;
	private List<CourseEnquiryBiFurcation> courseEnquiryBiFurcations;
	
	public Integer getCourseId() {
		return courseId;
	}
	public void setCourseId(Integer courseId) {
		this.courseId = courseId;
	}
	
	public Double getCommittedAmount() {
		return committedAmount;
	}
	public void setCommittedAmount(Double committedAmount) {
		this.committedAmount = committedAmount;
	}
	public List<CourseEnquiryBiFurcation> getCourseEnquiryBiFurcations() {
		return courseEnquiryBiFurcations;
	}
	public void setCourseEnquiryBiFurcations(List<CourseEnquiryBiFurcation> courseEnquiryBiFurcations) {
		this.courseEnquiryBiFurcations = courseEnquiryBiFurcations;
	}
	
	
}
