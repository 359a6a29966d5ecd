/*
 * Holds one test result read from JSON: identifiers, scores, counts, a rank and a list of
 * per-subject breakdowns of type TestResultSubjectDtoRest. Unknown JSON properties are skipped,
 * and no field has a setter, so callers only read the values.
 */
package com.selsavan.mobile.domain;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

import java.io.Serializable;
import java.util.List;

@JsonIgnoreProperties(ignoreUnknown = true)
public class TestResultDtoRest implements Serializable {

    private Integer otTestResultId;
    private Integer otTestConfigId;
    private String testName;
    private String dot;
    private String testMode;
    /**
     * percentage, point and outOfPoint are boxed and may be null; the class stores them as given
     * and computes none of them from the counts below.
     */
    private Double percentage;
    private String msg;
    /**
     * The four counts are primitive int, so an absent JSON value reads as 0 rather than null; a
     * zero cannot tell a missing count from a real one.
     */
    private int totalCurrect;
    private int totalWrong;
    private int totalQuestion;
    private int notAttempt;
    private String strTestDuration;
    private String contactName;
    private Double point;
    private Double outOfPoint;
    private String result;
    private Integer rank;
    private String comment;
    /**
     * Returned as the same list instance, not a copy, and null when the JSON has none.
     */
    private List<TestResultSubjectDtoRest> testResultSubjectDtoRests;

    public Integer getOtTestResultId() {
        return otTestResultId;
    }

    public Integer getOtTestConfigId() {
        return otTestConfigId;
    }

    public String getTestName() {
        return testName;
    }

    public String getDot() {
        return dot;
    }

    public String getTestMode() {
        return testMode;
    }

    public Double getPercentage() {
        return percentage;
    }

    public String getMsg() {
        return msg;
    }

    public int getTotalCurrect() {
        return totalCurrect;
    }

    public int getTotalWrong() {
        return totalWrong;
    }

    public int getTotalQuestion() {
        return totalQuestion;
    }

    public int getNotAttempt() {
        return notAttempt;
    }

    public String getStrTestDuration() {
        return strTestDuration;
    }

    public String getContactName() {
        return contactName;
    }

    public Double getPoint() {
        return point;
    }

    public Double getOutOfPoint() {
        return outOfPoint;
    }

    public String getResult() {
        return result;
    }

    public Integer getRank() {
        return rank;
    }

    public String getComment() {
        return comment;
    }

    public List<TestResultSubjectDtoRest> getTestResultSubjectDtoRests() {
        return testResultSubjectDtoRests;
    }
}
