/*
 * A category with an id and a name, where the id has a getter but no setter.
 */
package com.selsavan.library.hib;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

@JsonIgnoreProperties(ignoreUnknown = true)
public class ItemCategory {

	private Integer itemcategoryId;
	private String category;

	public Integer getItemcategoryId() {
		return itemcategoryId;
	}

	public String getCategory() {
		return category;
	}

	public void setCategory(String category) {
		this.category = category;
	}

	@Override
	public String toString() {
		// Returns the category text, which is null when unset.
		return category;
	}
}
