/*
 * Country record with an id and a name at the top of the InstCity to InstState to InstCountry
 * chain; the id-only constructor leaves name null, and Jackson skips unknown JSON properties.
 */
package com.selsavan.cloud.base.hib;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

@JsonIgnoreProperties(ignoreUnknown = true)
public class InstCountry {

	private Integer instCountryId;
	private String name;

	public InstCountry() {
	}

	public InstCountry(Integer instCountryId) {
		this.instCountryId = instCountryId;
	}

	public Integer getInstCountryId() {
		return this.instCountryId;
	}

	public void setInstCountryId(Integer instCountryId) {
		this.instCountryId = instCountryId;
	}

	public String getName() {
		return this.name;
	}

	public void setName(String name) {
		this.name = name;
	}

}
