// Stand-in for the outside update SDK (not its code): what the last check found.
package com.haier;

public final class UpdateInfo {
	public int versionCode;
	public String versionName;
	public String url;
}
