/*
 * Links one Ottest to one Otquestion under an identifier of its own, as a plain bean with no
 * logic.
 */
package com.selsavan.onlinetest.hib;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

import java.io.Serializable;

@JsonIgnoreProperties(ignoreUnknown=true)
public class Ottestquestion  implements Serializable {


     private Ottest ottest;
     private Otquestion otquestion;
     private Integer otTestQuestionId;
    
    /**
     * Sets only the id; both references stay null.
     */
    public Ottestquestion(Integer otTestQuestionId) {
        this.otTestQuestionId = otTestQuestionId;
    }

    public Ottestquestion() {
    }

    /**
     * Builds the link with a null id; the same Ottest and Otquestion objects are held, not copies.
     */
    public Ottestquestion(Ottest ottest, Otquestion otquestion) {
       this.ottest = ottest;
       this.otquestion = otquestion;
    }
   
    public Integer getOtTestQuestionId() {
        return this.otTestQuestionId;
    }
    
    public void setOtTestQuestionId(Integer otTestQuestionId) {
        this.otTestQuestionId = otTestQuestionId;
    }
    public Ottest getOttest() {
        return this.ottest;
    }
    
    public void setOttest(Ottest ottest) {
        this.ottest = ottest;
    }
    /**
     * Returns null when the object was built with the id constructor or the no-argument one.
     */
    public Otquestion getOtquestion() {
        return this.otquestion;
    }
    
    public void setOtquestion(Otquestion otquestion) {
        this.otquestion = otquestion;
    }




}
