/*
 * Assignment record that ties an Ottest to a User, with an assign-to string, a reference id and an
 * assignment timestamp. It binds from JSON with unknown properties ignored and implements
 * Serializable. Accessors read and write fields directly.
 */
package com.selsavan.onlinetest.hib;

import com.selsavan.base.hib.User;
import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

import java.util.Date;

@JsonIgnoreProperties(ignoreUnknown = true)
public class Ottestassign implements java.io.Serializable {

	private Integer otTestAssignId;
	private Ottest ottest;
	private User user;
	private String assignTo;
	/**
	 * Jackson derives the property name "refferenceId" from this field's accessors, so a JSON key
	 * with any other spelling is ignored and leaves the value null.
	 */
	private Integer refferenceId;
	private Date assignDateTime;

	public Ottestassign() {
	}

	/**
	 * Sets every field except the id, which stays null.
	 */
	public Ottestassign(Ottest ottest, User user, String assignTo, Integer refferenceId, Date assignDateTime) {
		this.ottest = ottest;
		this.user = user;
		this.assignTo = assignTo;
		this.refferenceId = refferenceId;
		this.assignDateTime = assignDateTime;
	}

	public Ottestassign(Integer otTestAssignId) {
		this.otTestAssignId = otTestAssignId;
	}

	public Integer getOtTestAssignId() {
		return this.otTestAssignId;
	}

	public void setOtTestAssignId(Integer otTestAssignId) {
		this.otTestAssignId = otTestAssignId;
	}

	public Ottest getOttest() {
		return this.ottest;
	}

	public void setOttest(Ottest ottest) {
		this.ottest = ottest;
	}

	public User getUser() {
		return this.user;
	}

	public void setUser(User user) {
		this.user = user;
	}

	public String getAssignTo() {
		return this.assignTo;
	}

	public void setAssignTo(String assignTo) {
		this.assignTo = assignTo;
	}

	public Integer getRefferenceId() {
		return this.refferenceId;
	}

	public void setRefferenceId(Integer refferenceId) {
		this.refferenceId = refferenceId;
	}

	/**
	 * Returns the stored Date object, not a copy, so mutating it changes this record.
	 */
	public Date getAssignDateTime() {
		return this.assignDateTime;
	}

	public void setAssignDateTime(Date assignDateTime) {
		this.assignDateTime = assignDateTime;
	}

}
