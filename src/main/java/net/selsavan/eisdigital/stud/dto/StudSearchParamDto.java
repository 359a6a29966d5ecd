/*
 * Carries the filter and paging inputs for a student search as a plain bean shaped for Jackson
 * binding. Unknown JSON properties are skipped by the class annotation instead of failing
 * deserialization. Every field starts null and stays null unless its setter runs, so consumers
 * must read null as "not given". All setters store their argument unchanged except
 * setMoreFieldsId, which parses text into an Integer.
 */
package net.selsavan.eisdigital.stud.dto;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

import java.io.Serializable;

@JsonIgnoreProperties(ignoreUnknown = true)
public class StudSearchParamDto implements Serializable {

	private String name;
	private String tagIds;
	/**
	 * Date bounds are kept as raw text. Nothing here parses them or checks that dateFrom is not
	 * after dateTo, so format and order are left to whoever reads them.
	 */
	private String dateFrom;
	private String dateTo;
	/**
	 * Boxed Boolean, so it has three states: null, true and false. Unboxing a null value, as in a
	 * plain if test, throws NullPointerException, so check for null first; the same holds for
	 * remainingFees.
	 */
	private Boolean nextInstallementDate;
	private String status;
	private String enquiryNo;
	private String courses;
	private String collegeIds;
	private String batches;
	private String phone;
	/**
	 * degree and accountStatusId are Integer here, so a request that omits them leaves null rather
	 * than 0.
	 */
	private Integer degree;
	private Integer accountStatusId;
	private String refferedBy;
	private String projects;
	private String certificates;
	private String issueNotes;
	/**
	 * start and noOfRows are stored as given, with no default and no range check. A missing value
	 * stays null and a negative one passes straight through.
	 */
	private Integer start;
	private Integer noOfRows;
	private String tests;
	private String mediums;
	private String boards;
	private String relativeTo;
	/**
	 * Fee bounds are text, not numbers, so any numeric comparison needs parsing first. Compared as
	 * strings, "900" sorts after "1000".
	 */
	private String committedFeeFrom;
	private String committedFeeTo;
	private String feeStatus;
	private Boolean remainingFees;
	private String freeText;
	private String pdcStatus;
	private String moreCriteria;
	private String searchBy;
	private Integer brncmpgrpId;
	private Integer instituteId;
	private String rfid;
	/**
	 * Stored as Integer although its setter takes String, so Java callers holding a number must
	 * pass it as text, for example setMoreFieldsId(String.valueOf(7)).
	 */
	private Integer moreFieldsId;
	private String moreFieldsValue;
	private String courseWithDuration;
	/**
	 * joiningDate, expiryDate and joiningExpiry follow the other date fields. They are unparsed
	 * strings with no cross-check between them.
	 */
	private String joiningDate;
	private String expiryDate;
	private String joiningExpiry;
	private String instCode;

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

	public Boolean getNextInstallementDate() {
		return nextInstallementDate;
	}

	public void setNextInstallementDate(Boolean nextInstallementDate) {
		this.nextInstallementDate = nextInstallementDate;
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

	public Integer getAccountStatusId() {
		return accountStatusId;
	}

	public void setAccountStatusId(Integer accountStatusId) {
		this.accountStatusId = accountStatusId;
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

	public String getCertificates() {
		return certificates;
	}

	public void setCertificates(String certificates) {
		this.certificates = certificates;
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

	public void setStart(Integer start) {
		this.start = start;
	}

	public Integer getNoOfRows() {
		return noOfRows;
	}

	public void setNoOfRows(Integer noOfRows) {
		this.noOfRows = noOfRows;
	}

	public String getTests() {
		return tests;
	}

	public void setTests(String tests) {
		this.tests = tests;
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

	public Boolean getRemainingFees() {
		return remainingFees;
	}

	public void setRemainingFees(Boolean remainingFees) {
		this.remainingFees = remainingFees;
	}

	public String getPdcStatus() {
		return pdcStatus;
	}

	public void setPdcStatus(String pdcStatus) {
		this.pdcStatus = pdcStatus;
	}

	public String getMoreCriteria() {
		return moreCriteria;
	}

	public void setMoreCriteria(String moreCriteria) {
		this.moreCriteria = moreCriteria;
	}

	public String getSearchBy() {
		return searchBy;
	}

	public void setSearchBy(String searchBy) {
		this.searchBy = searchBy;
	}

	public Integer getBrncmpgrpId() {
		return brncmpgrpId;
	}

	public void setBrncmpgrpId(Integer brncmpgrpId) {
		this.brncmpgrpId = brncmpgrpId;
	}

	public Integer getInstituteId() {
		return instituteId;
	}

	public void setInstituteId(Integer instituteId) {
		this.instituteId = instituteId;
	}

	public String getTagIds() {
		return tagIds;
	}

	public void setTagIds(String tagIds) {
		this.tagIds = tagIds;
	}

	public String getRfid() {
		return rfid;
	}

	public void setRfid(String rfid) {
		this.rfid = rfid;
	}


	public Integer getMoreFieldsId() {
		return moreFieldsId;
	}

	// Accepts the id as text; anything that is not a number leaves it unset
	public void setMoreFieldsId(String value) {
		// Trimming lets padded input parse: " 42 " gives 42. Null skips parsing and stores null.
		// Blank or non-numeric text such as "4a" throws, is caught and stores null. Any earlier
		// value is therefore replaced, never kept, when new input is bad.
		try {
			this.moreFieldsId = value != null ? Integer.valueOf(value.trim()) : null;
		} catch (NumberFormatException e) {
			this.moreFieldsId = null;
		}
	}

	public String getMoreFieldsValue() {
		return moreFieldsValue;
	}

	/**
	 * Stored independently of moreFieldsId; nothing here requires the two to be set together.
	 */
	public void setMoreFieldsValue(String moreFieldsValue) {
		this.moreFieldsValue = moreFieldsValue;
	}

	public String getCourseWithDuration() {
		return courseWithDuration;
	}

	public void setCourseWithDuration(String courseWithDuration) {
		this.courseWithDuration = courseWithDuration;
	}

	public String getJoiningDate() {
		return joiningDate;
	}

	public void setJoiningDate(String joiningDate) {
		this.joiningDate = joiningDate;
	}

	public String getExpiryDate() {
		return expiryDate;
	}

	public void setExpiryDate(String expiryDate) {
		this.expiryDate = expiryDate;
	}

	public String getJoiningExpiry() {
		return joiningExpiry;
	}

	public void setJoiningExpiry(String joiningExpiry) {
		this.joiningExpiry = joiningExpiry;
	}

	public String getInstCode() {
		return instCode;
	}

	public void setInstCode(String instCode) {
		this.instCode = instCode;
	}

}
