/*
 * State record with an id, a name and its InstCountry, sitting between InstCity and InstCountry in
 * the location chain. Unlike those two, it has only a no-argument constructor, so the id must be
 * set through setInstStateId.
 */
package com.selsavan.cloud.base.hib;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

@JsonIgnoreProperties(ignoreUnknown = true)
public class InstState {

	private  Integer instStateId;
	private String name;
	private InstCountry instCountry;

	public InstState() {
	}

	public Integer getInstStateId() {
		return this.instStateId;
	}

	public void setInstStateId(Integer instStateId) {
		this.instStateId = instStateId;
	}

	public InstCountry getInstCountry() {
		return this.instCountry;
	}

	public void setInstCountry(InstCountry instCountry) {
		this.instCountry = instCountry;
	}

	public String getName() {
		return this.name;
	}

	public void setName(String name) {
		this.name = name;
	}

}
