/*
 * Records the amount and the discount of one fee component for one course, and links both by plain
 * integer ids rather than object references.
 */
package com.selsavan.stud.hib;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

/**
 * JSON properties that match no field are skipped rather than failing deserialization.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class CourseFeesBiFurcation implements java.io.Serializable {

	private Integer courseFeesBiFurcationId;
	private Integer courseId;
	private Integer feesBiFurcationId;
	/**
	 * Boxed Doubles that may be null; nothing here subtracts the discount from the amount or
	 * checks either value.
	 */
	private Double amount;
	private Double discount;

	public CourseFeesBiFurcation() {
	}

	public CourseFeesBiFurcation(Integer courseFeesBiFurcationId) {
		this.courseFeesBiFurcationId = courseFeesBiFurcationId;
	}

	/**
	 * Sets only the two ids given; feesBiFurcationId, amount and discount stay null.
	 */
	public CourseFeesBiFurcation(Integer courseFeesBiFurcationId,
			Integer courseId) {
		this.courseFeesBiFurcationId = courseFeesBiFurcationId;
		this.courseId = courseId;
	}

	public Integer getCourseFeesBiFurcationId() {
		return this.courseFeesBiFurcationId;
	}

	public void setCourseFeesBiFurcationId(Integer courseFeesBiFurcationId) {
		this.courseFeesBiFurcationId = courseFeesBiFurcationId;
	}

	public Integer getCourseId() {
		return this.courseId;
	}

	public void setCourseId(Integer courseId) {
		this.courseId = courseId;
	}

	public Integer getFeesBiFurcationId() {
		return this.feesBiFurcationId;
	}

	public void setFeesBiFurcationId(Integer feesBiFurcationId) {
		this.feesBiFurcationId = feesBiFurcationId;
	}

	public Double getAmount() {
		return this.amount;
	}

	public void setAmount(Double amount) {
		this.amount = amount;
	}

	public Double getDiscount() {
		return this.discount;
	}

	public void setDiscount(Double discount) {
		this.discount = discount;
	}

}
