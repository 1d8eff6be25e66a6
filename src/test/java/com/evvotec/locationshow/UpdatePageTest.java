/*
 * Tests the update page, pager index 3, against the local server that setUp starts fresh. Rows 0
 * to 4 are the data version, the auto-update mode, the error report, the software update and the
 * check period. Tests tap the rows, answer the dialogs and await the summaries, toasts, stored
 * values or NumberDb version that background work sets. start builds a new MainActivity each time,
 * and that is how launch-time checks are made to run again.
 */
package com.evvotec.locationshow;

import static com.evvotec.locationshow.TestSupport.await;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.widget.EditText;

import java.io.File;
import java.nio.file.Files;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowToast;

import com.app.lib.base.util.AppUtil;
import com.app.lib.base.util.NumberDb;

@RunWith(RobolectricTestRunner.class)
public class UpdatePageTest {
	Context app = RuntimeEnvironment.getApplication();
	File server;
	MainActivity activity;

	@Before
	public void setUp() throws Exception {
		server = TestSupport.server();
		// Mode 2 is the one whose summary reads 不自动更新, so launches here don't update by themselves
		// unless a test picks another mode.
		AppUtil.setAutoUpdateMode(app, 2);
	}

	void start() {
		activity = Robolectric.setupActivity(MainActivity.class);
		activity.viewPager.setCurrentItem(3);
	}

	/**
	 * Reads the summary from updateItems, the page's model, not from the list's views.
	 */
	String summary(int row) {
		return activity.updateItems.get(row).getSummary();
	}

	void clickRow(int row) {
		// Idles after the tap so the dialog or toast it causes is in place.
		TestSupport.listWith(activity.viewPager, activity.updateAdapter).performItemClick(null, row, row);
		shadowOf(Looper.getMainLooper()).idle();
	}

	/**
	 * Presses a button on the newest dialog, then idles so its handling has run.
	 */
	void clickButton(int which) {
		((AlertDialog) ShadowDialog.getLatestDialog()).getButton(which).performClick();
		shadowOf(Looper.getMainLooper()).idle();
	}

	void awaitToast(String text) throws Exception {
		await(() -> text.equals(ShadowToast.getTextOfLatestToast()));
	}

	@Test
	public void newerDataIsOfferedAndInstalled() throws Exception {
		start();
		// The summary must name the server's newer data version. Before installing, the local data
		// gives an empty string for 13511112222.
		await(() -> "可更新至：v20121001".equals(summary(0)));
		assertEquals("", NumberDb.queryNumber(activity, "13511112222"));
		clickRow(0);
		// Accepting downloads and installs the data. The version must become 20121001, and the
		// number then resolves to prefix, city and brand joined by spaces.
		clickButton(AlertDialog.BUTTON_POSITIVE);
		awaitToast("数据已更新到最新版本");
		assertEquals("20121001", NumberDb.getVersion());
		assertEquals("已经是最新版本", summary(0));
		assertEquals("1351111 天津 中国移动", NumberDb.queryNumber(activity, "13511112222"));
	}

	@Test
	public void serverDownShowsUpToDateAndUpdateFails() throws Exception {
		// ip 2 is the server choice under which fetches fail, so the row claims to be up to date
		// and tapping it only shows a toast.
		app.getSharedPreferences("SharePreferencesIp", 0).edit().putInt("ip", 2).commit();
		start();
		await(() -> "已经是最新版本".equals(summary(0)));
		clickRow(0);
		assertEquals("数据已更新到最新版本", ShadowToast.getTextOfLatestToast());
		// The dialog is opened directly because the row no longer offers it; accepting must fail
		// and leave the version at 20120502.
		MainActivity.showDbUpdateDialog(activity);
		clickButton(AlertDialog.BUTTON_POSITIVE);
		awaitToast("更新失败");
		assertEquals("20120502", NumberDb.getVersion());
	}

	@Test
	public void automaticUpdateOnStartAndModeChoice() throws Exception {
		// In mode 1 on Wi-Fi, the launch itself must update to 20121001. The data file is then
		// deleted, and a launch in mode 0 on a mobile network must reach that version again.
		AppUtil.setAutoUpdateMode(app, 1);
		ConnectivityManager manager = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
		shadowOf(manager).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
				ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
		start();
		await(() -> "20121001".equals(NumberDb.getVersion()) && "已经是最新版本".equals(summary(0)));
		new File(NumberDb.getDir(), NumberDb.NAME).delete();
		shadowOf(manager).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
				ConnectivityManager.TYPE_MOBILE, 0, true, NetworkInfo.State.CONNECTED));
		AppUtil.setAutoUpdateMode(app, 0);
		start();
		await(() -> "20121001".equals(NumberDb.getVersion()));
		clickRow(1);
		// Item 2 of the mode list must store mode 2 and show 不自动更新.
		shadowOf(activity.alertDialog).clickOnItem(2);
		assertEquals(2, AppUtil.getAutoUpdateMode(app));
		assertEquals("不自动更新", summary(1));
	}

	@Test
	public void rowAgreesWithTapAfterStartUpdate() throws Exception {
		start();
		await(() -> "可更新至：v20121001".equals(summary(0)));
		// Runs MainInitRunnable on its own thread and joins it, then idles so what it posted
		// reaches the page. The row must then read up to date, and a tap must only toast without
		// showing a new dialog.
		Thread thread = new Thread(new MainInitRunnable(activity));
		thread.start();
		thread.join();
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals("已经是最新版本", summary(0));
		Object dialog = ShadowDialog.getLatestDialog();
		clickRow(0);
		assertEquals("数据已更新到最新版本", ShadowToast.getTextOfLatestToast());
		assertSame(dialog, ShadowDialog.getLatestDialog());
	}

	@Test
	public void softwareUpdateCheckOutcomes() throws Exception {
		start();
		// With update.txt as shipped, the check must find a newer version, record the check time
		// and show the 软件更新 dialog.
		clickRow(3);
		assertEquals("检测更新中...", ShadowToast.getTextOfLatestToast());
		await(() -> "有新版本，当前版本1.0".equals(summary(3)));
		assertTrue(AppUtil.getLastCheckTime(app) > 0);
		assertEquals("软件更新", shadowOf((AlertDialog) ShadowDialog.getLatestDialog()).getTitle().toString());
		// A versionCode of 1 that is not above the installed one must give 没有新版本. A first line
		// that isn't a number must give the failure toast and summary.
		Files.writeString(new File(server, "update.txt").toPath(), "1\n1.0\nhttp://127.0.0.1:18080/a.apk\n");
		clickRow(3);
		awaitToast("没有新版本");
		Files.writeString(new File(server, "update.txt").toPath(), "newest\n");
		clickRow(3);
		awaitToast("检测更新失败");
		assertEquals("检测更新失败，当前版本1.0", summary(3));
	}

	@Test
	public void dailyCheckRunsOncePerDay() throws Exception {
		start();
		clickRow(4);
		// Item 1 of the period list must store period 1, shown as 每天检测一次.
		shadowOf(activity.alertDialog).clickOnItem(1);
		assertEquals(1, AppUtil.getCheckPeriod(app));
		assertEquals("每天检测一次", summary(4));
		// A last check two days back must make the next launch check again and store a new time; a
		// launch right after must leave that time unchanged.
		AppUtil.setLastCheckTime(app, System.currentTimeMillis() - 2 * 86400000L);
		long before = System.currentTimeMillis();
		start();
		await(() -> AppUtil.getLastCheckTime(app) >= before);
		long checked = AppUtil.getLastCheckTime(app);
		start();
		// There is no condition to await when nothing should happen, so this drains the looper for
		// about 1.5 seconds before comparing the times.
		for (int i = 0; i < 30; i++) {
			shadowOf(Looper.getMainLooper()).idle();
			Thread.sleep(50);
		}
		assertEquals(checked, AppUtil.getLastCheckTime(app));
	}

	@Test
	public void errorReportPostsNumberOrOpensPicker() throws Exception {
		start();
		// Row 2 opens the report dialog, and cancel must close it.
		clickRow(2);
		activity.currentDialog.findViewById(R.id.button_cancel).performClick();
		assertFalse(activity.currentDialog.isShowing());
		clickRow(2);
		((EditText) activity.currentDialog.findViewById(R.id.input_phone)).setText("13800001111");
		// Submitting with a number must post it, and the server appends it to reports.txt.
		// Submitting with the field empty must open ChooseActivity instead.
		activity.currentDialog.findViewById(R.id.button_submit).performClick();
		awaitToast("处理完成，感谢您的反馈");
		assertEquals("13800001111\n", TestSupport.read(new File(server, "reports.txt")));
		clickRow(2);
		activity.currentDialog.findViewById(R.id.button_submit).performClick();
		assertEquals(ChooseActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
	}
}
