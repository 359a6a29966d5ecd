/*
 * Holds filter values (course ids, a date range, an institute id) and a start offset with a row
 * count for a search request, bound from JSON with unknown keys ignored; it only stores the
 * values.
 */
package com.selsavan.stud.dto;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

import java.io.Serializable;

@JsonIgnoreProperties(ignoreUnknown = true)
public class FollowupSearchParam implements Serializable {
	
	
	/**
	 * The defaults 0 and 25 stay in effect when a request omits these keys, since Jackson only
	 * calls setters for keys that are present.
	 */
	private int start =0;
	private int noOfRows =25;
	/**
	 * Course ids and both dates are kept as raw strings; any splitting or date parsing is left to
	 * the code that reads them.
	 */
	private String courseIds;	
	private String dateFrom;	
	private String dateTo;	
	private Integer instituteId;
	
	public int getStart() {
		return start;
	}

	public void setStart(int start) {
		this.start = start;
	}

	public int getNoOfRows() {
		return noOfRows;
	}

	public void setNoOfRows(int noOfRows) {
		this.noOfRows = noOfRows;
	}

	public String getCourseIds() {
		return courseIds;
	}

	public void setCourseIds(String courseIds) {
		this.courseIds = courseIds;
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

	public Integer getInstituteId() {
		return instituteId;
	}

	public void setInstituteId(Integer instituteId) {
		this.instituteId = instituteId;
	}


}
