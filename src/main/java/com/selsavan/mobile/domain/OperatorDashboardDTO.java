/*
 * A smaller dashboard payload that holds only two report lists, with the same element types and
 * property names as the matching lists in AdminDashboardDTO.
 */
package com.selsavan.mobile.domain;

import com.selsavan.base.dto.EnquiryRegistrationDashBoardDTO;
import com.selsavan.base.dto.IncomeExpensesDashBoardDTO;
import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

import java.util.List;

/**
 * Unknown JSON keys are ignored on read, and both lists stay null until set.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class OperatorDashboardDTO {

    private List<IncomeExpensesDashBoardDTO> expIncList;
    private List<EnquiryRegistrationDashBoardDTO> enqRegList;

    public List<IncomeExpensesDashBoardDTO> getExpIncList() {
        return expIncList;
    }

    public void setExpIncList(List<IncomeExpensesDashBoardDTO> expIncList) {
        this.expIncList = expIncList;
    }

    public List<EnquiryRegistrationDashBoardDTO> getEnqRegList() {
        return enqRegList;
    }

    public void setEnqRegList(List<EnquiryRegistrationDashBoardDTO> enqRegList) {
        this.enqRegList = enqRegList;
    }
}
