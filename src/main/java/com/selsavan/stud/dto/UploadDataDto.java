/*
 * Carries a branch switch context and a date for an upload request, bound from JSON with unknown
 * keys ignored.
 */
package com.selsavan.stud.dto;

import com.selsavan.multibranch.BranchSwitchContext;
import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

import java.io.Serializable;
import java.util.Date;

@JsonIgnoreProperties(ignoreUnknown = true)

public class UploadDataDto implements Serializable {
	private BranchSwitchContext branchSwitchContext;
    /**
     * The setter stores and the getter returns this same mutable Date object, with no copy on
     * either side.
     */
    private Date date;

	public BranchSwitchContext getBranchSwitchContext() {
		return branchSwitchContext;
	}

	public void setBranchSwitchContext(BranchSwitchContext branchSwitchContext) {
		this.branchSwitchContext = branchSwitchContext;
	}

	public Date getDate() {
		return date;
	}

	public void setDate(Date date) {
		this.date = date;
	}
}
