/*
 * City record holding an id, a name and a reference to its InstState, which in turn points to an
 * InstCountry, forming a city-state-country chain; the accessors store and return references
 * directly.
 */
package com.selsavan.cloud.base.hib;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

@JsonIgnoreProperties(ignoreUnknown = true)
public class InstCity {

	private Integer instCityId;
	private String name;
	private InstState instState;

	public InstCity() {
	}

	/**
	 * Sets only the id, leaving name and instState null.
	 */
	public InstCity(Integer instCityId) {
		this.instCityId = instCityId;
	}

	public Integer getInstCityId() {
		return this.instCityId;
	}

	public void setInstCityId(Integer instCityId) {
		this.instCityId = instCityId;
	}

	public String getName() {
		return this.name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public InstState getInstState() {
		return instState;
	}

	public void setInstState(InstState instState) {
		this.instState = instState;
	}
	
	
}
