/*
 * Robolectric tests of how MainActivity, MainService, MainBroadcastReceiver and
 * MainSharedPreferences work together, each on a fresh Launch host. A broadcast goes to the
 * application, startServices replays the service starts that Robolectric recorded into the one
 * MainService, and the test reads the extra on the last start intent. Notification text is read by
 * inflating the custom content view. State tests write course_tracking_state directly before
 * driving onStartCommand.
 */
package com.daldeno.sajubang;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.content.Context;
import android.content.Intent;
import android.location.LocationManager;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class AppTest {
  final Launch host = new Launch();
  final MainSharedPreferences prefs = new MainSharedPreferences(host.app);

  /**
   * True only if the last service start after the broadcast carries the named extra set to true.
   */
  boolean broadcastStarts(String action, String extra) {
    host.app.sendBroadcast(new Intent(action));
    return host.startServices().getBooleanExtra(extra, false);
  }

  void start(String extra) {
    host.service.withIntent(new Intent().putExtra(extra, true)).startCommand(0, 1);
  }

  String notificationMessage() {
    Notification notification = shadowOf(host.service.get()).getLastForegroundNotification();
    // Applying the RemoteViews inflates the layout, whose root must be the TextView that holds the
    // state's message.
    return ((TextView) notification.contentView.apply(host.app, null)).getText().toString();
  }

  @Test
  public void launchHandsTheConfiguredEngineToMainService() {
    host.launch();
    assertTrue(host.service.get()._flutterEngine.getDartExecutor().getBinaryMessenger()
        .streamHandlers.get("sajubang/native_compass") instanceof NativeCompass);
  }

  @Test
  public void closeDropsTheEngine() {
    // Destroying the activity sends code 2 and unbinds. idle runs the queued handler, which leaves
    // one unbound connection.
    host.launch().destroy();
    host.idle();
    assertNull(host.service.get()._flutterEngine);
    assertEquals(1, shadowOf(host.app).getUnboundServiceConnections().size());
  }

  @Test
  public void boundServiceStartsItselfInTheForeground() {
    host.launch();
    // Binding queued a start. Running it calls onStartCommand, and with no saved state the message
    // is notification_message.
    host.startServices();
    Notification notification = shadowOf(host.service.get()).getLastForegroundNotification();
    assertEquals(R.drawable.ic_notification, notification.getSmallIcon().getResId());
    assertEquals(host.app.getString(R.string.notification_title),
        notification.extras.getString(Notification.EXTRA_TITLE));
    assertEquals(host.app.getString(R.string.notification_message), notificationMessage());
  }

  @Test
  public void bootStartsMainServiceInTheForeground() {
    assertTrue(broadcastStarts(Intent.ACTION_BOOT_COMPLETED, "START_SERVICE"));
    assertEquals(host.app.getString(R.string.notification_message), notificationMessage());
  }

  @Test
  public void screenOnReachesTheReceiverThatMainServiceRegisters() {
    // Only the receiver that MainService registered in onCreate hears screen-on, and the Launch
    // constructor has already created the service.
    assertTrue(broadcastStarts(Intent.ACTION_SCREEN_ON, "ON_LOCK_SCREEN"));
  }

  @Test
  public void gpsSwitchGivesGpsOnOrGpsOff() {
    LocationManager location = (LocationManager) host.app.getSystemService(Context.LOCATION_SERVICE);
    shadowOf(location).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
    assertTrue(broadcastStarts(LocationManager.PROVIDERS_CHANGED_ACTION, "GPS_ON"));
    shadowOf(location).setProviderEnabled(LocationManager.GPS_PROVIDER, false);
    assertTrue(broadcastStarts(LocationManager.PROVIDERS_CHANGED_ACTION, "GPS_OFF"));
  }

  @Test
  public void gpsOffWhileTrackingForceStopsTheCourse() {
    // TRACKING with GPS_ON shows step_counting. GPS_OFF then saves FORCE_STOP and switches back to
    // notification_message.
    prefs.setString("course_tracking_state", "TRACKING");
    start("GPS_ON");
    assertEquals(host.app.getString(R.string.step_counting), notificationMessage());
    start("GPS_OFF");
    assertEquals("FORCE_STOP", prefs.getString("course_tracking_state"));
    assertEquals(host.app.getString(R.string.notification_message), notificationMessage());
  }

  @Test
  public void gpsOffLeavesOtherStatesAlone() {
    for (String state : new String[] {"", "FINISHED"}) {
      prefs.setString("course_tracking_state", state);
      start("GPS_OFF");
      assertEquals(state, prefs.getString("course_tracking_state"));
    }
  }
}
