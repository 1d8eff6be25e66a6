/*
 * Drives the main screen with Robolectric. Each test builds a fresh MainActivity in setUp, reaches
 * into its package-visible fields (phoneInput, resultText, viewPager, the adapters, popupWindow)
 * and taps views by id. It then checks what the screen shows, what AppUtil stores, which services
 * and activities are started, and which dialogs and toasts appear. The helpers query, icon,
 * openPopupAndClick and pressBack wrap the repeated steps. Work that goes to the network finishes
 * off the main thread, so that test starts the local server through TestSupport.server and polls
 * with TestSupport.await.
 */
package com.evvotec.locationshow;

import static com.evvotec.locationshow.TestSupport.await;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.text.ClipboardManager;
import android.view.KeyEvent;
import android.widget.ImageView;
import android.widget.ListView;

import java.io.File;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import com.app.lib.base.util.AppUtil;

@RunWith(RobolectricTestRunner.class)
public class MainScreenTest {
	MainActivity activity;

	@Before
	public void setUp() {
		// setupActivity runs create, start and resume, so any dialog shown at launch is already
		// recorded when a test begins; networkPromptOnFirstLaunchOnly depends on this.
		activity = Robolectric.setupActivity(MainActivity.class);
	}

	/**
	 * Returns the result text right after the click, so every caller assumes the lookup answers
	 * synchronously on the main thread.
	 */
	String query(String input) {
		activity.phoneInput.setText(input);
		activity.findViewById(R.id.button_query).performClick();
		return activity.resultText.getText().toString();
	}

	/**
	 * Reads, through the shadow, the drawable resource id the icon's background was created from,
	 * so tab state can be compared with R.drawable ids.
	 */
	int icon(int id) {
		return shadowOf(((ImageView) activity.findViewById(id)).getBackground()).getCreatedFromResId();
	}

	@Test
	public void tabTapAndSwipeChangePageAndMarkTab() {
		// The third tab maps to page index 2; its icon must switch to the full drawable while the
		// first tab shows its empty one.
		activity.findViewById(R.id.tab_third).performClick();
		assertEquals(2, activity.viewPager.getCurrentItem());
		assertEquals(R.drawable.home_setting_full, icon(R.id.icon_third));
		assertEquals(R.drawable.home_home_empty, icon(R.id.icon_first));
		// Changing the page directly, as a swipe does, must update the icons too: the fourth turns
		// full and the third goes back to its plain drawable.
		activity.viewPager.setCurrentItem(3);
		assertEquals(R.drawable.home_more_full, icon(R.id.icon_fourth));
		assertEquals(R.drawable.home_setting, icon(R.id.icon_third));
	}

	@Test
	public void featureSwitchIsStoredAndRefreshesList() {
		// The list is found among the pager's direct children by its adapter; row 1 is the
		// call_list switch.
		ListView list = TestSupport.listWith(activity.viewPager, activity.areaAdapter);
		// Turning the switch on must store true, check the item and start UpdateContactService
		// with IsAdd true.
		list.performItemClick(null, 1, 1);
		assertTrue(AppUtil.getBoolean(activity, "call_list"));
		assertTrue(activity.areaItems.get(1).isChecked());
		Intent service = shadowOf(activity).getNextStartedService();
		assertEquals(UpdateContactService.class.getName(), service.getComponent().getClassName());
		assertTrue(service.getBooleanExtra("IsAdd", false));
		// The list is looked up again before the second tap on row 1, which must store false.
		TestSupport.listWith(activity.viewPager, activity.areaAdapter).performItemClick(null, 1, 1);
		assertFalse(AppUtil.getBoolean(activity, "call_list"));
	}

	@Test
	public void queryRules() {
		// A mobile number answers with its 7-digit prefix, so 13912345678 gives 1391234. A number
		// starting with 0 answers with its area code, so 075588889999 gives 0755. A city name
		// answers with its area code.
		assertEquals("号码：1391234\n\n归属地：江苏南京\n\n品牌型号：中国移动", query("13912345678"));
		assertEquals("区号：0755\n\n归属地：广东深圳\n\n品牌型号：未知", query("075588889999"));
		assertEquals("区号：025\n\n归属地：江苏南京\n\n品牌型号：固定电话", query("南京"));
		// An unknown city, unknown digits or a 4-digit mobile prefix give 查询无结果. Two digits clear
		// the result to an empty string, and an empty input only shows a toast.
		assertEquals("查询无结果", query("拉萨"));
		assertEquals("查询无结果", query("99999"));
		assertEquals("查询无结果", query("1391"));
		assertEquals("", query("13"));
		query("");
		assertEquals("请输入号码、区号、城市名", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void unknownNumberIsReportedWhenSwitchIsOn() throws Exception {
		// server() deletes reports.txt first, so the file can hold only the report made here.
		File reports = new File(TestSupport.server(), "reports.txt");
		// With getUnknown on, a query that finds nothing also posts the number. The thank-you
		// toast comes only after that background post, hence await.
		AppUtil.putBoolean(activity, "getUnknown", true);
		query("99999");
		await(() -> "处理完成，感谢您的反馈".equals(ShadowToast.getTextOfLatestToast()));
		assertEquals("99999\n", TestSupport.read(reports));
	}

	@Test
	public void copyAndClear() {
		// button_lookup copies the last result as number, place and brand joined by commas. After
		// clear, both fields are empty and a copy only shows a toast.
		query("13912345678");
		activity.findViewById(R.id.button_lookup).performClick();
		ClipboardManager clipboard = (ClipboardManager) activity.getSystemService("clipboard");
		assertEquals("1391234,江苏南京,中国移动", clipboard.getText().toString());
		activity.findViewById(R.id.button_clear).performClick();
		assertEquals("", activity.phoneInput.getText().toString());
		assertEquals("", activity.resultText.getText().toString());
		activity.findViewById(R.id.button_lookup).performClick();
		assertEquals("没有查询结果", ShadowToast.getTextOfLatestToast());
	}

	/**
	 * Opens the popup from icon_more, taps one of its items and checks that the popup showed
	 * before the tap and is dismissed after it.
	 */
	void openPopupAndClick(int item) {
		activity.findViewById(R.id.icon_more).performClick();
		assertTrue(activity.popupWindow.isShowing());
		activity.popupWindow.getContentView().findViewById(item).performClick();
		assertFalse(activity.popupWindow.isShowing());
	}

	@Test
	public void morePopupSharesSendsFeedbackAndShowsAbout() {
		// The first item shares through a chooser whose wrapped text ends with download_url. The
		// second starts ACTION_SENDTO, and the third shows a dialog whose title starts with 关于.
		openPopupAndClick(R.id.popup_item_first);
		Intent chooser = shadowOf(activity).getNextStartedActivity();
		assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
		Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
		assertTrue(share.getStringExtra(Intent.EXTRA_TEXT).endsWith(activity.getString(R.string.download_url)));
		openPopupAndClick(R.id.popup_item_second);
		assertEquals(Intent.ACTION_SENDTO, shadowOf(activity).getNextStartedActivity().getAction());
		openPopupAndClick(R.id.popup_item_third);
		assertTrue(shadowOf((AlertDialog) ShadowDialog.getLatestDialog()).getTitle().toString().startsWith("关于"));
	}

	/**
	 * Sends a back key-down straight to onKeyDown and returns the newest dialog, which is the exit
	 * prompt unless the popup was open.
	 */
	AlertDialog pressBack() {
		activity.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		return (AlertDialog) ShadowDialog.getLatestDialog();
	}

	@Test
	public void backClosesPopupThenAsksBeforeExit() {
		activity.findViewById(R.id.icon_more).performClick();
		// With the popup open, back only dismisses it; the latest dialog must still be the one
		// from before, so no exit prompt appeared.
		Dialog before = ShadowDialog.getLatestDialog();
		pressBack();
		assertFalse(activity.popupWindow.isShowing());
		assertSame(before, ShadowDialog.getLatestDialog());
		// idle drains the main looper so the dialog's button handling has run before isFinishing
		// is read.
		pressBack().getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertFalse(activity.isFinishing());
		pressBack().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertTrue(activity.isFinishing());
	}

	@Test
	public void networkPromptOnFirstLaunchOnly() {
		// Picks the launch dialog by its message. prompt stays null if none matches, and the test
		// then fails with a NullPointerException.
		AlertDialog prompt = null;
		for (Dialog dialog : ShadowDialog.getShownDialogs()) {
			if (activity.getString(R.string.network_prompt).equals(shadowOf((AlertDialog) dialog).getMessage().toString())) {
				prompt = (AlertDialog) dialog;
			}
		}
		prompt.getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertTrue(activity.isFinishing());
		// reset clears the recorded dialogs so the second launch is judged alone; it must show no
		// dialog with the network message.
		ShadowDialog.reset();
		Robolectric.setupActivity(MainActivity.class);
		for (Dialog dialog : ShadowDialog.getShownDialogs()) {
			assertNotEquals(activity.getString(R.string.network_prompt), shadowOf((AlertDialog) dialog).getMessage().toString());
		}
	}
}
