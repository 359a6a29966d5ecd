/*
 * Holds one PDC record with links to a transaction, an upload, a project, a Brncmp, a user and a
 * student, plus status fields, dates and amounts. It is a plain bean: values are stored and
 * returned as given, with no checks and no derived fields. Two dates appear twice, as the Date
 * fields dop and dateOfPdcstatus and as the Strings sdop and sdateOfPdcstatus. Each form is set on
 * its own, so nothing keeps a pair in step.
 */
package com.selsavan.accounts.hib;

import com.selsavan.base.hib.Brncmp;
import com.selsavan.base.hib.User;
import com.selsavan.crm.Project;
import com.selsavan.stud.hib.Student;
import com.selsavan.stud.hib.Upload;
import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

import java.io.Serializable;
import java.util.Date;

@JsonIgnoreProperties(ignoreUnknown = true)
public class Pdc implements Serializable {


	/**
	 * Neither constructor sets this, so it stays null until setPdcId is called.
	 */
	private Integer pdcId;
    private Transaction transaction;
    private Upload upload;
    private Project project;
    private Brncmp brncmp;
    private User user;
    private Student student;
    private String receiptNo;
    private Date dop;
    private Date dateOfPdcstatus;
    private String remark;
    /**
     * pdcStatus and finalStatus are free Strings; this class holds no list of allowed values and
     * no rule for moving from one status to another.
     */
    private String pdcStatus;
    private String finalStatus;
    /**
     * The two bounce-settlement fields are nullable and are set independently.
     */
    private Date dateOfBounceSettled;
    private Double bouncSettledAmount;
    private String pdcType;
    /**
     * Text forms of dop and dateOfPdcstatus. They are set separately, so they can differ from the
     * Date fields, or be null while those are set.
     */
    private String sdop;
    private String sdateOfPdcstatus;
    
    /**
     * The full constructor leaves out both installment fields, so they stay null unless their
     * setters are called.
     */
    private Date nextInstallmentDate;
	private Double nextInstallmentAmount;
	
	public String getSdop() {
		return sdop;
	}

	public void setSdop(String sdop) {
		this.sdop = sdop;
	}

	public String getSdateOfPdcstatus() {
		return sdateOfPdcstatus;
	}

	public void setSdateOfPdcstatus(String sdateOfPdcstatus) {
		this.sdateOfPdcstatus = sdateOfPdcstatus;
	}

	/**
	 * Leaves every field null; the explicit super() call does nothing beyond Java's default.
	 */
	public Pdc() {
        super();
    }

    /**
     * Sets every field except pdcId, sdop, sdateOfPdcstatus, nextInstallmentDate and
     * nextInstallmentAmount, which stay null. Each argument is stored as passed, with no null
     * checks, so any of them may be null.
     */
    public Pdc(Transaction transaction, Upload upload, Project project, Brncmp brncmp, User user, Student student,
               String receiptNo, Date dop, Date dateOfPdcstatus, String remark, String pdcStatus, String finalStatus,
               Date dateOfBounceSettled, Double bouncSettledAmount, String pdcType) {


        this.transaction = transaction;
        this.upload = upload;
        this.project = project;
        this.brncmp = brncmp;
        this.user = user;
        this.student = student;
        this.receiptNo = receiptNo;
        this.dop = dop;
        this.dateOfPdcstatus = dateOfPdcstatus;
        this.remark = remark;
        this.pdcStatus = pdcStatus;
        this.finalStatus = finalStatus;
        this.dateOfBounceSettled = dateOfBounceSettled;
        this.bouncSettledAmount = bouncSettledAmount;
        this.pdcType = pdcType;
    }

    public Integer getPdcId() {
        return pdcId;
    }

    public void setPdcId(Integer pdcId) {
        this.pdcId = pdcId;
    }

    public Transaction getTransaction() {
        return transaction;
    }

    public void setTransaction(Transaction transaction) {
        this.transaction = transaction;
    }

    public Upload getUpload() {
        return upload;
    }

    public void setUpload(Upload upload) {
        this.upload = upload;
    }

    public Project getProject() {
        return project;
    }

    public void setProject(Project project) {
        this.project = project;
    }

    public Brncmp getBrncmp() {
        return brncmp;
    }

    public void setBrncmp(Brncmp brncmp) {
        this.brncmp = brncmp;
    }

    public User getUser() {
        return user;
    }

    public void setUser(User user) {
        this.user = user;
    }

    public Student getStudent() {
        return student;
    }

    public void setStudent(Student student) {
        this.student = student;
    }

    public String getReceiptNo() {
        return receiptNo;
    }

    public void setReceiptNo(String receiptNo) {
        this.receiptNo = receiptNo;
    }

    /**
     * Returns the stored Date object, so changing it through the result changes this record.
     */
    public Date getDop() {
        return dop;
    }

    public void setDop(Date dop) {
        this.dop = dop;
    }

    public Date getDateOfPdcstatus() {
        return dateOfPdcstatus;
    }

    public void setDateOfPdcstatus(Date dateOfPdcstatus) {
        this.dateOfPdcstatus = dateOfPdcstatus;
    }

    public String getRemark() {
        return remark;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

    public String getPdcStatus() {
        return pdcStatus;
    }

    public void setPdcStatus(String pdcStatus) {
        this.pdcStatus = pdcStatus;
    }

    public String getFinalStatus() {
        return finalStatus;
    }

    public void setFinalStatus(String finalStatus) {
        this.finalStatus = finalStatus;
    }

    public Date getDateOfBounceSettled() {
        return dateOfBounceSettled;
    }

    public void setDateOfBounceSettled(Date dateOfBounceSettled) {
        this.dateOfBounceSettled = dateOfBounceSettled;
    }

    public Double getBouncSettledAmount() {
        return bouncSettledAmount;
    }

    public void setBouncSettledAmount(Double bouncSettledAmount) {
        this.bouncSettledAmount = bouncSettledAmount;
    }

    public String getPdcType() {
        return pdcType;
    }

    public void setPdcType(String pdcType) {
        this.pdcType = pdcType;
    }

	public Date getNextInstallmentDate() {
		return nextInstallmentDate;
	}

	public void setNextInstallmentDate(Date nextInstallmentDate) {
		this.nextInstallmentDate = nextInstallmentDate;
	}

	public Double getNextInstallmentAmount() {
		return nextInstallmentAmount;
	}

	public void setNextInstallmentAmount(Double nextInstallmentAmount) {
		this.nextInstallmentAmount = nextInstallmentAmount;
	}
    
    
  
}
