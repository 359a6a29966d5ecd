/*
 * Holds one position, with its Empcategory, name and status, as a plain bean that Jackson reads
 * while ignoring unknown properties.
 */
package com.selsavan.emp.hib;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

import java.io.Serializable;

@JsonIgnoreProperties(ignoreUnknown = true)
public class Empposition implements Serializable {


	private Empcategory empcategory;
	private String name;
	private String status;

	private Integer empPositionId;

	public Empposition() {
	}

	/**
	 * The constructors taking a String, an Integer and an Empcategory overload one another, so a
	 * call with a bare null literal is ambiguous and does not compile; cast the null to pick one.
	 */
	public Empposition(String status) {
		this.status = status;
	}

	public Empposition(Integer empPositionId) {
		this.empPositionId = empPositionId;
	}

	public Empposition(Empcategory empcategory) {
		this.empcategory = empcategory;
	}

	/**
	 * Sets every field except empPositionId, which stays null.
	 */
	public Empposition(Empcategory empcategory, String name, String status) {
		this.empcategory = empcategory;
		this.name = name;
		this.status = status;
	}

	

	public Integer getEmpPositionId() {
		return empPositionId;
	}

	public void setEmpPositionId(Integer empPositionId) {
		this.empPositionId = empPositionId;
	}

	public Empcategory getEmpcategory() {
		return empcategory;
	}

	public void setEmpcategory(Empcategory empcategory) {
		this.empcategory = empcategory;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getStatus() {
		return status;
	}

	public void setStatus(String status) {
		this.status = status;
	}

}
