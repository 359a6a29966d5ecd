/*
 * Getter-only view of one student feedback entry as read from JSON: ids, the student's name, a
 * quick and a full feedback text, the reply, batches and a file path. Unknown properties are
 * ignored, and the values are not checked.
 */
package com.selsavan.studpane.dto;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

@JsonIgnoreProperties(ignoreUnknown = true)
public class StudentFeedbackDto {

    private Integer studentFeedbackId;
    private Integer studentId;
    private String studentName;
    /**
     * Kept as the received text; this class parses no date or time.
     */
    private String dateTime;
    private String quickFeedback;
    private String feedback;
    private String reply;
    private String batches;
    private String filePath;

    public Integer getStudentFeedbackId() {
        return studentFeedbackId;
    }

    public Integer getStudentId() {
        return studentId;
    }

    public String getStudentName() {
        return studentName;
    }

    public String getDateTime() {
        return dateTime;
    }

    public String getQuickFeedback() {
        return quickFeedback;
    }

    public String getFeedback() {
        return feedback;
    }

    public String getReply() {
        return reply;
    }

    public String getBatches() {
        return batches;
    }

    public String getFilePath() {
        return filePath;
    }
}
