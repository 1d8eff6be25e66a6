/*
 * Robolectric tests for ChooseActivity's three number lists and selection, for
 * UpdateErrorService's one-by-one submission and retry, and for DownloadService. The local
 * server's folder is kept so that reports.txt, where the server writes each submitted number, can
 * be read. Some tests switch the ip preference to 2 to make posting fail and back to 1 to make it
 * succeed.
 */
package com.evvotec.locationshow;

import static com.evvotec.locationshow.TestSupport.await;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.provider.CallLog;
import android.provider.ContactsContract.CommonDataKinds.Phone;
import android.provider.ContactsContract.Data;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import com.app.location.base.util.DataStore;

@RunWith(RobolectricTestRunner.class)
public class ChooseTest {
	Context app = RuntimeEnvironment.getApplication();
	File server;

	@Before
	public void setUp() throws Exception {
		server = TestSupport.server();
	}

	Notification notification() {
		// 434 is the id UpdateErrorService passes to AppUtil.notify.
		return shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE)).getNotification(434);
	}

	@Test
	public void picksNumbersFromThreeListsAndHandsThemOn() throws Exception {
		ContentValues call = new ContentValues();
		call.put(CallLog.Calls.NUMBER, "13912345678");
		ContentValues contact = new ContentValues();
		contact.put(Phone.DISPLAY_NAME, "张三");
		contact.put(Phone.NUMBER, "02566667777");
		// Providers are registered before the inserts, and the saved list adds a third source, so
		// each list starts with one item.
		TestSupport.FakeProvider.register("call_log");
		TestSupport.FakeProvider.register("com.android.contacts");
		app.getContentResolver().insert(CallLog.Calls.CONTENT_URI, call);
		app.getContentResolver().insert(Data.CONTENT_URI, contact);
		DataStore.saveData(app, "[{\"name\":\"客服\",\"number\":\"10086\"}]");
		ChooseActivity activity = Robolectric.setupActivity(ChooseActivity.class);
		// The lists load in the background, hence the await.
		await(() -> activity.firstItems.size() == 1 && activity.secondItems.size() == 1 && activity.thirdItems.size() == 1);
		// Contact items join the name and number with a space.
		assertEquals("张三 02566667777", activity.thirdItems.get(0).getName());
		assertEquals(DownloadService.class.getName(), shadowOf(activity).getNextStartedService().getComponent().getClassName());
		activity.findViewById(R.id.tab_contacts).performClick();
		// The contacts tab moves the pager to index 2, the third page.
		assertEquals(2, activity.pager.getCurrentItem());
		activity.findViewById(R.id.button_confirm).performClick();
		assertEquals("未选中任何条目", ShadowToast.getTextOfLatestToast());
		// Select all toggles: the first press selects all 3, the second clears them.
		activity.findViewById(R.id.button_select_all).performClick();
		assertEquals("已选择3个号码", activity.getTitle().toString());
		activity.findViewById(R.id.button_select_all).performClick();
		assertEquals("已选择0个号码", activity.getTitle().toString());
		// The contact is clicked before the call-log row, yet the queue lists the call number
		// first, so the order follows the lists, not the clicks.
		TestSupport.listWith(activity.pager, activity.thirdAdapter).performItemClick(null, 0, 0);
		TestSupport.listWith(activity.pager, activity.secondAdapter).performItemClick(null, 0, 0);
		assertEquals(2, activity.selectedCount);
		assertEquals("已选择2个号码", activity.getTitle().toString());
		activity.findViewById(R.id.button_confirm).performClick();
		assertEquals(Arrays.asList("13912345678", "02566667777"), UpdateErrorService.errorNumbers);
		assertEquals(UpdateErrorService.class.getName(), shadowOf(activity).getNextStartedService().getComponent().getClassName());
		assertTrue(activity.isFinishing());
	}

	@Test
	public void serviceSubmitsEachNumber() throws Exception {
		// Set before the start, so refreshErrors leaves the non-empty list alone.
		UpdateErrorService.errorNumbers = new ArrayList<String>(Arrays.asList("13900000001", "13900000002"));
		UpdateErrorService service = Robolectric.buildService(UpdateErrorService.class).create().startCommand(0, 1).get();
		await(() -> shadowOf(service).isStoppedBySelf());
		// The server writes each number on its own line, in queue order.
		assertEquals("13900000001\n13900000002\n", TestSupport.read(new File(server, "reports.txt")));
		assertEquals("提交完成 100%", notification().extras.getString(Notification.EXTRA_TITLE));
	}

	@Test
	public void lostNetworkOffersRetryAndKeepsUnsentNumbers() throws Exception {
		// ip 2 makes the first post fail, so both numbers stay queued and hadError is set.
		app.getSharedPreferences("SharePreferencesIp", 0).edit().putInt("ip", 2).commit();
		UpdateErrorService.errorNumbers = new ArrayList<String>(Arrays.asList("13900000002", "13900000003"));
		Robolectric.buildService(UpdateErrorService.class).create().startCommand(0, 1);
		await(() -> UpdateErrorService.hadError);
		// Removing the head by hand leaves 1 of 2 pending, so the notice reads 50% ((2 - 1) * 100
		// / 2).
		UpdateErrorService.errorNumbers.remove(0);
		shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
		app.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
		await(() -> notification().contentIntent != null);
		assertEquals("网络不可用,当前已经提交 50%", notification().extras.getString(Notification.EXTRA_TITLE));
		// Emptying the list makes the restart restore the saved numbers, so only 13900000003
		// reaches the server.
		UpdateErrorService.errorNumbers = new ArrayList<String>();
		app.getSharedPreferences("SharePreferencesIp", 0).edit().putInt("ip", 1).commit();
		// The retry notification's intent restarts the service, as tapping it would.
		Intent retry = shadowOf(notification().contentIntent).getSavedIntent();
		Robolectric.buildService(UpdateErrorService.class, retry).create().startCommand(0, 2);
		await(() -> TestSupport.read(new File(server, "reports.txt")).equals("13900000003\n"));
	}

	@Test
	public void downloadServiceSavesCommonNumbers() throws Exception {
		Robolectric.buildService(DownloadService.class).create().startCommand(0, 1);
		// Saving runs in the background; the first saved item has code 10086.
		await(() -> DataStore.loadItems(app) != null);
		assertEquals("10086", DataStore.loadItems(app).get(0).getCode());
		assertEquals("常用号码下载完成", ShadowToast.getTextOfLatestToast());
	}
}
