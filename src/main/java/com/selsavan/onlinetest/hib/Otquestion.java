/*
 * Holds one question with ten option texts opA to opJ, a hint, a selection type, a difficulty
 * level, an answer and an Ottopic, as read from JSON or set one field at a time. Every field has
 * both a getter and a setter, and none of them checks its value.
 */
package com.selsavan.onlinetest.hib;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

import java.io.Serializable;

@JsonIgnoreProperties(ignoreUnknown = true)
public class Otquestion implements Serializable {

	private Integer otQuestionId;
	private Ottopic ottopic;
	private String difficultyLevel;
	private String question;
	/**
	 * opA to opJ are ten independent fields; any of them may be null, and nothing here ties them
	 * to otAns or selectionType.
	 */
	private String opA;
	private String opB;
	private String opC;
	private String opD;
	private String opE;
	private String opF;
	private String opG;
	private String opH;
	private String opI;
	private String opJ;
	private String hinttext;
	private String selectionType;
	private String otAns;

	/**
	 * With the id constructor declared, Java supplies no default one, so this empty constructor is
	 * what lets an instance be created and then filled through setters.
	 */
	public Otquestion() {
	}

	/**
	 * Sets only the id; every other field stays null until its setter is called.
	 */
	public Otquestion(Integer otQuestionId) {
		this.otQuestionId = otQuestionId;
	}

	public Integer getOtQuestionId() {
		return otQuestionId;
	}

	public void setOtQuestionId(Integer otQuestionId) {
		this.otQuestionId = otQuestionId;
	}

	public Ottopic getOttopic() {
		return ottopic;
	}

	public void setOttopic(Ottopic ottopic) {
		this.ottopic = ottopic;
	}

	public String getDifficultyLevel() {
		return difficultyLevel;
	}

	public void setDifficultyLevel(String difficultyLevel) {
		this.difficultyLevel = difficultyLevel;
	}

	public String getQuestion() {
		return question;
	}

	public void setQuestion(String question) {
		this.question = question;
	}

	public String getOpA() {
		return opA;
	}

	public void setOpA(String opA) {
		this.opA = opA;
	}

	public String getOpB() {
		return opB;
	}

	public void setOpB(String opB) {
		this.opB = opB;
	}

	public String getOpC() {
		return opC;
	}

	public void setOpC(String opC) {
		this.opC = opC;
	}

	public String getOpD() {
		return opD;
	}

	public void setOpD(String opD) {
		this.opD = opD;
	}

	public String getOpE() {
		return opE;
	}

	public void setOpE(String opE) {
		this.opE = opE;
	}

	public String getOpF() {
		return opF;
	}

	public void setOpF(String opF) {
		this.opF = opF;
	}

	public String getOpG() {
		return opG;
	}

	public void setOpG(String opG) {
		this.opG = opG;
	}

	public String getOpH() {
		return opH;
	}

	public void setOpH(String opH) {
		this.opH = opH;
	}

	public String getOpI() {
		return opI;
	}

	public void setOpI(String opI) {
		this.opI = opI;
	}

	public String getOpJ() {
		return opJ;
	}

	public void setOpJ(String opJ) {
		this.opJ = opJ;
	}

	public String getHinttext() {
		return hinttext;
	}

	public void setHinttext(String hinttext) {
		this.hinttext = hinttext;
	}

	public String getSelectionType() {
		return selectionType;
	}

	public void setSelectionType(String selectionType) {
		this.selectionType = selectionType;
	}

	public String getOtAns() {
		return otAns;
	}

	public void setOtAns(String otAns) {
		this.otAns = otAns;
	}
}
