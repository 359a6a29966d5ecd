/*
 * Gathers the data for one student registration: names and contacts, college, stream and
 * university ids, a guardian contact, the chosen courses, batches and faculty, fee amounts and two
 * notification flags. Jackson skips any JSON property it does not declare, and most fields also
 * have setters for code that builds the object directly. enquiryDate and enquiryNo have getters
 * only.
 */
package com.selsavan.stud.command;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

import java.io.Serializable;
import java.util.List;

@JsonIgnoreProperties(ignoreUnknown = true)
public class StudentRegCommand implements Serializable {

	/**
	 * registrationNo is a String while enquiryNo is a Long, so the two numbers cannot be compared
	 * or exchanged without conversion.
	 */
	private String registrationNo;
	/**
	 * Dates are kept as plain Strings; no format is checked here, so any parsing happens in the
	 * code that reads them.
	 */
	private String registrationDate;
	/**
	 * enquiryDate and enquiryNo offer no setter, so code outside this class cannot change them
	 * once the object exists.
	 */
	private String enquiryDate;
	private Long enquiryNo;
	private String firstName;
	private String lastName;
	private String email;
	private String mobileNo;
	private String contactNoType;
	/**
	 * collegeId, stream and universityId are boxed Integer values and stay null when not given, so
	 * unboxing one without a check throws NullPointerException.
	 */
	private Integer collegeId;
	private Integer stream;
	private Integer universityId;
	private String medium;
	private String referedBy;
	private String address;
	private String studentRegRemark;
	private String contactPersonName;
	private String contactPersonNo;
	private String relationWith;
	private String gender;
	private Integer brncmpgrpId;
	/**
	 * courseId, batchId and facultyId are separate lists; nothing here ties them together, checks
	 * their lengths or rejects null or duplicate entries, and each setter stores the caller's list
	 * itself rather than a copy.
	 */
	private List<Integer> courseId;
	private List<Integer> batchId;
	private List<Integer> facultyId;
	/**
	 * grossAmt and committedFee are boxed Double and may be null; nothing here requires
	 * committedFee to stay within grossAmt.
	 */
	private Double grossAmt;
	private Double committedFee;
	/**
	 * sendSms and sendMail are primitive, so they default to false when the JSON omits them; their
	 * getters use the get prefix rather than is, which Jackson also maps to the property names
	 * sendSms and sendMail.
	 */
	private boolean sendSms;
	private boolean sendMail;

	public String getRegistrationNo() {
		return registrationNo;
	}

	public void setRegistrationNo(String registrationNo) {
		this.registrationNo = registrationNo;
	}

	public String getRegistrationDate() {
		return registrationDate;
	}

	public void setRegistrationDate(String registrationDate) {
		this.registrationDate = registrationDate;
	}

	public String getEnquiryDate() {
		return enquiryDate;
	}

	public Long getEnquiryNo() {
		return enquiryNo;
	}

	public String getFirstName() {
		return firstName;
	}

	public void setFirstName(String firstName) {
		this.firstName = firstName;
	}

	public String getLastName() {
		return lastName;
	}

	public void setLastName(String lastName) {
		this.lastName = lastName;
	}

	public String getEmail() {
		return email;
	}

	public void setEmail(String email) {
		this.email = email;
	}

	public String getMobileNo() {
		return mobileNo;
	}

	public void setMobileNo(String mobileNo) {
		this.mobileNo = mobileNo;
	}

	public String getContactNoType() {
		return contactNoType;
	}

	public void setContactNoType(String contactNoType) {
		this.contactNoType = contactNoType;
	}

	public Integer getCollegeId() {
		return collegeId;
	}

	public void setCollegeId(Integer collegeId) {
		this.collegeId = collegeId;
	}

	public Integer getStream() {
		return stream;
	}

	public void setStream(Integer stream) {
		this.stream = stream;
	}

	public Integer getUniversityId() {
		return universityId;
	}

	public void setUniversityId(Integer universityId) {
		this.universityId = universityId;
	}

	public String getMedium() {
		return medium;
	}

	public void setMedium(String medium) {
		this.medium = medium;
	}

	public String getReferedBy() {
		return referedBy;
	}

	public void setReferedBy(String referedBy) {
		this.referedBy = referedBy;
	}

	public String getAddress() {
		return address;
	}

	public void setAddress(String address) {
		this.address = address;
	}

	public String getStudentRegRemark() {
		return studentRegRemark;
	}

	public void setStudentRegRemark(String studentRegRemark) {
		this.studentRegRemark = studentRegRemark;
	}

	public String getContactPersonName() {
		return contactPersonName;
	}

	public void setContactPersonName(String contactPersonName) {
		this.contactPersonName = contactPersonName;
	}

	public String getContactPersonNo() {
		return contactPersonNo;
	}

	public void setContactPersonNo(String contactPersonNo) {
		this.contactPersonNo = contactPersonNo;
	}

	public String getRelationWith() {
		return relationWith;
	}

	public void setRelationWith(String relationWith) {
		this.relationWith = relationWith;
	}

	public String getGender() {
		return gender;
	}

	public void setGender(String gender) {
		this.gender = gender;
	}

	public Integer getBrncmpgrpId() {
		return brncmpgrpId;
	}

	public void setBrncmpgrpId(Integer brncmpgrpId) {
		this.brncmpgrpId = brncmpgrpId;
	}

	public List<Integer> getCourseId() {
		return courseId;
	}

	public void setCourseId(List<Integer> courseId) {
		this.courseId = courseId;
	}

	public List<Integer> getBatchId() {
		return batchId;
	}

	public void setBatchId(List<Integer> batchId) {
		this.batchId = batchId;
	}

	public List<Integer> getFacultyId() {
		return facultyId;
	}

	public void setFacultyId(List<Integer> facultyId) {
		this.facultyId = facultyId;
	}

	public Double getGrossAmt() {
		return grossAmt;
	}

	public void setGrossAmt(Double grossAmt) {
		this.grossAmt = grossAmt;
	}

	public Double getCommittedFee() {
		return committedFee;
	}

	public void setCommittedFee(Double committedFee) {
		this.committedFee = committedFee;
	}

	public boolean getSendSms() {
		return sendSms;
	}

	public void setSendSms(boolean sendSms) {
		this.sendSms = sendSms;
	}

	public boolean getSendMail() {
		return sendMail;
	}

	public void setSendMail(boolean sendMail) {
		this.sendMail = sendMail;
	}
}
