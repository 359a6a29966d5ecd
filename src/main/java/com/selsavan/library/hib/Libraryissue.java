/*
 * Exposes only a penalty amount as a nullable Double, with a getter and no setter.
 */
package com.selsavan.library.hib;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

@JsonIgnoreProperties(ignoreUnknown = true)
public class Libraryissue {

	private Double penalityAmount;

	public Double getPenalityAmount() {
		return penalityAmount;
	}
}
