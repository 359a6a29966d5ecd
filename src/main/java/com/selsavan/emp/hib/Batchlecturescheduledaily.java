/*
 * Holds one dated lecture schedule entry for a batch: scheduled and actual start and end times, a
 * break length, a status, the faculty subject, the users tied to it, and sets of related
 * attendance and topic records. Each time appears twice, once as a Date and once as a String, and
 * the class never converts between them, so whoever fills one form must fill the other. Getters
 * and setters only store and return values, and nothing is validated or derived. Jackson ignores
 * unknown JSON properties when reading it.
 */
package com.selsavan.emp.hib;

import com.selsavan.base.hib.User;
import com.selsavan.base.hib.schedule.Attendancebatch;
import com.selsavan.stud.hib.Batchlecture;
import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

import java.util.Date;
import java.util.HashSet;
import java.util.Set;

@JsonIgnoreProperties(ignoreUnknown = true)
public class Batchlecturescheduledaily {

	private Date actualTimeFrom;
	private Date actualTimeTo;
	/**
	 * A stored number that is not computed from attendancelectures, so changing the set does not
	 * update it, and it can be null.
	 */
	private Integer attendanceLecturesCount;
	private Attendancebatch attendancebatch;
	private Batchlecture batchlecture;
	/**
	 * Integer wrapper, so null means no value; the class does not check that it is non-negative or
	 * that it fits between stimeFrom and stimeTo.
	 */
	private Integer breakInmin;
	private Date date;
	private Date doa;
	private Date dos;
	private String facultyName;
	private Facultysubject facultysubject;
	/**
	 * Boolean wrapper with three states: true, false and null. Because the getter is named
	 * getIsFacultyAsLoggedInUser, bean tools such as Jackson see the property as
	 * isFacultyAsLoggedInUser.
	 */
	private Boolean isFacultyAsLoggedInUser;
	private String status;
	private Date stimeFrom;
	private Date stimeTo;
	/**
	 * String twin of actualTimeFrom. The same holds for the other three str fields, each paired
	 * with the Date field of the matching name and each set on its own.
	 */
	private String strActualTimeFrom;
	private String strActualTimeTo;
	private String strStimeFrom;
	private String strStimeTo;
	private User userByActualByUserId;
	private User userBySbyUserId;
	/**
	 * Raw-typed Set that starts empty rather than null, so callers can iterate over it or add to
	 * it without a null check until a setter replaces it.
	 */
	private Set attendancelectures = new HashSet(0);
	private Set batchlectureschtopics = new HashSet(0);

	/**
	 * Objects built with the no-argument constructor keep this null until
	 * setBatchLectureScheduleDailyId is called.
	 */
	private Integer batchLectureScheduleDailyId;

	public Batchlecturescheduledaily() {
	}

	public Batchlecturescheduledaily(Integer batchLectureScheduleDailyId) {
		this.batchLectureScheduleDailyId = batchLectureScheduleDailyId;
	}

	public Integer getBatchLectureScheduleDailyId() {
		return batchLectureScheduleDailyId;
	}

	public void setBatchLectureScheduleDailyId(Integer batchLectureScheduleDailyId) {
		this.batchLectureScheduleDailyId = batchLectureScheduleDailyId;
	}

	public Batchlecture getBatchlecture() {
		return batchlecture;
	}

	public void setBatchlecture(Batchlecture batchlecture) {
		this.batchlecture = batchlecture;
	}

	public Facultysubject getFacultysubject() {
		return facultysubject;
	}

	public void setFacultysubject(Facultysubject facultysubject) {
		this.facultysubject = facultysubject;
	}

	public User getUserBySbyUserId() {
		return userBySbyUserId;
	}

	public void setUserBySbyUserId(User userBySbyUserId) {
		this.userBySbyUserId = userBySbyUserId;
	}

	public User getUserByActualByUserId() {
		return userByActualByUserId;
	}

	public void setUserByActualByUserId(User userByActualByUserId) {
		this.userByActualByUserId = userByActualByUserId;
	}

	public Date getDate() {
		return date;
	}

	public void setDate(Date date) {
		this.date = date;
	}

	public Date getDos() {
		return dos;
	}

	public void setDos(Date dos) {
		this.dos = dos;
	}

	public String getStatus() {
		return status;
	}

	public void setStatus(String status) {
		this.status = status;
	}

	public Integer getBreakInmin() {
		return breakInmin;
	}

	public void setBreakInmin(Integer breakInmin) {
		this.breakInmin = breakInmin;
	}

	public Date getDoa() {
		return doa;
	}

	public void setDoa(Date doa) {
		this.doa = doa;
	}

	public Set getAttendancelectures() {
		return attendancelectures;
	}

	public void setAttendancelectures(Set attendancelectures) {
		// Replaces the held reference with the set passed in, which may be null; after that the
		// default empty set is no longer held.
		this.attendancelectures = attendancelectures;
	}

	public Set getBatchlectureschtopics() {
		return batchlectureschtopics;
	}

	public void setBatchlectureschtopics(Set batchlectureschtopics) {
		this.batchlectureschtopics = batchlectureschtopics;
	}

	public Date getStimeFrom() {
		return stimeFrom;
	}

	public void setStimeFrom(Date stimeFrom) {
		this.stimeFrom = stimeFrom;
	}

	public Date getStimeTo() {
		return stimeTo;
	}

	public void setStimeTo(Date stimeTo) {
		this.stimeTo = stimeTo;
	}

	public String getStrStimeFrom() {
		return strStimeFrom;
	}

	public void setStrStimeFrom(String strStimeFrom) {
		this.strStimeFrom = strStimeFrom;
	}

	public String getStrStimeTo() {
		return strStimeTo;
	}

	public void setStrStimeTo(String strStimeTo) {
		this.strStimeTo = strStimeTo;
	}

	public Date getActualTimeFrom() {
		return actualTimeFrom;
	}

	public void setActualTimeFrom(Date actualTimeFrom) {
		this.actualTimeFrom = actualTimeFrom;
	}

	public Date getActualTimeTo() {
		return actualTimeTo;
	}

	public void setActualTimeTo(Date actualTimeTo) {
		this.actualTimeTo = actualTimeTo;
	}

	public String getStrActualTimeFrom() {
		return strActualTimeFrom;
	}

	public void setStrActualTimeFrom(String strActualTimeFrom) {
		this.strActualTimeFrom = strActualTimeFrom;
	}

	public String getStrActualTimeTo() {
		return strActualTimeTo;
	}

	public void setStrActualTimeTo(String strActualTimeTo) {
		this.strActualTimeTo = strActualTimeTo;
	}

	public Attendancebatch getAttendancebatch() {
		return attendancebatch;
	}

	public void setAttendancebatch(Attendancebatch attendancebatch) {
		this.attendancebatch = attendancebatch;
	}

	public String getFacultyName() {
		return facultyName;
	}

	public void setFacultyName(String facultyName) {
		this.facultyName = facultyName;
	}

	public Boolean getIsFacultyAsLoggedInUser() {
		return isFacultyAsLoggedInUser;
	}

	public void setIsFacultyAsLoggedInUser(Boolean isFacultyAsLoggedInUser) {
		this.isFacultyAsLoggedInUser = isFacultyAsLoggedInUser;
	}

	public Integer getAttendanceLecturesCount() {
		return attendanceLecturesCount;
	}

	public void setAttendanceLecturesCount(Integer attendanceLecturesCount) {
		this.attendanceLecturesCount = attendanceLecturesCount;
	}

}
