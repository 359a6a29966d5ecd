/*
 * Holds a university id and name read from JSON; only the name has a setter, and toString returns
 * it, or null if unset.
 */
package com.selsavan.stud.hib;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

import java.io.Serializable;

@JsonIgnoreProperties(ignoreUnknown = true)
public class University implements Serializable {

	private Integer universityId;
	private String name;

	public Integer getUniversityId() {
		return universityId;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	@Override
	public String toString() {
		return name;
	}
}
