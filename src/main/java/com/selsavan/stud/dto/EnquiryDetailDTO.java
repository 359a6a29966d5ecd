/*
 * Describes one enquiry for listing and follow-up: contact details, course interest, committed and
 * remaining fees, follow-up count and next call date, source, type, medium, college, batch and
 * optional dynamic field values. Besides plain accessors, it defines identity by enquiryNo alone,
 * so equals and hashCode let collections merge DTOs that carry the same number. It is serializable
 * and ignores unknown JSON properties.
 */
package com.selsavan.stud.dto;

import com.selsavan.mobile.domain.College;
import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

import java.io.Serializable;
import java.util.List;
import java.util.Objects;

@JsonIgnoreProperties(ignoreUnknown = true)
public class EnquiryDetailDTO implements Serializable {

    /**
     * This is the only field used by equals and hashCode. Set it before putting the DTO into a
     * HashSet or using it as a HashMap key, and don't change it while it is there, or lookups will
     * miss the entry.
     */
    private Long enquiryNo;

    private String enqDate;

    private Integer followUpTimes;

    private String interestedIn;

    private String nextCallDate;

    /**
     * The fee amounts are wrapper Doubles and may be null. remanningFee is stored as given, not
     * computed from the committed fees.
     */
    private Double remanningFee;

    private Double commitedFee;

    private String contact;

    private String name;

    private Integer status;

    private String gender;

    private Double stuCommitedFee;

    /**
     * A text form of an enquiry number, kept separately from enquiryNo. Nothing keeps the two in
     * sync, and equality ignores this one.
     */
    private String enqNo;

    private Integer studentId;

    private String remark;

    private String emailId;

    private String address;

    /**
     * The getter returns this same array, so a caller writing into it changes the DTO's course
     * names.
     */
    private String[] courseNameArray;

    private Integer attenderUserId;

    private College college;

    private String contactPerson;

    private String contactPersonNo;

    private String enquirySource;

    private String enquiryType;

    private String feesStatus;

    private String collegeName;

    private String stringDateTime;

    private String medium;

    private String reference;

    private String batch;

    /**
     * A primitive boolean, so it reads false when never set or when absent from JSON. It is not
     * tied to whether dynamicFieldsValues is null or empty.
     */
    private boolean dynamicFieldsStatus;
    private List<String> dynamicFieldsValues;
    public String getContact() {
        return contact;
    }

    public void setContact(String contact) {
        this.contact = contact;
    }

    public String getGender() {
        return gender;
    }

    public void setGender(String gender) {
        this.gender = gender;
    }

    public Double getCommitedFee() {
        return commitedFee;
    }

    public void setCommitedFee(Double commitedFee) {
        this.commitedFee = commitedFee;
    }

    public String getEnqDate() {
        return enqDate;
    }

    public void setEnqDate(String enqDate) {
        this.enqDate = enqDate;
    }

    public Long getEnquiryNo() {
        return enquiryNo;
    }

    public void setEnquiryNo(Long enquiryNo) {
        this.enquiryNo = enquiryNo;
    }

    public Integer getFollowUpTimes() {
        return followUpTimes;
    }

    public void setFollowUpTimes(Integer followUpTimes) {
        this.followUpTimes = followUpTimes;
    }

    public String getInterestedIn() {
        return interestedIn;
    }

    public void setInterestedIn(String interestedIn) {
        this.interestedIn = interestedIn;
    }

    public String getNextCallDate() {
        return nextCallDate;
    }

    public void setNextCallDate(String nextCallDate) {
        this.nextCallDate = nextCallDate;
    }

    public Double getRemanningFee() {
        return remanningFee;
    }

    public void setRemanningFee(Double remanningFee) {
        this.remanningFee = remanningFee;
    }

    public Integer getStatus() {
        return status;
    }

    public void setStatus(Integer status) {
        this.status = status;
    }

    public String getFeesStatus() {
        return feesStatus;
    }

    public void setFeesStatus(String feesStatus) {
        this.feesStatus = feesStatus;
    }

    public Double getStuCommitedFee() {
        return stuCommitedFee;
    }

    public void setStuCommitedFee(Double stuCommitedFee) {
        this.stuCommitedFee = stuCommitedFee;
    }

    public String getEnqNo() {
        return enqNo;
    }

    public void setEnqNo(String enqNo) {
        this.enqNo = enqNo;
    }

    public Integer getStudentId() {
        return studentId;
    }

    public void setStudentId(Integer studentId) {
        this.studentId = studentId;
    }
    
    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public String getRemark() {
        return remark;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

    public String getEmailId() {
        return emailId;
    }

    public void setEmailId(String emailId) {
        this.emailId = emailId;
    }

    public College getCollege() {
        return college;
    }

    public void setCollege(College college) {
        this.college = college;
    }

    public String[] getCourseNameArray() {
        return courseNameArray;
    }

    public void setCourseNameArray(String[] courseNameArray) {
        this.courseNameArray = courseNameArray;
    }

    public String getEnquirySource() {
		return enquirySource;
	}

	public void setEnquirySource(String enquirySource) {
		this.enquirySource = enquirySource;
	}

	@Override
    public boolean equals(Object obj) {
        // A null argument fails instanceof and returns false. A subclass instance passes the check
        // and is compared by enquiryNo like any other.
        if (!(obj instanceof EnquiryDetailDTO)) {
            return false;
        }
        // For example, two DTOs with enquiryNo 42 but different names compare equal, so a HashSet
        // keeps only the first. When the other number is null the result is false unless obj is
        // this very object, so DTOs without a number never merge with each other.
        Long otherNo = ((EnquiryDetailDTO) obj).getEnquiryNo();
        return obj == this || (otherNo != null && otherNo.equals(enquiryNo));
    }

	@Override
    public int hashCode() {
        // Objects.hashCode gives 0 for a null enquiryNo, so all unnumbered DTOs share one bucket
        // while still comparing unequal. Equal DTOs always share a hash, because both methods use
        // only enquiryNo.
        return Objects.hashCode(enquiryNo);
    }

	public String getMedium() {
		return medium;
	}

	public void setMedium(String medium) {
		this.medium = medium;
	}

	public Integer getAttenderUserId() {
		return attenderUserId;
	}

	public void setAttenderUserId(Integer attenderUserId) {
		this.attenderUserId = attenderUserId;
	}

	public String getCollegeName() {
		return collegeName;
	}

	public void setCollegeName(String collegeName) {
		this.collegeName = collegeName;
	}

	public String getContactPerson() {
		return contactPerson;
	}

	public void setContactPerson(String contactPerson) {
		this.contactPerson = contactPerson;
	}

	public String getContactPersonNo() {
		return contactPersonNo;
	}

	public void setContactPersonNo(String contactPersonNo) {
		this.contactPersonNo = contactPersonNo;
	}

	public String getStringDateTime() {
		return stringDateTime;
	}

	public void setStringDateTime(String stringDateTime) {
		this.stringDateTime = stringDateTime;
	}

	public String getReference() {
		return reference;
	}

	public void setReference(String reference) {
		this.reference = reference;
	}

	public String getEnquiryType() {
		return enquiryType;
	}

	public void setEnquiryType(String enquiryType) {
		this.enquiryType = enquiryType;
	}

	public String getBatch() {
		return batch;
	}

	public void setBatch(String batch) {
		this.batch = batch;
	}

	/**
	 * This getter uses the get prefix rather than is for a boolean. Jackson still maps it to the
	 * dynamicFieldsStatus property.
	 */
	public boolean getDynamicFieldsStatus() {
        return dynamicFieldsStatus;
    }
	
	public void setDynamicFieldsStatus(boolean dynamicFieldsStatus) {
        this.dynamicFieldsStatus = dynamicFieldsStatus;
    }
	
	public List<String> getDynamicFieldsValues() {
        return dynamicFieldsValues;
    }
	
	public void setDynamicFieldsValues(List<String> dynamicFieldsValues) {
        this.dynamicFieldsValues = dynamicFieldsValues;
    }
}
