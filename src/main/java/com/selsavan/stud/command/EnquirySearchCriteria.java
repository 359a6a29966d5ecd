/*
 * Gathers every filter, sort and paging option for an enquiry search into one mutable bean that
 * Jackson binds from JSON, skipping properties it does not know. Most filters, including
 * multi-valued ones such as courses, batches and tagIds, are held as single Strings, so any
 * splitting, parsing or range checking is left to whatever reads them. Boxed fields stay null when
 * omitted, which keeps "not supplied" apart from zero or false; displayStud is the one primitive
 * and falls back to false.
 */
package com.selsavan.stud.command;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

import java.io.Serializable;

@JsonIgnoreProperties(ignoreUnknown = true)
public class EnquirySearchCriteria implements Serializable {

	private String areaId;
	/**
	 * Separate from batches; nothing in this class stops the same value appearing in both fields.
	 */
	private String batchNotIn;
	private String batches;
	private String boards;
	private String certificate;
	private String cityId;
	private String collegeIds;
	/**
	 * Fee bounds are stored as text, not numbers, so a value like "5000" is kept as typed and
	 * never compared against committedFeeTo here.
	 */
	private String committedFeeFrom;
	private String committedFeeTo;
	/**
	 * The location filters from countryId down to subAreaId are independent Strings; nothing here
	 * requires a narrower one to sit inside a wider one.
	 */
	private String countryId;
	private String courseNotIn;
	private String courses;
	private String dateFrom;
	private String dateTo;
	/**
	 * Integer, unlike its text neighbours, so a non-numeric JSON value fails binding instead of
	 * being stored.
	 */
	private Integer degree;
	private String durationDay;
	private String enquiryNo;
	private String feeStatus;
	/**
	 * Stored verbatim, including surrounding spaces; no trimming happens on set.
	 */
	private String freeText;
	private String gender;
	private String instCode;
	private String issueNotes;
	private String mediums;
	private String name;
	private String phone;
	private String projects;
	private String refferedBy;
	private String relativeTo;
	private String stateId;
	private String status;
	private String subAreaId;
	private String tagIds;
	/**
	 * maxRows and noOfRows are two independent Integers; nothing here keeps them consistent or
	 * decides which one limits a result.
	 */
	private Integer maxRows;
	private Integer noOfRows;
	/**
	 * Boolean rather than boolean, giving three states: null when not sent, or an explicit true or
	 * false.
	 */
	private Boolean archivedStatus;
	private String orderBy;
	private String order;
	/**
	 * Holds a Boolean flag, not a date value, despite the name.
	 */
	private Boolean nextCallDate;
	private Integer instituteId;
	/**
	 * Named as a pair with moreFieldsValue; this class does not require both to be set together.
	 */
	private Integer moreFieldsId;
	private String moreFieldsValue;
	private String searchByEnq;
	private Integer start;
	/**
	 * Primitive, so a request without displayStud leaves it false rather than null; the
	 * is-prefixed getter gives the JSON property the name displayStud.
	 */
	private boolean displayStud;
	
	
	public Integer getMaxRows() {
		return maxRows;
	}
	public void setMaxRows(Integer maxRows) {
		this.maxRows = maxRows;
	}	
	public String getName() {
		return name;
	}
	public void setName(String name) {
		this.name = name;
	}
	public String getFreeText() {
		return freeText;
	}
	public void setFreeText(String freeText) {
		this.freeText = freeText;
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
	/**
	 * Returns the wrapper as stored, so a caller unboxing it into a boolean gets a
	 * NullPointerException when it was never set.
	 */
	public Boolean getNextCallDate() {
		return nextCallDate;
	}
	public void setNextCallDate(Boolean nextCallDate) {
		this.nextCallDate = nextCallDate;
	}
	public String getStatus() {
		return status;
	}
	public void setStatus(String status) {
		this.status = status;
	}
	public String getEnquiryNo() {
		return enquiryNo;
	}
	public void setEnquiryNo(String enquiryNo) {
		this.enquiryNo = enquiryNo;
	}
	public String getCourses() {
		return courses;
	}
	public void setCourses(String courses) {
		this.courses = courses;
	}
	public String getCollegeIds() {
		return collegeIds;
	}
	public void setCollegeIds(String collegeIds) {
		this.collegeIds = collegeIds;
	}
	public String getBatches() {
		return batches;
	}
	public void setBatches(String batches) {
		this.batches = batches;
	}
	
	public String getPhone() {
		return phone;
	}
	public void setPhone(String phone) {
		this.phone = phone;
	}
	public Integer getDegree() {
		return degree;
	}
	public void setDegree(Integer degree) {
		this.degree = degree;
	}
	public String getRefferedBy() {
		return refferedBy;
	}
	public void setRefferedBy(String refferedBy) {
		this.refferedBy = refferedBy;
	}
	public String getProjects() {
		return projects;
	}
	public void setProjects(String projects) {
		this.projects = projects;
	}
	public String getCertificate() {
		return certificate;
	}
	public void setCertificate(String certificate) {
		this.certificate = certificate;
	}
	public String getIssueNotes() {
		return issueNotes;
	}
	public void setIssueNotes(String issueNotes) {
		this.issueNotes = issueNotes;
	}
	public Integer getStart() {
		return start;
	}
	/**
	 * Stored as given; no check for a negative or null start is done here.
	 */
	public void setStart(Integer start) {
		this.start = start;
	}
	public Integer getNoOfRows() {
		return noOfRows;
	}
	public void setNoOfRows(Integer noOfRows) {
		this.noOfRows = noOfRows;
	}
	public String getMediums() {
		return mediums;
	}
	public void setMediums(String mediums) {
		this.mediums = mediums;
	}
	public String getBoards() {
		return boards;
	}
	public void setBoards(String boards) {
		this.boards = boards;
	}
	public String getRelativeTo() {
		return relativeTo;
	}
	public void setRelativeTo(String relativeTo) {
		this.relativeTo = relativeTo;
	}
	

	public String getCommittedFeeFrom() {
		return committedFeeFrom;
	}
	public void setCommittedFeeFrom(String committedFeeFrom) {
		this.committedFeeFrom = committedFeeFrom;
	}
	public String getCommittedFeeTo() {
		return committedFeeTo;
	}
	public void setCommittedFeeTo(String committedFeeTo) {
		this.committedFeeTo = committedFeeTo;
	}
	
	
	public String getFeeStatus() {
		return feeStatus;
	}
	public void setFeeStatus(String feeStatus) {
		this.feeStatus = feeStatus;
	}
		
	public String getSearchByEnq() {
		return searchByEnq;
	}
	public void setSearchByEnq(String searchByEnq) {
		this.searchByEnq = searchByEnq;
	}
	public String getOrderBy() {
		return orderBy;
	}
	/**
	 * Sort column and direction are stored as given free text, with no check against known values.
	 */
	public void setOrderBy(String orderBy) {
		this.orderBy = orderBy;
	}
	public String getOrder() {
		return order;
	}
	public void setOrder(String order) {
		this.order = order;
	}

	public String getTagIds() {
		return tagIds;
	}
	public void setTagIds(String tagIds) {
		this.tagIds = tagIds;
	}

	public Integer getMoreFieldsId() {
		return moreFieldsId;
	}
	public void setMoreFieldsId(Integer moreFieldsId) {
		this.moreFieldsId = moreFieldsId;
	}
	public String getMoreFieldsValue() {
		return moreFieldsValue;
	}
	public void setMoreFieldsValue(String moreFieldsValue) {
		this.moreFieldsValue = moreFieldsValue;
	}
	public Boolean getArchivedStatus() {
		return archivedStatus;
	}
	public void setArchivedStatus(Boolean archivedStatus) {
		this.archivedStatus = archivedStatus;
	}
	
	public String getInstCode() {
		return instCode;
	}
	public void setInstCode(String instCode) {
		this.instCode = instCode;
	}
	public String getGender() {
		return gender;
	}
	public void setGender(String gender) {
		this.gender = gender;
	}
	public String getCountryId() {
		return countryId;
	}
	public void setCountryId(String countryId) {
		this.countryId = countryId;
	}
	public String getStateId() {
		return stateId;
	}
	public void setStateId(String stateId) {
		this.stateId = stateId;
	}
	public String getCityId() {
		return cityId;
	}
	public void setCityId(String cityId) {
		this.cityId = cityId;
	}
	public String getAreaId() {
		return areaId;
	}
	public void setAreaId(String areaId) {
		this.areaId = areaId;
	}
	public String getSubAreaId() {
		return subAreaId;
	}
	public void setSubAreaId(String subAreaId) {
		this.subAreaId = subAreaId;
	}
	public String getCourseNotIn() {
		return courseNotIn;
	}
	public void setCourseNotIn(String courseNotIn) {
		this.courseNotIn = courseNotIn;
	}
	public String getBatchNotIn() {
		return batchNotIn;
	}
	public void setBatchNotIn(String batchNotIn) {
		this.batchNotIn = batchNotIn;
	}
	public Integer getInstituteId() {
		return instituteId;
	}
	public void setInstituteId(Integer instituteId) {
		this.instituteId = instituteId;
	}
	public boolean isDisplayStud() {
		return displayStud;
	}
	/**
	 * Takes a primitive boolean, so null cannot be passed; false is the only way to turn the flag
	 * off.
	 */
	public void setDisplayStud(boolean displayStud) {
		this.displayStud = displayStud;
	}
	
	
	
	
	
}
