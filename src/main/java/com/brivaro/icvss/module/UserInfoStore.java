/*
 * Wraps one private SharedPreferences file with typed getters and setters; each setter commits
 * synchronously before returning.
 */
package com.brivaro.icvss.module;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.Set;

/**
 * 用户信息存储文件
 */
public class UserInfoStore {
	public static final String PREFS_NAME = "userinfo_prefs";

	private SharedPreferences prefs;

	public UserInfoStore(Context context) {
		// Opens the file by a literal equal to PREFS_NAME; changing one without the other splits
		// the data across two files.
		prefs = context.getSharedPreferences("userinfo_prefs", Context.MODE_PRIVATE);
	}

	public SharedPreferences getPrefs() {
		return prefs;
	}
	
	public SharedPreferences.Editor edit() {
		return prefs.edit();
	}
	
	public void setString(String key, String value){
        prefs.edit().putString(key, value).commit();
	}

	public void setBoolean(String key, boolean value){
        prefs.edit().putBoolean(key, value).commit();
	}

	public void setStringSet(String key, Set<String> value){
        prefs.edit().putStringSet(key, value).commit();
	}

	public Set<String> getStringSet(String key){
		 // Returns null for an absent key, as getString does; getBoolean falls back to false,
		 // getInt to -1 and getFloat to 0.
		 return prefs.getStringSet(key, null);
	}

	public boolean getBoolean(String key){
		return prefs.getBoolean(key, false);
	}
	
	public void setInt(String key, int value){
	    prefs.edit().putInt(key, value).commit();
	}
	
	public void setFloat(String key, float value){
      prefs.edit().putFloat(key, value).commit();
	}
	
	public void remove2(String key){
		edit().remove(key).commit();
	}
	
	public String getString(String key){
		return prefs.getString(key, null);
	}
	
	/**
	 * A missing key and a stored -1 both come back as -1, so this getter alone cannot tell them
	 * apart.
	 */
	public int getInt(String key){
		return prefs.getInt(key, -1);
	}
	
	public Float getFloat(String key){
		return prefs.getFloat(key, 0);
	}
	
	public String getStringWithDefault(String key, String defaultValue){
		return prefs.getString(key, defaultValue);
	}
}
