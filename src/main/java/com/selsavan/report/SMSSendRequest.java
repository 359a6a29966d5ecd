/*
 * Holds one send request with its gateway and institute identifiers, balance figures, a date and
 * two delivery-report attempts, each a flag with its own date. Fields are set and read through
 * plain accessors, and no method ties them together, so no order of calls is required.
 */
package com.selsavan.report;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

import java.io.Serializable;
import java.util.Date;

@JsonIgnoreProperties(ignoreUnknown=true)
public class SMSSendRequest implements Serializable{

	/**
	 * gatewayRequestId, gateway_accountId, instituteId, balanceConsumed and route share names and
	 * types with SMSLog, so values can be copied between the two one to one.
	 */
	private String gatewayRequestId;
	private String gateway_accountId;
	private Integer instituteId;
	/**
	 * balanceConsumed, totalSend and remainingBalance are each stored as given; no arithmetic
	 * links them here, so one can change without the others.
	 */
	private Integer balanceConsumed;
	private Integer totalSend;
	/**
	 * dos is a mutable Date and getDos returns the stored instance, so changes to it affect this
	 * request.
	 */
	private Date dos;
	/**
	 * Each attempt flag is paired with a Date field below it, but setting one leaves the other
	 * untouched, so a flag and its date change together only when the caller sets both.
	 */
	private Boolean deliveryReportGenAttempt1;
	private Boolean deliveryReportGenAttempt2;
	private Date deliveryReportGenAttempt1Date;
	private Date deliveryReportGenAttempt2Date;
	private String route;
	private Integer remainingBalance;
	private String remark;

	public String getGatewayRequestId() {
		return gatewayRequestId;
	}
	public void setGatewayRequestId(String gatewayRequestId) {
		this.gatewayRequestId = gatewayRequestId;
	}
	public String getGateway_accountId() {
		return gateway_accountId;
	}
	public void setGateway_accountId(String gateway_accountId) {
		this.gateway_accountId = gateway_accountId;
	}
	public Integer getInstituteId() {
		return instituteId;
	}
	public void setInstituteId(Integer instituteId) {
		this.instituteId = instituteId;
	}
	public Integer getBalanceConsumed() {
		return balanceConsumed;
	}
	public void setBalanceConsumed(Integer balanceConsumed) {
		this.balanceConsumed = balanceConsumed;
	}
	public Integer getTotalSend() {
		return totalSend;
	}
	public void setTotalSend(Integer totalSend) {
		this.totalSend = totalSend;
	}
	public Date getDos() {
		return dos;
	}
	public void setDos(Date dos) {
		this.dos = dos;
	}
	public Boolean getDeliveryReportGenAttempt1() {
		return deliveryReportGenAttempt1;
	}
	public void setDeliveryReportGenAttempt1(Boolean deliveryReportGenAttempt1) {
		this.deliveryReportGenAttempt1 = deliveryReportGenAttempt1;
	}
	public Boolean getDeliveryReportGenAttempt2() {
		return deliveryReportGenAttempt2;
	}
	public void setDeliveryReportGenAttempt2(Boolean deliveryReportGenAttempt2) {
		this.deliveryReportGenAttempt2 = deliveryReportGenAttempt2;
	}
	public Date getDeliveryReportGenAttempt1Date() {
		return deliveryReportGenAttempt1Date;
	}
	public void setDeliveryReportGenAttempt1Date(Date deliveryReportGenAttempt1Date) {
		this.deliveryReportGenAttempt1Date = deliveryReportGenAttempt1Date;
	}
	public Date getDeliveryReportGenAttempt2Date() {
		return deliveryReportGenAttempt2Date;
	}
	public void setDeliveryReportGenAttempt2Date(Date deliveryReportGenAttempt2Date) {
		this.deliveryReportGenAttempt2Date = deliveryReportGenAttempt2Date;
	}
	public String getRoute() {
		return route;
	}
	public void setRoute(String route) {
		this.route = route;
	}
	public Integer getRemainingBalance() {
		return remainingBalance;
	}
	public void setRemainingBalance(Integer remainingBalance) {
		this.remainingBalance = remainingBalance;
	}
	public String getRemark() {
		return remark;
	}
	public void setRemark(String remark) {
		this.remark = remark;
	}
	
	
}
