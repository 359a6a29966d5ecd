/*
 * Holds a course id with three dates, each with a getter and a setter; doe is a java.util.Date
 * while joiningDate and expiryDate are Strings.
 */
package com.selsavan.stud.hib;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

import java.io.Serializable;
import java.util.Date;

@JsonIgnoreProperties(ignoreUnknown = true)
public class CourseSubscriptionDuration implements Serializable {

	private Integer courseId;
	private Date doe;
	/**
	 * The String dates carry no format check and are not derived from doe; each is set on its own.
	 */
	private String joiningDate;
	private String expiryDate;

	public Integer getCourseId() {
		return courseId;
	}

	public void setCourseId(Integer courseId) {
		this.courseId = courseId;
	}

	public Date getDoe() {
		return doe;
	}

	public void setDoe(Date doe) {
		this.doe = doe;
	}

	public String getJoiningDate() {
		return joiningDate;
	}

	public void setJoiningDate(String joiningDate) {
		this.joiningDate = joiningDate;
	}

	public String getExpiryDate() {
		return expiryDate;
	}

	public void setExpiryDate(String expiryDate) {
		this.expiryDate = expiryDate;
	}
}
