/*
 * Represents a video record with its text details, an upload date in two forms, an uploader id and
 * a set of attached upload-data items, serializable and bound from JSON with unknown properties
 * ignored. Instances come from one of three constructors and are then filled through setters; no
 * method validates a field or derives one field from another.
 */
package com.selsavan.videolib.videoliblogindetail.video.domain;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

import java.io.Serializable;
import java.util.Date;
import java.util.HashSet;
import java.util.Set;

@JsonIgnoreProperties(ignoreUnknown = true)
public class Video implements Serializable {

	private Integer videoId;

	private String aboutVideo;

	private String videoPath;

	/**
	 * Upload date as text next to the Date field below; each is set on its own and nothing here
	 * keeps the two in sync.
	 */
	private String sUploadDate;

	private Date uploadDate;

	private Integer uploadBy;

	private String videoTitle;
	  
	private String userName;

	/**
	 * Starts as an empty HashSet with initial capacity 0, so a fresh Video returns an empty set
	 * rather than null; only setUploadDatas(null) can make it null.
	 */
	private Set<UploadData> uploadDatas = new HashSet<UploadData>(0);

	/**
	 * Leaves every field except uploadDatas null, which lets Jackson create an instance before
	 * setting properties.
	 */
	public Video() {

	}

	public Video(Integer videoId) {
		this.videoId = videoId;
	}

	/**
	 * Sets every scalar field but leaves uploadDatas as the empty set from its initializer.
	 */
	public Video(Integer videoId, String aboutVideo, String videoPath, String sUploadDate, Date uploadDate,
			Integer uploadBy, String videoTitle, String userName) {
		super();
		this.videoId = videoId;
		this.aboutVideo = aboutVideo;
		this.videoPath = videoPath;
		this.sUploadDate = sUploadDate;
		this.uploadDate = uploadDate;
		this.uploadBy = uploadBy;
		this.videoTitle = videoTitle;
		this.userName = userName;
	}

	public Integer getVideoId() {
		return this.videoId;
	}

	public void setVideoId(Integer videoId) {
		this.videoId = videoId;
	}
	
	public String getUserName() {
		return userName;
	}

	public void setUserName(String userName) {
		this.userName = userName;
	}

	public String getAboutVideo() {
		return this.aboutVideo;
	}

	public void setAboutVideo(String aboutVideo) {
		this.aboutVideo = aboutVideo;
	}

	public String getVideoPath() {
		return this.videoPath;
	}

	public void setVideoPath(String videoPath) {
		this.videoPath = videoPath;
	}

	public String getsUploadDate() {
		return this.sUploadDate;
	}

	public void setsUploadDate(String sUploadDate) {
		this.sUploadDate = sUploadDate;
	}

	public Date getUploadDate() {
		return this.uploadDate;
	}

	public void setUploadDate(Date uploadDate) {
		this.uploadDate = uploadDate;
	}

	public Integer getUploadBy() {
		return this.uploadBy;
	}

	public void setUploadBy(Integer uploadBy) {
		this.uploadBy = uploadBy;
	}

	public String getVideoTitle() {
		return this.videoTitle;
	}

	public void setVideoTitle(String videoTitle) {
		this.videoTitle = videoTitle;
	}

	/**
	 * Returns the held set itself, so adding to or removing from it changes this Video.
	 */
	public Set<UploadData> getUploadDatas() {
		return uploadDatas;
	}

	public void setUploadDatas(Set<UploadData> uploadDatas) {
		this.uploadDatas = uploadDatas;
	}
}
