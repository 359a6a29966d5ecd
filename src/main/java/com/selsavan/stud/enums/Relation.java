/*
 * Pairs each family relation with an integer code and a label, finds constants by code, and prints
 * as the label.
 */
package com.selsavan.stud.enums;

public enum Relation {
	
	/**
	 * Its code is 3 but its ordinal is 0, so code and ordinal() differ; store and look up values
	 * through getValue.
	 */
	GAARDIAN(3,"Guardian"), 
	FATHER(1,"Father"),
	MOTHER(2,"Mother"),
	HUSBAND(4,"Husband"),
	;

	private final int value;
	private final String name;

	Relation(int value, String name) {
		this.value = value;
		this.name  = name;
	}

	public String getName() {
		return name;
	}

	public int getValue() {
		return value;
	}

	public static Relation getEnumByValue(Integer value) {
		Relation []all = Relation.values();
		if(value == null){
			return null;
		}
		for (Relation session : all) {
			if(session.getValue()==value){
				return session;
			}
		}
		return null;
	}

	@Override
	public String toString() {
		return name;
	}
}
