/*
 * Pairs one list of PDC detail rows with a total count that is set separately, so the count need
 * not match the list's size. Unknown JSON properties are ignored on read.
 */
package com.selsavan.accounts.dto;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

import java.util.List;

@JsonIgnoreProperties(ignoreUnknown = true)
public class PDCListAndCountDto {
    private Integer totalPDCCount;
    private List<PdcListDetailDto> pdcList;

    public Integer getTotalPDCCount() {
        return totalPDCCount;
    }

    public void setTotalPDCCount(Integer totalPDCCount) {
        this.totalPDCCount = totalPDCCount;
    }

    public List<PdcListDetailDto> getPdcList() {
        return pdcList;
    }

    public void setPdcList(List<PdcListDetailDto> pdcList) {
        this.pdcList = pdcList;
    }
}
