/*
 * Records one enquiry about a Contact: who enquired and who attended, the call and update dates,
 * remarks, the committed fee, academic details, the College and University, and the Enquiry that
 * referred it. All fields are plain properties read and written through getters and setters, and
 * nothing is derived or validated. The Jackson annotation lets JSON that carries extra fields
 * still deserialize.
 */
package com.selsavan.stud.hib;

import com.selsavan.base.hib.User;
import com.selsavan.contact.hib.Contact;
import com.selsavan.mobile.domain.College;
import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

import java.util.Date;

@JsonIgnoreProperties(ignoreUnknown = true)
public class Enquiry implements java.io.Serializable {

	/**
	 * A Long, unlike the Integer ids of Student and Coursesubscription; Long.equals returns false
	 * for an Integer of the same number, so don't mix the two types when comparing ids.
	 */
	private Long enquiryId;
	private Contact contact;
	/**
	 * There are three person fields: enquiredBy and attenderUser are User links, while
	 * attenderName is free text, and nothing here keeps attenderUser and attenderName consistent.
	 */
	private User enquiredBy;
	private Date dateTime;
	private String referedBy;
	/**
	 * An Integer code, whereas feesStatus holds a String; nothing here ties one to the other.
	 */
	private Integer enquiryStatus;
	private Date nextCallDate;
	/**
	 * A single free-text field; each setRemark call replaces the earlier text rather than adding
	 * to it.
	 */
	private String remark;
	private User attenderUser;
	private String attenderName;
	/**
	 * A boxed Double, so it can be null, which is not the same as 0.0.
	 */
	private Double committedFee;
	private Integer stream;
	private String branch;
	private String sem;
	private College college;
	/**
	 * No setter touches this automatically; it changes only when setLastUpdate is called.
	 */
	private Date lastUpdate;
	/**
	 * Points to another instance of this same class, so enquiries can link into a chain; referedBy
	 * holds a separate free-text value.
	 */
	private Enquiry refferedByEnquiry;
	private String session;
	private String feesStatus;
	private String previousClassPerc;
	private String medium;
	private String fbId;
	private String careerObjective;
	private University university;
	private String pastKnowledge1;
	private String pastKnowledge2;
	private String interestedDays;
	private String preparationStatus;
	private String pastStatus;
	/**
	 * A plain Integer id, not an object link; the full constructor leaves it out, so it must be
	 * set on its own.
	 */
	private Integer instituteId;
	private User lastUpdatedBy;
	public User getLastUpdatedBy() {
		return lastUpdatedBy;
	}

	public void setLastUpdatedBy(User lastUpdatedBy) {
		this.lastUpdatedBy = lastUpdatedBy;
	}

	/**
	 * Parameter order does not follow field order: lastUpdatedBy, feesStatus and enquiredBy come
	 * after session, with enquiredBy last, so positional callers must match this list exactly.
	 */
	public Enquiry(Long enquiryId, Contact contact, Date dateTime,
			String referedBy, Integer enquiryStatus, Date nextCallDate,
			String remark, User attenderUser, String attenderName,
			Double committedFee, Integer stream, String branch, String sem,
			College college, Date lastUpdate, Enquiry refferedByEnquiry,
			String session, User lastUpdatedBy, String feesStatus,
			User enquiredBy) {
		// The fields missing from the parameters (previousClassPerc, medium, fbId,
		// careerObjective, university, pastKnowledge1, pastKnowledge2, interestedDays,
		// preparationStatus, pastStatus and instituteId) stay null after this constructor.
		this.enquiryId = enquiryId;
		this.contact = contact;
		this.dateTime = dateTime;
		this.referedBy = referedBy;
		this.enquiryStatus = enquiryStatus;
		this.nextCallDate = nextCallDate;
		this.remark = remark;
		this.attenderUser = attenderUser;
		this.attenderName = attenderName;
		this.committedFee = committedFee;
		this.stream = stream;
		this.branch = branch;
		this.sem = sem;
		this.college = college;
		this.lastUpdate = lastUpdate;
		this.refferedByEnquiry = refferedByEnquiry;
		this.session = session;
		this.lastUpdatedBy = lastUpdatedBy;
		this.feesStatus = feesStatus;
		this.enquiredBy = enquiredBy;
	}

	public Enquiry() {
	}

	/**
	 * Creates an instance that holds only the key, with every other field null.
	 */
	public Enquiry(Long enquiryId) {
		this.enquiryId = enquiryId;
	}

	public String getAttenderName() {
		return attenderName;
	}

	public void setAttenderName(String attenderName) {
		this.attenderName = attenderName;
	}

	public String getBranch() {
		return branch;
	}

	public void setBranch(String branch) {
		this.branch = branch;
	}

	public College getCollege() {
		return college;
	}

	public void setCollege(College college) {
		this.college = college;
	}

	public Double getCommittedFee() {
		return committedFee;
	}

	public void setCommittedFee(Double committedFee) {
		this.committedFee = committedFee;
	}

	public Contact getContact() {
		return contact;
	}

	public void setContact(Contact contact) {
		this.contact = contact;
	}

	public Date getDateTime() {
		return dateTime;
	}

	public void setDateTime(Date dateTime) {
		this.dateTime = dateTime;
	}

	public Long getEnquiryId() {
		return this.enquiryId;
	}

	public void setEnquiryId(Long enquiryId) {
		this.enquiryId = enquiryId;
	}

	public Integer getEnquiryStatus() {
		return this.enquiryStatus;
	}

	public void setEnquiryStatus(Integer enquiryStatus) {
		this.enquiryStatus = enquiryStatus;
	}

	public Date getLastUpdate() {
		return lastUpdate;
	}

	public void setLastUpdate(Date lastUpdate) {
		this.lastUpdate = lastUpdate;
	}

	public Date getNextCallDate() {
		return this.nextCallDate;
	}

	public void setNextCallDate(Date nextCallDate) {
		this.nextCallDate = nextCallDate;
	}

	public String getReferedBy() {
		return referedBy;
	}

	public void setReferedBy(String referedBy) {
		this.referedBy = referedBy;
	}

	/**
	 * Returns the stored referring Enquiry object itself, so changes made through it affect that
	 * shared instance.
	 */
	public Enquiry getRefferedByEnquiry() {
		return refferedByEnquiry;
	}

	public void setRefferedByEnquiry(Enquiry refferedByEnquiry) {
		this.refferedByEnquiry = refferedByEnquiry;
	}

	public String getRemark() {
		return remark;
	}

	public void setRemark(String remark) {
		this.remark = remark;
	}

	public String getSem() {
		return sem;
	}

	public void setSem(String sem) {
		this.sem = sem;
	}

	public String getSession() {
		return session;
	}

	public void setSession(String session) {
		this.session = session;
	}

	public Integer getStream() {
		return stream;
	}

	public void setStream(Integer stream) {
		this.stream = stream;
	}

	public User getAttenderUser() {
		return attenderUser;
	}

	public void setAttenderUser(User attenderUser) {
		this.attenderUser = attenderUser;
	}

	public String getFeesStatus() {
		return feesStatus;
	}

	public void setFeesStatus(String feesStatus) {
		this.feesStatus = feesStatus;
	}

	public String getPreviousClassPerc() {
		return previousClassPerc;
	}

	public void setPreviousClassPerc(String previousClassPerc) {
		this.previousClassPerc = previousClassPerc;
	}

	public String getMedium() {
		return medium;
	}

	public void setMedium(String medium) {
		this.medium = medium;
	}

	public String getFbId() {
		return fbId;
	}

	public void setFbId(String fbId) {
		this.fbId = fbId;
	}

	public String getCareerObjective() {
		return careerObjective;
	}

	public void setCareerObjective(String careerObjective) {
		this.careerObjective = careerObjective;
	}

	public University getUniversity() {
		return university;
	}

	public void setUniversity(University university) {
		this.university = university;
	}

	public String getPastKnowledge1() {
		return pastKnowledge1;
	}

	public void setPastKnowledge1(String pastKnowledge1) {
		this.pastKnowledge1 = pastKnowledge1;
	}

	public String getPastKnowledge2() {
		return pastKnowledge2;
	}

	public void setPastKnowledge2(String pastKnowledge2) {
		this.pastKnowledge2 = pastKnowledge2;
	}

	public String getInterestedDays() {
		return interestedDays;
	}

	public void setInterestedDays(String interestedDays) {
		this.interestedDays = interestedDays;
	}

	public String getPreparationStatus() {
		return preparationStatus;
	}

	public void setPreparationStatus(String preparationStatus) {
		this.preparationStatus = preparationStatus;
	}

	public String getPastStatus() {
		return pastStatus;
	}

	public void setPastStatus(String pastStatus) {
		this.pastStatus = pastStatus;
	}

	public User getEnquiredBy() {
		return enquiredBy;
	}

	public void setEnquiredBy(User enquiredBy) {
		this.enquiredBy = enquiredBy;
	}

	public Integer getInstituteId() {
		return instituteId;
	}

	public void setInstituteId(Integer instituteId) {
		this.instituteId = instituteId;
	}

}
