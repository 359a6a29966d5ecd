/*
 * Returns a set of follow-up records together with an Integer total; the total is stored as set,
 * not computed from the list, and either may be null.
 */
package com.selsavan.Lead.dto;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

import java.util.List;

@JsonIgnoreProperties(ignoreUnknown = true)
public class LeadFollowupCountAndRecord {

    private List<LeadFollowupDto> leadFollowupDtos;
    private Integer total;

    public List<LeadFollowupDto> getLeadFollowupDtos() {
        return leadFollowupDtos;
    }

    public void setLeadFollowupDtos(List<LeadFollowupDto> leadFollowupDtos) {
        this.leadFollowupDtos = leadFollowupDtos;
    }

    public Integer getTotal() {
        return total;
    }

    public void setTotal(Integer total) {
        this.total = total;
    }
}
