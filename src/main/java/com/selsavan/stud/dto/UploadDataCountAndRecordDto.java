/*
 * Pairs a list of upload batch rows with a total record count and a branch switch context, with
 * unknown JSON keys ignored. totalRecords is stored apart from the list, so nothing here keeps it
 * equal to the list size. Unlike its neighbours, the class is not declared Serializable.
 */
package com.selsavan.stud.dto;

import com.selsavan.multibranch.BranchSwitchContext;
import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

import java.util.List;

@JsonIgnoreProperties(ignoreUnknown = true)

public class UploadDataCountAndRecordDto {
	private Integer totalRecords;
	private List<UploadBatchDataDTO> uploadBatchDataDTOList;
	private BranchSwitchContext branchSwitchContext;

	public Integer getTotalRecords() {
		return totalRecords;
	}

	public void setTotalRecords(Integer totalRecords) {
		this.totalRecords = totalRecords;
	}

	public List<UploadBatchDataDTO> getUploadBatchDataDTOList() {
		return uploadBatchDataDTOList;
	}

	public void setUploadBatchDataDTOList(List<UploadBatchDataDTO> uploadBatchDataDTOList) {
		this.uploadBatchDataDTOList = uploadBatchDataDTOList;
	}

	public BranchSwitchContext getBranchSwitchContext() {
		return branchSwitchContext;
	}

	public void setBranchSwitchContext(BranchSwitchContext branchSwitchContext) {
		this.branchSwitchContext = branchSwitchContext;
	}
}
