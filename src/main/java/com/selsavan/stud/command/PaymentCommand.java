/*
 * Bundles a FeePaymentCommand with the lists, arrays and flags used alongside a fee payment:
 * payment categories, taxes and tax bifurcations, Brncmpper records, subscribed courses, a
 * committed total, and the available PaymentMode and PaymentType values. Jackson binds it from
 * JSON and skips unknown properties; every accessor reads or writes the field directly with no
 * copying or checks.
 */
package com.selsavan.stud.command;

import com.selsavan.accounts.PaymentCategory;
import com.selsavan.accounts.Tax;
import com.selsavan.accounts.enums.PaymentMode;
import com.selsavan.accounts.enums.PaymentType;
import com.selsavan.accounts.hib.TaxBifurcation;
import com.selsavan.base.command.InstFormConfigTaxSettingCommand;
import com.selsavan.base.hib.Brncmpper;
import com.selsavan.stud.hib.Coursesubscription;
import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

import java.io.Serializable;
import java.util.List;

@JsonIgnoreProperties(ignoreUnknown = true)
public class PaymentCommand implements Serializable{

	private List<Brncmpper> brncmppers;
	/**
	 * Long, null until set; nothing here sums it from subscribedCourses.
	 */
	private Long courseSubCommitedTot;
	/**
	 * The nested payment is held by reference, so changes made through getFeePaymentCommand affect
	 * this object's data.
	 */
	private FeePaymentCommand feePaymentCommand;
	private InstFormConfigTaxSettingCommand formConfigSetting;
	/**
	 * Primitive, so it defaults to false when not sent; the isNotRestrictNIA getter gives the JSON
	 * property the name notRestrictNIA.
	 */
	private boolean notRestrictNIA;
	/**
	 * Boolean rather than boolean, so each notification flag can be null as well as true or false;
	 * the underscored accessor names keep the underscores in the JSON property names.
	 */
	private Boolean notif_feesPayment_student;
	private Boolean notif_status;
	private List<PaymentCategory> paymentCategorys;
	/**
	 * The getters return these arrays themselves, so a caller writing into an element changes the
	 * values this object holds.
	 */
	private PaymentMode[] paymentModes;
	private PaymentType[] paymentTypes;
	private List<Coursesubscription> subscribedCourses;
	private List<TaxBifurcation> taxBifurcations;
	private List<Tax> taxes;
	
	public FeePaymentCommand getFeePaymentCommand() {
		return feePaymentCommand;
	}
	public void setFeePaymentCommand(FeePaymentCommand feePaymentCommand) {
		this.feePaymentCommand = feePaymentCommand;
	}
	public List<PaymentCategory> getPaymentCategorys() {
		return paymentCategorys;
	}
	public void setPaymentCategorys(List<PaymentCategory> paymentCategorys) {
		this.paymentCategorys = paymentCategorys;
	}
	public Boolean getNotif_status() {
		return notif_status;
	}
	public void setNotif_status(Boolean notif_status) {
		this.notif_status = notif_status;
	}
	public Boolean getNotif_feesPayment_student() {
		return notif_feesPayment_student;
	}
	public void setNotif_feesPayment_student(Boolean notif_feesPayment_student) {
		this.notif_feesPayment_student = notif_feesPayment_student;
	}
	public InstFormConfigTaxSettingCommand getFormConfigSetting() {
		return formConfigSetting;
	}
	public void setFormConfigSetting(InstFormConfigTaxSettingCommand formConfigSetting) {
		this.formConfigSetting = formConfigSetting;
	}
	public List<Tax> getTaxes() {
		return taxes;
	}
	public void setTaxes(List<Tax> taxes) {
		// Stores the passed list as is; a null list is accepted and returned unchanged.
		this.taxes = taxes;
	}
	public List<TaxBifurcation> getTaxBifurcations() {
		return taxBifurcations;
	}
	public void setTaxBifurcations(List<TaxBifurcation> taxBifurcations) {
		this.taxBifurcations = taxBifurcations;
	}
	public List<Brncmpper> getBrncmppers() {
		return brncmppers;
	}
	public void setBrncmppers(List<Brncmpper> brncmppers) {
		this.brncmppers = brncmppers;
	}
	public PaymentMode[] getPaymentModes() {
		return paymentModes;
	}
	public void setPaymentModes(PaymentMode[] paymentModes) {
		this.paymentModes = paymentModes;
	}
	public PaymentType[] getPaymentTypes() {
		return paymentTypes;
	}
	public void setPaymentTypes(PaymentType[] paymentTypes) {
		this.paymentTypes = paymentTypes;
	}
	public List<Coursesubscription> getSubscribedCourses() {
		return subscribedCourses;
	}
	public void setSubscribedCourses(List<Coursesubscription> subscribedCourses) {
		this.subscribedCourses = subscribedCourses;
	}
	public Long getCourseSubCommitedTot() {
		return courseSubCommitedTot;
	}
	public void setCourseSubCommitedTot(Long courseSubCommitedTot) {
		this.courseSubCommitedTot = courseSubCommitedTot;
	}
	public boolean isNotRestrictNIA() {
		return notRestrictNIA;
	}
	public void setNotRestrictNIA(boolean notRestrictNIA) {
		this.notRestrictNIA = notRestrictNIA;
	}
	
	
}
