/*
 * Holds one institute's enquiry and standard form configuration as a serializable bean that
 * Jackson binds from JSON. Most fields are boxed Boolean flags or String defaults, reached through
 * plain getters and setters that store and return values unchanged. The derived is...Hide and
 * is...Show methods turn selected flags into primitive booleans, treating null as false. All of
 * them except isCourseHide also require settingStatus to be true, so settingStatus works as a
 * master switch over those derived results but not over the raw getters.
 */
package com.selsavan.base.command;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

import java.io.Serializable;

/**
 * With ignoreUnknown set, JSON properties that match no field or setter are skipped instead of
 * making deserialization fail.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class InstFormConfigEnqStdFormCommand implements Serializable{
	/**
	 * Read by isCourseHide on its own, without the settingStatus gate that the other derived
	 * methods apply.
	 */
	private Boolean hideCourse;
	private Integer instituteId;
	private String formName;
	/**
	 * Master switch for the gated derived methods: when null or false, each of them returns false
	 * whatever its own flag holds.
	 */
	private Boolean settingStatus;
	/**
	 * Default selections are kept as raw Strings with no parsing or validation here, so any
	 * consumer that needs numeric ids must convert them itself.
	 */
	private String defCollegeId;
	private String defDegreeId;
	private String defBranch;
	private String defSem;
	private String defUniversityId;
	private String defMedium;
	private String defCourses;
	/**
	 * Stored as a String, so a non-numeric or empty value passes through unchecked.
	 */
	private String nextCallDays;
	private String nextCallDaysLead;
	private Boolean hideCollege;
	private Boolean hideDegree;
	private Boolean hideBranch;
	private Boolean hideSem;
	private Boolean hideUniversity;
	private Boolean hideMedium;
	/**
	 * These flags have only plain accessors, so readers get the raw Boolean, possibly null, and
	 * settingStatus does not affect them.
	 */
	private Boolean hidePastKnowledge1;
	private Boolean hidePastKnowledge2;
	private Boolean hideBatchScheduleType;
	private Boolean hidePastStatus;
	private Boolean hidePreparationStatus;
	private Boolean hideFeesOnEnquiry;
	private Boolean hidePrevClassPercent;
	private Boolean hideFBLink;
	private Boolean hideTag;
	private Boolean hideCareerObjective;
	private Boolean hideGuardianOccupation;
	private Boolean hideGrossAndCommitedAmount;
	private Boolean hideCountryStateCity;
	/**
	 * Flags left out of the incoming JSON stay null because they are boxed, which is why every
	 * derived method null-checks before unboxing.
	 */
	private Boolean showArea;
	private Boolean showSubArea;
	/**
	 * From here to the end of the field list, each flag is exposed only through a raw getter with
	 * no settingStatus gate and no null-to-false conversion.
	 */
	private Boolean showPermanentAddress;
	private Boolean showRegFormWithSubject;
	private Boolean showSubscriptionExpiryDate;
	private Boolean courseWithDuration;
	private Boolean discountOnEnquiry;
	private Boolean regDateNonEditable;
	private Boolean showNameOfProgram;
	private Boolean showAge;
	private Boolean showCounselling;
	private Boolean showParentMeeting;
	private Boolean showScreening;
	private Boolean showInternship;
	private Boolean tuitionSetting;
	private Boolean showUniversityBoard;
	private Boolean showAreaSubAreaQuickEnquiry;
	private Boolean mandatoryEnquirySource;
	private Boolean emailNotRequired;
	private Boolean loginIdManualEntry;
	private Boolean dobRequired;
	private Boolean areaSubareaRequired;
	private Boolean batchDependsOnCourse;
	
	/**
	 * Null-safe read of hideCourse: null gives false. Example: hideCourse=true with
	 * settingStatus=false gives true here, whereas isCollegeHide with the same settingStatus would
	 * give false.
	 */
	public boolean isCourseHide() {
		// The null check has to come before the unboxing test, because unboxing a null Boolean
		// throws NullPointerException.
		if(hideCourse != null && hideCourse) {
			return true;
		}
		return false;
	}
	
	/**
	 * Two-step gate: settingStatus=null with hideCollege=true gives false, settingStatus=true with
	 * hideCollege=null gives false, and only both true gives true.
	 */
	public boolean isCollegeHide() {
		if(settingStatus != null && settingStatus) {
			if(hideCollege != null && hideCollege) {
				return true;
			}
		}
		return false;
	}
	
	/**
	 * Same gate as isCollegeHide, applied to hideDegree.
	 */
	public boolean isDegreeHide() {
		if(settingStatus != null && settingStatus) {
			if(hideDegree != null && hideDegree) {
				return true;
			}
		}
		return false;
	}
	
	/**
	 * Same gate, applied to hideUniversity.
	 */
	public boolean isUniversityHide() {
		if(settingStatus != null && settingStatus) {
			if(hideUniversity != null && hideUniversity) {
				return true;
			}
		}
		return false;
	}
	
	/**
	 * Same gate, applied to hideMedium.
	 */
	public boolean isMediumHide() {
		if(settingStatus != null && settingStatus) {
			if(hideMedium != null && hideMedium) {
				return true;
			}
		}
		return false;
	}
	
	/**
	 * Same gate, applied to hideBranch.
	 */
	public boolean isBranchHide() {
		if(settingStatus != null && settingStatus) {
			if(hideBranch != null && hideBranch) {
				return true;
			}
		}
		return false;
	}
	
	/**
	 * Same gate, applied to hideSem.
	 */
	public boolean isSemHide() {
		if(settingStatus != null && settingStatus) {
			if(hideSem != null && hideSem) {
				return true;
			}
		}
		return false;
	}
	
	/**
	 * Same gate, applied to hideTag.
	 */
	public boolean isTagHide() {
		if(settingStatus != null && settingStatus) {
			if(hideTag != null && hideTag) {
				return true;
			}
		}
		return false;
	}
	
	/**
	 * Same gate, applied to hideGrossAndCommitedAmount; the raw getter for this flag can disagree
	 * with this result.
	 */
	public boolean isGrossAndCommitedAmountHide() {
		if(settingStatus != null && settingStatus) {
			if(hideGrossAndCommitedAmount != null && hideGrossAndCommitedAmount) {
				return true;
			}
		}
		return false;
	}
	
	/**
	 * Same gate, applied to hideCountryStateCity.
	 */
	public boolean isCountryStateCityHide() {
		if(settingStatus != null && settingStatus) {
			if(hideCountryStateCity != null && hideCountryStateCity) {
				return true;
			}
		}
		return false;
	}
	/**
	 * Uses the same settingStatus gate even though it is a show flag: showArea=true with
	 * settingStatus=false still gives false.
	 */
	public boolean isAreaShow() {
		if(settingStatus != null && settingStatus) {
			if(showArea != null && showArea) {
				return true;
			}
		}
		return false;
	}
	
	/**
	 * Same gate, applied to showSubArea; it does not depend on isAreaShow, so sub-area can be
	 * reported shown while area is not.
	 */
	public boolean isSubAreaShow() {
		if(settingStatus != null && settingStatus) {
			if(showSubArea != null && showSubArea) {
				return true;
			}
		}
		return false;
	}
	
	/**
	 * Setters store their argument as given, including null, and getters return it unchanged; none
	 * of them checks ranges or formats.
	 */
	public Integer getInstituteId() {
		return instituteId;
	}
	
	public void setInstituteId(Integer instituteId) {
		this.instituteId = instituteId;
	}
	public String getFormName() {
		return formName;
	}
	public void setFormName(String formName) {
		this.formName = formName;
	}
	/**
	 * Returns the raw value, which may be null, while the derived methods treat null the same as
	 * false.
	 */
	public Boolean getSettingStatus() {
		return settingStatus;
	}
	public void setSettingStatus(Boolean settingStatus) {
		this.settingStatus = settingStatus;
	}
	public String getDefCollegeId() {
		return defCollegeId;
	}
	public void setDefCollegeId(String defCollegeId) {
		this.defCollegeId = defCollegeId;
	}
	public String getDefDegreeId() {
		return defDegreeId;
	}
	public void setDefDegreeId(String defDegreeId) {
		this.defDegreeId = defDegreeId;
	}
	public String getDefBranch() {
		return defBranch;
	}
	public void setDefBranch(String defBranch) {
		this.defBranch = defBranch;
	}
	public String getDefSem() {
		return defSem;
	}
	public void setDefSem(String defSem) {
		this.defSem = defSem;
	}
	public String getDefUniversityId() {
		return defUniversityId;
	}
	public void setDefUniversityId(String defUniversityId) {
		this.defUniversityId = defUniversityId;
	}
	public String getDefMedium() {
		return defMedium;
	}
	public void setDefMedium(String defMedium) {
		this.defMedium = defMedium;
	}
	public String getDefCourses() {
		return defCourses;
	}
	public void setDefCourses(String defCourses) {
		this.defCourses = defCourses;
	}
	public String getNextCallDays() {
		return nextCallDays;
	}
	public void setNextCallDays(String nextCallDays) {
		this.nextCallDays = nextCallDays;
	}

	/**
	 * Ignores settingStatus: with hideCollege=true and settingStatus=false this returns true while
	 * isCollegeHide returns false, so callers must choose deliberately between the two.
	 */
	public Boolean getHideCollege() {
		return hideCollege;
	}
	public void setHideCollege(Boolean hideCollege) {
		this.hideCollege = hideCollege;
	}
	public Boolean getHideDegree() {
		return hideDegree;
	}
	public void setHideDegree(Boolean hideDegree) {
		this.hideDegree = hideDegree;
	}
	public Boolean getHideBranch() {
		return hideBranch;
	}
	public void setHideBranch(Boolean hideBranch) {
		this.hideBranch = hideBranch;
	}
	public Boolean getHideSem() {
		return hideSem;
	}
	public void setHideSem(Boolean hideSem) {
		this.hideSem = hideSem;
	}
	public Boolean getHideUniversity() {
		return hideUniversity;
	}
	public void setHideUniversity(Boolean hideUniversity) {
		this.hideUniversity = hideUniversity;
	}
	public Boolean getHideMedium() {
		return hideMedium;
	}
	public void setHideMedium(Boolean hideMedium) {
		this.hideMedium = hideMedium;
	}
	/**
	 * Agrees with isCourseHide except that this returns null where isCourseHide returns false.
	 */
	public Boolean getHideCourse() {
		return hideCourse;
	}
	public void setHideCourse(Boolean hideCourse) {
		this.hideCourse = hideCourse;
	}
	public Boolean getHidePastKnowledge1() {
		return hidePastKnowledge1;
	}
	public void setHidePastKnowledge1(Boolean hidePastKnowledge1) {
		this.hidePastKnowledge1 = hidePastKnowledge1;
	}
	public Boolean getHidePastKnowledge2() {
		return hidePastKnowledge2;
	}
	public void setHidePastKnowledge2(Boolean hidePastKnowledge2) {
		this.hidePastKnowledge2 = hidePastKnowledge2;
	}
	public Boolean getHideBatchScheduleType() {
		return hideBatchScheduleType;
	}
	public void setHideBatchScheduleType(Boolean hideBatchScheduleType) {
		this.hideBatchScheduleType = hideBatchScheduleType;
	}
	public Boolean getHidePastStatus() {
		return hidePastStatus;
	}
	public void setHidePastStatus(Boolean hidePastStatus) {
		this.hidePastStatus = hidePastStatus;
	}
	public Boolean getHidePreparationStatus() {
		return hidePreparationStatus;
	}
	public void setHidePreparationStatus(Boolean hidePreparationStatus) {
		this.hidePreparationStatus = hidePreparationStatus;
	}
	public Boolean getHideFeesOnEnquiry() {
		return hideFeesOnEnquiry;
	}
	public void setHideFeesOnEnquiry(Boolean hideFeesOnEnquiry) {
		this.hideFeesOnEnquiry = hideFeesOnEnquiry;
	}
	public Boolean getHidePrevClassPercent() {
		return hidePrevClassPercent;
	}
	public void setHidePrevClassPercent(Boolean hidePrevClassPercent) {
		this.hidePrevClassPercent = hidePrevClassPercent;
	}
	/**
	 * Returns the raw flag; use isGrossAndCommitedAmountHide for the value that also respects
	 * settingStatus.
	 */
	public Boolean getHideGrossAndCommitedAmount() {
		return hideGrossAndCommitedAmount;
	}
	public void setHideGrossAndCommitedAmount(Boolean hideGrossAndCommitedAmount) {
		this.hideGrossAndCommitedAmount = hideGrossAndCommitedAmount;
	}
	public Boolean getHideFBLink() {
		return hideFBLink;
	}
	public void setHideFBLink(Boolean hideFBLink) {
		this.hideFBLink = hideFBLink;
	}
	public Boolean getHideTag() {
		return hideTag;
	}
	public void setHideTag(Boolean hideTag) {
		this.hideTag = hideTag;
	}
	public Boolean getHideCareerObjective() {
		return hideCareerObjective;
	}
	public void setHideCareerObjective(Boolean hideCareerObjective) {
		this.hideCareerObjective = hideCareerObjective;
	}
	public Boolean getHideGuardianOccupation() {
		return hideGuardianOccupation;
	}
	public void setHideGuardianOccupation(Boolean hideGuardianOccupation) {
		this.hideGuardianOccupation = hideGuardianOccupation;
	}
	public Boolean getHideCountryStateCity() {
		return hideCountryStateCity;
	}
	public void setHideCountryStateCity(Boolean hideCountryStateCity) {
		this.hideCountryStateCity = hideCountryStateCity;
	}
	/**
	 * Raw value of showArea, not gated; isAreaShow applies settingStatus and null handling.
	 */
	public Boolean getShowArea() {
		return showArea;
	}
	public void setShowArea(Boolean showArea) {
		this.showArea = showArea;
	}
	public Boolean getShowSubArea() {
		return showSubArea;
	}
	public void setShowSubArea(Boolean showSubArea) {
		this.showSubArea = showSubArea;
	}

	public Boolean getShowPermanentAddress() {
		return showPermanentAddress;
	}

	public void setShowPermanentAddress(Boolean showPermanentAddress) {
		this.showPermanentAddress = showPermanentAddress;
	}

	public Boolean getShowRegFormWithSubject() {
		return showRegFormWithSubject;
	}

	public void setShowRegFormWithSubject(Boolean showRegFormWithSubject) {
		this.showRegFormWithSubject = showRegFormWithSubject;
	}

	public Boolean getShowSubscriptionExpiryDate() {
		return showSubscriptionExpiryDate;
	}

	public void setShowSubscriptionExpiryDate(Boolean showSubscriptionExpiryDate) {
		this.showSubscriptionExpiryDate = showSubscriptionExpiryDate;
	}

	public Boolean getCourseWithDuration() {
		return courseWithDuration;
	}

	public void setCourseWithDuration(Boolean courseWithDuration) {
		this.courseWithDuration = courseWithDuration;
	}
	
	/**
	 * Like the other flags that have no derived method, this may return null when the input
	 * omitted it.
	 */
	public Boolean getTuitionSetting() {
		return tuitionSetting;
	}
	
	public void setTuitionSetting(Boolean tuitionSetting) {
		this.tuitionSetting = tuitionSetting;
	}
	
	public Boolean getDiscountOnEnquiry() {
		return discountOnEnquiry;
	}

	public void setDiscountOnEnquiry(Boolean discountOnEnquiry) {
		this.discountOnEnquiry = discountOnEnquiry;
	}

	public Boolean getRegDateNonEditable() {
		return regDateNonEditable;
	}

	public void setRegDateNonEditable(Boolean regDateNonEditable) {
		this.regDateNonEditable = regDateNonEditable;
	}

	public Boolean getShowNameOfProgram() {
		return showNameOfProgram;
	}

	public void setShowNameOfProgram(Boolean showNameOfProgram) {
		this.showNameOfProgram = showNameOfProgram;
	}

	public Boolean getShowAge() {
		return showAge;
	}

	public void setShowAge(Boolean showAge) {
		this.showAge = showAge;
	}

	public Boolean getShowCounselling() {
		return showCounselling;
	}

	public void setShowCounselling(Boolean showCounselling) {
		this.showCounselling = showCounselling;
	}

	public Boolean getShowParentMeeting() {
		return showParentMeeting;
	}

	public void setShowParentMeeting(Boolean showParentMeeting) {
		this.showParentMeeting = showParentMeeting;
	}

	public Boolean getShowScreening() {
		return showScreening;
	}

	public void setShowScreening(Boolean showScreening) {
		this.showScreening = showScreening;
	}

	public Boolean getShowInternship() {
		return showInternship;
	}

	public void setShowInternship(Boolean showInternship) {
		this.showInternship = showInternship;
	}

	public Boolean getShowUniversityBoard() {
		return showUniversityBoard;
	}

	public void setShowUniversityBoard(Boolean showUniversityBoard) {
		this.showUniversityBoard = showUniversityBoard;
	}

	public Boolean getShowAreaSubAreaQuickEnquiry() {
		return showAreaSubAreaQuickEnquiry;
	}

	public void setShowAreaSubAreaQuickEnquiry(Boolean showAreaSubAreaQuickEnquiry) {
		this.showAreaSubAreaQuickEnquiry = showAreaSubAreaQuickEnquiry;
	}

	/**
	 * Returns the raw Boolean; callers that unbox it directly will throw on null.
	 */
	public Boolean getMandatoryEnquirySource() {
		return mandatoryEnquirySource;
	}

	public void setMandatoryEnquirySource(Boolean mandatoryEnquirySource) {
		this.mandatoryEnquirySource = mandatoryEnquirySource;
	}

	public Boolean getEmailNotRequired() {
		return emailNotRequired;
	}

	public void setEmailNotRequired(Boolean emailNotRequired) {
		this.emailNotRequired = emailNotRequired;
	}

	public Boolean getLoginIdManualEntry() {
		return loginIdManualEntry;
	}

	public void setLoginIdManualEntry(Boolean loginIdManualEntry) {
		this.loginIdManualEntry = loginIdManualEntry;
	}

	/**
	 * Returns the raw Boolean; callers that unbox it directly will throw on null.
	 */
	public Boolean getDobRequired() {
		return dobRequired;
	}

	public void setDobRequired(Boolean dobRequired) {
		this.dobRequired = dobRequired;
	}

	public Boolean getAreaSubareaRequired() {
		return areaSubareaRequired;
	}

	public void setAreaSubareaRequired(Boolean areaSubareaRequired) {
		this.areaSubareaRequired = areaSubareaRequired;
	}

	public Boolean getBatchDependsOnCourse() {
		return batchDependsOnCourse;
	}

	public void setBatchDependsOnCourse(Boolean batchDependsOnCourse) {
		this.batchDependsOnCourse = batchDependsOnCourse;
	}

	/**
	 * Stored separately from nextCallDays with no link between the two values, and likewise kept
	 * as an unparsed String.
	 */
	public String getNextCallDaysLead() {
		return nextCallDaysLead;
	}

	public void setNextCallDaysLead(String nextCallDaysLead) {
		this.nextCallDaysLead = nextCallDaysLead;
	}
}
