/*
 * Ties one Student to one Course and carries that subscription's fee figures (gross, committed,
 * remaining, nia), along with a status, nextInstallmentId, nid and the User who last updated it.
 * Every value is stored as set; the class computes nothing and keeps no rule between the figures.
 */
package com.selsavan.stud.hib;

import com.selsavan.base.hib.User;
import com.selsavan.mobile.domain.Course;
import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

@JsonIgnoreProperties(ignoreUnknown = true)
public class Coursesubscription implements java.io.Serializable {

	private Integer courseSubscriptionId;
	private Course course;
	private Student student;
	/**
	 * Boxed Doubles, so an unset fee reads as null, not 0.0, and code that adds these values must
	 * handle null first.
	 */
	private Double grossFees;
	private Double committedFees;
	private String status;
	private Double remainingFees;
	/**
	 * Holds only an integer id, not an installment object.
	 */
	private Integer nextInstallmentId;
	private Double nia;
	private String nid;
	private User lastUpdatedBy;
	public User getLastUpdatedBy() {
		return lastUpdatedBy;
	}

	public void setLastUpdatedBy(User lastUpdatedBy) {
		this.lastUpdatedBy = lastUpdatedBy;
	}

	public Coursesubscription() {
	}

	public Coursesubscription(Integer courseSubscriptionId) {
		this.courseSubscriptionId = courseSubscriptionId;
	}

	/**
	 * Sets only the two links; the id, the fees, the status and lastUpdatedBy stay null until
	 * their setters run.
	 */
	public Coursesubscription(Course course, Student student) {
		this.course = course;
		this.student = student;

	}

	public Integer getCourseSubscriptionId() {
		return this.courseSubscriptionId;
	}

	public void setCourseSubscriptionId(Integer courseSubscriptionId) {
		this.courseSubscriptionId = courseSubscriptionId;
	}

	public Course getCourse() {
		return this.course;
	}

	public void setCourse(Course course) {
		this.course = course;
	}

	public Student getStudent() {
		return this.student;
	}

	public void setStudent(Student student) {
		this.student = student;
	}

	public Double getGrossFees() {
		return this.grossFees;
	}

	public void setGrossFees(Double grossFees) {
		this.grossFees = grossFees;
	}

	public Double getCommittedFees() {
		return this.committedFees;
	}

	public void setCommittedFees(Double committedFees) {
		this.committedFees = committedFees;
	}

	public String getStatus() {
		return status;
	}

	public void setStatus(String status) {
		this.status = status;
	}

	public Double getRemainingFees() {
		return remainingFees;
	}

	public void setRemainingFees(Double remainingFees) {
		this.remainingFees = remainingFees;
	}

	public Integer getNextInstallmentId() {
		return nextInstallmentId;
	}

	public void setNextInstallmentId(Integer nextInstallmentId) {
		this.nextInstallmentId = nextInstallmentId;
	}

	public Double getNia() {
		return nia;
	}

	public void setNia(Double nia) {
		this.nia = nia;
	}

	public String getNid() {
		return nid;
	}

	public void setNid(String nid) {
		this.nid = nid;
	}

	/**
	 * Returns the course name, so course must be set first; with course null this throws
	 * NullPointerException.
	 */
	@Override
	public String toString() {
		return course.getName();
	}

}
