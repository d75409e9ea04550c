/*
 * Puts a Robolectric-built ForegroundService in the foreground through
 * ApiLevelHelpers.startForeground with the location service type. It then checks that the very
 * notification passed in becomes the service's foreground notification. The notification's channel
 * comes from createNotificationChannel.
 */
package com.kakao.sdk.flutter;

import static org.junit.Assert.assertSame;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.content.pm.ServiceInfo;

import com.dexterous.flutterlocalnotifications.ForegroundService;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ApiLevelHelpersTest {
  @Test
  public void startForegroundWithAServiceType() {
    ForegroundService service = Robolectric.buildService(ForegroundService.class).create().get();
    Notification notification = new Notification.Builder(service,
        ApiLevelHelpers.createNotificationChannel("channel", "Channel", 2).getId()).build();
    ApiLevelHelpers.startForeground(
        service, 5, notification, ServiceInfo.FOREGROUND_SERVICE_TYPE_LOCATION);
    assertSame(notification, shadowOf(service).getLastForegroundNotification());
  }
}
