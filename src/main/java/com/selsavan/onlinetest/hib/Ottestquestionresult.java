/*
 * Records one answer given in a test attempt: which Otquestion it was, the Ottestresult it belongs
 * to, the answer text, a correctness value, an option sequence and start and end times, all stored
 * without checks or logic.
 */
package com.selsavan.onlinetest.hib;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

import java.io.Serializable;

@JsonIgnoreProperties(ignoreUnknown=true)
public class Ottestquestionresult  implements Serializable {


     private Otquestion otquestion;
     private Ottestresult ottestresult;
     private String otAnsByUser;
     /**
      * Boxed, so null is possible and distinct from any number; unboxing a null one throws
      * NullPointerException.
      */
     private Byte otCorrect;
     /**
      * Free text stored as given; nothing here parses it or checks it against the question's
      * options.
      */
     private String optSequesnce;
     /**
      * Times are kept as strings and never parsed, so nothing keeps queStartTime before queEndTime
      * or checks their format.
      */
     private String queStartTime;
     private String queEndTime;
     private Integer ottestQuestionResultId;
  
    /**
     * Every field starts null; Jackson uses this constructor to create the object before applying
     * setters.
     */
    public Ottestquestionresult() {
    	
    }

    public Ottestquestionresult(Integer ottestQuestionResultId) {
    	this.ottestQuestionResultId = ottestQuestionResultId;
    }

    /**
     * Takes every field except the id, which stays null until setOttestQuestionResultId assigns
     * it.
     */
    public Ottestquestionresult(Otquestion otquestion, Ottestresult ottestresult, String otAnsByUser, Byte otCorrect, String optSequesnce, String queStartTime, String queEndTime) {
       this.otquestion = otquestion;
       this.ottestresult = ottestresult;
       this.otAnsByUser = otAnsByUser;
       this.otCorrect = otCorrect;
       this.optSequesnce = optSequesnce;
       this.queStartTime = queStartTime;
       this.queEndTime = queEndTime;
    }
    public Integer getOttestQuestionResultId() {
        return this.ottestQuestionResultId;
    }
    
    public void setOttestQuestionResultId(Integer ottestQuestionResultId) {
        this.ottestQuestionResultId = ottestQuestionResultId;
    }

    public Otquestion getOtquestion() {
        return this.otquestion;
    }
    
    public void setOtquestion(Otquestion otquestion) {
        this.otquestion = otquestion;
    }
   
    public Ottestresult getOttestresult() {
        return this.ottestresult;
    }
    
    public void setOttestresult(Ottestresult ottestresult) {
        this.ottestresult = ottestresult;
    }
    public String getOtAnsByUser() {
        return this.otAnsByUser;
    }
    
    public void setOtAnsByUser(String otAnsByUser) {
        this.otAnsByUser = otAnsByUser;
    }
    public Byte getOtCorrect() {
        return this.otCorrect;
    }
    
    public void setOtCorrect(Byte otCorrect) {
        this.otCorrect = otCorrect;
    }
    public String getOptSequesnce() {
        return this.optSequesnce;
    }
    
    public void setOptSequesnce(String optSequesnce) {
        this.optSequesnce = optSequesnce;
    }
    public String getQueStartTime() {
        return this.queStartTime;
    }
    
    public void setQueStartTime(String queStartTime) {
        this.queStartTime = queStartTime;
    }
    public String getQueEndTime() {
        return this.queEndTime;
    }
    
    public void setQueEndTime(String queEndTime) {
        this.queEndTime = queEndTime;
    }




}
