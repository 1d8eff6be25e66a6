// Stand-in for the outside update SDK (not its code): the callback of UpdateAgent.checkUpdate.
package com.haier;

public interface CheckCallback {
	/** 0 newer version, 1 none, 2 no connection, 3 unreadable answer */
	void onCheckResult(int state);
}
