/*
 * Bundles a student registration command with the lists and defaults that travel alongside it:
 * course subscription durations, branch groups, batches, colleges, streams, universities, contact
 * number types, course fee splits, salary settings and incentive employees. Each member is a plain
 * field with a getter and a setter, and each setter stores the reference it is given, so a list
 * passed in is shared with the caller rather than copied. Because of ignoreUnknown, extra JSON
 * properties in an incoming payload are skipped instead of failing deserialization, and any field
 * absent from the payload stays null.
 */
package com.selsavan.stud.command;

import com.selsavan.base.command.InstFormConfigEnqStdFormCommand;
import com.selsavan.base.dto.InstFormConfigEmpSalarySettingCommand;
import com.selsavan.base.hib.Brncmpgrp;
import com.selsavan.emp.dto.IncentiveEmployeeDto;
import com.selsavan.emp.hib.Degree;
import com.selsavan.stud.dto.SaveCourseBifDto;
import com.selsavan.stud.hib.Batch;
import com.selsavan.stud.hib.CourseSubscriptionDuration;
import com.selsavan.stud.hib.University;
import com.selsavan.util.LabelValueBean;
import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

import java.io.Serializable;
import java.util.List;

/**
 * This DTO is Used To pass Various Data with StudentRegistrationCommand
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class RestStudentRegistrationCommand implements Serializable {
	/**
	 * Main registration payload. Nothing in this class checks it against the lists below, so
	 * whatever fills this object is responsible for keeping them consistent.
	 */
	private StudentRegCommand studentRegCommand;
	private InstFormConfigEnqStdFormCommand configEnqStdFormCommand;

	private List<CourseSubscriptionDuration> courseSubsDurations;

	/**
	 * Courses held as plain strings, separate from courseSubsDurations. Nothing here keeps the two
	 * lists in step.
	 */
	private List<String> alreadySelectedCourses;

	/**
	 * Default location ids are wrapper Integers, so null means no default was supplied. Unboxing
	 * one to int without a null check throws NullPointerException.
	 */
	private Integer defCountry;
	private Integer defState;
	private Integer defCity;

	private List<Brncmpgrp> brnCmpGrpList;

	private List<Batch> studentBatches;
	private List<LabelValueBean> colleges;
	private List<Degree> streams;
	private List<University> universityList;
	/**
	 * A single id kept beside brnCmpGrpList. This class does not check that it matches any entry
	 * of that list.
	 */
	private Integer empBrnCmpGrpId;

	private List<String> contactNoTypes;
	/**
	 * This is a Boolean wrapper rather than a boolean, so an unset flag is null, not false. A test
	 * such as if (getCompanySelection()) throws NullPointerException when the payload omitted it,
	 * and the same holds for courseWiseEMI.
	 */
	private Boolean companySelection;
	private List<SaveCourseBifDto> saveCourseBifDtos;
    private Boolean  courseWiseEMI;
    private InstFormConfigEmpSalarySettingCommand empSalarySettingCommand;
    private List<IncentiveEmployeeDto> incentiveEmployeeDtos;
	
	public StudentRegCommand getStudentRegCommand() {
		return studentRegCommand;
	}

	public void setStudentRegCommand(StudentRegCommand studentRegCommand) {
		this.studentRegCommand = studentRegCommand;
	}

	public InstFormConfigEnqStdFormCommand getConfigEnqStdFormCommand() {
		return configEnqStdFormCommand;
	}

	public void setConfigEnqStdFormCommand(InstFormConfigEnqStdFormCommand configEnqStdFormCommand) {
		this.configEnqStdFormCommand = configEnqStdFormCommand;
	}

	public List<CourseSubscriptionDuration> getCourseSubsDurations() {
		return courseSubsDurations;
	}

	public void setCourseSubsDurations(List<CourseSubscriptionDuration> courseSubsDurations) {
		this.courseSubsDurations = courseSubsDurations;
	}

	public List<String> getAlreadySelectedCourses() {
		return alreadySelectedCourses;
	}

	public void setAlreadySelectedCourses(List<String> alreadySelectedCourses) {
		this.alreadySelectedCourses = alreadySelectedCourses;
	}

	public Integer getDefCountry() {
		return defCountry;
	}

	public void setDefCountry(Integer defCountry) {
		this.defCountry = defCountry;
	}

	public Integer getDefState() {
		return defState;
	}

	public void setDefState(Integer defState) {
		this.defState = defState;
	}

	public Integer getDefCity() {
		return defCity;
	}

	public void setDefCity(Integer defCity) {
		this.defCity = defCity;
	}

	public List<Brncmpgrp> getBrnCmpGrpList() {
		return brnCmpGrpList;
	}

	public void setBrnCmpGrpList(List<Brncmpgrp> brnCmpGrpList) {
		this.brnCmpGrpList = brnCmpGrpList;
	}

	public List<Batch> getStudentBatches() {
		return studentBatches;
	}

	public void setStudentBatches(List<Batch> studentBatches) {
		this.studentBatches = studentBatches;
	}

	public List<LabelValueBean> getColleges() {
		return colleges;
	}

	public void setColleges(List<LabelValueBean> colleges) {
		this.colleges = colleges;
	}

	public List<Degree> getStreams() {
		return streams;
	}

	public void setStreams(List<Degree> streams) {
		this.streams = streams;
	}

	public List<University> getUniversityList() {
		return universityList;
	}

	public void setUniversityList(List<University> universityList) {
		this.universityList = universityList;
	}

	public Integer getEmpBrnCmpGrpId() {
		return empBrnCmpGrpId;
	}

	public void setEmpBrnCmpGrpId(Integer empBrnCmpGrpId) {
		this.empBrnCmpGrpId = empBrnCmpGrpId;
	}

	public List<String> getContactNoTypes() {
		return contactNoTypes;
	}

	public void setContactNoTypes(List<String> contactNoTypes) {
		this.contactNoTypes = contactNoTypes;
	}

	public Boolean getCompanySelection() {
		return companySelection;
	}

	public void setCompanySelection(Boolean companySelection) {
		this.companySelection = companySelection;
	}

	public List<SaveCourseBifDto> getSaveCourseBifDtos() {
		return saveCourseBifDtos;
	}

	public void setSaveCourseBifDtos(List<SaveCourseBifDto> saveCourseBifDtos) {
		this.saveCourseBifDtos = saveCourseBifDtos;
	}

	public Boolean getCourseWiseEMI() {
		return courseWiseEMI;
	}

	public void setCourseWiseEMI(Boolean courseWiseEMI) {
		this.courseWiseEMI = courseWiseEMI;
	}

	public InstFormConfigEmpSalarySettingCommand getEmpSalarySettingCommand() {
		return empSalarySettingCommand;
	}

	public void setEmpSalarySettingCommand(InstFormConfigEmpSalarySettingCommand empSalarySettingCommand) {
		this.empSalarySettingCommand = empSalarySettingCommand;
	}

	public List<IncentiveEmployeeDto> getIncentiveEmployeeDtos() {
		return incentiveEmployeeDtos;
	}

	public void setIncentiveEmployeeDtos(List<IncentiveEmployeeDto> incentiveEmployeeDtos) {
		this.incentiveEmployeeDtos = incentiveEmployeeDtos;
	}
	
}
