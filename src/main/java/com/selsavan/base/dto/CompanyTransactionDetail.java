/*
 * Carries one company's share of a transaction as a plain bean: its amount, receipt number, cheque
 * or demand-draft details, a tax record and a list of tax bifurcations. JSON properties the class
 * does not declare are ignored during binding instead of causing it to fail. Every field is a
 * nullable wrapper or reference and stays null until a setter or the JSON binder fills it.
 */
package com.selsavan.base.dto;

import com.selsavan.accounts.hib.TransactionTax;
import com.selsavan.accounts.hib.TransactionTaxBifurcation;
import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

import java.util.List;

@JsonIgnoreProperties(ignoreUnknown = true)
public class CompanyTransactionDetail {
	
	private Integer branchCompanyId;
	/**
	 * The amount is a Double wrapper, so it can be null when none was sent, and callers must check
	 * it before unboxing.
	 */
	private Double branchCompanyAmount;
	private String receiptNo;
	private String chequeDDDetailNo;
	/**
	 * The cheque or draft date is kept as text, and nothing here parses it or checks its format.
	 */
	private String chequeDDDated;
	private String chequeDDBankName;
	private String chequeDDCity;
	private String chequeDDBranch;
	private TransactionTax transactionTax;
	
	/**
	 * This field is package-private, but it is still read and written through the accessors below,
	 * and the setter stores the given list by reference.
	 */
	List<TransactionTaxBifurcation> transactionTaxBifurcations;

	public Integer getBranchCompanyId() {
		return branchCompanyId;
	}

	public void setBranchCompanyId(Integer branchCompanyId) {
		this.branchCompanyId = branchCompanyId;
	}

	public Double getBranchCompanyAmount() {
		return branchCompanyAmount;
	}

	public void setBranchCompanyAmount(Double branchCompanyAmount) {
		this.branchCompanyAmount = branchCompanyAmount;
	}

	public String getReceiptNo() {
		return receiptNo;
	}

	public void setReceiptNo(String receiptNo) {
		this.receiptNo = receiptNo;
	}

	public String getChequeDDDetailNo() {
		return chequeDDDetailNo;
	}

	public void setChequeDDDetailNo(String chequeDDDetailNo) {
		this.chequeDDDetailNo = chequeDDDetailNo;
	}

	public String getChequeDDDated() {
		return chequeDDDated;
	}

	public void setChequeDDDated(String chequeDDDated) {
		this.chequeDDDated = chequeDDDated;
	}

	public String getChequeDDBankName() {
		return chequeDDBankName;
	}

	public void setChequeDDBankName(String chequeDDBankName) {
		this.chequeDDBankName = chequeDDBankName;
	}

	public String getChequeDDCity() {
		return chequeDDCity;
	}

	public void setChequeDDCity(String chequeDDCity) {
		this.chequeDDCity = chequeDDCity;
	}

	public String getChequeDDBranch() {
		return chequeDDBranch;
	}

	public void setChequeDDBranch(String chequeDDBranch) {
		this.chequeDDBranch = chequeDDBranch;
	}

	public TransactionTax getTransactionTax() {
		return transactionTax;
	}

	public void setTransactionTax(TransactionTax transactionTax) {
		this.transactionTax = transactionTax;
	}

	public List<TransactionTaxBifurcation> getTransactionTaxBifurcations() {
		return transactionTaxBifurcations;
	}

	public void setTransactionTaxBifurcations(List<TransactionTaxBifurcation> transactionTaxBifurcations) {
		this.transactionTaxBifurcations = transactionTaxBifurcations;
	}
	

	
}
