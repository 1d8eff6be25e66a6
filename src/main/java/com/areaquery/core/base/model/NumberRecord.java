/*
 * Immutable result of a missed-call lookup: the display name, the number and how many missed calls
 * it has.
 */
package com.areaquery.core.base.model;

/**
 * 通话记录中某号码的未接来电
 */
public final class NumberRecord {

	private final String name;
	private final String number;
	private final int count;

	public NumberRecord(String name, String number, int count) {
		this.name = name;
		this.number = number;
		this.count = count;
	}

	public String getName() {
		return name;
	}

	public String getNumber() {
		return number;
	}

	public int getCount() {
		return count;
	}
}
