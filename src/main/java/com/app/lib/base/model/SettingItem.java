/*
 * Mutable model for one settings row; SettingListAdapter reads its title, summary and checked
 * flag.
 */
package com.app.lib.base.model;

/**
 * 设置列表中的一项
 */
public final class SettingItem {

	private String title;
	private String summary;
	private boolean checked;
	private int type;

	/**
	 * Resets every field, so after this call the getters return empty strings rather than null,
	 * false and type 0.
	 */
	public void init() {
		title = "";
		summary = "";
		checked = false;
		type = 0;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getSummary() {
		return summary;
	}

	public void setSummary(String summary) {
		this.summary = summary;
	}

	public boolean isChecked() {
		return checked;
	}

	public void setChecked(boolean checked) {
		this.checked = checked;
	}

	public int getType() {
		return type;
	}

	public void setType(int type) {
		this.type = type;
	}
}
