/*
 * Holds one SMS log entry with the gateway account, institute, recipient, text, balance consumed,
 * delivery outcome and request identifiers as boxed or String fields, with getters and setters
 * only. With no explicit constructor, the implicit one leaves every field null until it is set.
 */
package com.selsavan.report;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

import java.io.Serializable;
import java.util.Date;

@JsonIgnoreProperties(ignoreUnknown=true)
public class SMSLog implements Serializable{

	/**
	 * The identifier is a String here, unlike the Integer instituteId, so it is not limited to
	 * numeric values.
	 */
	private String smsLogId;
	/**
	 * The underscore stays in the bean property: the getter getGateway_accountId makes Jackson
	 * read and write the JSON key gateway_accountId.
	 */
	private String gateway_accountId;
	private Integer instituteId;
	private String recipientId;
	private String mobile;
	private String smsText;
	/**
	 * Integer, so an unset value is null rather than zero, and any sum over many entries has to
	 * skip or default nulls before unboxing.
	 */
	private Integer balanceConsumed;
	private String deliveryStatus;
	private String deliveryDesc;
	/**
	 * The stored Date is returned by reference, so mutating it from outside alters this entry.
	 */
	private Date sendDate;
	private String gatewayRequestId;
	private String projectRequestId;
	/**
	 * Boolean rather than boolean, so there are three states: true, false, and null when never
	 * set; a bare if on the getter throws on null.
	 */
	private Boolean resendFlag;
	private String senderId;
	private String route;
	private Boolean unicodeContent;
	private String action;

	
	public String getSmsLogId() {
		return smsLogId;
	}
	public void setSmsLogId(String smsLogId) {
		this.smsLogId = smsLogId;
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
	public String getRecipientId() {
		return recipientId;
	}
	public void setRecipientId(String recipientId) {
		this.recipientId = recipientId;
	}
	public String getMobile() {
		return mobile;
	}
	public void setMobile(String mobile) {
		this.mobile = mobile;
	}
	public String getSmsText() {
		return smsText;
	}
	public void setSmsText(String smsText) {
		this.smsText = smsText;
	}
	public Integer getBalanceConsumed() {
		return balanceConsumed;
	}
	public void setBalanceConsumed(Integer balanceConsumed) {
		this.balanceConsumed = balanceConsumed;
	}
	public String getDeliveryStatus() {
		return deliveryStatus;
	}
	public void setDeliveryStatus(String deliveryStatus) {
		this.deliveryStatus = deliveryStatus;
	}
	public String getDeliveryDesc() {
		return deliveryDesc;
	}
	public void setDeliveryDesc(String deliveryDesc) {
		this.deliveryDesc = deliveryDesc;
	}
	public Date getSendDate() {
		return sendDate;
	}
	public void setSendDate(Date sendDate) {
		this.sendDate = sendDate;
	}
	public String getGatewayRequestId() {
		return gatewayRequestId;
	}
	public void setGatewayRequestId(String gatewayRequestId) {
		this.gatewayRequestId = gatewayRequestId;
	}
	public String getProjectRequestId() {
		return projectRequestId;
	}
	public void setProjectRequestId(String projectRequestId) {
		this.projectRequestId = projectRequestId;
	}
	public Boolean getResendFlag() {
		return resendFlag;
	}
	public void setResendFlag(Boolean resendFlag) {
		this.resendFlag = resendFlag;
	}
	public String getSenderId() {
		return senderId;
	}
	public void setSenderId(String senderId) {
		this.senderId = senderId;
	}
	public String getRoute() {
		return route;
	}
	public void setRoute(String route) {
		this.route = route;
	}
	public Boolean getUnicodeContent() {
		return unicodeContent;
	}
	public void setUnicodeContent(Boolean unicodeContent) {
		this.unicodeContent = unicodeContent;
	}
	public String getAction() {
		return action;
	}
	public void setAction(String action) {
		this.action = action;
	}

	
	
	
	
}
