/*
 * Holds one course's settings as a serializable bean that Jackson can map. For equality and
 * hashing it is identified by courseId alone. The short constructors fill only the id, the id and
 * name, or the name and fees, and leave every other field null or false. Because equals and
 * hashCode look only at courseId, a Course used as a HashSet element or map key is found by id
 * even when its other fields differ.
 */
package com.selsavan.mobile.domain;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

import java.io.Serializable;
import java.util.List;

/**
 * Unknown keys in incoming JSON are ignored instead of failing deserialization.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class Course implements Serializable {

    private Integer courseId;
    private String name;
    private Double fees;
    private String courseNotes;
    private Integer instituteId;
    private String studRegPrefix;
    private Integer studRegCounter;
    private Integer parentCourseId;
    private Integer duration;
    private String durationType;
    private Double perDayCharges;
    private String status;
    /**
     * Holds plain Integer values rather than nested objects. The list reference is stored and
     * returned exactly as given.
     */
    private List<Integer> courseSubjects;
    private Integer superCourseId;
    private Integer superInstId;
    /**
     * A primitive, so it is false when the JSON omits it and can never be null, unlike the boxed
     * fields.
     */
    private boolean itemHolderStatus;

    /**
     * Jackson uses this no-argument constructor to create an instance before it applies the
     * setters.
     */
    public Course() {
    }

    public Course(Integer courseId, String name) {
        this.courseId = courseId;
        this.name = name;
    }

    public Course(Integer courseId) {
        this.courseId = courseId;
    }

    public Course(String name, Double fees) {
        this.name = name;
        this.fees = fees;
    }

    public List<Integer> getCourseSubjects() {
        return courseSubjects;
    }

    public void setCourseSubjects(List<Integer> courseSubjects) {
        this.courseSubjects = courseSubjects;
    }

    public Integer getCourseId() {
        return courseId;
    }

    public void setCourseId(Integer courseId) {
        this.courseId = courseId;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public Double getFees() {
        return fees;
    }

    public void setFees(Double fees) {
        this.fees = fees;
    }

    public String getCourseNotes() {
        return courseNotes;
    }

    public void setCourseNotes(String courseNotes) {
        this.courseNotes = courseNotes;
    }

    public Integer getInstituteId() {
        return instituteId;
    }

    public void setInstituteId(Integer instituteId) {
        this.instituteId = instituteId;
    }

    public String getStudRegPrefix() {
        return studRegPrefix;
    }

    public void setStudRegPrefix(String studRegPrefix) {
        this.studRegPrefix = studRegPrefix;
    }

    public Integer getStudRegCounter() {
        return studRegCounter;
    }

    public void setStudRegCounter(Integer studRegCounter) {
        this.studRegCounter = studRegCounter;
    }

    public Integer getParentCourseId() {
        return parentCourseId;
    }

    public void setParentCourseId(Integer parentCourseId) {
        this.parentCourseId = parentCourseId;
    }

    public Integer getDuration() {
        return duration;
    }

    public void setDuration(Integer duration) {
        this.duration = duration;
    }

    public String getDurationType() {
        return durationType;
    }

    public void setDurationType(String durationType) {
        this.durationType = durationType;
    }

    public Double getPerDayCharges() {
        return perDayCharges;
    }

    public void setPerDayCharges(Double perDayCharges) {
        this.perDayCharges = perDayCharges;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public Integer getSuperCourseId() {
        return superCourseId;
    }

    public void setSuperCourseId(Integer superCourseId) {
        this.superCourseId = superCourseId;
    }

    public Integer getSuperInstId() {
        return superInstId;
    }

    public void setSuperInstId(Integer superInstId) {
        this.superInstId = superInstId;
    }

    /**
     * Jackson maps this is-prefixed getter of a primitive boolean to the key itemHolderStatus.
     */
    public boolean isItemHolderStatus() {
        return itemHolderStatus;
    }

    public void setItemHolderStatus(boolean itemHolderStatus) {
        this.itemHolderStatus = itemHolderStatus;
    }

    /**
     * Compares only courseId. Two courses with id 7 are equal even if their names or fees differ,
     * and two courses whose ids are both null are also equal. The argument is read as a Course.
     */
    @Override
    public boolean equals(Object o) {
        Integer otherId = ((Course) o).getCourseId();
        return courseId == null ? otherId == null : courseId.equals(otherId);
    }

    /**
     * Agrees with equals by hashing only the id, with 0 for a null id, so courses that are equal
     * always give the same hash.
     */
    @Override
    public int hashCode() {
        return courseId != null ? courseId.hashCode() : 0;
    }
}
