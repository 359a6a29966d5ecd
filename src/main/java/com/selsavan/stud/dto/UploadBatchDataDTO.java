/*
 * Holds one uploaded item read from JSON with its topic, batch name and id, date, description,
 * file name and upload path; only studentShareDataId and topic have setters.
 */
package com.selsavan.stud.dto;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

import java.io.Serializable;

@JsonIgnoreProperties(ignoreUnknown = true)
public class UploadBatchDataDTO implements Serializable {

	private Integer studentShareDataId;
	private String topic;
	private String batch;
	/**
	 * A String here, unlike the Integer batchId of Batch, so it must be parsed before it can be
	 * compared with one.
	 */
	private String batchId;
	private String date;
	private String description;
	private String fileName;
	private String uploadPath;

	public Integer getStudentShareDataId() {
		return studentShareDataId;
	}

	public void setStudentShareDataId(Integer studentShareDataId) {
		this.studentShareDataId = studentShareDataId;
	}

	public String getTopic() {
		return topic;
	}

	public void setTopic(String topic) {
		this.topic = topic;
	}

	public String getBatch() {
		return batch;
	}

	public String getBatchId() {
		return batchId;
	}

	public String getDate() {
		return date;
	}

	public String getDescription() {
		return description;
	}

	public String getFileName() {
		return fileName;
	}

	public String getUploadPath() {
		return uploadPath;
	}
}
