/*
 * Wraps a list of Course read from JSON; getCourses returns it as stored, or null when absent.
 */
package com.selsavan.stud.dto;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.selsavan.mobile.domain.Course;

import java.util.List;

@JsonIgnoreProperties(ignoreUnknown = true)
public class CourseBatchDTO {

	private List<Course> courses;

	public List<Course> getCourses() {
		return courses;
	}
}
