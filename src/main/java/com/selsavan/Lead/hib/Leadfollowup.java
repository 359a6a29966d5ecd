/*
 * Records one follow-up entry as a mutable bean that points to its Lead and a User, with
 * conversation text and two dates. Its fields are read and written only through plain getters and
 * setters.
 */
package com.selsavan.Lead.hib;

import com.selsavan.base.hib.User;

import java.io.Serializable;
import java.util.Date;

public class Leadfollowup implements Serializable {

    private String leadFollowupId;
    private Lead lead;
    private User user;
    private String conversation;
    private Date dateTime;
    private Date nextCallDate;

    public Leadfollowup() {}

    /**
     * Fills every field except leadFollowupId, which stays null until setLeadFollowupId is called.
     * The Lead, User and Date arguments are kept by reference, not copied.
     */
    public Leadfollowup(Lead lead, User user, String conversation, Date dateTime, Date nextCallDate) {
        this.lead = lead;
        this.user = user;
        this.conversation = conversation;
        this.dateTime = dateTime;
        this.nextCallDate = nextCallDate;
    }

    public String getLeadFollowupId() {
        return leadFollowupId;
    }

    public void setLeadFollowupId(String leadFollowupId) {
        this.leadFollowupId = leadFollowupId;
    }

    public Lead getLead() {
        return lead;
    }

    public void setLead(Lead lead) {
        this.lead = lead;
    }

    public User getUser() {
        return user;
    }

    public void setUser(User user) {
        this.user = user;
    }

    public String getConversation() {
        return conversation;
    }

    public void setConversation(String conversation) {
        this.conversation = conversation;
    }

    public Date getDateTime() {
        return dateTime;
    }

    public void setDateTime(Date dateTime) {
        this.dateTime = dateTime;
    }

    public Date getNextCallDate() {
        return nextCallDate;
    }

    /**
     * Stores the Date as given, so later changes to that object show through getNextCallDate.
     */
    public void setNextCallDate(Date nextCallDate) {
        this.nextCallDate = nextCallDate;
    }

}
