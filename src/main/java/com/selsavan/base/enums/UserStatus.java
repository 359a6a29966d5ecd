/*
 * Fixed set of user statuses, each pairing an integer code with a display label. Two lookups scan
 * the constants in declaration order, by label or by code, and return null when nothing matches.
 */
package com.selsavan.base.enums;

public enum UserStatus {
	
	/**
	 * SelectStatus carries -1, so getUserStatusByValue(-1) returns SelectStatus rather than null.
	 */
	SelectStatus(-1, "Select User Status"), Active(1, "Active"), Block(2, "Block"), Old(3, "Old") , NEW(4, "New");
	
	private final String name;
	private final int value;

	private UserStatus(int value, String name) {
		this.name = name;
		this.value = value;
	}

	public int getValue() {
		return value;
	}

	public String getName() {
		return name;
	}
	
	public static UserStatus getUserStatusByName(String name) {
		UserStatus[] statuss = UserStatus.values();
		if (statuss == null)
			return null;
		for (UserStatus userStatus : statuss) {
			// The match is exact and case-sensitive: "Active" finds Active, but "active" or a null
			// name returns null. toString gives the same label back.
			if (userStatus.getName().equals(name))
				return userStatus;
		}

		return null;
	}
	
	public static UserStatus getUserStatusByValue(int value) {
		UserStatus[] statuss = UserStatus.values();
		if (statuss == null)
			return null;
		for (UserStatus userStatus : statuss) {
			if (userStatus.getValue() == value)
				return userStatus;
		}

		return null;
	}
	
	public String toString() {
		return this.getName();
	}
	

}
