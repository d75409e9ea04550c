/*
 * Reads and writes typed values in the "FlutterSharedPreferences" file, with every key prefixed by
 * "flutter.". This matches the file and prefix used by Flutter's shared_preferences plugin, so the
 * same entries are visible on the Dart side.
 */
package com.daldeno.sajubang;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.Set;

public class MainSharedPreferences {
  static String SHARED_PREFERENCES_NAME = "FlutterSharedPreferences";

  /**
   * For example, setInteger("steps", 5) stores 5 under "flutter.steps".
   */
  static String _prefix = "flutter.";
  final SharedPreferences pref;

  public MainSharedPreferences(Context context) {
    pref = context.getSharedPreferences(SHARED_PREFERENCES_NAME, Context.MODE_PRIVATE);
  }

  /**
   * Each setter opens its own editor and commits with apply(), which writes asynchronously and
   * reports no failure. A null Boolean, Integer, Long or Float throws NullPointerException when it
   * is unboxed.
   */
  public void setBoolean(String key, Boolean value) {
    pref.edit().putBoolean(_prefix + key, value).apply();
  }
  public void setInteger(String key, Integer value) {
    pref.edit().putInt(_prefix + key, value).apply();
  }
  public void setLong(String key, Long value) {
    pref.edit().putLong(_prefix + key, value).apply();
  }
  public void setFloat(String key, Float value) {
    pref.edit().putFloat(_prefix + key, value).apply();
  }
  public void setString(String key, String value) {
    pref.edit().putString(_prefix + key, value).apply();
  }
  public void setStringSet(String key, Set<String> value) {
    pref.edit().putStringSet(_prefix + key, value).apply();
  }
  /**
   * A missing key returns false, 0, 0L, 0.0f, "" or null, so an absent entry cannot be told apart
   * from a stored default. Reading a key with the wrong getter throws ClassCastException.
   */
  public Boolean getBoolean(String key) {
    return pref.getBoolean(_prefix + key, false);
  }
  public Integer getInteger(String key) {
    return pref.getInt(_prefix + key, 0);
  }
  public Long getLong(String key) {
    return pref.getLong(_prefix + key, 0L);
  }
  public Float getFloat(String key) {
    return pref.getFloat(_prefix + key, 0.0f);
  }
  public String getString(String key) {
    return pref.getString(_prefix + key, "");
  }
  public Set<String> getStringSet(String key) {
    // Returns null, not an empty set, when the key is absent.
    return pref.getStringSet(_prefix + key, null);
  }
}
