/*
 * Pairs one Chapter with a list of Ottopic entries, with unknown JSON properties ignored. It
 * implements Serializable, so Java serialization succeeds only if the Chapter, the list and its
 * elements can be serialized at runtime.
 */
package com.selsavan.onlinetest.dto;

import com.selsavan.onlinetest.hib.Ottopic;
import com.selsavan.stud.hib.Chapter;
import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

import java.io.Serializable;
import java.util.List;

@JsonIgnoreProperties(ignoreUnknown = true)
public class ChapterWiseTopic implements Serializable {
	private Chapter chapter;
	private List<Ottopic> topics;

	public Chapter getChapter() {
		return chapter;
	}

	public void setChapter(Chapter chapter) {
		this.chapter = chapter;
	}

	public List<Ottopic> getTopics() {
		return topics;
	}

	public void setTopics(List<Ottopic> topics) {
		this.topics = topics;
	}

}
