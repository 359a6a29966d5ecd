/*
 * Serializable record linking a Brncmp to a Brncmpgrp with a Float cmpPercentage and its own
 * Integer id; unknown JSON properties are ignored during binding.
 */
package com.selsavan.base.hib;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

import java.io.Serializable;

@JsonIgnoreProperties(ignoreUnknown = true)
public class Brncmpper implements Serializable {
	private Integer brnCmpPerId;
	private Brncmp brncmp;
	private Brncmpgrp brncmpgrp;
	/**
	 * The percentage is stored as given, with no range check, and it may be null.
	 */
	private Float cmpPercentage;

	// Constructors

	/** default constructor */
	public Brncmpper() {
	}

	/** full constructor */
	public Brncmpper(Brncmp brncmp, Brncmpgrp brncmpgrp, Float cmpPercentage) {
		// The full constructor leaves brnCmpPerId null, so the id stays unset until setBrnCmpPerId
		// is called.
		this.brncmp = brncmp;
		this.brncmpgrp = brncmpgrp;
		this.cmpPercentage = cmpPercentage;
	}

	// Property accessors

	public Integer getBrnCmpPerId() {
		return this.brnCmpPerId;
	}

	public void setBrnCmpPerId(Integer brnCmpPerId) {
		this.brnCmpPerId = brnCmpPerId;
	}

	public Brncmp getBrncmp() {
		return this.brncmp;
	}

	public void setBrncmp(Brncmp brncmp) {
		this.brncmp = brncmp;
	}

	public Brncmpgrp getBrncmpgrp() {
		return this.brncmpgrp;
	}

	public void setBrncmpgrp(Brncmpgrp brncmpgrp) {
		this.brncmpgrp = brncmpgrp;
	}

	public Float getCmpPercentage() {
		return this.cmpPercentage;
	}

	public void setCmpPercentage(Float cmpPercentage) {
		this.cmpPercentage = cmpPercentage;
	}

}
