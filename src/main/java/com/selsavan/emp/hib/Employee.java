/*
 * Holds one employee record: the User it belongs to, the User who entered it, a code, dates of
 * joining and relieving, probation, job type, and links to degree, department, grade, position,
 * shift and two Empupload entries. Getters and setters just store and return references, and no
 * field is checked or derived. Jackson skips unknown JSON properties when reading it, and the
 * class is Serializable.
 */
package com.selsavan.emp.hib;

import com.selsavan.base.hib.User;
import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

import java.io.Serializable;
import java.util.Date;

@JsonIgnoreProperties(ignoreUnknown = true)
public class Employee implements Serializable {

	/**
	 * A second User, separate from the user field below; the two are set independently and may
	 * differ.
	 */
	private User byUser;
	private Date dateOfJoining;
	private Date dateOfRelieving;
	private Degree degree;
	private Date doe;
	private String empCode;
	/**
	 * Holds a whole Empupload object despite the Id in its name. Empupload in turn holds an
	 * Employee, so an employee and its upload can refer to each other.
	 */
	private Empupload empResumeUploadId;
	private Empupload empSignatureUploadId;
	private Empdepartment empdepartment;
	private Empgrade empgrade;
	/**
	 * Refers to another object of this same class, and nothing here stops it from pointing at this
	 * object itself.
	 */
	private Employee employee;
	private Empposition empposition;
	private Empshift empshift;
	
	private Integer instituteId;
	
	private String jobType;
	/**
	 * Integer wrapper with no unit or range enforced here, and null when not set.
	 */
	private Integer probation;
	private User user;

	private Integer employeeId;

	public Employee() {
	}

	public Employee(Integer employeeId) {
		this.employeeId = employeeId;
	}

	/**
	 * Starts an employee from its User alone, leaving employeeId and all other fields null.
	 */
	public Employee(User user) {
		this.user = user;
	}

	

	public User getByUser() {
		return byUser;
	}

	public void setByUser(User byUser) {
		this.byUser = byUser;
	}

	public Date getDateOfJoining() {
		return dateOfJoining;
	}

	public void setDateOfJoining(Date dateOfJoining) {
		this.dateOfJoining = dateOfJoining;
	}

	public Degree getDegree() {
		return degree;
	}

	public void setDegree(Degree degree) {
		this.degree = degree;
	}

	public Date getDoe() {
		return doe;
	}

	public void setDoe(Date doe) {
		this.doe = doe;
	}

	public String getEmpCode() {
		return empCode;
	}

	public void setEmpCode(String empCode) {
		this.empCode = empCode;
	}

	public Empdepartment getEmpdepartment() {
		return empdepartment;
	}

	public void setEmpdepartment(Empdepartment empdepartment) {
		this.empdepartment = empdepartment;
	}

	public Empgrade getEmpgrade() {
		return empgrade;
	}

	public void setEmpgrade(Empgrade empgrade) {
		this.empgrade = empgrade;
	}

	public Employee getEmployee() {
		return employee;
	}

	public void setEmployee(Employee employee) {
		this.employee = employee;
	}

	public Integer getEmployeeId() {
		return employeeId;
	}

	public void setEmployeeId(Integer employeeId) {
		this.employeeId = employeeId;
	}

	public Empposition getEmpposition() {
		return empposition;
	}

	public void setEmpposition(Empposition empposition) {
		this.empposition = empposition;
	}

	public Empshift getEmpshift() {
		return empshift;
	}

	public void setEmpshift(Empshift empshift) {
		this.empshift = empshift;
	}

	public Empupload getEmpResumeUploadId() {
		return empResumeUploadId;
	}

	public void setEmpResumeUploadId(Empupload empResumeUploadId) {
		this.empResumeUploadId = empResumeUploadId;
	}

	public Empupload getEmpSignatureUploadId() {
		return empSignatureUploadId;
	}

	public void setEmpSignatureUploadId(Empupload empSignatureUploadId) {
		this.empSignatureUploadId = empSignatureUploadId;
	}

	public String getJobType() {
		return jobType;
	}

	public void setJobType(String jobType) {
		this.jobType = jobType;
	}

	public Integer getProbation() {
		return probation;
	}

	public void setProbation(Integer probation) {
		this.probation = probation;
	}

	public User getUser() {
		return user;
	}

	public void setUser(User user) {
		this.user = user;
	}

	public Date getDateOfRelieving() {
		return dateOfRelieving;
	}

	public void setDateOfRelieving(Date dateOfRelieving) {
		this.dateOfRelieving = dateOfRelieving;
	}

	public Integer getInstituteId() {
		return instituteId;
	}

	public void setInstituteId(Integer instituteId) {
		this.instituteId = instituteId;
	}
	
	
	
}
