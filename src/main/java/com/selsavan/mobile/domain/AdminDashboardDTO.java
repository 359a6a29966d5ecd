/*
 * Carries one branch's dashboard figures as a single JSON-mappable bean: plain counts and amounts
 * for the current day, plus lists of report rows built elsewhere. Jackson reads and writes it
 * through the getter and setter pairs, so each JSON key is the property name taken from a getter,
 * such as totalexpectedIncome with its lower-case e. Nothing is computed here. Every field starts
 * null and keeps whatever the producer set.
 */
package com.selsavan.mobile.domain;

import com.selsavan.base.dto.EnquiryRegistrationDashBoardDTO;
import com.selsavan.base.dto.IncomeExpensesDashBoardDTO;
import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

import java.util.List;

/**
 * Unknown keys in incoming JSON are skipped instead of failing the read, so a payload with extra
 * fields still maps.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class AdminDashboardDTO {

    /**
     * Boxed counts and amounts stay null when never set, and a reader must tell null apart from
     * zero.
     */
    private Integer todaysLeadCount;
    private Double totalexpectedIncome;
    private Double expbystu;
    private Integer instituteId;
    private String branchName;
    private Double expbyproj;
    private Integer todaysEnquiry;
    private Integer todaysRegistration;
    /**
     * The day's expense is a Long, todayIncome is an Integer and totalexpectedIncome is a Double.
     * These amounts have different precision and need conversion before they are combined.
     */
    private Long todaysExpense;
    /**
     * incExpList and expIncList share one element type, and nothing here links them. Which list a
     * producer fills decides which key carries the rows.
     */
    private List<IncomeExpensesDashBoardDTO> incExpList;
    private List<IncomeExpensesDashBoardDTO> expIncList;
    private List<EnquiryRegistrationDashBoardDTO> enqRegList;
    /**
     * Held as a String, so its format is whatever the producer writes; nothing here parses or
     * checks it.
     */
    private String todaysDate;
    private Integer followupCount;
    private Integer todayIncome;
    /**
     * Each element is a TwoValueLabelReportDTO from this same package.
     */
    private List<TwoValueLabelReportDTO> hisBizTrends;
    private String instCode;
    private Integer todaysLeadFollowupCount;
    private Integer todaysPdcCount;

    public String getTodaysDate() {
        return todaysDate;
    }

    public void setTodaysDate(String todaysDate) {
        this.todaysDate = todaysDate;
    }

    public Integer getFollowupCount() {
        return followupCount;
    }

    public void setFollowupCount(Integer followupCount) {
        this.followupCount = followupCount;
    }

    public Integer getTodayIncome() {
        return todayIncome;
    }

    public void setTodayIncome(Integer todayIncome) {
        this.todayIncome = todayIncome;
    }

    public Double getExpbystu() {
        return expbystu;
    }

    public void setExpbystu(Double expbystu) {
        this.expbystu = expbystu;
    }

    public Double getExpbyproj() {
        return expbyproj;
    }

    public void setExpbyproj(Double expbyproj) {
        this.expbyproj = expbyproj;
    }

    public Integer getTodaysEnquiry() {
        return todaysEnquiry;
    }

    public void setTodaysEnquiry(Integer todaysEnquiry) {
        this.todaysEnquiry = todaysEnquiry;
    }

    public Integer getTodaysRegistration() {
        return todaysRegistration;
    }

    public void setTodaysRegistration(Integer todaysRegistration) {
        this.todaysRegistration = todaysRegistration;
    }

    public Long getTodaysExpense() {
        return todaysExpense;
    }

    public void setTodaysExpense(Long todaysExpense) {
        this.todaysExpense = todaysExpense;
    }

    /**
     * Jackson takes the key totalexpectedIncome from this getter, so renaming the method changes
     * the JSON contract with clients.
     */
    public Double getTotalexpectedIncome() {
        return totalexpectedIncome;
    }

    public void setTotalexpectedIncome(Double totalexpectedIncome) {
        this.totalexpectedIncome = totalexpectedIncome;
    }

    public Integer getInstituteId() {
        return instituteId;
    }

    public void setInstituteId(Integer instituteId) {
        this.instituteId = instituteId;
    }

    public String getBranchName() {
        return branchName;
    }

    public void setBranchName(String branchName) {
        this.branchName = branchName;
    }

    /**
     * Returns the stored list reference itself, so a caller that adds or removes rows changes this
     * bean's contents.
     */
    public List<IncomeExpensesDashBoardDTO> getIncExpList() {
        return incExpList;
    }

    public void setIncExpList(List<IncomeExpensesDashBoardDTO> incExpList) {
        this.incExpList = incExpList;
    }

    public List<EnquiryRegistrationDashBoardDTO> getEnqRegList() {
        return enqRegList;
    }

    public void setEnqRegList(List<EnquiryRegistrationDashBoardDTO> enqRegList) {
        this.enqRegList = enqRegList;
    }

    public List<IncomeExpensesDashBoardDTO> getExpIncList() {
        return expIncList;
    }

    public void setExpIncList(List<IncomeExpensesDashBoardDTO> expIncList) {
        this.expIncList = expIncList;
    }

    public List<TwoValueLabelReportDTO> getHisBizTrends() {
        return hisBizTrends;
    }

    public void setHisBizTrends(List<TwoValueLabelReportDTO> hisBizTrends) {
        this.hisBizTrends = hisBizTrends;
    }

    public String getInstCode() {
        return instCode;
    }

    public void setInstCode(String instCode) {
        this.instCode = instCode;
    }

    public Integer getTodaysLeadFollowupCount() {
        return todaysLeadFollowupCount;
    }

    public void setTodaysLeadFollowupCount(Integer todaysLeadFollowupCount) {
        this.todaysLeadFollowupCount = todaysLeadFollowupCount;
    }

    public Integer getTodaysLeadCount() {
        return todaysLeadCount;
    }

    public void setTodaysLeadCount(Integer todaysLeadCount) {
        this.todaysLeadCount = todaysLeadCount;
    }

    public Integer getTodaysPdcCount() {
        return todaysPdcCount;
    }

    public void setTodaysPdcCount(Integer todaysPdcCount) {
        this.todaysPdcCount = todaysPdcCount;
    }
}
