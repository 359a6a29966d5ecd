/*
 * Holds one test result as a mutable bean with identifiers, counts, scores, start and end times in
 * both Date and String form, and two child collections. It does no calculation: every value is
 * stored exactly as passed to a constructor or setter and read back unchanged by the matching
 * getter. Serializable and the Jackson annotation let the same object go through Java
 * serialization and JSON binding.
 */
package com.selsavan.onlinetest.hib;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

import java.io.Serializable;
import java.util.Date;
import java.util.HashSet;
import java.util.Set;

/**
 * Jackson skips JSON properties that have no matching property here instead of failing, so
 * payloads that carry extra keys still bind.
 */
@JsonIgnoreProperties(ignoreUnknown=true)
public class Ottestresult  implements Serializable {


	/**
	 * Boxed types throughout mean null stands for a value never set, and a caller that unboxes
	 * one, for example into an int, gets a NullPointerException on null.
	 */
	private Integer ottestResultId;
	private Ottestassign ottestassign;
	private Integer totalCorrect;
	private Integer totalWrong;
	private Float point;
	private Float outofPoint;
	/**
	 * Stored independently of point and outofPoint, and this class never recomputes it, so
	 * changing either score leaves percentage as it was.
	 */
	private Float percentage;
	/**
	 * Date is mutable and the getters hand back the stored instance, so changing the returned
	 * object changes this result too.
	 */
	private Date startTest;
	private Date endTest;
	private Integer notAttempt;
	private Integer totalQuestion;
	private Float duration;
	/**
	 * These String times are kept apart from startTest and endTest and are never derived from them
	 * here, so keeping both forms in step is up to the caller.
	 */
	private String startTestDT;
	private String endTestDT;
	private String startTestDTDur;
	private String endTestDTDur;
	private String result;
	private Integer rank;
	private String comment;
	private String dot;
	private String attendance;
	private String status;	
	
	/**
	 * Both sets start empty rather than null, so a freshly built result can be iterated or added
	 * to without a null check until a setter replaces the set.
	 */
	private Set<Ottestquestionresult> ottestquestionresults = new HashSet<Ottestquestionresult>(0);
	private Set<Ottestconfigresult> ottestconfigresults = new HashSet<Ottestconfigresult>(0);

	/**
	 * Leaves every scalar field null and both sets empty; Jackson needs a no-argument constructor
	 * like this one to instantiate the class when binding JSON.
	 */
	public Ottestresult() {
	}

	/**
	 * Sets only the identifier; all other scalars stay null and both sets stay empty.
	 */
	public Ottestresult(Integer ottestResultId) {
		this.ottestResultId = ottestResultId;
	}

	/**
	 * Takes 20 of the 22 scalar values; dot and status are not parameters and stay null. Argument
	 * order differs from field order, because startTestDT and endTestDT come right after endTest
	 * and before notAttempt, so positional calls must follow this list and not the field
	 * declarations.
	 */
	public Ottestresult(Integer ottestResultId,
			Ottestassign ottestassign, Integer totalCorrect,
			Integer totalWrong, Float point,Float outofPoint,
			Float percentage, Date startTest, Date endTest,String startTestDT,
			String endTestDT, Integer notAttempt, Integer totalQuestion,
			Float duration,String startTestDTDur, String endTestDTDur, String result, Integer rank, String comment, String attendance) {
		this.ottestResultId = ottestResultId;
		this.ottestassign = ottestassign;
		this.totalCorrect = totalCorrect;
		this.totalWrong = totalWrong;
		this.point = point;
		this.outofPoint = outofPoint;
		this.percentage = percentage;
		this.startTest = startTest;
		this.endTest = endTest;
		this.startTestDT = startTestDT;
		this.endTestDT = endTestDT;
		this.notAttempt = notAttempt;
		this.totalQuestion = totalQuestion;
		this.duration = duration;
		this.startTestDTDur = startTestDTDur;
		this.endTestDTDur = endTestDTDur;
		this.result = result;
		this.rank = rank;
		this.comment = comment;
		this.attendance = attendance;
	}

	

	public Integer getOttestResultId() {
		return this.ottestResultId;
	}

	public void setOttestResultId(Integer ottestResultId) {
		this.ottestResultId = ottestResultId;
	}

	public Ottestassign getOttestassign() {
		return this.ottestassign;
	}

	public void setOttestassign(Ottestassign ottestassign) {
		this.ottestassign = ottestassign;
	}

	public Integer getTotalCorrect() {
		return this.totalCorrect;
	}

	public void setTotalCorrect(Integer totalCorrect) {
		this.totalCorrect = totalCorrect;
	}

	public Integer getTotalWrong() {
		return this.totalWrong;
	}

	public void setTotalWrong(Integer totalWrong) {
		this.totalWrong = totalWrong;
	}

	public Float getPoint() {
		return this.point;
	}

	public void setPoint(Float point) {
		this.point = point;
	}

	public Float getOutofPoint() {
		return this.outofPoint;
	}

	public void setOutofPoint(Float outofPoint) {
		this.outofPoint = outofPoint;
	}
	public Float getPercentage() {
		return this.percentage;
	}

	public void setPercentage(Float percentage) {
		this.percentage = percentage;
	}

	public Date getStartTest() {
		return this.startTest;
	}

	public void setStartTest(Date startTest) {
		this.startTest = startTest;
	}

	public Date getEndTest() {
		return this.endTest;
	}

	public void setEndTest(Date endTest) {
		this.endTest = endTest;
	}

	public Integer getNotAttempt() {
		return this.notAttempt;
	}

	public void setNotAttempt(Integer notAttempt) {
		this.notAttempt = notAttempt;
	}

	public Integer getTotalQuestion() {
		return totalQuestion;
	}

	public void setTotalQuestion(Integer totalQuestion) {
		this.totalQuestion = totalQuestion;
	}

	/**
	 * Returns the live set, not a copy, so additions or removals through it change this result
	 * directly.
	 */
	public Set<Ottestquestionresult> getOttestquestionresults() {
		return this.ottestquestionresults;
	}

	/**
	 * Stores the given reference as is, so passing null replaces the empty default and later
	 * callers of the getter receive null.
	 */
	public void setOttestquestionresults(
			Set<Ottestquestionresult> ottestquestionresults) {
		this.ottestquestionresults = ottestquestionresults;
	}

	public Set<Ottestconfigresult> getOttestconfigresults() {
		return this.ottestconfigresults;
	}

	public void setOttestconfigresults(
			Set<Ottestconfigresult> ottestconfigresults) {
		this.ottestconfigresults = ottestconfigresults;
	}

	public Float getDuration() {
		return duration;
	}

	public void setDuration(Float duration) {
		this.duration = duration;
	}

	public String getStartTestDT() {
		return startTestDT;
	}

	public void setStartTestDT(String startTestDT) {
		this.startTestDT = startTestDT;
	}

	public String getEndTestDT() {
		return endTestDT;
	}

	public void setEndTestDT(String endTestDT) {
		this.endTestDT = endTestDT;
	}

	public String getStartTestDTDur() {
		return startTestDTDur;
	}

	public void setStartTestDTDur(String startTestDTDur) {
		this.startTestDTDur = startTestDTDur;
	}

	public String getEndTestDTDur() {
		return endTestDTDur;
	}

	public void setEndTestDTDur(String endTestDTDur) {
		this.endTestDTDur = endTestDTDur;
	}

	public String getResult() {
		return result;
	}

	public void setResult(String result) {
		this.result = result;
	}
	public Integer getRank() {
		return rank;
	}

	public void setRank(Integer rank) {
		this.rank = rank;
	}


	public String getComment() {
		return comment;
	}

	public void setComment(String comment) {
		this.comment = comment;
	}

	public String getDot() {
		return dot;
	}

	public void setDot(String dot) {
		this.dot = dot;
	}

	public String getAttendance() {
		return attendance;
	}

	public void setAttendance(String attendance) {
		this.attendance = attendance;
	}

	public String getStatus() {
		return status;
	}

	public void setStatus(String status) {
		this.status = status;
	}


}
