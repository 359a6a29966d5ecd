/*
 * Holds one value for a Morefields definition as a string, along with references to a Student, an
 * Enquiry, an Employee, a client User and a bare otherId, any of which may be null. JSON
 * properties it does not declare are ignored during binding.
 */
package com.selsavan.base.hib;

import com.selsavan.emp.hib.Employee;
import com.selsavan.stud.hib.Enquiry;
import com.selsavan.stud.hib.Student;
import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

@JsonIgnoreProperties(ignoreUnknown = true)
public class Morefieldsvalue {
	private Integer moreFieldsValueId;
	private Morefields morefields;
	/**
	 * Values of every kind are kept as text, and nothing here converts them or checks them against
	 * the definition.
	 */
	private String value;
	private Student student;
	private Enquiry enquiry;
	private Employee employee;
	/**
	 * This is a bare Integer rather than an object reference, and nothing here says which record
	 * it points to.
	 */
	private Integer otherId;
	
	/**
	 * The constructor does not take clientUser, so it is null after construction until
	 * setClientUser is called.
	 */
	private User clientUser;
	public User getClientUser() {
		return clientUser;
	}

	public void setClientUser(User clientUser) {
		this.clientUser = clientUser;
	}

	// Constructors


	/** default constructor */
	public Morefieldsvalue() {
	}

	/** full constructor */
	public Morefieldsvalue(Integer moreFieldsValueId, Morefields morefields,
			String value, Student student, Enquiry enquiry, Employee employee,Integer otherId) {
		// The seven-argument constructor copies each argument straight into its field, with no
		// null checks.
		this.moreFieldsValueId = moreFieldsValueId;
		this.morefields = morefields;
		this.value = value;
		this.student = student;
		this.enquiry = enquiry;
		this.employee = employee;
		this.otherId = otherId;
	}

	// Property accessors

	public Integer getMoreFieldsValueId() {
		return this.moreFieldsValueId;
	}

	public void setMoreFieldsValueId(Integer moreFieldsValueId) {
		this.moreFieldsValueId = moreFieldsValueId;
	}

	public Morefields getMorefields() {
		return this.morefields;
	}

	public void setMorefields(Morefields morefields) {
		this.morefields = morefields;
	}

	public String getValue() {
		return this.value;
	}

	public void setValue(String value) {
		this.value = value;
	}

	public Student getStudent() {
		return this.student;
	}

	public void setStudent(Student student) {
		this.student = student;
	}

	public Enquiry getEnquiry() {
		return this.enquiry;
	}

	public void setEnquiry(Enquiry enquiry) {
		this.enquiry = enquiry;
	}

	public Employee getEmployee() {
		return this.employee;
	}

	public void setEmployee(Employee employee) {
		this.employee = employee;
	}

	public Integer getOtherId() {
		return otherId;
	}

	public void setOtherId(Integer otherId) {
		this.otherId = otherId;
	}

}
