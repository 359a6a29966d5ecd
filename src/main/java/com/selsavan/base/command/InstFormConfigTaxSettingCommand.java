/*
 * Carries an institute id and a tax flag as a serializable bean that Jackson binds from JSON while
 * skipping unknown properties; its accessors store and return values unchanged.
 */
package com.selsavan.base.command;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

import java.io.Serializable;

@JsonIgnoreProperties(ignoreUnknown = true)
public class InstFormConfigTaxSettingCommand  implements Serializable{

	Integer instituteId;
	/**
	 * Boxed, so it stays null when the JSON omits it.
	 */
	Boolean taxStatus;
	
	public Integer getInstituteId() {
		return instituteId;
	}
	public void setInstituteId(Integer instituteId) {
		this.instituteId = instituteId;
	}
	public Boolean getTaxStatus() {
		return taxStatus;
	}
	public void setTaxStatus(Boolean taxStatus) {
		this.taxStatus = taxStatus;
	}
	
}
