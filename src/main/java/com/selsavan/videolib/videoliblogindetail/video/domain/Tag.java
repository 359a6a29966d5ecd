/*
 * Getter-only tag with an id and a name, read from JSON with unknown properties skipped.
 */
package com.selsavan.videolib.videoliblogindetail.video.domain;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

@JsonIgnoreProperties(ignoreUnknown = true)
public class Tag {

	private Integer tagId;
	private String tagName;

	public Integer getTagId() {
		return tagId;
	}

	public String getTagName() {
		return tagName;
	}
}
