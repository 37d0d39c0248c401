/*
 * Typed wrappers over one private SharedPreferences file named by PREFS_NAME. Each put opens an
 * editor, writes one key, commits synchronously and returns whether the write succeeded. Each get
 * returns the stored value, or the given default when the key is absent.
 */
package com.gardador.wehome.utils;

import android.content.Context;
import android.content.SharedPreferences;

public class PreferenceUtils {

	/**
	 * Not final: reassigning it points every later read and write at another file, hiding values
	 * stored before.
	 */
	public static String PREFS_NAME = "IBeauty";

	public static boolean putString(Context context, String key, String value) {
		SharedPreferences.Editor editor = context.getSharedPreferences(
				PREFS_NAME, Context.MODE_PRIVATE).edit();
		editor.putString(key, value);
		// commit writes on the calling thread and returns false if the write failed.
		return editor.commit();
	}

	public static String getString4(Context context, String key, String value2) {
		SharedPreferences editor = context.getSharedPreferences(PREFS_NAME,
				Context.MODE_PRIVATE);
		// Reading a key stored with another type throws ClassCastException, so each key must keep
		// one type.
		return editor.getString(key, value2);
	}
	public static boolean putInt(Context context, String key, int value) {
		SharedPreferences.Editor editor = context.getSharedPreferences(
				PREFS_NAME, Context.MODE_PRIVATE).edit();
		editor.putInt(key, value);

		return editor.commit();
	}

	public static int getInt2(Context context, String key, int value2) {
		SharedPreferences editor = context.getSharedPreferences(PREFS_NAME,
				Context.MODE_PRIVATE);
		return editor.getInt(key, value2);
	}
	
	public static boolean putLong(Context context, String key, long value) {
		SharedPreferences.Editor editor = context.getSharedPreferences(
				PREFS_NAME, Context.MODE_PRIVATE).edit();
		editor.putLong(key, value);
		return editor.commit();
	}

	public static long getLong2(Context context, String key, long value2) {
		SharedPreferences editor = context.getSharedPreferences(PREFS_NAME,
				Context.MODE_PRIVATE);
		return editor.getLong(key, value2);
	}
	
	public static boolean putBoolean(Context context, String key, boolean value) {
		SharedPreferences.Editor editor = context.getSharedPreferences(
				PREFS_NAME, Context.MODE_PRIVATE).edit();
		editor.putBoolean(key, value);
		return editor.commit();
	}

	public static boolean getBoolean2(Context context, String key,
			boolean value2) {
		SharedPreferences editor = context.getSharedPreferences(PREFS_NAME,
				Context.MODE_PRIVATE);
		return editor.getBoolean(key, value2);
	}

}
