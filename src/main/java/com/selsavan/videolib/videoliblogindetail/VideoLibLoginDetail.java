/*
 * Getter-only holder for a video library URL, a student id and a role, read from JSON with unknown
 * properties ignored.
 */
package com.selsavan.videolib.videoliblogindetail;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

@JsonIgnoreProperties(ignoreUnknown = true)
public class VideoLibLoginDetail {

	private String vidLibUrl;
	private Integer studentId;
	private String role;

	public String getVidLibUrl() {
		return vidLibUrl;
	}

	public Integer getStudentId() {
		return studentId;
	}

	public String getRole() {
		return role;
	}
}
