/*
 * Saves the common-numbers JSON returned by the server to numbers.json in the app's private files
 * directory. It later turns that JSON into AreaItem rows for the pick lists.
 */
package com.app.location.base.util;

import android.content.Context;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

import com.app.lib.base.model.AreaItem;

/**
 * 常用号码：服务器下发的 JSON（[{"name":..,"number":..}]）保存在应用文件目录
 */
public final class DataStore {

	private static final String FILE_NAME = "numbers.json";

	private DataStore() {
	}

	public static void saveData(Context context, String json) {
		try {
			// Overwrites any earlier file. Failures are only printed, so the previous content may
			// remain.
			Files.write(new File(context.getFilesDir(), FILE_NAME).toPath(), json.getBytes(StandardCharsets.UTF_8));
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/** 未保存过或内容无法解析时返回 null */
	public static List<AreaItem> loadItems(Context context) {
		File file = new File(context.getFilesDir(), FILE_NAME);
		if (!file.exists()) {
			return null;
		}
		try {
			// A missing "name" or "number" field, or any malformed JSON, throws and makes the
			// whole load return null rather than a partial list.
			JSONArray array = new JSONArray(new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8));
			List<AreaItem> items = new ArrayList<AreaItem>();
			for (int i = 0; i < array.length(); i++) {
				JSONObject object = array.getJSONObject(i);
				AreaItem item = new AreaItem();
				// The display name joins the name and number with a space, while the code keeps
				// the bare number for submission.
				item.setName(object.getString("name") + " " + object.getString("number"));
				item.setCode(object.getString("number"));
				// The index is the position in the JSON array, so it matches the item's position
				// in the returned list.
				item.setIndex(i);
				items.add(item);
			}
			return items;
		} catch (Exception e) {
			return null;
		}
	}
}
