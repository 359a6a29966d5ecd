/*
 * Holds a list of lead detail records alongside an Integer total; the total is stored as given and
 * is not derived from the list's size.
 */
package com.selsavan.Lead;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

import java.util.List;

/**
 * Unknown JSON properties are skipped on read instead of failing the bind.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class LeadCountAndRecordDto {

    private List<LeadDetailDTO> leadDetailDTOS;
    private Integer total;

    public List<LeadDetailDTO> getLeadDetailDTOS() {
        return leadDetailDTOS;
    }

    public void setLeadDetailDTOS(List<LeadDetailDTO> leadDetailDTOS) {
        this.leadDetailDTOS = leadDetailDTOS;
    }

    public Integer getTotal() {
        return total;
    }

    public void setTotal(Integer total) {
        this.total = total;
    }
}
