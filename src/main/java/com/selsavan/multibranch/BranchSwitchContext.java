/*
 * Wraps a list of InstituteBranchDto entries for JSON binding, with unknown properties ignored.
 * The list is stored and returned by reference and stays null until set.
 */
package com.selsavan.multibranch;

import com.selsavan.mobile.domain.InstituteBranchDto;
import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

import java.util.List;

@JsonIgnoreProperties(ignoreUnknown = true)
public class BranchSwitchContext {

	List<InstituteBranchDto> empBranches;

	public List<InstituteBranchDto> getEmpBranches() {
		return empBranches;
	}

	public void setEmpBranches(List<InstituteBranchDto> empBranches) {
		this.empBranches = empBranches;
	}
	
	
}
