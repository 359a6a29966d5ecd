/*
 * Mutable bean for one topic, holding an identifier, its owning Otsubject, two text fields and a
 * set of Otquestion objects, with plain getters and setters and no logic.
 */
package com.selsavan.onlinetest.hib;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

import java.io.Serializable;
import java.util.HashSet;
import java.util.Set;

@JsonIgnoreProperties(ignoreUnknown=true)
public class Ottopic  implements Serializable {


	private Integer otTopicId;
	private Otsubject otsubject;
	private String topic;
	private String remark;
	/**
	 * Starts as an empty set so a new topic can take questions without a null check; the
	 * four-argument constructor and setOtquestions overwrite it with whatever reference is passed,
	 * null included.
	 */
	private Set<Otquestion> otquestions = new HashSet<Otquestion>(0);

	public Ottopic() {
	}

	/**
	 * Leaves otTopicId null; only the id-only constructor or setOtTopicId sets it.
	 */
	public Ottopic(Otsubject otsubject, String topic, String remark,
			Set<Otquestion> otquestions) {
		this.otsubject = otsubject;
		this.topic = topic;
		this.remark = remark;
		this.otquestions = otquestions;
	}

	public Ottopic(Integer otTopicId) {
		this.otTopicId = otTopicId;
	}

	
	public Integer getOtTopicId() {
		return this.otTopicId;
	}

	public void setOtTopicId(Integer otTopicId) {
		this.otTopicId = otTopicId;
	}

	public Otsubject getOtsubject() {
		return this.otsubject;
	}

	public void setOtsubject(Otsubject otsubject) {
		this.otsubject = otsubject;
	}

	public String getTopic() {
		return this.topic;
	}

	public void setTopic(String topic) {
		this.topic = topic;
	}

	public String getRemark() {
		return this.remark;
	}

	public void setRemark(String remark) {
		this.remark = remark;
	}

	public Set<Otquestion> getOtquestions() {
		return this.otquestions;
	}

	public void setOtquestions(Set<Otquestion> otquestions) {
		this.otquestions = otquestions;
	}


}
