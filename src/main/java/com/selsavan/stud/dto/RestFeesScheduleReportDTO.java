/*
 * Gathers what a student's fee-schedule report shows into one object. It holds the student,
 * contact and user records, institute detail, subscribed courses, schedule entries, payment rows
 * and PDC detail rows, plus amounts such as the committed total, paid, refund, unpaid PDC and
 * discount. It has no logic: a caller creates it with the empty constructor, fills it through
 * setters and hands it on, and Jackson skips unknown keys when reading it. Nothing computes the
 * amounts or checks them against the lists, so they agree only if the caller sets them
 * consistently.
 */
package com.selsavan.stud.dto;

import com.selsavan.accounts.dto.PdcDetailDTO;
import com.selsavan.base.hib.User;
import com.selsavan.cloud.base.command.InstituteDetail;
import com.selsavan.contact.hib.Contact;
import com.selsavan.stud.command.StudentPaymentDetailDto;
import com.selsavan.stud.command.StudentScheduleCommand;
import com.selsavan.stud.hib.Coursesubscription;
import com.selsavan.stud.hib.Student;
import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

import java.io.Serializable;
import java.util.List;

@JsonIgnoreProperties(ignoreUnknown = true)
public class RestFeesScheduleReportDTO implements Serializable {
	
	/**
	 * A boxed Boolean read through getConfigcourse_wise_emi, so it is null when unset, and the
	 * underscored accessor name fixes the JSON key as configcourse_wise_emi.
	 */
	private Boolean configcourse_wise_emi;
	private Contact contact;
	/**
	 * The list setters keep the reference they are given rather than a copy, so later changes to
	 * the caller's list show up in this object.
	 */
	private List<StudentScheduleCommand> scheduleCommandList;
	private List<StudentPaymentDetailDto> studentPaymentDetails;
	private List<Coursesubscription> subCourses;
	private List<PdcDetailDTO> pdcDetailDTOs;
	private Student student;
	private String stdPhoto;
	/**
	 * The committed total and the refund are Long and so hold whole units only, while paid, unpaid
	 * PDC and discount are Double.
	 */
	private  Long courseSubCommitedTotal;
	
	private Double paidAmount;
	private Long refundAmount;
	private Double unpaidPdcAmt;
	
	private User studentDetails;
	private String batches;
	private InstituteDetail instituteDetail;

	private Double discount;
	
	/**
	 * Every field starts null until its setter is called.
	 */
	public RestFeesScheduleReportDTO(){
	
	}

	public String getStdPhoto() {
		return stdPhoto;
	}

	public void setStdPhoto(String stdPhoto) {
		this.stdPhoto = stdPhoto;
	}

	

	
	public Long getCourseSubCommitedTotal() {
		return courseSubCommitedTotal;
	}

	public void setCourseSubCommitedTotal(Long courseSubCommitedTotal) {
		this.courseSubCommitedTotal = courseSubCommitedTotal;
	}

	public Long getRefundAmount() {
		return refundAmount;
	}

	public void setRefundAmount(Long refundAmount) {
		this.refundAmount = refundAmount;
	}

	public List<Coursesubscription> getSubCourses() {
		return subCourses;
	}

	public void setSubCourses(List<Coursesubscription> subCourses) {
		this.subCourses = subCourses;
	}

	public List<StudentPaymentDetailDto> getStudentPaymentDetails() {
		return studentPaymentDetails;
	}

	public void setStudentPaymentDetails(List<StudentPaymentDetailDto> studentPaymentDetails) {
		this.studentPaymentDetails = studentPaymentDetails;
	}

	public List<PdcDetailDTO> getPdcDetailDTOs() {
		return pdcDetailDTOs;
	}

	public void setPdcDetailDTOs(List<PdcDetailDTO> pdcDetailDTOs) {
		this.pdcDetailDTOs = pdcDetailDTOs;
	}

	public Double getUnpaidPdcAmt() {
		return unpaidPdcAmt;
	}

	public void setUnpaidPdcAmt(Double unpaidPdcAmt) {
		this.unpaidPdcAmt = unpaidPdcAmt;
	}

	public Double getPaidAmount() {
		return paidAmount;
	}

	public void setPaidAmount(Double paidAmount) {
		this.paidAmount = paidAmount;
	}

	public String getBatches() {
		return batches;
	}

	public void setBatches(String batches) {
		this.batches = batches;
	}

	public Boolean getConfigcourse_wise_emi() {
		return configcourse_wise_emi;
	}

	public void setConfigcourse_wise_emi(Boolean configcourse_wise_emi) {
		this.configcourse_wise_emi = configcourse_wise_emi;
	}
	
	public List<StudentScheduleCommand> getScheduleCommandList() {
		return scheduleCommandList;
	}
	public void setScheduleCommandList(List<StudentScheduleCommand> scheduleCommandList) {
		this.scheduleCommandList = scheduleCommandList;
	}
	public User getStudentDetails() {
		return studentDetails;
	}
	public void setStudentDetails(User studentDetails) {
		this.studentDetails = studentDetails;
	}
	public Double getDiscount() {
		return discount;
	}
	public void setDiscount(Double discount) {
		this.discount = discount;
	}
	public Student getStudent() {
		return student;
	}
	public void setStudent(Student student) {
		this.student = student;
	}

	public InstituteDetail getInstituteDetail() {
		return instituteDetail;
	}

	public void setInstituteDetail(InstituteDetail instituteDetail) {
		this.instituteDetail = instituteDetail;
	}

	public Contact getContact() {
		return contact;
	}

	public void setContact(Contact contact) {
		this.contact = contact;
	}
	
}
