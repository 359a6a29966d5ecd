/*
 * Pairs a boxed Integer id with a reason text, bound from JSON with unknown properties ignored;
 * unlike its neighbours it does not implement Serializable.
 */
package com.selsavan.Lead.hib;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

@JsonIgnoreProperties(ignoreUnknown = true)
public class FollowupReason {

    private Integer followupreasonId;
    private String reason;

    public Integer getFollowupreasonId() {
        return followupreasonId;
    }

    public void setFollowupreasonId(Integer followupreasonId) {
        this.followupreasonId = followupreasonId;
    }

    public String getReason() {
        return reason;
    }

    public void setReason(String reason) {
        this.reason = reason;
    }
}
