/*
 * Links an Employee to an Otsubject, with a status, a charge amount and a charge type, a remark, a
 * date, the User involved, and a raw Set of batch lecture schedules. Values are stored and
 * returned without checks. toString reaches through employee and its user to yield a first name,
 * so the object shows as that name wherever it is turned into text. Jackson ignores unknown JSON
 * properties when reading it.
 */
package com.selsavan.emp.hib;

import com.selsavan.base.hib.User;
import com.selsavan.onlinetest.hib.Otsubject;
import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

import java.io.Serializable;
import java.util.Date;
import java.util.HashSet;
import java.util.Set;

@JsonIgnoreProperties(ignoreUnknown = true)
public class Facultysubject implements Serializable {

	private Employee employee;
	private Otsubject otsubject;
	private User user;
	private String status;
	/**
	 * Float wrapper, so it may be null. chargesType is held beside it as free text, and the class
	 * never checks either one.
	 */
	private Float charges;
	private String chargesType;
	private String remark;
	private Date doe;
	/**
	 * Starts as an empty set, so the getter returns a non-null value until a setter or the
	 * nine-argument constructor stores something else, which may be null.
	 */
	private Set batchlectureschedules = new HashSet(0);

	private Integer facultySubjectId;

	public Facultysubject() {
	}

	public Facultysubject(Integer facultySubjectId) {
		this.facultySubjectId = facultySubjectId;
	}

	public Facultysubject(Employee employee, Otsubject otsubject, User user,
			String status, Float charges, String chargesType, String remark,
			Date doe, Set batchlectureschedules) {
		this.employee = employee;
		this.otsubject = otsubject;
		this.user = user;
		this.status = status;
		this.charges = charges;
		this.chargesType = chargesType;
		this.remark = remark;
		this.doe = doe;
		this.batchlectureschedules = batchlectureschedules;
	}

	

	public Integer getFacultySubjectId() {
		return facultySubjectId;
	}

	public void setFacultySubjectId(Integer facultySubjectId) {
		this.facultySubjectId = facultySubjectId;
	}

	public Employee getEmployee() {
		return employee;
	}

	public void setEmployee(Employee employee) {
		this.employee = employee;
	}

	public Otsubject getOtsubject() {
		return otsubject;
	}

	public void setOtsubject(Otsubject otsubject) {
		this.otsubject = otsubject;
	}

	public User getUser() {
		return user;
	}

	public void setUser(User user) {
		this.user = user;
	}

	public String getStatus() {
		return status;
	}

	public void setStatus(String status) {
		this.status = status;
	}

	public Float getCharges() {
		return charges;
	}

	public void setCharges(Float charges) {
		this.charges = charges;
	}

	public String getChargesType() {
		return chargesType;
	}

	public void setChargesType(String chargesType) {
		this.chargesType = chargesType;
	}

	public String getRemark() {
		return remark;
	}

	public void setRemark(String remark) {
		this.remark = remark;
	}

	public Date getDoe() {
		return doe;
	}

	public void setDoe(Date doe) {
		this.doe = doe;
	}

	public Set getBatchlectureschedules() {
		return batchlectureschedules;
	}

	public void setBatchlectureschedules(Set batchlectureschedules) {
		this.batchlectureschedules = batchlectureschedules;
	}

	/** The faculty's first name: the faculty list filters on it and puts it in the field when one is picked. */
	@Override
	public String toString() {
		// Returns an empty string when employee or its user is null. If the user exists but its
		// first name is null, that null is returned as is.
		return employee != null && employee.getUser() != null ? employee.getUser().getFirstName() : "";
	}

}
