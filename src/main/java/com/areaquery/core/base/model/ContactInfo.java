/*
 * Immutable holder for one phone row of a contact. Its id is the data row id that
 * DataUtil.updateContact uses to write the label back.
 */
package com.areaquery.core.base.model;

/**
 * 联系人的一个电话号码行
 */
public final class ContactInfo {

	private final long id;
	private final String name;
	private final String number;
	private final String label;

	public ContactInfo(long id, String name, String number, String label) {
		this.id = id;
		this.name = name;
		this.number = number;
		this.label = label;
	}

	public long getId() {
		return id;
	}

	public String getName() {
		return name;
	}

	public String getNumber() {
		return number;
	}

	public String getLabel() {
		return label;
	}
}
