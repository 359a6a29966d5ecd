/*
 * Describes one fee component of an institute: its type, name and status, its tax and refund
 * flags, and a percentage stored beside percentageOf and percentageOfName. Values are kept as set;
 * no percentage is applied or checked here.
 */
package com.selsavan.stud.hib;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

@JsonIgnoreProperties(ignoreUnknown = true)
public class FeesBiFurcation implements java.io.Serializable {

	private Integer feesBiFurcationId;
	private String type;
	private String name;
	/**
	 * Byte rather than boolean, so each flag can be null as well as hold whatever number callers
	 * store.
	 */
	private Byte isTax;
	private Byte isRefund;
	private String status;
	/**
	 * An Integer id only; percentageOfName is a separate string, and nothing here keeps the two in
	 * agreement.
	 */
	private Integer percentageOf;
	private String percentageOfName;
	private Integer instituteId;
	private Double percentage;

	/**
	 * This is the only constructor, so every field starts null until its setter runs.
	 */
	public FeesBiFurcation() {
	}

	public Integer getFeesBiFurcationId() {
		return this.feesBiFurcationId;
	}

	public void setFeesBiFurcationId(Integer feesBiFurcationId) {
		this.feesBiFurcationId = feesBiFurcationId;
	}

	public String getType() {
		return this.type;
	}

	public void setType(String type) {
		this.type = type;
	}

	public String getName() {
		return this.name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public Byte getIsTax() {
		return this.isTax;
	}

	public void setIsTax(Byte isTax) {
		this.isTax = isTax;
	}

	public Byte getIsRefund() {
		return this.isRefund;
	}

	public void setIsRefund(Byte isRefund) {
		this.isRefund = isRefund;
	}

	public String getStatus() {
		return this.status;
	}

	public void setStatus(String status) {
		this.status = status;
	}

	public Integer getPercentageOf() {
		return percentageOf;
	}

	public void setPercentageOf(Integer percentageOf) {
		this.percentageOf = percentageOf;
	}

	public String getPercentageOfName() {
		return percentageOfName;
	}

	public void setPercentageOfName(String percentageOfName) {
		this.percentageOfName = percentageOfName;
	}

	public Integer getInstituteId() {
		return instituteId;
	}

	public void setInstituteId(Integer instituteId) {
		this.instituteId = instituteId;
	}

	public Double getPercentage() {
		return percentage;
	}

	public void setPercentage(Double percentage) {
		this.percentage = percentage;
	}

}
