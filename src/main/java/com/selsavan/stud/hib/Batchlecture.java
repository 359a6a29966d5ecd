/*
 * Holds one lecture of a batch: its Batch, its Otsubject, a name, a status string, and two raw
 * sets of daily and weekly schedule entries. Everything is read and written through plain getters
 * and setters, and nothing is checked or derived.
 */
package com.selsavan.stud.hib;

import com.selsavan.onlinetest.hib.Otsubject;
import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

import java.util.HashSet;
import java.util.Set;

/**
 * With ignoreUnknown, JSON properties that match no field are dropped instead of making
 * deserialization fail.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class Batchlecture implements java.io.Serializable {

	private Integer batchLectureId;
	private Batch batch;
	private Otsubject otsubject;
	private String lectureName;
	private String status;
	/**
	 * Starts as an empty set, so a bean built with the no-arg or id constructor returns an empty
	 * set, not null; the raw type accepts elements of any class.
	 */
	private Set batchlecturescheduledailies = new HashSet(0);
	private Set batchlecturescheduleweeklies = new HashSet(0);

	public Batchlecture() {
	}

	/**
	 * Stores the sets exactly as passed, replacing the empty defaults, so a null argument leaves
	 * the matching getter returning null.
	 */
	public Batchlecture(Batch batch, Otsubject otsubject, String lectureName,
			String status, Set batchlecturescheduledailies,
			Set batchlecturescheduleweeklies) {
		this.batch = batch;
		this.otsubject = otsubject;
		this.lectureName = lectureName;
		this.status = status;
		this.batchlecturescheduledailies = batchlecturescheduledailies;
		this.batchlecturescheduleweeklies = batchlecturescheduleweeklies;
	}

	/**
	 * Carries only the key; every other field stays null and both sets stay empty.
	 */
	public Batchlecture(Integer batchLectureId) {
		this.batchLectureId = batchLectureId;
	}

	public Integer getBatchLectureId() {
		return this.batchLectureId;
	}

	public void setBatchLectureId(Integer batchLectureId) {
		this.batchLectureId = batchLectureId;
	}

	public Batch getBatch() {
		return this.batch;
	}

	public void setBatch(Batch batch) {
		this.batch = batch;
	}

	public Otsubject getOtsubject() {
		return this.otsubject;
	}

	public void setOtsubject(Otsubject otsubject) {
		this.otsubject = otsubject;
	}

	public String getLectureName() {
		return this.lectureName;
	}

	public void setLectureName(String lectureName) {
		this.lectureName = lectureName;
	}

	public String getStatus() {
		return this.status;
	}

	public void setStatus(String status) {
		this.status = status;
	}

	public Set getBatchlecturescheduledailies() {
		return this.batchlecturescheduledailies;
	}

	public void setBatchlecturescheduledailies(Set batchlecturescheduledailies) {
		this.batchlecturescheduledailies = batchlecturescheduledailies;
	}

	public Set getBatchlecturescheduleweeklies() {
		return this.batchlecturescheduleweeklies;
	}

	public void setBatchlecturescheduleweeklies(Set batchlecturescheduleweeklies) {
		this.batchlecturescheduleweeklies = batchlecturescheduleweeklies;
	}

}
