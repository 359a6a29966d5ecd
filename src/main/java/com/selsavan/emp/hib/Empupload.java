/*
 * Records one uploaded employee document: the owning Employee, its Documenttype, a User, a path, a
 * file name and a date. It is a plain bean with no checks, and Jackson ignores unknown JSON
 * properties when reading it.
 */
package com.selsavan.emp.hib;

import com.selsavan.base.hib.User;
import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

import java.io.Serializable;
import java.util.Date;

@JsonIgnoreProperties(ignoreUnknown = true)
public class Empupload implements Serializable {

	private Employee employee;
	private Documenttype documenttype;
	private User user;
	/**
	 * The path and fileName are kept separately; nothing here joins them or checks that the file
	 * exists.
	 */
	private String path;
	private String fileName;
	private Date doe;

	private Integer empUploadId;

	public Empupload() {
	}

	/**
	 * Overloads the Employee constructor below, so a bare null argument is ambiguous and must be
	 * cast.
	 */
	public Empupload(Integer empUploadId) {
		this.empUploadId = empUploadId;
	}

	public Empupload(Employee employee) {
		this.employee = employee;
	}

	/**
	 * Sets every field except empUploadId, which stays null until setEmpUploadId is called.
	 */
	public Empupload(Employee employee, Documenttype documenttype, User user,
			String path, String fileName, Date doe) {
		this.employee = employee;
		this.documenttype = documenttype;
		this.user = user;
		this.path = path;
		this.fileName = fileName;
		this.doe = doe;
	}

	public Integer getEmpUploadId() {
		return empUploadId;
	}

	public void setEmpUploadId(Integer empUploadId) {
		this.empUploadId = empUploadId;
	}

	public Employee getEmployee() {
		return employee;
	}

	public void setEmployee(Employee employee) {
		this.employee = employee;
	}

	public Documenttype getDocumenttype() {
		return documenttype;
	}

	public void setDocumenttype(Documenttype documenttype) {
		this.documenttype = documenttype;
	}

	public User getUser() {
		return user;
	}

	public void setUser(User user) {
		this.user = user;
	}

	public String getPath() {
		return path;
	}

	public void setPath(String path) {
		this.path = path;
	}

	public String getFileName() {
		return fileName;
	}

	public void setFileName(String fileName) {
		this.fileName = fileName;
	}

	public Date getDoe() {
		return doe;
	}

	public void setDoe(Date doe) {
		this.doe = doe;
	}

}
