/*
 * Bundles what a client sends to finish an online test: the test configuration id, a question
 * count, the per-question results and the overall result record, all typed from the onlinetest
 * package.
 */
package com.selsavan.mobile.domain;

import com.selsavan.onlinetest.hib.Ottestquestionresult;
import com.selsavan.onlinetest.hib.Ottestresult;
import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

import java.util.List;

/**
 * Extra JSON keys are skipped instead of causing a read error.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class FinishTestDto {

    private Integer ottestConfigId;
    /**
     * Stored apart from the result list, so nothing here keeps this count equal to that list's
     * size.
     */
    private Integer noOfQue;
    private List<Ottestquestionresult> ottestQuestionResultList;
    private Ottestresult ottestResult;

    public Integer getOttestConfigId() {
        return ottestConfigId;
    }

    public void setOttestConfigId(Integer ottestConfigId) {
        this.ottestConfigId = ottestConfigId;
    }

    public Integer getNoOfQue() {
        return noOfQue;
    }

    public void setNoOfQue(Integer noOfQue) {
        this.noOfQue = noOfQue;
    }

    public List<Ottestquestionresult> getOttestQuestionResultList() {
        return ottestQuestionResultList;
    }

    public void setOttestQuestionResultList(List<Ottestquestionresult> ottestQuestionResultList) {
        this.ottestQuestionResultList = ottestQuestionResultList;
    }

    public Ottestresult getOttestResult() {
        return ottestResult;
    }

    public void setOttestResult(Ottestresult ottestResult) {
        this.ottestResult = ottestResult;
    }
}
