/*
 * Started service that either runs ContactUpdateTask on a new thread or cancels it. The task works
 * on this instance's contacts, flags and ContactServiceHandler. cancelled is volatile because the
 * main thread writes it while the worker thread reads it.
 */
package com.evvotec.locationshow;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;
import android.provider.ContactsContract;
import android.widget.Toast;

import java.util.List;

import com.areaquery.core.base.model.ContactInfo;

/**
 * 给联系人的电话号码标注归属地
 */
public final class UpdateContactService extends Service {
	/**
	 * Filled by the update task; its size is the count reported when the task finishes.
	 */
	List<ContactInfo> contacts;
	boolean updateRunning = false;
	boolean errorRunning = false;
	volatile boolean cancelled = false;
	ContactServiceHandler handler;

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}

	@Override
	public void onCreate() {
		super.onCreate();
		handler = new ContactServiceHandler(this);
	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		// IsAdd true labels the contacts in the background; false cancels a running update.
		if (intent != null && intent.getBooleanExtra("IsAdd", false)) {
			// Reset first so that an earlier cancel does not stop the new run at once.
			cancelled = false;
			new Thread(new ContactUpdateTask(this)).start();
		} else {
			cancelled = true;
			stopSelf();
		}
		// A null intent also falls into the cancel branch above.
		return START_NOT_STICKY;
	}

	final void finishContactUpdate() {
		// For example, three phone rows give 共3个号码.
		Toast.makeText(this, "联系人归属地标注完成，共" + contacts.size() + "个号码", Toast.LENGTH_SHORT).show();
	}

	final void notifyContactsChanged() {
		// Notifies observers of the contacts data URI that rows have changed.
		getContentResolver().notifyChange(ContactsContract.Data.CONTENT_URI, null);
	}
}
