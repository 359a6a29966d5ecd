/*
 * Pairs a list of DashBoardNIADTO rows with one Double total. The total is stored as set and is
 * not summed from the list.
 */
package com.selsavan.mobile.domain;

import com.selsavan.base.dto.DashBoardNIADTO;
import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

import java.util.List;

@JsonIgnoreProperties(ignoreUnknown = true)
public class TodaysExpectedIncomeDto {
    /**
     * The fields have package access, so code in this package can bypass the accessors.
     */
    List<DashBoardNIADTO> boardNIADTOs;
    Double totalExpectedIncome;

    public Double getTotalExpectedIncome() {
        return totalExpectedIncome;
    }

    public void setTotalExpectedIncome(Double totalExpectedIncome) {
        this.totalExpectedIncome = totalExpectedIncome;
    }

    public List<DashBoardNIADTO> getBoardNIADTOs() {
        return boardNIADTOs;
    }

    public void setBoardNIADTOs(List<DashBoardNIADTO> boardNIADTOs) {
        this.boardNIADTOs = boardNIADTOs;
    }
}
