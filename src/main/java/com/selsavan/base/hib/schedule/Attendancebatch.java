/*
 * Plain data holder for one attendance session of a batch. It carries the batch, the session date
 * and time window, trigger times, status strings, the linked schedule and employee shift, a
 * cancellation reason, notification flags and the set of attendance records. Every accessor reads
 * or writes its field directly, with no checks and no copying, so callers share the same Date and
 * Set objects that the instance holds.
 */
package com.selsavan.base.hib.schedule;

import com.selsavan.attendance.hib.Attendance;
import com.selsavan.base.hib.Schedule;
import com.selsavan.emp.hib.Empshift;
import com.selsavan.stud.hib.Batch;
import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

import java.io.Serializable;
import java.util.Date;
import java.util.HashSet;
import java.util.Set;

/**
 * Unknown JSON properties are skipped instead of making deserialization fail.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class Attendancebatch implements Serializable {

	/**
	 * Stays null until assigned; the one-argument constructor sets only this id and leaves every
	 * other field null except attendances.
	 */
	private Integer attendancebatchId;

	private Date date;
	private String status;
	private Date timeFrom;
	private Date timeTo;
	private Date triggerTimeIn;
	private Date triggerTimeOut;
	private Schedule schedule; 
	private String scheduleStatus;
	private Empshift empshift; 
	private String reasonForCancellation;
	/**
	 * Both notification flags are nullable Byte values, and nothing in this class gives meaning to
	 * particular values.
	 */
	private Byte notificationEmail;
	private Byte notificationSMS;
	
	private Batch batch;
	/**
	 * Starts as an empty HashSet, so a new instance returns a non-null set unless the
	 * four-argument constructor or setAttendances supplies null.
	 */
	private Set<Attendance> attendances = new HashSet<Attendance>(0);

	public Attendancebatch() {
	}

	/**
	 * Sets only batch, date, status and attendances; the passed set replaces the default empty set
	 * and is kept by reference, not copied.
	 */
	public Attendancebatch(Batch batch, Date date, String status,
			Set<Attendance> attendances) {
		this.batch = batch;
		this.date = date;
		this.status = status;
		this.attendances = attendances;
	}

	public Attendancebatch(Integer attendancebatchId) {
		this.attendancebatchId = attendancebatchId;
	}

	public Integer getAttendancebatchId() {
		return this.attendancebatchId;
	}

	public void setAttendancebatchId(Integer attendancebatchId) {
		this.attendancebatchId = attendancebatchId;
	}

	public Batch getBatch() {
		return this.batch;
	}

	public void setBatch(Batch batch) {
		this.batch = batch;
	}

	public Date getDate() {
		return this.date;
	}

	public void setDate(Date date) {
		this.date = date;
	}

	public String getStatus() {
		return this.status;
	}

	public void setStatus(String status) {
		this.status = status;
	}

	public Set<Attendance> getAttendances() {
		return this.attendances;
	}

	/**
	 * Replaces the whole set reference, and null is accepted.
	 */
	public void setAttendances(Set<Attendance> attendances) {
		this.attendances = attendances;
	}

	public Schedule getSchedule() {
		return schedule;
	}

	public void setSchedule(Schedule schedule) {
		this.schedule = schedule;
	}

	public Date getTimeFrom() {
		return timeFrom;
	}

	public void setTimeFrom(Date timeFrom) {
		this.timeFrom = timeFrom;
	}

	public Date getTimeTo() {
		return timeTo;
	}

	public void setTimeTo(Date timeTo) {
		this.timeTo = timeTo;
	}

	public Date getTriggerTimeIn() {
		return triggerTimeIn;
	}

	public void setTriggerTimeIn(Date triggerTimeIn) {
		this.triggerTimeIn = triggerTimeIn;
	}

	public Date getTriggerTimeOut() {
		return triggerTimeOut;
	}

	public void setTriggerTimeOut(Date triggerTimeOut) {
		this.triggerTimeOut = triggerTimeOut;
	}

	public String getScheduleStatus() {
		return scheduleStatus;
	}

	public void setScheduleStatus(String scheduleStatus) {
		this.scheduleStatus = scheduleStatus;
	}

	public Empshift getEmpshift() {
		return empshift;
	}

	public void setEmpshift(Empshift empshift) {
		this.empshift = empshift;
	}
	public String getReasonForCancellation() {
		return reasonForCancellation;
	}
	public void setReasonForCancellation(String reasonForCancellation) {
		this.reasonForCancellation = reasonForCancellation;
	}
	public Byte getNotificationEmail() {
		return notificationEmail;
	}

	public void setNotificationEmail(Byte notificationEmail) {
		this.notificationEmail = notificationEmail;
	}

	public Byte getNotificationSMS() {
		return notificationSMS;
	}

	public void setNotificationSMS(Byte notificationSMS) {
		this.notificationSMS = notificationSMS;
	}
	
	
}
