package com.selsavan.library.dto;

import com.selsavan.library.hib.Item;
import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

import java.io.Serializable;

@JsonIgnoreProperties(ignoreUnknown = true)
public class LibraryBookSearchDto implements Serializable {

	private Item item;
	private String courseName;
	private Integer totalBook;
	private Integer issuedBook;
	private Integer availBook;
	private Integer libraryId;
	private Boolean status;
	private String itemCategoryName;
	
	
	/**
	 * @return the item
	 */
	public Item getItem() {
		return item;
	}
	/**
	 * @param item the item to set
	 */
	public void setItem(Item item) {
		this.item = item;
	}
	/**
	 * @return the courseName
	 */
	public String getCourseName() {
		return courseName;
	}
	/**
	 * @param courseName the courseName to set
	 */
	public void setCourseName(String courseName) {
		this.courseName = courseName;
	}
	/**
	 * @return the totalBook
	 */
	public Integer getTotalBook() {
		return totalBook;
	}
	/**
	 * @param totalBook the totalBook to set
	 */
	public void setTotalBook(Integer totalBook) {
		this.totalBook = totalBook;
	}
	/**
	 * @return the issuedBook
	 */
	public Integer getIssuedBook() {
		return issuedBook;
	}
	/**
	 * @param issuedBook the issuedBook to set
	 */
	public void setIssuedBook(Integer issuedBook) {
		this.issuedBook = issuedBook;
	}
	/**
	 * @return the availBook
	 */
	public Integer getAvailBook() {
		return availBook;
	}
	/**
	 * @param availBook the availBook to set
	 */
	public void setAvailBook(Integer availBook) {
		this.availBook = availBook;
	}
	/**
	 * @return the libraryId
	 */
	public Integer getLibraryId() {
		return libraryId;
	}
	/**
	 * @param libraryId the libraryId to set
	 */
	public void setLibraryId(Integer libraryId) {
		this.libraryId = libraryId;
	}
	/**
	 * @return the status
	 */
	public Boolean getStatus() {
		return status;
	}
	/**
	 * @param status the status to set
	 */
	public void setStatus(Boolean status) {
		this.status = status;
	}
	/**
	 * @return the itemCategoryName
	 */
	public String getItemCategoryName() {
		return itemCategoryName;
	}
	/**
	 * @param itemCategoryName the itemCategoryName to set
	 */
	public void setItemCategoryName(String itemCategoryName) {
		this.itemCategoryName = itemCategoryName;
	}
	
	
}
