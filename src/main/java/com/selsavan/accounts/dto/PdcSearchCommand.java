/*
 * Holds the criteria and paging values of a PDC search as a client sends them, with Jackson
 * ignoring any property it does not know. Every field is a boxed type, so a field the request
 * leaves out stays null, and code reading it must treat null as not set. The class only stores
 * values and does no parsing, checking or paging arithmetic.
 */
package com.selsavan.accounts.dto;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

import java.util.List;

@JsonIgnoreProperties(ignoreUnknown = true)
public class PdcSearchCommand {
	
	/**
	 * An Integer code whose meaning is set by the code that reads it, not here.
	 */
	private Integer dateType;
	/**
	 * The paging fields from pageNo to pagingRow are independent values; setting one does not
	 * update start, max or any of the others.
	 */
	private Integer pageNo;
	
	private Integer start;
	
	private Integer max;
	
	private  Integer totalPage;
	
	private Integer startPage ;
	
	private Integer noOfRows ;
	
	private Integer pagingRow;
	/**
	 * The date bounds are raw Strings, so their format, and whether each bound is inclusive,
	 * depend on the reader.
	 */
	private String dateFrom;
	private String dateTo;
	/**
	 * A Boolean, so it has three states: true, false, or null when the request omits it.
	 */
	private Boolean pdcDate;
	private String freeText;
	private String relativeTo;
	/**
	 * Either amount bound may be null, and nothing here checks that amountFrom is at most
	 * amountTo.
	 */
	private Double amountFrom;
	private Double amountTo;
	private String verifiedStatus;
	private String company;
	private String pdcStatus;
	private String receiptNo;
	private String rollNo;
	/**
	 * A single instituteId and a list of instituteIds sit side by side, and the class does not
	 * keep them consistent. The list is stored as the caller's reference.
	 */
	private Integer instituteId;
	private List<Integer> instituteIds;
	private String chequeNo;
	

	
	
	

	public String getReceiptNo() {
		return receiptNo;
	}

	public void setReceiptNo(String receiptNo) {
		this.receiptNo = receiptNo;
	}

	public String getRollNo() {
		return rollNo;
	}

	public void setRollNo(String rollNo) {
		this.rollNo = rollNo;
	}

	public String getCompany() {
		return company;
	}

	public void setCompany(String company) {
		this.company = company;
	}

	public String getPdcStatus() {
		return pdcStatus;
	}

	public void setPdcStatus(String pdcStatus) {
		this.pdcStatus = pdcStatus;
	}

	public String getFreeText() {
		return freeText;
	}

	public void setFreeText(String freeText) {
		this.freeText = freeText;
	}

	public Integer getPageNo() {
		return pageNo;
	}

	public void setPageNo(Integer pageNo) {
		this.pageNo = pageNo;
	}

	public Integer getMax() {
		return max;
	}

	public void setMax(Integer max) {
		this.max = max;
	}

	public Integer getTotalPage() {
		return totalPage;
	}

	public void setTotalPage(Integer totalPage) {
		this.totalPage = totalPage;
	}

	public Integer getStartPage() {
		return startPage;
	}

	public void setStartPage(Integer startPage) {
		this.startPage = startPage;
	}

	public Integer getNoOfRows() {
		return noOfRows;
	}

	public void setNoOfRows(Integer noOfRows) {
		this.noOfRows = noOfRows;
	}

	public Integer getPagingRow() {
		return pagingRow;
	}

	public void setPagingRow(Integer pagingRow) {
		this.pagingRow = pagingRow;
	}

	public String getDateFrom() {
		return dateFrom;
	}

	public void setDateFrom(String dateFrom) {
		this.dateFrom = dateFrom;
	}

	public String getDateTo() {
		return dateTo;
	}

	public void setDateTo(String dateTo) {
		this.dateTo = dateTo;
	}

	public Boolean getPdcDate() {
		return pdcDate;
	}

	public void setPdcDate(Boolean pdcDate) {
		this.pdcDate = pdcDate;
	}

	public String getRelativeTo() {
		return relativeTo;
	}

	public void setRelativeTo(String relativeTo) {
		this.relativeTo = relativeTo;
	}

	public Double getAmountFrom() {
		return amountFrom;
	}

	public void setAmountFrom(Double amountFrom) {
		this.amountFrom = amountFrom;
	}

	public Double getAmountTo() {
		return amountTo;
	}

	public void setAmountTo(Double amountTo) {
		this.amountTo = amountTo;
	}

	public String getVerifiedStatus() {
		return verifiedStatus;
	}

	public void setVerifiedStatus(String verifiedStatus) {
		this.verifiedStatus = verifiedStatus;
	}

	public List<Integer> getInstituteIds() {
		return instituteIds;
	}

	public void setInstituteIds(List<Integer> instituteIds) {
		this.instituteIds = instituteIds;
	}

	public Integer getInstituteId() {
		return instituteId;
	}

	public void setInstituteId(Integer instituteId) {
		this.instituteId = instituteId;
	}

	public String getChequeNo() {
		return chequeNo;
	}

	public void setChequeNo(String chequeNo) {
		this.chequeNo = chequeNo;
	}

	public Integer getDateType() {
		return dateType;
	}

	public void setDateType(Integer dateType) {
		this.dateType = dateType;
	}

	public Integer getStart() {
		return start;
	}

	public void setStart(Integer start) {
		this.start = start;
	}
	
	

}
