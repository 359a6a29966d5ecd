/*
 * Pairs a list of VideoDTO objects with a list of Tag objects in one JSON reply; unknown
 * properties are ignored.
 */
package com.selsavan.videolib.videoliblogindetail.videodto;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.selsavan.videolib.videoliblogindetail.video.domain.Tag;

import java.util.List;

@JsonIgnoreProperties(ignoreUnknown = true)
public class VideoTagDTO {

	private List<VideoDTO> videoDTOs;
	private List<Tag> tagList;

	public List<VideoDTO> getVideoDTOs() {
		return videoDTOs;
	}

	public List<Tag> getTagList() {
		return tagList;
	}
}
