/*
 * Holds a mobile number plus a contact person's name, number and relation; it is serializable and
 * JSON-bound, with unknown properties skipped.
 */
package com.selsavan.contact.hib;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

import java.io.Serializable;

@JsonIgnoreProperties(ignoreUnknown = true)
public class Contact implements Serializable {

    /**
     * Phone numbers are kept as strings, so leading zeros and plus signs survive.
     */
    private String mobileNo;
    private String contactPerson;
    private String contactPersonNo;
    /**
     * The property is spelled ralationWith, so JSON input must use that exact key for this field
     * to be filled.
     */
    private String ralationWith;

    public String getMobileNo() {
        return mobileNo;
    }

    public void setMobileNo(String mobileNo) {
        this.mobileNo = mobileNo;
    }

    public String getContactPerson() {
        return contactPerson;
    }

    public void setContactPerson(String contactPerson) {
        this.contactPerson = contactPerson;
    }

    public String getContactPersonNo() {
        return contactPersonNo;
    }

    public void setContactPersonNo(String contactPersonNo) {
        this.contactPersonNo = contactPersonNo;
    }

    public String getRalationWith() {
        return ralationWith;
    }

    public void setRalationWith(String ralationWith) {
        this.ralationWith = ralationWith;
    }
}
