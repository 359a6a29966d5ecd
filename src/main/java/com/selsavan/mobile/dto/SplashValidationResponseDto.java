/*
 * Holds a response code, title and description read from JSON; the int code reads as 0 when the
 * JSON leaves it out.
 */
package com.selsavan.mobile.dto;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

import java.io.Serializable;

@JsonIgnoreProperties(ignoreUnknown = true)
public class SplashValidationResponseDto implements Serializable {

	private int responseCode;
	private String title;
	private String description;

	public int getResponseCode() {
		return responseCode;
	}

	public String getTitle() {
		return title;
	}

	public String getDescription() {
		return description;
	}
}
