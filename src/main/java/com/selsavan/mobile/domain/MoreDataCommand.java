/*
 * Carries the extra details of one enquiry or registration record, together with flags and area
 * lists for a form. The record part holds its numbers, dates and name as strings. Boolean flags
 * are named for showing or requiring age, date of birth, area and sub-area, and the area and
 * sub-area lists sit beside the chosen areaId and subAreaId. Nothing here checks that the ids
 * appear in those lists or that flagged values are present.
 */
package com.selsavan.mobile.domain;

import com.selsavan.base.hib.Area;
import com.selsavan.base.hib.Morefieldsvalue;
import com.selsavan.base.hib.SubArea;
import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

import java.util.List;

/**
 * Unknown keys are skipped when JSON is read into this class.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class MoreDataCommand {

    private String regNo;
    /**
     * Dates, including dob, are kept as Strings, so their format depends on the producer and is
     * never parsed here.
     */
    private String regDate;
    private String enqNo;
    private String enqDate;
    private String name;
    /**
     * Every flag is a boxed Boolean, so callers must handle null as a third state besides true and
     * false.
     */
    private Boolean dynamicFieldsStatus;
    /**
     * Entries are Morefieldsvalue objects from the base hib package. The list reference is kept as
     * given.
     */
    private List<Morefieldsvalue> moreFieldsValues;
    private Boolean isShowAge;
    private Boolean isDobRequired;
    private String dob;
    private Boolean isAreaSubareaRequired;
    private Boolean isShowArea;
    private Boolean isShowSubArea;
    /**
     * The area ids are Integer and stay null when no value has been set.
     */
    private Integer areaId;
    private Integer subAreaId;
    private List<Area> areaList;
    private List<SubArea> subAreaList;

    public String getRegNo() {
        return regNo;
    }

    public void setRegNo(String regNo) {
        this.regNo = regNo;
    }

    public String getRegDate() {
        return regDate;
    }

    public void setRegDate(String regDate) {
        this.regDate = regDate;
    }

    public String getEnqNo() {
        return enqNo;
    }

    public void setEnqNo(String enqNo) {
        this.enqNo = enqNo;
    }

    public String getEnqDate() {
        return enqDate;
    }

    public void setEnqDate(String enqDate) {
        this.enqDate = enqDate;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public Boolean getDynamicFieldsStatus() {
        return dynamicFieldsStatus;
    }

    public void setDynamicFieldsStatus(Boolean dynamicFieldsStatus) {
        this.dynamicFieldsStatus = dynamicFieldsStatus;
    }

    public List<Morefieldsvalue> getMoreFieldsValues() {
        return moreFieldsValues;
    }

    public void setMoreFieldsValues(List<Morefieldsvalue> moreFieldsValues) {
        this.moreFieldsValues = moreFieldsValues;
    }

    /**
     * Jackson derives the key isShowAge from this get-prefixed getter, and the other is-named
     * flags follow the same rule.
     */
    public Boolean getIsShowAge() {
        return isShowAge;
    }

    public void setIsShowAge(Boolean isShowAge) {
        this.isShowAge = isShowAge;
    }

    public Boolean getIsDobRequired() {
        return isDobRequired;
    }

    public void setIsDobRequired(Boolean isDobRequired) {
        this.isDobRequired = isDobRequired;
    }

    public String getDob() {
        return dob;
    }

    public void setDob(String dob) {
        this.dob = dob;
    }

    public Boolean getIsAreaSubareaRequired() {
        return isAreaSubareaRequired;
    }

    public void setIsAreaSubareaRequired(Boolean isAreaSubareaRequired) {
        this.isAreaSubareaRequired = isAreaSubareaRequired;
    }

    public Boolean getIsShowArea() {
        return isShowArea;
    }

    public void setIsShowArea(Boolean isShowArea) {
        this.isShowArea = isShowArea;
    }

    public Boolean getIsShowSubArea() {
        return isShowSubArea;
    }

    public void setIsShowSubArea(Boolean isShowSubArea) {
        this.isShowSubArea = isShowSubArea;
    }

    public Integer getAreaId() {
        return areaId;
    }

    public void setAreaId(Integer areaId) {
        this.areaId = areaId;
    }

    public Integer getSubAreaId() {
        return subAreaId;
    }

    public void setSubAreaId(Integer subAreaId) {
        this.subAreaId = subAreaId;
    }

    public List<Area> getAreaList() {
        return areaList;
    }

    public void setAreaList(List<Area> areaList) {
        this.areaList = areaList;
    }

    public List<SubArea> getSubAreaList() {
        return subAreaList;
    }

    public void setSubAreaList(List<SubArea> subAreaList) {
        this.subAreaList = subAreaList;
    }
}
