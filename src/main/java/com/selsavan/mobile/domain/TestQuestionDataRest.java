/*
 * Gathers the data for one online test that travels together: the test, its configuration and its
 * result record, plus four lists of question, test-question, question-result and category-display
 * entries. All of these are typed from the onlinetest package. It is a plain serializable holder,
 * and nothing here keeps the lists in step with one another or with the test.
 */
package com.selsavan.mobile.domain;

import com.selsavan.onlinetest.hib.Otquestion;
import com.selsavan.onlinetest.hib.Ottest;
import com.selsavan.onlinetest.hib.Ottestcatdisplay;
import com.selsavan.onlinetest.hib.Ottestconfig;
import com.selsavan.onlinetest.hib.Ottestquestion;
import com.selsavan.onlinetest.hib.Ottestquestionresult;
import com.selsavan.onlinetest.hib.Ottestresult;
import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

import java.io.Serializable;
import java.util.List;

/**
 * Extra JSON keys are skipped instead of failing the read.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class TestQuestionDataRest implements Serializable {

    private Ottest ottest;
    private Ottestconfig ottestConfig;
    private Ottestresult ottestResult;
    /**
     * otQuestions and ottestQuestions hold different types, Otquestion and Ottestquestion, so each
     * one is filled on its own. Their sizes and order are not tied together here.
     */
    private List<Otquestion> otQuestions;
    private List<Ottestquestion> ottestQuestions;
    private List<Ottestquestionresult> ottestQuestionResults;
    private List<Ottestcatdisplay> ottestCatDisplays;

    public Ottest getOttest() {
        return ottest;
    }

    public void setOttest(Ottest ottest) {
        this.ottest = ottest;
    }

    public Ottestconfig getOttestConfig() {
        return ottestConfig;
    }

    public void setOttestConfig(Ottestconfig ottestConfig) {
        this.ottestConfig = ottestConfig;
    }

    public Ottestresult getOttestResult() {
        return ottestResult;
    }

    public void setOttestResult(Ottestresult ottestResult) {
        this.ottestResult = ottestResult;
    }

    public List<Otquestion> getOtQuestions() {
        return otQuestions;
    }

    public void setOtQuestions(List<Otquestion> otQuestions) {
        this.otQuestions = otQuestions;
    }

    public List<Ottestquestion> getOttestQuestions() {
        return ottestQuestions;
    }

    public void setOttestQuestions(List<Ottestquestion> ottestQuestions) {
        this.ottestQuestions = ottestQuestions;
    }

    public List<Ottestquestionresult> getOttestQuestionResults() {
        return ottestQuestionResults;
    }

    public void setOttestQuestionResults(List<Ottestquestionresult> ottestQuestionResults) {
        this.ottestQuestionResults = ottestQuestionResults;
    }

    public List<Ottestcatdisplay> getOttestCatDisplays() {
        return ottestCatDisplays;
    }

    public void setOttestCatDisplays(List<Ottestcatdisplay> ottestCatDisplays) {
        this.ottestCatDisplays = ottestCatDisplays;
    }
}
