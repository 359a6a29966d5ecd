/*
 * Test definition holding an id, a name, a description, a question count, a mode string, Float
 * totals for marks and duration, an institute id, a Batch, and a test date kept both as a Date and
 * as a String. It binds from JSON with unknown properties ignored and implements Serializable.
 * Accessors read and write fields directly with no validation.
 */
package com.selsavan.onlinetest.hib;

import com.selsavan.stud.hib.Batch;
import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

import java.util.Date;

@JsonIgnoreProperties(ignoreUnknown = true)
public class Ottest implements java.io.Serializable {

	private Integer otTestId;
	private String name;
	private String description;
	private Integer totalQuestion;
	private String testMode;
	private Float totalMarks;
	private Float totalDuration;
	private Integer instituteId;
	private Batch batch;
	/**
	 * The Date and the String dot are separate fields. No code here sets one from the other, so
	 * setting one leaves the other unchanged.
	 */
	private Date dateOfTest;
	private String dot;
	
	
	/**
	 * No-argument constructor used by Jackson before it applies the setters.
	 */
	public Ottest() {
	}

	/**
	 * Holds only the id. Name, totals, batch and both date fields stay null.
	 */
	public Ottest(Integer otTestId) {
		super();
		this.otTestId = otTestId;
	}

	/**
	 * Leaves the id, institute id, batch and both date fields null, so callers must set these
	 * separately when they need them.
	 */
	public Ottest(String name, String description, Integer totalQuestion, String testMode, Float totalMarks,
			Float totalDuration) {
		this.name = name;
		this.description = description;
		this.totalQuestion = totalQuestion;
		this.testMode = testMode;
		this.totalMarks = totalMarks;
		this.totalDuration = totalDuration;
	}

	public Integer getOtTestId() {
		return this.otTestId;
	}

	public void setOtTestId(Integer otTestId) {
		this.otTestId = otTestId;
	}

	public String getName() {
		return this.name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getDescription() {
		return this.description;
	}

	public void setDescription(String description) {
		this.description = description;
	}

	public Integer getTotalQuestion() {
		return this.totalQuestion;
	}

	public void setTotalQuestion(Integer totalQuestion) {
		this.totalQuestion = totalQuestion;
	}

	public String getTestMode() {
		return this.testMode;
	}

	public void setTestMode(String testMode) {
		this.testMode = testMode;
	}

	public Float getTotalMarks() {
		return this.totalMarks;
	}

	public void setTotalMarks(Float totalMarks) {
		this.totalMarks = totalMarks;
	}

	public Float getTotalDuration() {
		return this.totalDuration;
	}

	public void setTotalDuration(Float totalDuration) {
		this.totalDuration = totalDuration;
	}

	public Integer getInstituteId() {
		return instituteId;
	}

	public void setInstituteId(Integer instituteId) {
		this.instituteId = instituteId;
	}

	public Batch getBatch() {
		return batch;
	}

	public void setBatch(Batch batch) {
		this.batch = batch;
	}

	/**
	 * Returns the mutable Date instance itself, so calling setTime on the result changes this
	 * test's stored date.
	 */
	public Date getDateOfTest() {
		return dateOfTest;
	}

	public void setDateOfTest(Date dateOfTest) {
		this.dateOfTest = dateOfTest;
	}

	public String getDot() {
		return dot;
	}

	public void setDot(String dot) {
		this.dot = dot;
	}

}
