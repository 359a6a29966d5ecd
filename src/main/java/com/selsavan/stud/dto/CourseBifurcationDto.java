/*
 * Carries a fee split for a course: a discount bifurcation flag, a nested list of fee category
 * entries and the string st. All are bound from JSON, with unknown properties ignored.
 */
package com.selsavan.stud.dto;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

import java.io.Serializable;
import java.util.List;

@JsonIgnoreProperties(ignoreUnknown = true)
public class CourseBifurcationDto implements Serializable{
	private Boolean discountBifurcation;
	public Boolean getDiscountBifurcation() {
		return discountBifurcation;
	}
	public void setDiscountBifurcation(Boolean discountBifurcation) {
		this.discountBifurcation = discountBifurcation;
	}
	/**
	 * This is a list of lists, so each inner list forms its own group of FeesCatDTO entries. The
	 * grouping is decided by the code that fills it.
	 */
	private List<List<FeesCatDTO>> feesCatDTOs;
	private String st;
	public List<List<FeesCatDTO>> getFeesCatDTOs() {
		return feesCatDTOs;
	}
	public void setFeesCatDTOs(List<List<FeesCatDTO>> feesCatDTOs) {
		this.feesCatDTOs = feesCatDTOs;
	}
	public String getSt() {
		return st;
	}
	public void setSt(String st) {
		this.st = st;
	}

}
