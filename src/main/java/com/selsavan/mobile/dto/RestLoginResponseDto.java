/*
 * Holds the result of a login call: user and institute ids, a token string, an error message,
 * institute display settings, a list of InstModuleApp entries, a currency code, a branch count and
 * two Boolean flags. The Jackson annotation makes deserialization skip JSON properties with no
 * matching field, so extra keys in a response do not make binding fail. Each getter and setter
 * reads or writes one field directly with no checks. Any field stays null when its key is absent
 * from the JSON.
 */
package com.selsavan.mobile.dto;

import com.selsavan.base.hib.InstModuleApp;
import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

import java.util.List;

@JsonIgnoreProperties(ignoreUnknown = true)
public class RestLoginResponseDto {
	private Integer loggedInUserId;
	private String jwtToken;
	private String errorMsg;
	private Integer loggedInInstId;
	private String loggedInInstCode;
	private String instituteName;
	private String instituteTag;
	private String logoPath;
	private String instAppBGColor;
	/**
	 * This field is package-private, unlike the private fields around it, so code in the same
	 * package can read or replace it without going through the accessors.
	 */
	List<InstModuleApp> instModuleApps;
	private String currencyCode;
	/**
	 * Boxed Integer and Boolean fields stay null when their key is missing, so auto-unboxing them,
	 * as in an if on getHideStudPayments(), throws NullPointerException.
	 */
	private Integer instBranchCount;
	private Boolean hideStudPayments;
	private Boolean showAllLibStoreItems;
	public Integer getLoggedInUserId() {
		return loggedInUserId;
	}

	public void setLoggedInUserId(Integer loggedInUserId) {
		this.loggedInUserId = loggedInUserId;
	}

	public String getJwtToken() {
		return jwtToken;
	}

	public void setJwtToken(String jwtToken) {
		this.jwtToken = jwtToken;
	}

	public String getErrorMsg() {
		return errorMsg;
	}

	public void setErrorMsg(String errorMsg) {
		this.errorMsg = errorMsg;
	}

	public Integer getLoggedInInstId() {
		return loggedInInstId;
	}

	public void setLoggedInInstId(Integer loggedInInstId) {
		this.loggedInInstId = loggedInInstId;
	}

	public String getLoggedInInstCode() {
		return loggedInInstCode;
	}

	public void setLoggedInInstCode(String loggedInInstCode) {
		this.loggedInInstCode = loggedInInstCode;
	}

	public String getInstituteName() {
		return instituteName;
	}

	public void setInstituteName(String instituteName) {
		this.instituteName = instituteName;
	}

	public String getInstituteTag() {
		return instituteTag;
	}

	public void setInstituteTag(String instituteTag) {
		this.instituteTag = instituteTag;
	}

	public String getLogoPath() {
		return logoPath;
	}

	public void setLogoPath(String logoPath) {
		this.logoPath = logoPath;
	}

	public String getInstAppBGColor() {
		return instAppBGColor;
	}



	public void setInstAppBGColor(String instAppBGColor) {
		this.instAppBGColor = instAppBGColor;
	}

	/**
	 * Returns the stored list itself, not a copy, so a caller that adds or removes entries changes
	 * this object's state.
	 */
	public List<InstModuleApp> getInstModuleApps() {
		return instModuleApps;
	}

	public void setInstModuleApps(List<InstModuleApp> instModuleApps) {
		this.instModuleApps = instModuleApps;
	}

	public String getCurrencyCode() {
		return currencyCode;
	}

	public void setCurrencyCode(String currencyCode) {
		this.currencyCode = currencyCode;
	}

	public Integer getInstBranchCount() {
		return instBranchCount;
	}

	public void setInstBranchCount(Integer instBranchCount) {
		this.instBranchCount = instBranchCount;
	}

	public Boolean getHideStudPayments() {
		return hideStudPayments;
	}

	public void setHideStudPayments(Boolean hideStudPayments) {
		this.hideStudPayments = hideStudPayments;
	}

	public Boolean getShowAllLibStoreItems() {
		return showAllLibStoreItems;
	}

	public void setShowAllLibStoreItems(Boolean showAllLibStoreItems) {
		this.showAllLibStoreItems = showAllLibStoreItems;
	}
	
	
	


}
