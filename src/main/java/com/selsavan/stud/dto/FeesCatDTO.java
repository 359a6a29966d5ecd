/*
 * Carries one fee category line between layers and over JSON: a fee bifurcation and its
 * course-level counterpart, a display name, an amount and an integer cId, plus optional
 * committed-fee and disPrec figures. Callers build it with one of the two value constructors or
 * fill it through setters. Jackson builds it with the no-argument constructor and the setters, and
 * skips unknown JSON properties because of the class annotation. No field is validated or derived
 * here, so every value arrives as given and any unset field stays null.
 */
package com.selsavan.stud.dto;

import com.selsavan.stud.hib.CourseFeesBiFurcation;
import com.selsavan.stud.hib.Coursesubscription;
import com.selsavan.stud.hib.FeesBiFurcation;
import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

import java.io.Serializable;

@JsonIgnoreProperties(ignoreUnknown = true)
public class FeesCatDTO implements Serializable {

	/**
	 * Set only through its setter. Neither value constructor touches this field,
	 * coursesubscription or refTo, so those stay null unless set afterwards.
	 */
	private Integer courseEnquiryBifurcationId;
	private Coursesubscription coursesubscription;
    private String refTo;
	private FeesBiFurcation feesBiFurcation;
	private CourseFeesBiFurcation courseFeesBiFurcation;
	private String name;
	private Double amount;
	private Integer cId;
	private Double commitedFees;
	private Double disPrec;
	

	/**
	 * Jackson and other bean-based tools need this, because they create the object empty and then
	 * call setters.
	 */
	public FeesCatDTO() {
	}

	/**
	 * Leaves commitedFees and disPrec null; use the seven-argument form when both are known.
	 */
	public FeesCatDTO(FeesBiFurcation feesBiFurcation,  CourseFeesBiFurcation courseFeesBiFurcation,  String name,Double amount, Integer cId) {
		this.feesBiFurcation=feesBiFurcation;
		this.courseFeesBiFurcation=courseFeesBiFurcation;
		this.name=name;
		this.amount=amount;
		this.cId=cId;
	}
	
	public FeesCatDTO(FeesBiFurcation feesBiFurcation,  CourseFeesBiFurcation courseFeesBiFurcation,  String name,Double amount, Integer cId,Double commitedFees,Double disPrec) {
		this.feesBiFurcation=feesBiFurcation;
		this.courseFeesBiFurcation=courseFeesBiFurcation;
		this.name=name;
		this.amount=amount;
		this.cId=cId;
		this.commitedFees=commitedFees;
		this.disPrec=disPrec;
	}

	public FeesBiFurcation getFeesBiFurcation() {
		return feesBiFurcation;
	}

	public void setFeesBiFurcation(FeesBiFurcation feesBiFurcation) {
		this.feesBiFurcation = feesBiFurcation;
	}

	public CourseFeesBiFurcation getCourseFeesBiFurcation() {
		return courseFeesBiFurcation;
	}

	public void setCourseFeesBiFurcation(CourseFeesBiFurcation courseFeesBiFurcation) {
		this.courseFeesBiFurcation = courseFeesBiFurcation;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public Integer getCourseEnquiryBifurcationId() {
		return courseEnquiryBifurcationId;
	}

	public void setCourseEnquiryBifurcationId(Integer courseEnquiryBifurcationId) {
		this.courseEnquiryBifurcationId = courseEnquiryBifurcationId;
	}

	public Double getAmount() {
		return amount;
	}

	public void setAmount(Double amount) {
		this.amount = amount;
	}

	/**
	 * The lowercase c in getcId and setcId fixes the bean property name as cId, so renaming these
	 * accessors changes the JSON key.
	 */
	public Integer getcId() {
		return cId;
	}

	public void setcId(Integer cId) {
		this.cId = cId;
	}

	public Double getCommitedFees() {
		return commitedFees;
	}

	public void setCommitedFees(Double commitedFees) {
		this.commitedFees = commitedFees;
	}

	public Double getDisPrec() {
		return disPrec;
	}

	public void setDisPrec(Double disPrec) {
		this.disPrec = disPrec;
	}

	public String getRefTo() {
		return refTo;
	}

	public void setRefTo(String refTo) {
		this.refTo = refTo;
	}

	public Coursesubscription getCoursesubscription() {
		return coursesubscription;
	}

	public void setCoursesubscription(Coursesubscription coursesubscription) {
		this.coursesubscription = coursesubscription;
	}
}
