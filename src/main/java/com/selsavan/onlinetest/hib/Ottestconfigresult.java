/*
 * Holds the grading scheme attached to one Ottestconfig: four bands, A to D, each with a maximum,
 * a minimum and a text, plus a pass percentage with texts for passing and failing. It only stores
 * these values; nothing here places a score in a band. No check keeps a band's minimum below its
 * maximum or stops bands from overlapping or leaving gaps. Every value is boxed and may be null.
 */
package com.selsavan.onlinetest.hib;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

import java.io.Serializable;

/**
 * Unknown JSON keys are ignored when Jackson builds this object, as for the config it points to.
 */
@JsonIgnoreProperties(ignoreUnknown=true)
public class Ottestconfigresult  implements Serializable {


     /**
      * Not a constructor parameter; only setOttestConfigResultId assigns it, so a freshly built
      * instance has a null id.
      */
     private Integer ottestConfigResultId;
     /**
      * The settings this grading belongs to, held by reference; Ottestconfig has no field pointing
      * back here.
      */
     private Ottestconfig ottestconfig;
     /**
      * Each band is a max, min and text triple; for band A these are gradeAmax, gradeAmin and
      * gradeAtext, and bands B to D repeat the same pattern.
      */
     private Float gradeAmax;
     private Float gradeAmin;
     private String gradeAtext;
     private Float gradeBmax;
     private Float gradeBmin;
     private String gradeBtext;
     private Float gradeCmax;
     private Float gradeCmin;
     private String gradeCtext;
     private Float gradeDmax;
     private Float gradeDmin;
     private String gradeDtext;
     /**
      * Stored as given with no range check, so the scale it is measured on is decided by the code
      * that compares scores with it.
      */
     private Float passPercent;
     private String passText;
     private String failText;

    /**
     * Leaves every field null, so Jackson can create the object and fill it through setters.
     */
    public Ottestconfigresult() {
    }

    /**
     * Sets everything except the id. The Float and String arguments come in max, min, text order
     * for each band, so mixing up two bands, or a band's max and min, compiles without error.
     */
    public Ottestconfigresult(Ottestconfig ottestconfig, Float gradeAmax, Float gradeAmin, String gradeAtext, Float gradeBmax, Float gradeBmin, String gradeBtext, Float gradeCmax, Float gradeCmin, String gradeCtext, Float gradeDmax, Float gradeDmin, String gradeDtext, Float passPercent, String passText, String failText) {
       this.ottestconfig = ottestconfig;
       this.gradeAmax = gradeAmax;
       this.gradeAmin = gradeAmin;
       this.gradeAtext = gradeAtext;
       this.gradeBmax = gradeBmax;
       this.gradeBmin = gradeBmin;
       this.gradeBtext = gradeBtext;
       this.gradeCmax = gradeCmax;
       this.gradeCmin = gradeCmin;
       this.gradeCtext = gradeCtext;
       this.gradeDmax = gradeDmax;
       this.gradeDmin = gradeDmin;
       this.gradeDtext = gradeDtext;
       this.passPercent = passPercent;
       this.passText = passText;
       this.failText = failText;
    }
   
    public Integer getOttestConfigResultId() {
        return this.ottestConfigResultId;
    }
    
    public void setOttestConfigResultId(Integer ottestConfigResultId) {
        this.ottestConfigResultId = ottestConfigResultId;
    }
    public Ottestconfig getOttestconfig() {
        return this.ottestconfig;
    }
    
    public void setOttestconfig(Ottestconfig ottestconfig) {
        this.ottestconfig = ottestconfig;
    }
    public Float getGradeAmax() {
        return this.gradeAmax;
    }
    
    public void setGradeAmax(Float gradeAmax) {
        this.gradeAmax = gradeAmax;
    }
    public Float getGradeAmin() {
        return this.gradeAmin;
    }
    
    public void setGradeAmin(Float gradeAmin) {
        this.gradeAmin = gradeAmin;
    }
    public String getGradeAtext() {
        return this.gradeAtext;
    }
    
    public void setGradeAtext(String gradeAtext) {
        this.gradeAtext = gradeAtext;
    }
    public Float getGradeBmax() {
        return this.gradeBmax;
    }
    
    public void setGradeBmax(Float gradeBmax) {
        this.gradeBmax = gradeBmax;
    }
    public Float getGradeBmin() {
        return this.gradeBmin;
    }
    
    public void setGradeBmin(Float gradeBmin) {
        this.gradeBmin = gradeBmin;
    }
    public String getGradeBtext() {
        return this.gradeBtext;
    }
    
    public void setGradeBtext(String gradeBtext) {
        this.gradeBtext = gradeBtext;
    }
    public Float getGradeCmax() {
        return this.gradeCmax;
    }
    
    public void setGradeCmax(Float gradeCmax) {
        this.gradeCmax = gradeCmax;
    }
    public Float getGradeCmin() {
        return this.gradeCmin;
    }
    
    public void setGradeCmin(Float gradeCmin) {
        this.gradeCmin = gradeCmin;
    }
    public String getGradeCtext() {
        return this.gradeCtext;
    }
    
    public void setGradeCtext(String gradeCtext) {
        this.gradeCtext = gradeCtext;
    }
    public Float getGradeDmax() {
        return this.gradeDmax;
    }
    
    public void setGradeDmax(Float gradeDmax) {
        this.gradeDmax = gradeDmax;
    }
    public Float getGradeDmin() {
        return this.gradeDmin;
    }
    
    public void setGradeDmin(Float gradeDmin) {
        this.gradeDmin = gradeDmin;
    }
    public String getGradeDtext() {
        return this.gradeDtext;
    }
    
    public void setGradeDtext(String gradeDtext) {
        this.gradeDtext = gradeDtext;
    }
    public Float getPassPercent() {
        return this.passPercent;
    }
    
    public void setPassPercent(Float passPercent) {
        this.passPercent = passPercent;
    }
    public String getPassText() {
        return this.passText;
    }
    
    public void setPassText(String passText) {
        this.passText = passText;
    }
    public String getFailText() {
        return this.failText;
    }
    
    public void setFailText(String failText) {
        this.failText = failText;
    }




}
