/*
 * Checks that MainSharedPreferences stores each value type in the FlutterSharedPreferences file,
 * under its key with a flutter. prefix, where Flutter reads it. Also checks what each getter
 * returns for an absent key.
 */
package com.daldeno.sajubang;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.Set;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class MainSharedPreferencesTest {
  final Context app = RuntimeEnvironment.getApplication();
  final MainSharedPreferences prefs = new MainSharedPreferences(app);

  @Test
  public void eachValueLandsWhereFlutterReadsIt() {
    prefs.setBoolean("b", true);
    prefs.setInteger("i", 7);
    prefs.setLong("l", 8L);
    prefs.setFloat("f", 1.5f);
    prefs.setString("s", "text");
    prefs.setStringSet("set", Set.of("a"));
    // Mode 0 is MODE_PRIVATE, the mode for an app's own file.
    SharedPreferences flutter = app.getSharedPreferences("FlutterSharedPreferences", 0);
    assertEquals(true, flutter.getBoolean("flutter.b", false));
    assertEquals(7, flutter.getInt("flutter.i", 0));
    assertEquals(8L, flutter.getLong("flutter.l", 0));
    // A delta of 0 works because 1.5 is exact in a float.
    assertEquals(1.5f, flutter.getFloat("flutter.f", 0), 0);
    assertEquals("text", flutter.getString("flutter.s", null));
    assertEquals(Set.of("a"), flutter.getStringSet("flutter.set", null));
  }

  @Test
  public void missingKeysGiveTheirDefaults() {
    assertEquals(false, prefs.getBoolean("none"));
    assertEquals(0, (int) prefs.getInteger("none"));
    assertEquals(0L, (long) prefs.getLong("none"));
    assertEquals(0.0f, prefs.getFloat("none"), 0);
    // An absent string gives an empty string, which MainService reads as IDLE. An absent string
    // set gives null.
    assertEquals("", prefs.getString("none"));
    assertNull(prefs.getStringSet("none"));
  }
}
