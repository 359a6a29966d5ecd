/*
 * Groups one Otquestion with an Ottestquestionresult and an Ottestresult. It also carries a result
 * id, a current question number, a final answer string, a list of answer strings, an answer type,
 * a hint, an explanation text and a Float time value. Unknown JSON properties are ignored during
 * deserialization. Every field is package-private, so same-package code can bypass the accessors.
 */
package com.selsavan.onlinetest.dto;

import com.selsavan.onlinetest.hib.Otquestion;
import com.selsavan.onlinetest.hib.Ottestquestionresult;
import com.selsavan.onlinetest.hib.Ottestresult;
import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

import java.util.List;

@JsonIgnoreProperties(ignoreUnknown = true)
public class OTTestQuestionNResultDTO {
	Otquestion otquestion;
	Ottestquestionresult ottestquestionresult;
	Ottestresult ottestresult;
	Integer ottqresultId;
	/**
	 * Jackson derives the property name "currentQUestion" from this spelling. A JSON key spelled
	 * any other way is not bound, and because unknown properties are ignored, the value silently
	 * stays null with no error.
	 */
	Integer currentQUestion;
	String finalAns;
	List<String> answerList;
	String answerType;
	String hint;
	/**
	 * Boxed Float that stays null when absent, so arithmetic on it without a null check throws
	 * NullPointerException.
	 */
	Float grpWisePerQuesTime;
	String explainationText;
	
	
	
	public Ottestquestionresult getOttestquestionresult() {
		return ottestquestionresult;
	}

	public void setOttestquestionresult(Ottestquestionresult ottestquestionresult) {
		this.ottestquestionresult = ottestquestionresult;
	}

	public Ottestresult getOttestresult() {
		return ottestresult;
	}

	public void setOttestresult(Ottestresult ottestresult) {
		this.ottestresult = ottestresult;
	}

	public Otquestion getOtquestion() {
		return otquestion;
	}

	public void setOtquestion(Otquestion otquestion) {
		this.otquestion = otquestion;
	}

	public Integer getCurrentQUestion() {
		return currentQUestion;
	}

	public void setCurrentQUestion(Integer currentQUestion) {
		this.currentQUestion = currentQUestion;
	}

	/**
	 * Returns the stored list by reference, so changes made by a caller show up in this object.
	 */
	public List<String> getAnswerList() {
		return answerList;
	}

	public void setAnswerList(List<String> answerList) {
		this.answerList = answerList;
	}

	public String getFinalAns() {
		return finalAns;
	}

	public void setFinalAns(String finalAns) {
		this.finalAns = finalAns;
	}

	public String getAnswerType() {
		return answerType;
	}

	public void setAnswerType(String answerType) {
		this.answerType = answerType;
	}

	public Integer getOttqresultId() {
		return ottqresultId;
	}

	public void setOttqresultId(Integer ottqresultId) {
		this.ottqresultId = ottqresultId;
	}

	public String getHint() {
		return hint;
	}

	public void setHint(String hint) {
		this.hint = hint;
	}

	public Float getGrpWisePerQuesTime() {
		return grpWisePerQuesTime;
	}

	public void setGrpWisePerQuesTime(Float grpWisePerQuesTime) {
		this.grpWisePerQuesTime = grpWisePerQuesTime;
	}

	public String getExplainationText() {
		return explainationText;
	}

	public void setExplainationText(String explainationText) {
		this.explainationText = explainationText;
	}
	
}
