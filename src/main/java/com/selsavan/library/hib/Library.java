/*
 * Tracks quantities of one Item in a library under a libraryId: the total copies and the copies
 * issued. No code here checks that issuedBooksQty stays at or below totalBooksQty. Callers derive
 * the available count themselves; for example, 10 total and 3 issued leave 7.
 */
package com.selsavan.library.hib;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

import java.io.Serializable;

@JsonIgnoreProperties(ignoreUnknown=true)
public class Library  implements Serializable {


	private Integer libraryId;
	private Item item;
	private Integer totalBooksQty;
	private Integer issuedBooksQty;



	public Library() {
	}

	/**
	 * This key-only constructor leaves item and both quantities null.
	 */
	public Library(Integer libraryId) {
		this.libraryId = libraryId;
	}


	public Integer getLibraryId() {
		return this.libraryId;
	}

	public void setLibraryId(Integer libraryId) {
		this.libraryId = libraryId;
	}
	public Item getItem() {
		return this.item;
	}

	public void setItem(Item item) {
		this.item = item;
	}
	public Integer getTotalBooksQty() {
		return this.totalBooksQty;
	}

	public void setTotalBooksQty(Integer totalBooksQty) {
		this.totalBooksQty = totalBooksQty;
	}
	public Integer getIssuedBooksQty() {
		return this.issuedBooksQty;
	}

	public void setIssuedBooksQty(Integer issuedBooksQty) {
		this.issuedBooksQty = issuedBooksQty;
	}




}
