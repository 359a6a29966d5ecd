/*
 * Describes one upload aimed at batches: institute, upload type, branch, date, topic, description
 * and the chosen files, each a SelectedFileAndName. Batches appear three ways, as Batch objects,
 * as ids and as names. Every field has a getter and a setter, so callers can fill it step by step,
 * and Jackson skips unknown JSON properties.
 */
package com.selsavan.stud.command;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.selsavan.stud.hib.Batch;
import net.selsavan.eisdigital.stud.dto.SelectedFileAndName;

import java.io.Serializable;
import java.util.List;

@JsonIgnoreProperties(ignoreUnknown = true)
public class StudentUploadCommand implements Serializable {

	private Integer instituteId;
	private String uploadType;
	private String selectedBranch;
	/**
	 * date is a plain String; its format is not checked here.
	 */
	private String date;
	private String topic;
	private String description;
	/**
	 * selectedBatchList, batchId and batchName are stored independently; setting one does not
	 * update the others, so they agree only if the caller keeps them in step.
	 */
	private List<Batch> selectedBatchList;
	private List<Integer> batchId;
	private List<String> batchName;
	private List<SelectedFileAndName> selectedFiles;

	public Integer getInstituteId() {
		return instituteId;
	}

	public void setInstituteId(Integer instituteId) {
		this.instituteId = instituteId;
	}

	public String getUploadType() {
		return uploadType;
	}

	public void setUploadType(String uploadType) {
		this.uploadType = uploadType;
	}

	public String getSelectedBranch() {
		return selectedBranch;
	}

	public void setSelectedBranch(String selectedBranch) {
		this.selectedBranch = selectedBranch;
	}

	public String getDate() {
		return date;
	}

	public void setDate(String date) {
		this.date = date;
	}

	public String getTopic() {
		return topic;
	}

	public void setTopic(String topic) {
		this.topic = topic;
	}

	public String getDescription() {
		return description;
	}

	public void setDescription(String description) {
		this.description = description;
	}

	public List<Batch> getSelectedBatchList() {
		return selectedBatchList;
	}

	public void setSelectedBatchList(List<Batch> selectedBatchList) {
		this.selectedBatchList = selectedBatchList;
	}

	public List<Integer> getBatchId() {
		return batchId;
	}

	public void setBatchId(List<Integer> batchId) {
		this.batchId = batchId;
	}

	public List<String> getBatchName() {
		return batchName;
	}

	public void setBatchName(List<String> batchName) {
		this.batchName = batchName;
	}

	public List<SelectedFileAndName> getSelectedFiles() {
		return selectedFiles;
	}

	public void setSelectedFiles(List<SelectedFileAndName> selectedFiles) {
		this.selectedFiles = selectedFiles;
	}
}
