/*
 * Holds an institute's contact and branding details as nullable fields set through plain setters:
 * names, phone numbers, emails, website, address, GST number, a social link, a tagline and three
 * signatures. Its one piece of logic, isEmpty, reports whether no field carries a value. Jackson
 * ignores unknown JSON properties when binding it.
 */
package com.selsavan.cloud.base.command;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

import java.io.Serializable;

import net.selsavan.eisdigital.util.StringUtility;

@JsonIgnoreProperties(ignoreUnknown = true)
public class InstituteDetail implements Serializable{

	/**
	 * Both id fields count toward isEmpty, so a non-null value in either one makes the object
	 * non-empty.
	 */
	private Integer instituteDetailId;
	private Integer instituteId;
	private String instituteName;
	private String instShortName;
	private String mobile1;
	private String mobile2;
	private String email1;
	private String email2;
	private String website;
	private String address;
	private String gstNo;
	private String landline;
	private String fblink;
	private String tagline;
	private String emailSignature;
	private String smsSignature;
	private String notificationSignature;

	public Integer getInstituteDetailId() {
		return instituteDetailId;
	}

	public void setInstituteDetailId(Integer instituteDetailId) {
		this.instituteDetailId = instituteDetailId;
	}

	public String getInstituteName() {
		return instituteName;
	}

	public void setInstituteName(String instituteName) {
		this.instituteName = instituteName;
	}

	public String getInstShortName() {
		return instShortName;
	}

	public void setInstShortName(String instShortName) {
		this.instShortName = instShortName;
	}

	public String getMobile1() {
		return mobile1;
	}

	public void setMobile1(String mobile1) {
		this.mobile1 = mobile1;
	}

	public String getMobile2() {
		return mobile2;
	}

	public void setMobile2(String mobile2) {
		this.mobile2 = mobile2;
	}

	public String getEmail1() {
		return email1;
	}

	public void setEmail1(String email1) {
		this.email1 = email1;
	}

	public String getEmail2() {
		return email2;
	}

	public void setEmail2(String email2) {
		this.email2 = email2;
	}

	public String getWebsite() {
		return website;
	}

	public void setWebsite(String website) {
		this.website = website;
	}

	public String getAddress() {
		return address;
	}

	public void setAddress(String address) {
		this.address = address;
	}

	public String getGstNo() {
		return gstNo;
	}

	public void setGstNo(String gstNo) {
		this.gstNo = gstNo;
	}

	public String getLandline() {
		return landline;
	}

	public void setLandline(String landline) {
		this.landline = landline;
	}

	public String getFblink() {
		return fblink;
	}

	public void setFblink(String fblink) {
		this.fblink = fblink;
	}

	public String getTagline() {
		return tagline;
	}

	public void setTagline(String tagline) {
		this.tagline = tagline;
	}

	public String getEmailSignature() {
		return emailSignature;
	}

	public void setEmailSignature(String emailSignature) {
		this.emailSignature = emailSignature;
	}

	public String getSmsSignature() {
		return smsSignature;
	}

	public void setSmsSignature(String smsSignature) {
		this.smsSignature = smsSignature;
	}

	public String getNotificationSignature() {
		return notificationSignature;
	}

	public void setNotificationSignature(String notificationSignature) {
		this.notificationSignature = notificationSignature;
	}

	public Integer getInstituteId() {
		return instituteId;
	}

	public void setInstituteId(Integer instituteId) {
		this.instituteId = instituteId;
	}

	/**
	 * Returns true only when both ids are null and every string field fails
	 * StringUtility.isNotEmpty, so a single filled field makes it false. What counts as empty for
	 * a string is decided by that utility, not here. The test is one hand-written chain, so a
	 * field added to the class is ignored by this check until it is added to the condition as
	 * well.
	 */
	public boolean isEmpty() {
		if (instituteDetailId == null && instituteId == null
				&& !StringUtility.isNotEmpty(instituteName) 
				&& !StringUtility.isNotEmpty(instShortName) 
				&& !StringUtility.isNotEmpty(mobile1) 
				&& !StringUtility.isNotEmpty(mobile2) 
				&& !StringUtility.isNotEmpty(email1) 
				&& !StringUtility.isNotEmpty(email2) 
				&& !StringUtility.isNotEmpty(website) 
				&& !StringUtility.isNotEmpty(address) 
				&& !StringUtility.isNotEmpty(gstNo) 
				&& !StringUtility.isNotEmpty(landline) 
				&& !StringUtility.isNotEmpty(fblink) 
				&& !StringUtility.isNotEmpty(tagline) 
				&& !StringUtility.isNotEmpty(emailSignature) 
				&& !StringUtility.isNotEmpty(smsSignature) 
				&& !StringUtility.isNotEmpty(notificationSignature) 
				) {
			return true;
		}
		return false;
	}
	
}
