/*
 * Holds the result of one subject within a test, as read from JSON; each TestResultDtoRest carries
 * a list of these.
 */
package com.selsavan.mobile.domain;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

import java.io.Serializable;

@JsonIgnoreProperties(ignoreUnknown = true)
public class TestResultSubjectDtoRest implements Serializable {

    private String subjectName;
    /**
     * Counts are primitive int and read as 0 when absent, while point, totalMarks, percentage and
     * rank are boxed and read as null; nothing here derives one from another.
     */
    private int totalQuestion;
    private int notAttempt;
    private int totalCorrect;
    private int totalWrong;
    private Double point;
    private Double totalMarks;
    private Double percentage;
    private Integer rank;

    public String getSubjectName() {
        return subjectName;
    }

    public int getTotalQuestion() {
        return totalQuestion;
    }

    public int getNotAttempt() {
        return notAttempt;
    }

    public int getTotalCorrect() {
        return totalCorrect;
    }

    public int getTotalWrong() {
        return totalWrong;
    }

    public Double getPoint() {
        return point;
    }

    public Double getTotalMarks() {
        return totalMarks;
    }

    public Double getPercentage() {
        return percentage;
    }

    public Integer getRank() {
        return rank;
    }
}
