/*
 * Display settings for one subject within an Ottestconfig. They are a Float time per question and
 * a separate time string, a sequence number, and two Float values per question named for correct
 * and negative answers. It binds from JSON with unknown properties ignored and implements
 * Serializable. Nothing here checks ranges or signs, so callers must handle nulls and out-of-range
 * values themselves.
 */
package com.selsavan.onlinetest.hib;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

@JsonIgnoreProperties(ignoreUnknown = true)
public class Ottestcatdisplay implements java.io.Serializable {

	private Integer ottestCatDisplayId;
	private Ottestconfig ottestconfig;
	private Otsubject otsubject;
	private Float timePerQuestion;
	/**
	 * This string is independent of timePerQuestion, because no code here derives one from the
	 * other. Updating one leaves the other as it was.
	 */
	private String timePerQuesHms;
	private Integer sequence;
	private Float correctAnsPerQuestion;
	private Float negativeAnsPerQuestion;

	/**
	 * No-argument constructor used by Jackson before it calls the setters.
	 */
	public Ottestcatdisplay() {
	}

	public Ottestcatdisplay(Integer ottestCatDisplayId) {
		this.ottestCatDisplayId = ottestCatDisplayId;
	}

	/**
	 * Sets config, subject, time, sequence and both per-question values, but leaves the id and
	 * timePerQuesHms null.
	 */
	public Ottestcatdisplay(Ottestconfig ottestconfig, Otsubject otsubject, Float timePerQuestion, Integer sequence,
			Float correctAnsPerQuestion, Float negativeAnsPerQuestion) {
		this.ottestconfig = ottestconfig;
		this.otsubject = otsubject;
		this.timePerQuestion = timePerQuestion;
		this.sequence = sequence;
		this.correctAnsPerQuestion = correctAnsPerQuestion;
		this.negativeAnsPerQuestion = negativeAnsPerQuestion;
	}

	public Integer getOttestCatDisplayId() {
		return this.ottestCatDisplayId;
	}

	public void setOttestCatDisplayId(Integer ottestCatDisplayId) {
		this.ottestCatDisplayId = ottestCatDisplayId;
	}

	public Ottestconfig getOttestconfig() {
		return this.ottestconfig;
	}

	public void setOttestconfig(Ottestconfig ottestconfig) {
		this.ottestconfig = ottestconfig;
	}

	public Otsubject getOtsubject() {
		return this.otsubject;
	}

	public void setOtsubject(Otsubject otsubject) {
		this.otsubject = otsubject;
	}

	public Float getTimePerQuestion() {
		return this.timePerQuestion;
	}

	/**
	 * Setting the Float time does not refresh timePerQuesHms, so the two can disagree unless both
	 * are set.
	 */
	public void setTimePerQuestion(Float timePerQuestion) {
		this.timePerQuestion = timePerQuestion;
	}

	public Integer getSequence() {
		return this.sequence;
	}

	public void setSequence(Integer sequence) {
		this.sequence = sequence;
	}

	public Float getCorrectAnsPerQuestion() {
		return this.correctAnsPerQuestion;
	}

	public void setCorrectAnsPerQuestion(Float correctAnsPerQuestion) {
		this.correctAnsPerQuestion = correctAnsPerQuestion;
	}

	public Float getNegativeAnsPerQuestion() {
		return this.negativeAnsPerQuestion;
	}

	public void setNegativeAnsPerQuestion(Float negativeAnsPerQuestion) {
		this.negativeAnsPerQuestion = negativeAnsPerQuestion;
	}

	public String getTimePerQuesHms() {
		return timePerQuesHms;
	}

	public void setTimePerQuesHms(String timePerQuesHms) {
		this.timePerQuesHms = timePerQuesHms;
	}

}
