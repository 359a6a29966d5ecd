/*
 * A read-only view of one library issue record: the item, the issue, expected return and return
 * dates as strings, and the linked Libraryissue. Only getters are declared, so Java code cannot
 * set these fields directly.
 */
package com.selsavan.library.dto;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.selsavan.library.hib.Item;
import com.selsavan.library.hib.Libraryissue;

@JsonIgnoreProperties(ignoreUnknown = true)
public class IssueRecordDto {

	private Item item;
	/**
	 * The dates are kept as strings with no parsing or ordering check here.
	 */
	private String issueDate;
	private String expectedReturnDate;
	private String returnDate;
	private Libraryissue libraryissue;

	public Item getItem() {
		return item;
	}

	public String getIssueDate() {
		return issueDate;
	}

	public String getExpectedReturnDate() {
		return expectedReturnDate;
	}

	public String getReturnDate() {
		return returnDate;
	}

	public Libraryissue getLibraryissue() {
		return libraryissue;
	}
}
