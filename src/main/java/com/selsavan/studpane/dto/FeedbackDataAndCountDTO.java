/*
 * Getter-only holder that pairs a list of student feedback entries with a total record count;
 * Jackson ignores unknown JSON properties.
 */
package com.selsavan.studpane.dto;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

import java.util.List;

@JsonIgnoreProperties(ignoreUnknown = true)
public class FeedbackDataAndCountDTO {

    private List<StudentFeedbackDto> studentFeedbacks;
    /**
     * Taken from the JSON as given; it is not derived from the size of the list.
     */
    private int totalRecords;

    public List<StudentFeedbackDto> getStudentFeedbacks() {
        return studentFeedbacks;
    }

    public int getTotalRecords() {
        return totalRecords;
    }
}
