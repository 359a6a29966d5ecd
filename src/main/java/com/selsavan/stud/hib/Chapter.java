/*
 * Wraps a single chapter string that can be set but is read only through toString, which returns
 * it, or null if unset.
 */
package com.selsavan.stud.hib;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

import java.io.Serializable;

@JsonIgnoreProperties(ignoreUnknown = true)
public class Chapter implements Serializable {

	private String chapter;

	public void setChapter(String chapter) {
		this.chapter = chapter;
	}

	@Override
	public String toString() {
		return chapter;
	}
}
