/*
 * Helpers shared by the Robolectric tests. await polls a condition while draining the main looper,
 * so results posted from background threads can arrive. server starts the local number server and
 * clears its report file. read and listWith fetch a file's text and a pager's list. FakeProvider
 * is a ContentProvider over an in-memory SQLite database that a test registers under an authority,
 * and its queries, inserts and updates go to one of two tables chosen by that authority.
 */
package com.evvotec.locationshow;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;
import android.os.Looper;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.view.ViewGroup;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.function.BooleanSupplier;

import org.robolectric.Robolectric;

/** Test helpers: waiting on background work, the server's files, and the phone's providers. */
final class TestSupport {

	/**
	 * Tries up to 300 times, 50 ms apart, for about 15 seconds in all. It idles the main looper
	 * before each check so callbacks posted from other threads can run, and fails the test if the
	 * condition never holds.
	 */
	static void await(BooleanSupplier condition) throws Exception {
		for (int i = 0; i < 300; i++) {
			shadowOf(Looper.getMainLooper()).idle();
			if (condition.getAsBoolean()) {
				return;
			}
			Thread.sleep(50);
		}
		fail("condition not reached");
	}

	/** The server on 18080 with its files as shipped; returns its folder. */
	static File server() throws Exception {
		// reports.txt in the returned folder is deleted on every call, so a test sees only the
		// reports it caused.
		File dir = StartApp.startServer(18080);
		new File(dir, "reports.txt").delete();
		return dir;
	}

	/**
	 * Gives an empty string when the file is missing or can't be read, so a missing reports.txt
	 * reads as no reports.
	 */
	static String read(File file) {
		try {
			return new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8);
		} catch (Exception e) {
			return "";
		}
	}

	/**
	 * Looks only at the parent's direct children and matches the adapter by identity; it throws
	 * AssertionError when no list is found.
	 */
	static ListView listWith(ViewGroup parent, ListAdapter adapter) {
		for (int i = 0; i < parent.getChildCount(); i++) {
			if (parent.getChildAt(i) instanceof ListView && ((ListView) parent.getChildAt(i)).getAdapter() == adapter) {
				return (ListView) parent.getChildAt(i);
			}
		}
		throw new AssertionError("no list");
	}

	/** The call log (authority call_log) or the contacts' data rows (com.android.contacts). */
	public static final class FakeProvider extends ContentProvider {
		/**
		 * SQLiteDatabase.create(null) gives an in-memory database, so the rows last only as long
		 * as this provider.
		 */
		SQLiteDatabase db;

		/**
		 * Builds and creates the provider under the given authority, so resolver calls to that
		 * authority reach this instance.
		 */
		static FakeProvider register(String authority) {
			return Robolectric.buildContentProvider(FakeProvider.class).create(authority).get();
		}

		@Override
		public boolean onCreate() {
			db = SQLiteDatabase.create(null);
			db.execSQL("create table calls (_id integer primary key, number text, name text, date integer,"
					+ " duration integer, type integer, new integer)");
			db.execSQL("create table data (_id integer primary key, display_name text, data1 text, data2 integer,"
					+ " data3 text)");
			return true;
		}

		/**
		 * The authority call_log goes to calls; every other authority goes to data.
		 */
		private String table(Uri uri) {
			return "call_log".equals(uri.getAuthority()) ? "calls" : "data";
		}

		/**
		 * An all-digit last segment such as 5 replaces the selection with _id = 5; otherwise the
		 * caller's selection is used as given.
		 */
		private String where(Uri uri, String selection) {
			String last = uri.getLastPathSegment();
			return last != null && last.matches("\\d+") ? "_id = " + last : selection;
		}

		@Override
		public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
			return db.query(table(uri), projection, where(uri, selection), args, null, null, order);
		}

		@Override
		public Uri insert(Uri uri, ContentValues values) {
			// Appends the id from SQLiteDatabase.insert, which is -1 on failure, to the given URI.
			// It then notifies observers of that URI so they see the change.
			Uri row = ContentUris.withAppendedId(uri, db.insert(table(uri), null, values));
			getContext().getContentResolver().notifyChange(uri, null);
			return row;
		}

		@Override
		public int update(Uri uri, ContentValues values, String selection, String[] args) {
			int count = db.update(table(uri), values, where(uri, selection), args);
			getContext().getContentResolver().notifyChange(uri, null);
			return count;
		}

		@Override
		public int delete(Uri uri, String selection, String[] args) {
			return 0;
		}

		@Override
		public String getType(Uri uri) {
			return null;
		}
	}
}
