/*
 * Holds one amount and discount pair linked to a CourseFeesBiFurcation, with its own id; every
 * field can be both set and read.
 */
package com.selsavan.stud.hib;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

import java.io.Serializable;

@JsonIgnoreProperties(ignoreUnknown = true)
public class CourseEnquiryBiFurcation implements Serializable {

	private Integer courseEnquiryBiFurcationId;
	/**
	 * amount and discount are boxed Double and may be null; they are stored as given, and nothing
	 * here subtracts the discount from the amount or checks that it is smaller.
	 */
	private Double amount;
	private Double discount;
	private CourseFeesBiFurcation courseFeesBiFurcation;

	public Integer getCourseEnquiryBiFurcationId() {
		return courseEnquiryBiFurcationId;
	}

	public void setCourseEnquiryBiFurcationId(Integer courseEnquiryBiFurcationId) {
		this.courseEnquiryBiFurcationId = courseEnquiryBiFurcationId;
	}

	public Double getAmount() {
		return amount;
	}

	public void setAmount(Double amount) {
		this.amount = amount;
	}

	public Double getDiscount() {
		return discount;
	}

	public void setDiscount(Double discount) {
		this.discount = discount;
	}

	public CourseFeesBiFurcation getCourseFeesBiFurcation() {
		return courseFeesBiFurcation;
	}

	public void setCourseFeesBiFurcation(CourseFeesBiFurcation courseFeesBiFurcation) {
		this.courseFeesBiFurcation = courseFeesBiFurcation;
	}
}
