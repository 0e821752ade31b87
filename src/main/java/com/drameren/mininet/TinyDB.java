/*
 * Wraps the app's default SharedPreferences as a small key-value store for strings, booleans and
 * string lists. Every put commits at once, and every get falls back to a default for an unset key:
 * an empty string, false or an empty list. putList goes through putString, so getList and
 * getString read the same stored text under a key.
 */
package com.drameren.mininet;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import org.json.JSONArray;
import org.json.JSONException;

import java.util.ArrayList;

public class TinyDB {

	SharedPreferences preferences;

	/**
	 * Kept in the app's default SharedPreferences, so values last across starts. Writes use
	 * commit(), since closeApp ends the process right after saving.
	 */
	public TinyDB(Context context) {
		preferences = PreferenceManager.getDefaultSharedPreferences(context.getApplicationContext());
	}

	/** Gives "" for a key never written. */
	public String getString(String key) {
		return preferences.getString(key, "");
	}

	public void putString(String key, String value) {
		preferences.edit().putString(key, value).commit();
	}

	public boolean getBoolean(String key) {
		return preferences.getBoolean(key, false);
	}

	public void putBoolean(String key, boolean value) {
		preferences.edit().putBoolean(key, value).commit();
	}

	/**
	 * Lists are stored as a JSON array, so any text (commas, quotes) comes back whole. Gives a new,
	 * changeable list, empty when the key is unset.
	 */
	public ArrayList<String> getList(String key) {
		ArrayList<String> list = new ArrayList<String>();
		try {
			JSONArray array = new JSONArray(preferences.getString(key, "[]"));
			for (int i = 0; i < array.length(); i++) {
				list.add(array.getString(i));
			}
		} catch (JSONException e) {
			// Stored text that does not parse as a JSON array, such as an empty string written
			// with putString, is only logged, and the list comes back empty.
			e.printStackTrace();
		}
		return list;
	}

	public void putList(String key, ArrayList<String> list) {
		putString(key, new JSONArray(list).toString());
	}

}
