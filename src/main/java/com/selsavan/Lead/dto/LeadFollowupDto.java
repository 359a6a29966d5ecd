/*
 * Describes one follow-up entry of a lead, joined with the lead's identity, status and a follow-up
 * count, as a Jackson-bound Serializable bean with plain accessors. Identifiers and dates are
 * strings stored without parsing, while leadStatusId, instituteId and totalFollowups are boxed and
 * may be null.
 */
package com.selsavan.Lead.dto;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

import java.io.Serializable;

/**
 * Extra JSON properties are ignored on read rather than failing the bind.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class LeadFollowupDto implements Serializable {

    /**
     * Both keys are strings; leadId ties this follow-up to its lead, and nothing here checks that
     * the two match.
     */
    private String leadFollowupId;
    private String leadId;
    private String name;
    private String mobile;
    private String byUser;
    private String color;
    private String conversation;
    private String convertedId;
    /**
     * date and nextCallDate are raw text whose format is set by whoever fills them; no comparison
     * between them happens here.
     */
    private String date;
    private String nextCallDate;
    private String interestedIn;
    private Integer leadStatusId;
    private Integer instituteId;
    /**
     * The count is stored as given, not derived from any list in this class; it is null when
     * unset, so unboxing without a check throws NullPointerException.
     */
    private Integer totalFollowups;

    public String getLeadFollowupId() {
        return leadFollowupId;
    }

    public void setLeadFollowupId(String leadFollowupId) {
        this.leadFollowupId = leadFollowupId;
    }

    public String getLeadId() {
        return leadId;
    }

    public void setLeadId(String leadId) {
        this.leadId = leadId;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getMobile() {
        return mobile;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public String getByUser() {
        return byUser;
    }

    public void setByUser(String byUser) {
        this.byUser = byUser;
    }

    public String getColor() {
        return color;
    }

    public void setColor(String color) {
        this.color = color;
    }

    public String getConversation() {
        return conversation;
    }

    public void setConversation(String conversation) {
        this.conversation = conversation;
    }

    public String getConvertedId() {
        return convertedId;
    }

    public void setConvertedId(String convertedId) {
        this.convertedId = convertedId;
    }

    public String getDate() {
        return date;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public String getNextCallDate() {
        return nextCallDate;
    }

    public void setNextCallDate(String nextCallDate) {
        this.nextCallDate = nextCallDate;
    }

    public String getInterestedIn() {
        return interestedIn;
    }

    public void setInterestedIn(String interestedIn) {
        this.interestedIn = interestedIn;
    }

    public Integer getLeadStatusId() {
        return leadStatusId;
    }

    public void setLeadStatusId(Integer leadStatusId) {
        this.leadStatusId = leadStatusId;
    }

    public Integer getInstituteId() {
        return instituteId;
    }

    public void setInstituteId(Integer instituteId) {
        this.instituteId = instituteId;
    }

    public Integer getTotalFollowups() {
        return totalFollowups;
    }

    public void setTotalFollowups(Integer totalFollowups) {
        this.totalFollowups = totalFollowups;
    }
}
