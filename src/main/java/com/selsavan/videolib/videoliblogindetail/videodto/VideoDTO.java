/*
 * Carries video data to and from JSON, with unknown properties ignored. It holds single batch and
 * tag ids next to lists of full Batch and Tag objects, plus a count, a sequence number, a file
 * name and file content as text, and a list of upload-data items. Unlike Video it is not
 * Serializable, and it keeps the upload date only as a String and the upload items as a List, so
 * copying values between the two needs a type conversion. All members are plain accessors with no
 * defaults, so every field starts null.
 */
package com.selsavan.videolib.videoliblogindetail.videodto;

import com.selsavan.stud.hib.Batch;
import com.selsavan.videolib.videoliblogindetail.video.domain.Tag;
import com.selsavan.videolib.videoliblogindetail.video.domain.UploadData;
import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

import java.util.List;

@JsonIgnoreProperties(ignoreUnknown = true)
public class VideoDTO {
	 
	private Integer videoId;
	private String aboutVideo;
	/**
	 * Single batch id, separate from the batches list; nothing here ties the two together.
	 */
	private Integer batchId;	 
	/**
	 * Single tag id, likewise independent of the tags list.
	 */
	private Integer tagId;
	/**
	 * Boxed count with no default, so it is null rather than zero when unset.
	 */
	private Integer videoCount; 
	private String videoTitle;
	private String uploadDate;
	private String fileName;
	/**
	 * File content carried as a String; no encoding is applied or checked here, so sender and
	 * receiver must agree on its form.
	 */
	private String fileData;
	private String videoPath;
	private Integer seq;
	private List<Tag> tags;
	private List<Batch> batches; 
	
	/**
	 * A List rather than the Set used by Video, so duplicates and order are kept as given.
	 */
	private List<UploadData> uploadDatas;  
	
	public Integer getVideoCount() {
		return videoCount;
	}
	public void setVideoCount(Integer videoCount) {
		this.videoCount = videoCount;
	}
	
	public Integer getVideoId() {
		return videoId;
	}
	public void setVideoId(Integer videoId) {
		this.videoId = videoId;
	}
	public String getUploadDate() {
		return uploadDate;
	}
	public void setUploadDate(String uploadDate) {
		this.uploadDate = uploadDate;
	}
	public List<Tag> getTags() {
		return tags;
	}
	public void setTags(List<Tag> tags) {
		this.tags = tags;
	}
 
 
	public Integer getBatchId() {
		return batchId;
	}
	public void setBatchId(Integer batchId) {
		this.batchId = batchId;
	}
	public Integer getTagId() {
		return tagId;
	}
	public void setTagId(Integer tagId) {
		this.tagId = tagId;
	}
	public String getVideoTitle() {
		return videoTitle;
	}
	public void setVideoTitle(String videoTitle) {
		this.videoTitle = videoTitle;
	}
	public String getAboutVideo() {
		return aboutVideo;
	}
	public void setAboutVideo(String aboutVideo) {
		this.aboutVideo = aboutVideo;
	}
	public String getVideoPath() {
		return videoPath;
	}
	public void setVideoPath(String videoPath) {
		this.videoPath = videoPath;
	}
	public String getFileData() {
		return fileData;
	}
	public void setFileData(String fileData) {
		this.fileData = fileData;
	}
	public String getFileName() {
		return fileName;
	}
	public void setFileName(String fileName) {
		this.fileName = fileName;
	}
	public List<UploadData> getUploadDatas() {
		return uploadDatas;
	}
	public void setUploadDatas(List<UploadData> uploadDatas) {
		this.uploadDatas = uploadDatas;
	}
	public List<Batch> getBatches() {
		return batches;
	}
	public void setBatches(List<Batch> batches) {
		this.batches = batches;
	}
	public Integer getSeq() {
		return seq;
	}
	public void setSeq(Integer seq) {
		this.seq = seq;
	}
	 
	 
}
