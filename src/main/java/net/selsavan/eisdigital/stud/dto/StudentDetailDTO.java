/*
 * Holds one student's details as a flat bean with a getter and setter per field, covering
 * identity, contact, course, fee and follow-up data. Unknown JSON properties are ignored when
 * Jackson binds it. Every setter stores its argument as given, and no field is derived from
 * another here, so related values can disagree unless the code that fills the bean keeps them
 * consistent. Unlike the search parameters class, it is not Serializable. It embeds a Note object
 * directly rather than an id or text.
 */
package net.selsavan.eisdigital.stud.dto;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

import net.selsavan.eisdigital.stud.hib.Note;

@JsonIgnoreProperties(ignoreUnknown = true)
public class StudentDetailDTO {

	/**
	 * enquiryNo is a Long while enqNo is a String. The class never copies one into the other, so
	 * each must be set separately and they can differ.
	 */
	private Long enquiryNo;
	private String name;
	/**
	 * degree is a String here but an Integer in the search parameters class, so copying between
	 * the two needs an explicit conversion.
	 */
	private String degree;
	private String branch;
	private String sem;
	private String contact;
	private Integer userId;
	private String batch;
	private String regDate;
	private String address;
	private String emailId;
	private String contactPerson;
	private String collegeName;
	/**
	 * Text here, whereas the search parameters class uses a Boolean with the same name. The two
	 * are not interchangeable.
	 */
	private String nextInstallementDate;
	/**
	 * Fee amounts are boxed Doubles, so null means unknown rather than zero. remanningFee is not
	 * computed from commitedFee or grossFees; each is set on its own.
	 */
	private Double remanningFee;
	private Double commitedFee;
	private Double grossFees;
	private Double nextInstallementAmt;
	private Integer contactId;
	private Integer studentId;
	/**
	 * The setter stores the reference it receives without copying. Later changes to that Note
	 * object therefore show through this bean.
	 */
	private Note lastNote;
	/**
	 * feeStatus is an Integer here but a String in the search parameters class.
	 */
	private Integer feeStatus;
	private String syncStatus;
	/**
	 * noteCount is set independently of lastNote; nothing checks that a non-null lastNote implies
	 * a count of at least 1.
	 */
	private Integer noteCount;
	private Integer userStatus;
	private String regNo;
	private String regForCourse;
	private String remark;
	private Integer commingStatus;
	/**
	 * A null attachementCount means the count was not set, which is distinct from a count of 0.
	 */
	private Integer attachementCount;
	private String notesRemark;
	private String issuedNotes;
	private String assignProject;
	private String issueCertificates;
	private String test;
	private String committedFeesStatus;
	private String relationWith;
	private String contactPersonNo;
	private String enqNo;
	private String tags;
	/**
	 * Primitive boolean, so it defaults to false and can never be null, unlike the boxed fields
	 * above.
	 */
	private boolean isChecked;

	public String getAddress() {
		return address;
	}

	public void setAddress(String address) {
		this.address = address;
	}

	public String getBatch() {
		return batch;
	}

	public void setBatch(String batch) {
		this.batch = batch;
	}

	public String getBranch() {
		return branch;
	}

	public void setBranch(String branch) {
		this.branch = branch;
	}

	public String getCollegeName() {
		return collegeName;
	}

	public void setCollegeName(String collegeName) {
		this.collegeName = collegeName;
	}

	public Double getCommitedFee() {
		return commitedFee;
	}

	public void setCommitedFee(Double commitedFee) {
		this.commitedFee = commitedFee;
	}

	public String getContact() {
		return contact;
	}

	public void setContact(String contact) {
		this.contact = contact;
	}

	public Integer getContactId() {
		return contactId;
	}

	public void setContactId(Integer contactId) {
		this.contactId = contactId;
	}

	public String getDegree() {
		return degree;
	}

	public void setDegree(String degree) {
		this.degree = degree;
	}

	public String getEmailId() {
		return emailId;
	}

	public void setEmailId(String emailId) {
		this.emailId = emailId;
	}

	public Long getEnquiryNo() {
		return enquiryNo;
	}

	public void setEnquiryNo(Long enquiryNo) {
		this.enquiryNo = enquiryNo;
	}


	public Note getLastNote() {
		return lastNote;
	}

	public void setLastNote(Note lastNote) {
		this.lastNote = lastNote;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getNextInstallementDate() {
		return nextInstallementDate;
	}

	public void setNextInstallementDate(String nextInstallementDate) {
		this.nextInstallementDate = nextInstallementDate;
	}

	public Double getNextInstallementAmt() {
		return nextInstallementAmt;
	}

	public void setNextInstallementAmt(Double nextInstallementAmt) {
		this.nextInstallementAmt = nextInstallementAmt;
	}

	public Integer getNoteCount() {
		return noteCount;
	}

	public void setNoteCount(Integer noteCount) {
		this.noteCount = noteCount;
	}

	public String getRegDate() {
		return regDate;
	}

	public void setRegDate(String regDate) {
		this.regDate = regDate;
	}

	public Double getRemanningFee() {
		return remanningFee;
	}

	public void setRemanningFee(Double remanningFee) {
		this.remanningFee = remanningFee;
	}

	public String getSem() {
		return sem;
	}

	public void setSem(String sem) {
		this.sem = sem;
	}

	public Integer getStudentId() {
		return studentId;
	}

	public void setStudentId(Integer studentId) {
		this.studentId = studentId;
	}

	public Integer getFeeStatus() {
		return feeStatus;
	}

	public void setFeeStatus(Integer feeStatus) {
		this.feeStatus = feeStatus;
	}

	public String getSyncStatus() {
		return syncStatus;
	}

	public void setSyncStatus(String syncStatus) {
		this.syncStatus = syncStatus;
	}

	public Integer getUserStatus() {
		return userStatus;
	}

	public void setUserStatus(Integer userStatus) {
		this.userStatus = userStatus;
	}

	public Integer getUserId() {
		return userId;
	}

	public void setUserId(Integer userId) {
		this.userId = userId;
	}

	public String getRegNo() {
		return regNo;
	}

	public void setRegNo(String regNo) {
		this.regNo = regNo;
	}

	public String getRegForCourse() {
		return regForCourse;
	}

	public void setRegForCourse(String regForCourse) {
		this.regForCourse = regForCourse;
	}

	public String getRemark() {
		return remark;
	}

	public void setRemark(String remark) {
		this.remark = remark;
	}

	public Integer getCommingStatus() {
		return commingStatus;
	}

	public void setCommingStatus(Integer commingStatus) {
		this.commingStatus = commingStatus;
	}

	public Integer getAttachementCount() {
		return attachementCount;
	}

	public void setAttachementCount(Integer attachementCount) {
		this.attachementCount = attachementCount;
	}

	public String getIssuedNotes() {
		return issuedNotes;
	}

	public void setIssuedNotes(String issuedNotes) {
		this.issuedNotes = issuedNotes;
	}

	public String getNotesRemark() {
		return notesRemark;
	}

	public void setNotesRemark(String notesRemark) {
		this.notesRemark = notesRemark;
	}

	public String getAssignProject() {
		return assignProject;
	}

	public void setAssignProject(String assignProject) {
		this.assignProject = assignProject;
	}

	public String getIssueCertificates() {
		return issueCertificates;
	}

	public void setIssueCertificates(String issueCertificates) {
		this.issueCertificates = issueCertificates;
	}

	public String getTest() {
		return test;
	}

	public void setTest(String test) {
		this.test = test;
	}

	public String getCommittedFeesStatus() {
		return committedFeesStatus;
	}

	public void setCommittedFeesStatus(String committedFeesStatus) {
		this.committedFeesStatus = committedFeesStatus;
	}

	public Double getGrossFees() {
		return grossFees;
	}

	public void setGrossFees(Double grossFees) {
		this.grossFees = grossFees;
	}

	public String getContactPerson() {
		return contactPerson;
	}

	public void setContactPerson(String contactPerson) {
		this.contactPerson = contactPerson;
	}

	public String getRelationWith() {
		return relationWith;
	}

	public void setRelationWith(String relationWith) {
		this.relationWith = relationWith;
	}

	public String getContactPersonNo() {
		return contactPersonNo;
	}

	public void setContactPersonNo(String contactPersonNo) {
		this.contactPersonNo = contactPersonNo;
	}

	public String getEnqNo() {
		return enqNo;
	}

	public void setEnqNo(String enqNo) {
		this.enqNo = enqNo;
	}

	public String getTags() {
		return tags;
	}

	public void setTags(String tags) {
		this.tags = tags;
	}

	/**
	 * Under Jackson's bean naming, isChecked() and setChecked() form a property named "checked". A
	 * JSON key "isChecked" is treated as unknown and silently ignored because of the class
	 * annotation.
	 */
	public boolean isChecked() {
		return isChecked;
	}

	public void setChecked(boolean isChecked) {
		this.isChecked = isChecked;
	}

}
