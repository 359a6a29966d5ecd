/*
 * Holds a list of quick-feedback strings as a serializable object that Jackson binds from JSON
 * while skipping unknown properties.
 */
package com.selsavan.studpane.command;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

import java.io.Serializable;
import java.util.List;

@JsonIgnoreProperties(ignoreUnknown = true)
public class FeedbackCommand implements Serializable {

    /**
     * Starts null and is stored as given, so callers must handle a null or empty list.
     */
    private List<String> quickFeedbacks;

    public List<String> getQuickFeedbacks() {
        return quickFeedbacks;
    }

    public void setQuickFeedbacks(List<String> quickFeedbacks) {
        this.quickFeedbacks = quickFeedbacks;
    }
}
