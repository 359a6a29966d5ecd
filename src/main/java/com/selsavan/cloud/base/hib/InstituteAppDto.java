/*
 * Bundles an institute name, a tag string and a mobile number with an InstLogoCommand that carries
 * the logo path and background colour. All fields start null and are filled through setters, and
 * Jackson ignores unknown JSON properties.
 */
package com.selsavan.cloud.base.hib;

import com.selsavan.cloud.base.command.InstLogoCommand;
import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

@JsonIgnoreProperties(ignoreUnknown = true)
public class InstituteAppDto {

	private String instituteName;
	private String instituteTag;
	/**
	 * The field and its accessors are spelled intsMobile, so under Jackson's default bean naming
	 * the JSON property is also intsMobile.
	 */
	private String intsMobile;

	/**
	 * May be null, since nothing in this class creates it; the getter returns the same object that
	 * was set.
	 */
	private InstLogoCommand instLogoCommand;
	
	public InstituteAppDto() {
	}

	public String getInstituteName() {
		return instituteName;
	}

	public void setInstituteName(String instituteName) {
		this.instituteName = instituteName;
	}

	public String getInstituteTag() {
		return instituteTag;
	}

	public void setInstituteTag(String instituteTag) {
		this.instituteTag = instituteTag;
	}

	public InstLogoCommand getInstLogoCommand() {
		return instLogoCommand;
	}

	public void setInstLogoCommand(InstLogoCommand instLogoCommand) {
		this.instLogoCommand = instLogoCommand;
	}

	public String getIntsMobile() {
		return intsMobile;
	}

	public void setIntsMobile(String intsMobile) {
		this.intsMobile = intsMobile;
	}
	
}
