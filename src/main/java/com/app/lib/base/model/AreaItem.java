/*
 * Mutable row model for checkable lists: a display name, a code, the item's position in its list,
 * and a checked flag that the UI toggles.
 */
package com.app.lib.base.model;

/**
 * 列表中可勾选的一项：名称、代码（功能开关的键或号码）、序号
 */
public final class AreaItem {

	private String name;
	private String code;
	private int index;
	private boolean checked;

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getCode() {
		return code;
	}

	public void setCode(String code) {
		this.code = code;
	}

	public int getIndex() {
		return index;
	}

	public void setIndex(int index) {
		this.index = index;
	}

	public boolean isChecked() {
		return checked;
	}

	public void setChecked(boolean checked) {
		this.checked = checked;
	}

	/**
	 * The key is the code field itself, so setCode also changes what getKey returns.
	 */
	public String getKey() {
		return code;
	}
}
