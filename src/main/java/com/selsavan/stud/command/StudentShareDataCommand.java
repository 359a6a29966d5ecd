/*
 * Groups the data for sharing with students: the students already assigned and those not yet
 * assigned, as label-value pairs, plus batch and course lists and a count of unassigned students.
 * It is a plain Jackson bean with direct accessors, and unknown JSON properties are ignored.
 */
package com.selsavan.stud.command;

import com.selsavan.mobile.domain.Course;
import com.selsavan.stud.hib.Batch;
import com.selsavan.util.LabelValueBean;
import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

import java.util.List;

@JsonIgnoreProperties(ignoreUnknown = true)
public class StudentShareDataCommand {
	private List<LabelValueBean> assinedStudents;
	private List<Batch> batchList;
	private List<Course> courseList;
	private List<LabelValueBean> notAssinedStudents;
	
	public List<LabelValueBean> getNotAssinedStudents() {
		return notAssinedStudents;
	}
	public void setNotAssinedStudents(List<LabelValueBean> notAssinedStudents) {
		this.notAssinedStudents = notAssinedStudents;
	}
	
	public List<Batch> getBatchList() {
		return batchList;
	}
	public void setBatchList(List<Batch> batchList) {
		this.batchList = batchList;
	}
	public List<Course> getCourseList() {
		return courseList;
	}
	public void setCourseList(List<Course> courseList) {
		this.courseList = courseList;
	}
	public List<LabelValueBean> getAssinedStudents() {
		return assinedStudents;
	}
	public void setAssinedStudents(List<LabelValueBean> assinedStudents) {
		this.assinedStudents = assinedStudents;
	}
	/**
	 * The count is stored apart from notAssinedStudents and is never derived from it. It can
	 * therefore differ from that list's size unless whoever fills the object sets both.
	 */
	private Integer notAssignedStudCount;
	public Integer getNotAssignedStudCount() {
		
		return notAssignedStudCount;
	}
	public void setNotAssignedStudCount(Integer notAssignedStudCount) {
		this.notAssignedStudCount = notAssignedStudCount;
		
	}
	
	

}
