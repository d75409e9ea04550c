/*
 * Tests NativeCompass, the stream handler that MainActivity registers on sajubang/native_compass.
 * The tests feed it rotation-vector events and collect each payload sent to the sink. A payload is
 * a map of heading and pitch in degrees plus a flat flag. The tests cover listening and cancelling
 * through the engine that reached MainService, the heading of a phone turned west, how near-flat
 * readings reuse the last heading, and the fallback from the rotation vector to the geomagnetic
 * one or to no sensor.
 */
package com.daldeno.sajubang;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorManager;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.SensorEventBuilder;
import org.robolectric.shadows.ShadowSensor;

@RunWith(RobolectricTestRunner.class)
public class NativeCompassTest {
  // Rotation vectors: upright with the back to the north, upright with it to the west, face up.
  static final float[] NORTH = {0.70710677f, 0, 0};
  static final float[] WEST = {0.5f, 0.5f, 0.5f};
  static final float[] FLAT = {0, 0, 0};

  final Context app = RuntimeEnvironment.getApplication();
  final SensorManager sensors = (SensorManager) app.getSystemService(Context.SENSOR_SERVICE);
  final List<Object> payloads = new ArrayList<>();

  Sensor addSensor(int type) {
    Sensor sensor = ShadowSensor.newInstance(type);
    shadowOf(sensors).addSensor(sensor);
    return sensor;
  }

  SensorEvent event(Sensor sensor, float[] values) {
    return SensorEventBuilder.newBuilder().setSensor(sensor).setValues(values).setTimestamp(1).build();
  }

  void assertPayload(int index, double heading, double pitch, boolean flat) {
    Map<?, ?> payload = (Map<?, ?>) payloads.get(index);
    assertEquals(heading, (Double) payload.get("heading"), 0.01);
    assertEquals(pitch, (Double) payload.get("pitch"), 0.01);
    assertEquals(flat, payload.get("flat"));
  }

  @Test
  public void dartListeningOnTheChannelGetsHeadingsUntilItCancels() {
    Sensor rotation = addSensor(Sensor.TYPE_ROTATION_VECTOR);
    Launch host = new Launch();
    host.launch();
    NativeCompass compass = (NativeCompass) host.service.get()._flutterEngine.getDartExecutor()
        .getBinaryMessenger().streamHandlers.get("sajubang/native_compass");
    compass.onListen(null, payloads::add);
    shadowOf(sensors).sendSensorEventToListeners(event(rotation, NORTH));
    assertPayload(0, 0, 0, false);

    compass.onCancel(null);
    // After onCancel the sensor listener is gone, and a direct event adds nothing, so nothing more
    // reaches the sink.
    assertFalse(shadowOf(sensors).hasListener(compass));
    compass.onSensorChanged(event(rotation, NORTH));
    assertEquals(1, payloads.size());
  }

  @Test
  public void headingWrapsAndNearFlatKeepsTheLastOneButNeverSendsBeforeIt() {
    Sensor rotation = addSensor(Sensor.TYPE_ROTATION_VECTOR);
    NativeCompass compass = new NativeCompass(app);
    compass.onListen(null, payloads::add);
    compass.onSensorChanged(event(rotation, FLAT));
    assertTrue(payloads.isEmpty());
    compass.onSensorChanged(event(rotation, WEST));
    compass.onSensorChanged(event(rotation, FLAT));
    // WEST gives heading 270 and pitch 0. The FLAT that follows keeps heading 270 with pitch -90
    // and flat set to true.
    assertPayload(0, 270, 0, false);
    assertPayload(1, 270, -90, true);
  }

  @Test
  public void fallsBackToTheGeomagneticRotationVectorOrListensToNothing() {
    NativeCompass none = new NativeCompass(app);
    none.onListen(null, payloads::add);
    // With neither rotation sensor present, onListen registers no listener.
    assertFalse(shadowOf(sensors).hasListener(none));

    Sensor geomagnetic = addSensor(Sensor.TYPE_GEOMAGNETIC_ROTATION_VECTOR);
    NativeCompass compass = new NativeCompass(app);
    compass.onListen(null, payloads::add);
    shadowOf(sensors).sendSensorEventToListeners(event(geomagnetic, NORTH));
    assertPayload(0, 0, 0, false);
  }
}
