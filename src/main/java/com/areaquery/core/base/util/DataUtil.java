/*
 * Reads phone numbers from the call log and contacts into AreaItem lists, and reads contact phone
 * rows as ContactInfo. It writes a number's location from NumberDb into a contact's label and
 * counts missed calls per number. Every query closes its cursor and treats a null cursor as an
 * empty result.
 */
package com.areaquery.core.base.util;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.provider.CallLog;
import android.provider.ContactsContract;
import android.provider.ContactsContract.CommonDataKinds.Phone;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import com.app.lib.base.model.AreaItem;
import com.app.lib.base.util.NumberDb;
import com.app.location.base.config.UriConfig;
import com.areaquery.core.base.model.ContactInfo;
import com.areaquery.core.base.model.NumberRecord;

/**
 * 查询结果、通话记录与联系人的读写
 */
public final class DataUtil {

	private DataUtil() {
	}

	/** 去掉查询结果中的“号码：”“区号：”“归属地：”“品牌型号：”标签 */
	public static String formatResult(String result) {
		// Each label is removed with its full-width colon; text outside these four labels is left
		// as is.
		return result.replace("号码：", "").replace("区号：", "").replace("归属地：", "").replace("品牌型号：", "");
	}

	/** 通话记录中的号码，最近的在前，每个号码一项 */
	public static List<AreaItem> getFirstList(Context context) {
		// Newest calls come first, so when a number appears many times its most recent call log
		// entry is the one kept.
		return loadNumbers(context, UriConfig.CALL_LOG_URI, CallLog.Calls.CACHED_NAME, CallLog.Calls.NUMBER,
				CallLog.Calls.DATE + " desc");
	}

	/** 联系人的号码 */
	public static List<AreaItem> getSecondList(Context context) {
		return loadNumbers(context, Phone.CONTENT_URI, Phone.DISPLAY_NAME, Phone.NUMBER, null);
	}

	private static List<AreaItem> loadNumbers(Context context, Uri uri, String nameColumn, String numberColumn,
			String order) {
		List<AreaItem> items = new ArrayList<AreaItem>();
		Set<String> numbers = new HashSet<String>();
		// Only the name and number columns are requested, so columns 0 and 1 below are read by
		// position.
		Cursor cursor = context.getContentResolver().query(uri, new String[] { nameColumn, numberColumn }, null,
				null, order);
		if (cursor == null) {
			return items;
		}
		while (cursor.moveToNext()) {
			String name = cursor.getString(0);
			String number = cursor.getString(1);
			// Set.add returns false for a number already seen, so exact duplicates are skipped.
			// The same number written differently, such as with spaces, is kept twice.
			if (number == null || !numbers.add(number)) {
				continue;
			}
			AreaItem item = new AreaItem();
			// With no name, the row shows only the number; otherwise it shows name, space, number.
			item.setName(name == null || name.equals("") ? number : name + " " + number);
			item.setCode(number);
			// The index is taken before the add, so it equals the item's final position in the
			// list.
			item.setIndex(items.size());
			items.add(item);
		}
		cursor.close();
		return items;
	}

	public static List<ContactInfo> getContacts(Context context) {
		List<ContactInfo> contacts = new ArrayList<ContactInfo>();
		Cursor cursor = context.getContentResolver().query(Phone.CONTENT_URI,
				new String[] { Phone._ID, Phone.DISPLAY_NAME, Phone.NUMBER, Phone.LABEL }, null, null, null);
		if (cursor == null) {
			return contacts;
		}
		while (cursor.moveToNext()) {
			// Each phone row becomes one entry, so a contact with two numbers appears twice.
			contacts.add(new ContactInfo(cursor.getLong(0), cursor.getString(1), cursor.getString(2),
					cursor.getString(3)));
		}
		cursor.close();
		return contacts;
	}

	/**
	 * 把号码的归属地写成电话行的自定义标签；已有标签的行只在 overwrite 时改写
	 */
	public static boolean updateContact(Context context, ContactInfo contact, boolean overwrite) {
		// An existing non-empty label is kept unless overwrite is set. Returning false here does
		// not touch the contacts provider.
		if (!overwrite && contact.getLabel() != null && contact.getLabel().length() > 0) {
			return false;
		}
		// Digits only, so "+86 138-0013" is looked up as "86138001 3" with the space removed. A
		// null number becomes "" and finds nothing.
		String number = contact.getNumber() == null ? "" : contact.getNumber().replaceAll("[^0-9]", "");
		String found = NumberDb.queryNumber(context, number);
		// A line with no space has no location part, and "" means no match; both leave the contact
		// unchanged.
		if (found.indexOf(" ") < 0) {
			return false;
		}
		ContentValues values = new ContentValues();
		values.put(Phone.TYPE, Phone.TYPE_CUSTOM);
		// The label is everything after the key. For "0755 Shenzhen" it becomes "Shenzhen", and
		// for a mobile line it includes the brand field.
		values.put(Phone.LABEL, found.substring(found.indexOf(" ") + 1).trim());
		// Phone rows are rows of the Data table, so the phone _ID selects the row. The result is
		// true only when at least one row changed.
		return context.getContentResolver().update(ContactsContract.Data.CONTENT_URI, values,
				ContactsContract.Data._ID + " = ?", new String[] { String.valueOf(contact.getId()) }) > 0;
	}

	/** 通话记录中该号码的未接来电数，名称取最近一条；没有则返回 null */
	public static NumberRecord findRecord(Context context, String number) {
		// Matching is by exact number string and missed-call type, newest first, so the first row
		// carries the most recent name.
		Cursor cursor = context.getContentResolver().query(UriConfig.CALL_LOG_URI,
				new String[] { CallLog.Calls.CACHED_NAME },
				CallLog.Calls.NUMBER + " = ? AND " + CallLog.Calls.TYPE + " = ?",
				new String[] { number, String.valueOf(CallLog.Calls.MISSED_TYPE) }, CallLog.Calls.DATE + " desc");
		if (cursor == null) {
			return null;
		}
		NumberRecord record = null;
		if (cursor.moveToFirst()) {
			String name = cursor.getString(0);
			// The count is the number of matching rows. An empty cached name falls back to the
			// number.
			record = new NumberRecord(name == null || name.equals("") ? number : name, number, cursor.getCount());
		}
		cursor.close();
		return record;
	}
}
