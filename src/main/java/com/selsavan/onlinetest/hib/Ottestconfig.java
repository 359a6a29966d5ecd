/*
 * Holds the settings of one test as a mutable bean. They cover when the test is available and how
 * often it may be attempted, how questions and answers are shown, and how time and marks are
 * counted overall or per question. They also cover which results are shown or emailed, and a cap
 * on the number of questions. Every value goes in through a constructor or a setter and comes back
 * unchanged from its getter, with no checks on range, order or null. The configured test is
 * reached through the ottest reference, and Jackson reads and writes instances as JSON.
 */
package com.selsavan.onlinetest.hib;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

import java.io.Serializable;
import java.util.Date;

/**
 * Jackson skips JSON properties that have no matching property here instead of failing, so a
 * payload with extra keys still deserializes; keys that match are applied through the setters
 * below.
 */
@JsonIgnoreProperties(ignoreUnknown=true)
public class Ottestconfig  implements Serializable {


     /**
      * Declared apart from the others and absent from the full constructor, so only setResume
      * assigns it and it stays null after either constructor.
      */
     private Byte resume;
     /**
      * Identifier of this configuration; null after the no-argument constructor until the id
      * constructor or setOttestConfigId assigns it.
      */
     private Integer ottestConfigId;
     /**
      * The test these settings belong to; the same Ottest object is stored and returned, so a
      * change made through either holder is seen by both.
      */
     private Ottest ottest;
     private String availability;
     /**
      * Start and end of availability are mutable Date objects kept by reference: the setter stores
      * the caller's object and the getter hands that same object back, so mutating it elsewhere
      * changes this config too. Nothing keeps availabilityStart before availabilityEnd.
      */
     private Date availabilityStart;
     private Date availabilityEnd;
     private Integer attempt;
     private String testInstruction;
     private Integer displayQuePerPage;
     /**
      * Settings typed Byte are boxed, so null is a state separate from any number; unboxing a null
      * one, for example in a condition, throws NullPointerException.
      */
     private Byte ansMandatory;
     private Byte ansInstantReview;
     private Byte overallTestSetting;
     /**
      * The Float values for time and marks are boxed as well and may be null; nothing here limits
      * their sign or range, so callers doing arithmetic must handle null themselves.
      */
     private Float overallTestTime;
     private Float overallTestQueCorrect;
     private Float overallTestQueNegative;
     private Byte perQuestionSetting;
     private Float perQuestionMin;
     private Float perQuestionCorrect;
     private Float perQuestionNegative;
     /**
      * Kept as free text, unlike the Byte settings around it; this class never parses it.
      */
     private String randomize;
     private Byte ansChange;
     private Byte ansRandom;
     private Byte categoryWiseDisplay;
     private Byte resultScorePoints;
     private Byte resultScrorePercentage;
     private Byte feedback;
     private Byte questiongraded;
     private Byte resultQuestionCorrect;
     private Byte resultQuestionIncorrect;
     private Byte resultCategoryWise;
     private String passFeedback;
     private Byte email;
     private Byte emailScorePoint;
     private Byte emailScorePercentage;
     private Byte emailFeedback;
     private Byte emailResultCategory;
     /**
      * These four times are plain strings, stored as given and never parsed or compared with
      * availabilityStart and availabilityEnd, so their format is fixed wherever they are written.
      */
     private String startTime;
     private String endTime;
     private String startDateTime;
     private String endDateTime;
     /**
      * Boxed and unchecked; null, zero or negative values are kept as they are.
      */
     private Integer questionLimit;
   

    /**
     * Leaves every field null; Jackson needs a no-argument constructor to create the object before
     * it calls the setters.
     */
    public Ottestconfig(){
    }

	
    /**
     * Sets only the identifier and leaves every other field null, enough for code that needs a
     * config only by its id.
     */
    public Ottestconfig(Integer ottestConfigId) {
        this.ottestConfigId = ottestConfigId;
    }
    /**
     * Arguments are positional and follow the field order, without resume. Many neighbours share a
     * type in long runs of Byte and Float, so swapping two of them still compiles and silently
     * stores values in the wrong fields. Nothing is copied or validated.
     */
    public Ottestconfig(Integer ottestConfigId, Ottest ottest, String availability, Date availabilityStart, Date availabilityEnd, Integer attempt, String testInstruction, Integer displayQuePerPage, Byte ansMandatory, Byte ansInstantReview, Byte overallTestSetting, Float overallTestTime, Float overallTestQueCorrect, Float overallTestQueNegative, Byte perQuestionSetting, Float perQuestionMin, Float perQuestionCorrect, Float perQuestionNegative, String randomize, Byte ansChange, Byte ansRandom, Byte categoryWiseDisplay, Byte resultScorePoints, Byte resultScrorePercentage, Byte feedback, Byte questiongraded, Byte resultQuestionCorrect, Byte resultQuestionIncorrect, Byte resultCategoryWise, String passFeedback, Byte email, Byte emailScorePoint, Byte emailScorePercentage, Byte emailFeedback, Byte emailResultCategory, String startTime, String endTime, String startDateTime, String endDateTime, Integer questionLimit) {
       this.ottestConfigId = ottestConfigId;
       this.ottest = ottest;
       this.availability = availability;
       this.availabilityStart = availabilityStart;
       this.availabilityEnd = availabilityEnd;
       this.attempt = attempt;
       this.testInstruction = testInstruction;
       this.displayQuePerPage = displayQuePerPage;
       this.ansMandatory = ansMandatory;
       this.ansInstantReview = ansInstantReview;
       this.overallTestSetting = overallTestSetting;
       this.overallTestTime = overallTestTime;
       this.overallTestQueCorrect = overallTestQueCorrect;
       this.overallTestQueNegative = overallTestQueNegative;
       this.perQuestionSetting = perQuestionSetting;
       this.perQuestionMin = perQuestionMin;
       this.perQuestionCorrect = perQuestionCorrect;
       this.perQuestionNegative = perQuestionNegative;
       this.randomize = randomize;
       this.ansChange = ansChange;
       this.ansRandom = ansRandom;
       this.categoryWiseDisplay = categoryWiseDisplay;
       this.resultScorePoints = resultScorePoints;
       this.resultScrorePercentage = resultScrorePercentage;
       this.feedback = feedback;
       this.questiongraded = questiongraded;
       this.resultQuestionCorrect = resultQuestionCorrect;
       this.resultQuestionIncorrect = resultQuestionIncorrect;
       this.resultCategoryWise = resultCategoryWise;
       this.passFeedback = passFeedback;
       this.email = email;
       this.emailScorePoint = emailScorePoint;
       this.emailScorePercentage = emailScorePercentage;
       this.emailFeedback = emailFeedback;
       this.emailResultCategory = emailResultCategory;
       this.startTime = startTime;
       this.endTime = endTime;
       this.startDateTime = startDateTime;
       this.endDateTime = endDateTime;
       this.questionLimit = questionLimit;
    }
   
    /**
     * Returns null until an id is assigned.
     */
    public Integer getOttestConfigId() {
        return this.ottestConfigId;
    }
    
    public void setOttestConfigId(Integer ottestConfigId) {
        this.ottestConfigId = ottestConfigId;
    }
    public Ottest getOttest() {
        return this.ottest;
    }
    
    /**
     * Replaces the reference only; the previous Ottest is left untouched.
     */
    public void setOttest(Ottest ottest) {
        this.ottest = ottest;
    }
    public String getAvailability() {
        return this.availability;
    }
    
    public void setAvailability(String availability) {
        this.availability = availability;
    }
    public Date getAvailabilityStart() {
        return this.availabilityStart;
    }
    
    /**
     * Stores the given Date itself, not a copy.
     */
    public void setAvailabilityStart(Date availabilityStart) {
        this.availabilityStart = availabilityStart;
    }
    public Date getAvailabilityEnd() {
        return this.availabilityEnd;
    }
    
    public void setAvailabilityEnd(Date availabilityEnd) {
        this.availabilityEnd = availabilityEnd;
    }
    /**
     * Returns the stored count as is; null means no value was set, which is not the same as zero.
     */
    public Integer getAttempt() {
        return this.attempt;
    }
    
    public void setAttempt(Integer attempt) {
        this.attempt = attempt;
    }
    public String getTestInstruction() {
        return this.testInstruction;
    }
    
    public void setTestInstruction(String testInstruction) {
        this.testInstruction = testInstruction;
    }
    public Integer getDisplayQuePerPage() {
        return this.displayQuePerPage;
    }
    
    public void setDisplayQuePerPage(Integer displayQuePerPage) {
        this.displayQuePerPage = displayQuePerPage;
    }
    public Byte getAnsMandatory() {
        return this.ansMandatory;
    }
    
    public void setAnsMandatory(Byte ansMandatory) {
        this.ansMandatory = ansMandatory;
    }
    public Byte getAnsInstantReview() {
        return this.ansInstantReview;
    }
    
    public void setAnsInstantReview(Byte ansInstantReview) {
        this.ansInstantReview = ansInstantReview;
    }
    public Byte getOverallTestSetting() {
        return this.overallTestSetting;
    }
    
    public void setOverallTestSetting(Byte overallTestSetting) {
        this.overallTestSetting = overallTestSetting;
    }
    public Float getOverallTestTime() {
        return this.overallTestTime;
    }
    
    /**
     * No range or null check; whatever is passed here is exactly what getOverallTestTime returns.
     */
    public void setOverallTestTime(Float overallTestTime) {
        this.overallTestTime = overallTestTime;
    }
    public Float getOverallTestQueCorrect() {
        return this.overallTestQueCorrect;
    }
    
    public void setOverallTestQueCorrect(Float overallTestQueCorrect) {
        this.overallTestQueCorrect = overallTestQueCorrect;
    }
    public Float getOverallTestQueNegative() {
        return this.overallTestQueNegative;
    }
    
    public void setOverallTestQueNegative(Float overallTestQueNegative) {
        this.overallTestQueNegative = overallTestQueNegative;
    }
    public Byte getPerQuestionSetting() {
        return this.perQuestionSetting;
    }
    
    public void setPerQuestionSetting(Byte perQuestionSetting) {
        this.perQuestionSetting = perQuestionSetting;
    }
    public Float getPerQuestionMin() {
        return this.perQuestionMin;
    }
    
    public void setPerQuestionMin(Float perQuestionMin) {
        this.perQuestionMin = perQuestionMin;
    }
    public Float getPerQuestionCorrect() {
        return this.perQuestionCorrect;
    }
    
    public void setPerQuestionCorrect(Float perQuestionCorrect) {
        this.perQuestionCorrect = perQuestionCorrect;
    }
    public Float getPerQuestionNegative() {
        return this.perQuestionNegative;
    }
    
    public void setPerQuestionNegative(Float perQuestionNegative) {
        this.perQuestionNegative = perQuestionNegative;
    }
    public String getRandomize() {
        return this.randomize;
    }
    
    public void setRandomize(String randomize) {
        this.randomize = randomize;
    }
    public Byte getAnsChange() {
        return this.ansChange;
    }
    
    public void setAnsChange(Byte ansChange) {
        this.ansChange = ansChange;
    }
    public Byte getAnsRandom() {
        return this.ansRandom;
    }
    
    public void setAnsRandom(Byte ansRandom) {
        this.ansRandom = ansRandom;
    }
    public Byte getCategoryWiseDisplay() {
        return this.categoryWiseDisplay;
    }
    
    public void setCategoryWiseDisplay(Byte categoryWiseDisplay) {
        this.categoryWiseDisplay = categoryWiseDisplay;
    }
    public Byte getResultScorePoints() {
        return this.resultScorePoints;
    }
    
    public void setResultScorePoints(Byte resultScorePoints) {
        this.resultScorePoints = resultScorePoints;
    }
    /**
     * Jackson derives the JSON property name from this getter and setter pair, so renaming them
     * changes the key that must appear in JSON.
     */
    public Byte getResultScrorePercentage() {
        return this.resultScrorePercentage;
    }
    
    public void setResultScrorePercentage(Byte resultScrorePercentage) {
        this.resultScrorePercentage = resultScrorePercentage;
    }
    public Byte getFeedback() {
        return this.feedback;
    }
    
    public void setFeedback(Byte feedback) {
        this.feedback = feedback;
    }
    public Byte getQuestiongraded() {
        return this.questiongraded;
    }
    
    public void setQuestiongraded(Byte questiongraded) {
        this.questiongraded = questiongraded;
    }
    public Byte getResultQuestionCorrect() {
        return this.resultQuestionCorrect;
    }
    
    public void setResultQuestionCorrect(Byte resultQuestionCorrect) {
        this.resultQuestionCorrect = resultQuestionCorrect;
    }
    public Byte getResultQuestionIncorrect() {
        return this.resultQuestionIncorrect;
    }
    
    public void setResultQuestionIncorrect(Byte resultQuestionIncorrect) {
        this.resultQuestionIncorrect = resultQuestionIncorrect;
    }
    public Byte getResultCategoryWise() {
        return this.resultCategoryWise;
    }
    
    public void setResultCategoryWise(Byte resultCategoryWise) {
        this.resultCategoryWise = resultCategoryWise;
    }
    public String getPassFeedback() {
        return this.passFeedback;
    }
    
    public void setPassFeedback(String passFeedback) {
        this.passFeedback = passFeedback;
    }
    /**
     * Only stores the value; nothing in this class sends mail or reads the other email settings
     * because of it.
     */
    public Byte getEmail() {
        return this.email;
    }
    
    public void setEmail(Byte email) {
        this.email = email;
    }
    public Byte getEmailScorePoint() {
        return this.emailScorePoint;
    }
    
    public void setEmailScorePoint(Byte emailScorePoint) {
        this.emailScorePoint = emailScorePoint;
    }
    public Byte getEmailScorePercentage() {
        return this.emailScorePercentage;
    }
    
    public void setEmailScorePercentage(Byte emailScorePercentage) {
        this.emailScorePercentage = emailScorePercentage;
    }
    public Byte getEmailFeedback() {
        return this.emailFeedback;
    }
    
    public void setEmailFeedback(Byte emailFeedback) {
        this.emailFeedback = emailFeedback;
    }
    public Byte getEmailResultCategory() {
        return this.emailResultCategory;
    }
    
    public void setEmailResultCategory(Byte emailResultCategory) {
        this.emailResultCategory = emailResultCategory;
    }
    public String getStartTime() {
        return this.startTime;
    }
    
    /**
     * Accepts any string, including empty or null.
     */
    public void setStartTime(String startTime) {
        this.startTime = startTime;
    }
    public String getEndTime() {
        return this.endTime;
    }
    
    public void setEndTime(String endTime) {
        this.endTime = endTime;
    }
    public String getStartDateTime() {
        return this.startDateTime;
    }
    
    public void setStartDateTime(String startDateTime) {
        this.startDateTime = startDateTime;
    }
    public String getEndDateTime() {
        return this.endDateTime;
    }
    
    public void setEndDateTime(String endDateTime) {
        this.endDateTime = endDateTime;
    }
    public Integer getQuestionLimit() {
        return this.questionLimit;
    }
    
    /**
     * No check against the number of questions in the test; any Integer, or null, is stored.
     */
    public void setQuestionLimit(Integer questionLimit) {
        this.questionLimit = questionLimit;
    }

	/**
	 * Returns null unless setResume has been called, since neither constructor assigns resume.
	 */
	public Byte getResume() {
		return resume;
	}

	public void setResume(Byte resume) {
		this.resume = resume;
	}




}
