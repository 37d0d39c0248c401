/*
 * Reads and writes strings in one private preferences file of the app, named brivaro_prefs.
 */
package com.brivaro.icvss.util;

import android.content.Context;
import android.content.SharedPreferences;

public class PrefsStore {
		
	private SharedPreferences prefs;
	
	public PrefsStore(Context ctx) {
		prefs = ctx.getSharedPreferences(
				"brivaro_prefs", Context.MODE_PRIVATE);
	}
	
	public SharedPreferences.Editor edit() {
		return prefs.edit();
	}
	
	public void putString2(String key, String value) {
		// commit writes synchronously, and its boolean result is dropped. getString returns null
		// for a missing key.
		edit().putString(key, value).commit();
	}
	
	public String getString(String key) {
		return prefs.getString(key, null);
	}

}
