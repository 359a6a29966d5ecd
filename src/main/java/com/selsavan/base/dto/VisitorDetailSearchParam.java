/*
 * Search parameters for visitor details: a date range and a duration in days, all kept as raw
 * strings, plus free text and the paging values start and noOfRecords; unknown JSON properties are
 * ignored.
 */
package com.selsavan.base.dto;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

@JsonIgnoreProperties(ignoreUnknown = true)
public class VisitorDetailSearchParam {

	private String dateFrom;
	private String dateTo;
	private String freeText;
	private String durationDay;
	public String getFreeText() {
		return freeText;
	}
	public void setFreeText(String freeText) {
		this.freeText = freeText;
	}
	
	/**
	 * Both paging values stay null unless set, and nothing here checks that start or the record
	 * count is non-negative.
	 */
	private Integer noOfRecords;
	private Integer start;
	
	public Integer getNoOfRecords() {
		return noOfRecords;
	}
	public void setNoOfRecords(Integer noOfRecords) {
		this.noOfRecords = noOfRecords;
	}
	public Integer getStart() {
		return start;
	}
	public void setStart(Integer start) {
		this.start = start;
	}
	public String getDateFrom() {
		return dateFrom;
	}
	public void setDateFrom(String dateFrom) {
		this.dateFrom = dateFrom;
	}
	public String getDateTo() {
		return dateTo;
	}
	public void setDateTo(String dateTo) {
		this.dateTo = dateTo;
	}
	public String getDurationDay() {
		return durationDay;
	}
	public void setDurationDay(String durationDay) {
		this.durationDay = durationDay;
	}
	
}
