/*
 * Holds one installment read from JSON: its date and amount, tax amount and percentage, payment
 * mode and status, and free-text details; every field is read-only to callers.
 */
package com.selsavan.stud.command;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

import java.io.Serializable;
import java.util.Date;

@JsonIgnoreProperties(ignoreUnknown = true)
public class StudentScheduleCommand implements Serializable {

	private String incomeType;
	private String recieptId;
	/**
	 * A java.util.Date, unlike the String dates in the other classes, so its JSON form depends on
	 * how the Jackson mapper is configured.
	 */
	private Date installmentDate;
	private Double installmentAmount;
	private String paymentyStatus;
	private String paymentMode;
	private String details;
	/**
	 * taxAmount and taxPercentage are stored independently; neither is computed from the other or
	 * from installmentAmount.
	 */
	private Double taxAmount;
	private Double taxPercentage;

	public String getIncomeType() {
		return incomeType;
	}

	public String getRecieptId() {
		return recieptId;
	}

	public Date getInstallmentDate() {
		return installmentDate;
	}

	public Double getInstallmentAmount() {
		return installmentAmount;
	}

	public String getPaymentyStatus() {
		return paymentyStatus;
	}

	public String getPaymentMode() {
		return paymentMode;
	}

	public String getDetails() {
		return details;
	}

	public Double getTaxAmount() {
		return taxAmount;
	}

	public Double getTaxPercentage() {
		return taxPercentage;
	}
}
