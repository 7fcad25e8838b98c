/*
 * Wraps one private SharedPreferences file that holds string, int and boolean values by key. Each
 * setter opens its own editor and commits a single key synchronously, so the write has finished
 * when the call returns. The commit's boolean result is not passed back. Getters return the
 * supplied default when the key is absent.
 */
package com.talsalia.data;

import android.content.Context;
import android.content.SharedPreferences;

public class LocalStore {
	private SharedPreferences mStore;

	public LocalStore(Context _con) {
		mStore = _con.getSharedPreferences("com.talsalia.ice", Context.MODE_PRIVATE);
	}

	public void setString(String key, String val) {
		SharedPreferences.Editor mEditor = mStore.edit();
		mEditor.putString(key, val);
		mEditor.commit();
	}

	public void setInt(String key, int val) {
		SharedPreferences.Editor mEditor = mStore.edit();
		mEditor.putInt(key, val);
		mEditor.commit();
	}

	public void setBoolean(String key, boolean val) {
		SharedPreferences.Editor mEditor = mStore.edit();
		mEditor.putBoolean(key, val);
		mEditor.commit();
	}

	public String getString(String key, String def) {
		return mStore.getString(key, def);
	}

	public int getInt(String key, int def) {
		return mStore.getInt(key, def);
	}

	public boolean getBoolean(String key, boolean def) {
		return mStore.getBoolean(key, def);
	}

	/**
	 * True for a stored key of any value type, so a key written with setInt also counts as
	 * existing.
	 */
	public boolean isExist(String key) {
		return mStore.contains(key);
	}
}
