/*
 * Creates one MainService up front, so its receiver is registered before any broadcast, and makes
 * every bind and start reach that instance. launch routes MainActivity's bindService to the
 * service's own binder. startServices runs the recorded start intents through onStartCommand. idle
 * drains the main looper, where the Messenger handler runs. The start method runs the app end to
 * end and prints compass payloads and the notification text instead of asserting.
 */
package com.daldeno.sajubang;

import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.os.Looper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.SensorEventBuilder;
import org.robolectric.shadows.ShadowSensor;

/**
 * Starts the app with Robolectric as its host (mvn -q test -Dtest=Launch), doing what Android and
 * the Dart side would; the tests start it through the same wiring.
 */
@RunWith(RobolectricTestRunner.class)
public class Launch {
  final Application app = RuntimeEnvironment.getApplication();
  final ServiceController<MainService> service = Robolectric.buildService(MainService.class).create();

  ActivityController<MainActivity> launch() {
    // MainActivity's bindService reaches this MainService, as on Android.
    shadowOf(app).setComponentNameAndServiceForBindService(new ComponentName(app, MainService.class),
        service.get().onBind(new Intent(app, MainService.class)));
    ActivityController<MainActivity> activity = Robolectric.buildActivity(MainActivity.class).setup();
    // Delivers the code 1 message, so the service holds the engine by the time launch returns.
    idle();
    return activity;
  }

  /** Runs the service starts that the app asked for, which Robolectric only records; gives the last. */
  Intent startServices() {
    idle();
    Intent intent = null;
    // Drains the queue in order. intent keeps the last start, or null when nothing was started.
    for (Intent next; (next = shadowOf(app).getNextStartedService()) != null; intent = next)
      service.withIntent(next).startCommand(0, 1);
    return intent;
  }

  void idle() {
    shadowOf(Looper.getMainLooper()).idle();
  }

  @Test
  public void start() {
    SensorManager sensors = (SensorManager) app.getSystemService(Context.SENSOR_SERVICE);
    Sensor rotation = ShadowSensor.newInstance(Sensor.TYPE_ROTATION_VECTOR);
    shadowOf(sensors).addSensor(rotation);
    ActivityController<MainActivity> activity = launch();
    startServices();

    // Dart listens to the compass while the phone turns from north to west, then lies flat.
    service.get()._flutterEngine.getDartExecutor().getBinaryMessenger().streamHandlers
        .get("sajubang/native_compass")
        .onListen(null, payload -> System.out.println("compass: " + payload));
    // The same vectors as NativeCompassTest's NORTH, WEST and FLAT: they give headings 0 and then
    // 270, followed by a flat payload.
    for (float[] values : new float[][] {{0.70710677f, 0, 0}, {0.5f, 0.5f, 0.5f}, {0, 0, 0}})
      shadowOf(sensors).sendSensorEventToListeners(SensorEventBuilder.newBuilder()
          .setSensor(rotation).setValues(values).setTimestamp(1).build());

    app.sendBroadcast(new Intent(Intent.ACTION_BOOT_COMPLETED));
    startServices();
    System.out.println("notification: " + shadowOf(service.get()).getLastForegroundNotification()
        .extras.getCharSequence(Notification.EXTRA_TEXT));
    // Sends code 2 and unbinds; idle lets the handler clear the engine.
    activity.destroy();
    idle();
  }
}
