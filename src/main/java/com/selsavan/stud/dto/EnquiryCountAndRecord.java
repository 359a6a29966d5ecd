/*
 * Pairs a list of EnquiryDetailDTO with a boxed total count read from JSON; the total is carried
 * separately and nothing makes it equal the list size.
 */
package com.selsavan.stud.dto;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

import java.util.List;

@JsonIgnoreProperties(ignoreUnknown = true)
public class EnquiryCountAndRecord {

	private List<EnquiryDetailDTO> enquiryDetailDTOs;
	private Integer totalrecords;

	public List<EnquiryDetailDTO> getEnquiryDetailDTOs() {
		return enquiryDetailDTOs;
	}

	public Integer getTotalrecords() {
		return totalrecords;
	}
}
