/*
 * Subject record holding an id, a subject name, a remark, a faculty, an institute id and a course
 * subject id. It binds from JSON with unknown properties ignored and implements Serializable. Each
 * constructor fills a different subset of fields, and any field it does not set stays null.
 */
package com.selsavan.onlinetest.hib;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

import java.util.Set;

@JsonIgnoreProperties(ignoreUnknown = true)
public class Otsubject implements java.io.Serializable {

	private Integer otSubjectId;
	private String subject;
	private String remark;
	private String faculty;
	private Integer instituteId;
	private Integer courseSubjectId;

	/**
	 * Jackson needs this no-argument constructor to create instances before calling the setters.
	 */
	public Otsubject() {
	}

	/**
	 * Sets only subject and faculty. The super() call is the implicit Object constructor and
	 * changes nothing.
	 */
	public Otsubject(String subject, String faculty) {
		super();
		this.subject = subject;
		this.faculty = faculty;
	}

	/**
	 * Builds an instance that carries only its id, so every other field is null.
	 */
	public Otsubject(Integer otSubjectId) {
		super();
		this.otSubjectId = otSubjectId;
	}

	public Otsubject(String subject, String remark, Set<Ottopic> ottopics) {
		this.subject = subject;
		this.remark = remark;
	}

	public Integer getCourseSubjectId() {
		return courseSubjectId;
	}

	public void setCourseSubjectId(Integer courseSubjectId) {
		this.courseSubjectId = courseSubjectId;
	}

	public Integer getOtSubjectId() {
		return this.otSubjectId;
	}

	public void setOtSubjectId(Integer otSubjectId) {
		this.otSubjectId = otSubjectId;
	}

	public String getSubject() {
		return this.subject;
	}

	public void setSubject(String subject) {
		this.subject = subject;
	}

	public String getRemark() {
		return this.remark;
	}

	public void setRemark(String remark) {
		this.remark = remark;
	}

	public String getFaculty() {
		return faculty;
	}

	public void setFaculty(String faculty) {
		this.faculty = faculty;
	}

	public Integer getInstituteId() {
		return instituteId;
	}

	public void setInstituteId(Integer instituteId) {
		this.instituteId = instituteId;
	}

}
