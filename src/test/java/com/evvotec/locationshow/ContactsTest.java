/*
 * Robolectric tests for labelling contacts' phone rows with their area through
 * UpdateContactService and through the end of an UpdateErrorService run. setUp inserts three rows:
 * a number with spaces, a number with its own label, and a number with no known area. The service
 * is started by replaying the intent MainActivity starts when its area-list row 1 is clicked.
 */
package com.evvotec.locationshow;

import static com.evvotec.locationshow.TestSupport.await;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.provider.ContactsContract.CommonDataKinds.Phone;
import android.provider.ContactsContract.Data;

import java.util.ArrayList;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import com.app.lib.base.util.AppUtil;

@RunWith(RobolectricTestRunner.class)
public class ContactsTest {
	Context app = RuntimeEnvironment.getApplication();

	@Before
	public void setUp() {
		TestSupport.FakeProvider.register("com.android.contacts");
		// The spaces in the number still resolve to an area.
		addContact("张三", "139 1234 5678", null);
		addContact("李四", "13512340000", "工作");
		// This number has no area, so its label stays null.
		addContact("王五", "99999", null);
	}

	void addContact(String name, String number, String label) {
		ContentValues values = new ContentValues();
		values.put(Phone.DISPLAY_NAME, name);
		values.put(Phone.NUMBER, number);
		values.put(Phone.LABEL, label);
		app.getContentResolver().insert(Data.CONTENT_URI, values);
	}

	/**
	 * Row ids follow insert order, 1 to 3.
	 */
	String label(long id) {
		Cursor cursor = app.getContentResolver().query(ContentUris.withAppendedId(Data.CONTENT_URI, id),
				new String[] { Phone.LABEL }, null, null, null);
		cursor.moveToFirst();
		String label = cursor.getString(0);
		cursor.close();
		return label;
	}

	UpdateContactService switchContactLabels() {
		MainActivity activity = Robolectric.setupActivity(MainActivity.class);
		// The click starts UpdateContactService; its intent is replayed into a built service.
		TestSupport.listWith(activity.viewPager, activity.areaAdapter).performItemClick(null, 1, 1);
		Intent intent = shadowOf(activity).getNextStartedService();
		return Robolectric.buildService(UpdateContactService.class, intent).create().startCommand(0, 1).get();
	}

	@Test
	public void switchingOnLabelsUnlabelledRowsWithTheirLocation() throws Exception {
		UpdateContactService service = switchContactLabels();
		await(() -> shadowOf(service).isStoppedBySelf());
		assertEquals("江苏南京 中国移动", label(1));
		assertEquals("工作", label(2));
		// The labelling skipped this row, yet the toast still counts all 3 numbers.
		assertNull(label(3));
		assertEquals("联系人归属地标注完成，共3个号码", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void switchingOffCancelsAndStops() {
		// With call_list on, the click switches labelling off, so the service receives IsAdd false
		// and stops at once.
		AppUtil.putBoolean(app, "call_list", true);
		UpdateContactService service = switchContactLabels();
		assertTrue(service.cancelled);
		assertTrue(shadowOf(service).isStoppedBySelf());
		assertEquals("工作", label(2));
	}

	@Test
	public void submittedErrorReportRelabelsEveryContact() throws Exception {
		// An empty queue means nothing to post, yet the run still ends with every contact
		// relabelled.
		UpdateErrorService.errorNumbers = new ArrayList<String>();
		Robolectric.buildService(UpdateErrorService.class).create().startCommand(0, 1);
		// Row 2's own label is replaced by its area here, unlike in the plain labelling run.
		await(() -> "上海 中国移动".equals(label(2)));
		assertEquals("江苏南京 中国移动", label(1));
	}
}
