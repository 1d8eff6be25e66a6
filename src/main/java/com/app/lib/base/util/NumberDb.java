/*
 * Reads the location data file from external storage and answers lookups by number, by city name
 * and for the file version. Every query rereads the whole file through readLines. readLines first
 * has UpdateUtil.prepareData create the file from bundled data, so the first query works before
 * any download.
 */
package com.app.lib.base.util;

import android.content.Context;
import android.os.Environment;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

import com.areaquery.core.base.util.UpdateUtil;

/**
 * 归属地数据：外部存储中的 locationshow/number.txt，第一行是版本号，
 * 其余每行是“号段或区号 归属地 [品牌]”。
 */
public final class NumberDb {

	public static final String NAME = "number.txt";

	private NumberDb() {
	}

	public static String getDir() {
		return Environment.getExternalStorageDirectory().getPath() + "/locationshow/";
	}

	/**
	 * Each line is trimmed. If reading fails, the error is printed and an empty list comes back,
	 * so every query then finds nothing.
	 */
	private static List<String> readLines() {
		UpdateUtil.prepareData(getDir(), NAME);
		List<String> lines = new ArrayList<String>();
		try {
			for (String line : Files.readAllLines(new File(getDir(), NAME).toPath(), StandardCharsets.UTF_8)) {
				lines.add(line.trim());
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return lines;
	}

	/**
	 * 以 0 开头按最长区号匹配，以 1 开头且至少 7 位按号段匹配；返回整行，查不到返回空串
	 */
	public static String queryNumber(Context context, String number) {
		// Null or any non-digit input, including an empty string, returns "" before the file is
		// read.
		if (number == null || !number.matches("\\d+")) {
			return "";
		}
		String found = "";
		List<String> lines = readLines();
		// Starts at 1 because the first line holds the version.
		for (int i = 1; i < lines.size(); i++) {
			String line = lines.get(i);
			String key = line.split(" ")[0];
			if (number.startsWith("0")) {
				// found.indexOf(" ") is the key length of the current best line, or -1 while
				// nothing is found. For 07551234, "07 A" is taken first (2 > -1), then "0755 B"
				// replaces it (4 > 2), giving the longest prefix.
				if (key.startsWith("0") && number.startsWith(key) && key.length() > found.indexOf(" ")) {
					found = line;
				}
			} else if (number.startsWith("1") && number.length() >= 7 && key.equals(number.substring(0, 7))) {
				return line;
			}
		}
		return found;
	}

	/**
	 * 返回第一个归属地包含输入的区号行，形如“区号 归属地”
	 */
	public static String queryCity(Context context, String city) {
		// A city match requires an area-code key and a location field containing the input. Only
		// the first two fields are returned, so a brand field is dropped.
		List<String> lines = readLines();
		for (int i = 1; i < lines.size(); i++) {
			String[] parts = lines.get(i).split(" ");
			if (parts.length > 1 && parts[0].startsWith("0") && parts[1].contains(city)) {
				return parts[0] + " " + parts[1];
			}
		}
		return "";
	}

	public static String getVersion() {
		List<String> lines = readLines();
		// The version is the first line, or "" when the file could not be read.
		return lines.isEmpty() ? "" : lines.get(0);
	}
}
