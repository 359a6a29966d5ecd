/*
 * Maps each batch state to an integer code and a label, and converts a code back to its constant.
 */
package com.selsavan.stud.enums;

public enum BatchStatus {
	CURRENT(1,"Current"), 
	DEMO(2,"Demo"),
	COMPLETE(3,"Complete"),
	;

	private final int value;
	private final String name;

	BatchStatus(int value, String name) {
		this.value = value;
		this.name  = name;
	}

	public String getName() {
		return name;
	}

	public int getValue() {
		return value;
	}

	public static BatchStatus getEnumByValue(Integer value) {
		BatchStatus []all = BatchStatus.values();
		// This check must come before the loop, because a null Integer would be unboxed in the
		// comparison and throw NullPointerException; an unmatched code such as 5 also returns
		// null.
		if(value == null){
			return null;
		}
		for (BatchStatus batchStatus : all) {
			if(batchStatus.getValue()==value){
				return batchStatus;
			}
		}
		return null;
	}
}
