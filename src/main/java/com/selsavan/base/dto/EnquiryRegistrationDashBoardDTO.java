/*
 * Holds one row of dashboard counts, an enquiry figure and a registration figure, labelled by a
 * colour, a record date, month text and a day number.
 */
package com.selsavan.base.dto;

import java.util.Date;

public class EnquiryRegistrationDashBoardDTO {
	private String color;
	private Date recordDate;
	private String month;
	/**
	 * Both counts start at zero, not null, so a row that was never filled still unboxes to 0,
	 * though a setter can still store null.
	 */
	private Integer enquiry = 0;
	private Integer registration = 0;
	private Integer date;

	public String getColor() {
		return color;
	}

	public void setColor(String color) {
		this.color = color;
	}

	public Integer getDate() {
		return date;
	}

	public void setDate(Integer date) {
		this.date = date;
	}

	public Integer getEnquiry() {
		return enquiry;
	}

	public void setEnquiry(Integer enquiry) {
		this.enquiry = enquiry;
	}

	public String getMonth() {
		return month;
	}

	public void setMonth(String month) {
		this.month = month;
	}

	public Date getRecordDate() {
		return recordDate;
	}

	public void setRecordDate(Date recordDate) {
		this.recordDate = recordDate;
	}

	public Integer getRegistration() {
		return registration;
	}

	public void setRegistration(Integer registration) {
		this.registration = registration;
	}

}
