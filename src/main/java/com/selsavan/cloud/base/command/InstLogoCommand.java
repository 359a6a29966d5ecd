/*
 * Mutable carrier for an institute id, a logo path and an app background colour string, with plain
 * getters and setters and no validation; Jackson skips unknown JSON properties when reading it.
 */
package com.selsavan.cloud.base.command;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

@JsonIgnoreProperties(ignoreUnknown = true)
public class InstLogoCommand {
	private Integer instituteId;
	private String logoPath;
	private String instAppBGColor;
	public Integer getInstituteId() {
		return instituteId;
	}
	public void setInstituteId(Integer instituteId) {
		this.instituteId = instituteId;
	}
	public String getLogoPath() {
		return logoPath;
	}
	public void setLogoPath(String logoPath) {
		this.logoPath = logoPath;
	}
	public String getInstAppBGColor() {
		return instAppBGColor;
	}
	public void setInstAppBGColor(String instAppBGColor) {
		this.instAppBGColor = instAppBGColor;
	}
	
}
