/*
 * Represents one enquiry source by id, name, remark and institute; equality uses the id alone, and
 * toString shows the name.
 */
package com.selsavan.stud.hib;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

@JsonIgnoreProperties(ignoreUnknown = true)
public class EnquirySource {

	private Integer enquirySourceId;
	private String name;
	private String remark;
	private Integer instituteId;

	public Integer getEnquirySourceId() {
		return enquirySourceId;
	}

	public void setEnquirySourceId(Integer enquirySourceId) {
		this.enquirySourceId = enquirySourceId;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getRemark() {
		return remark;
	}

	public void setRemark(String remark) {
		this.remark = remark;
	}

	public void setInstituteId(Integer instituteId) {
		this.instituteId = instituteId;
	}

	@Override
	public boolean equals(Object o) {
		// Equal only when both ids are non-null and match; a source with a null id equals only
		// itself, and hashCode gives 0 for it, so the pair stays consistent.
		return this == o || o instanceof EnquirySource && enquirySourceId != null
				&& enquirySourceId.equals(((EnquirySource) o).enquirySourceId);
	}

	@Override
	public int hashCode() {
		return enquirySourceId != null ? enquirySourceId.hashCode() : 0;
	}

	@Override
	public String toString() {
		return name;
	}
}
