package com.daldeno.sajubang;

import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;

import io.flutter.plugin.common.EventChannel;

import java.util.HashMap;
import java.util.Map;

// Flutter EventChannel('sajubang/native_compass') 구현.
//
// 데이터:
//   TYPE_ROTATION_VECTOR (11) — 회전 행렬에서 heading + pitch 도출
//     - heading (방위각, 0~360°)
//     - pitch (elevation, 수평면 기준 +위/-아래)
//     - flat (폰이 수평 근처인지)
//   TYPE_GEOMAGNETIC_ROTATION_VECTOR (20) — rotation vector 가 없을 때 폴백
public class NativeCompass implements EventChannel.StreamHandler, SensorEventListener {
  private final SensorManager sensorManager;
  private EventChannel.EventSink sink;
  private final Sensor rotationVector;
  private final float[] rotationMatrix = new float[9];

  // diag
  private int _logTick = 0;

  // 수평 임계 — 폰을 거의 수평으로 눕힌 상태에서는 atan2 입력이 0 근처라
  // heading 이 불안정하므로 새로 계산하지 않는다.
  private static final double HORIZONTAL_THRESHOLD = 0.3;

  // 마지막 유효 heading. 수평 근처에서는 이 값 유지.
  private double lastHeading = 0.0;
  private boolean hasHeading = false;

  public NativeCompass(Context context) {
    sensorManager = (SensorManager) context.getSystemService(Context.SENSOR_SERVICE);
    rotationVector = sensorManager.getDefaultSensor(Sensor.TYPE_ROTATION_VECTOR);
    System.out.println(" NativeCompass ctor — rotationVector=" + rotationVector);
  }

  @Override
  public void onListen(Object arguments, EventChannel.EventSink events) {
    sink = events;
    System.out.println(" NativeCompass onListen — sensor=" + rotationVector);
    if (rotationVector != null) {
      // Both sensors feed the same onSensorChanged path, at the rate SENSOR_DELAY_UI sets.
      boolean ok = sensorManager.registerListener(this, rotationVector,
              SensorManager.SENSOR_DELAY_UI);
      System.out.println(" NativeCompass registerListener ok=" + ok);
    } else {
      // Used only when there is no rotation vector sensor. If neither sensor exists, no event is
      // ever sent.
      Sensor mag = sensorManager.getDefaultSensor(Sensor.TYPE_GEOMAGNETIC_ROTATION_VECTOR);
      System.out.println(" NativeCompass fallback geomagnetic=" + mag);
      if (mag != null) {
        sensorManager.registerListener(this, mag,
                SensorManager.SENSOR_DELAY_UI);
      }
    }
  }

  @Override
  public void onCancel(Object arguments) {
    // This removes every sensor this listener holds, so the fallback is covered as well.
    sensorManager.unregisterListener(this);
    sink = null;
  }

  @Override
  public void onSensorChanged(SensorEvent event) {
    // Events that arrive after onCancel are dropped.
    if (sink == null) return;
    int type = event.sensor.getType();
    if (type != Sensor.TYPE_ROTATION_VECTOR
            && type != Sensor.TYPE_GEOMAGNETIC_ROTATION_VECTOR) return;
    _logTick++;
    // Logs the first event and then every 60th.
    if (_logTick == 1 || _logTick % 60 == 0) {
      System.out.println(" NativeCompass tick=" + _logTick);
    }

    double heading;
    double pitch;

    // The 3x3 matrix is filled row-major, so indices 2, 5 and 8 form the third column.
    SensorManager.getRotationMatrixFromVector(rotationMatrix, event.values);

    // 회전 행렬의 세 번째 열(부호 반전) = 화면 뒤쪽 방향 벡터.
    double x = -rotationMatrix[2];
    double y = -rotationMatrix[5];
    double z = -rotationMatrix[8];

    // Lying face-up on a table gives x=y=0 and z=-1: the norm is 0, the heading is held and pitch
    // is -90.
    double horizontalNorm = Math.hypot(x, y);

    // pitch = atan2(z, hypot(x,y)) — 수평면 기준 기울기.
    pitch = Math.toDegrees(Math.atan2(z, horizontalNorm));

    // A norm of 0.3 means the back direction lies within about 17.5° of vertical (asin 0.3).
    boolean nearZero = horizontalNorm < HORIZONTAL_THRESHOLD;
    if (nearZero) {
      // heading 직접 계산 금지 — 마지막 유효 heading 그대로 유지.
      heading = lastHeading;
    } else {
      // heading = atan2(x, y)
      heading = Math.toDegrees(Math.atan2(x, y));
      // atan2 returns -180..180; this maps it to 0..360 (exclusive), so -90 becomes 270.
      if (heading < 0) heading += 360;
      lastHeading = heading;
      hasHeading = true;
    }

    // 유효 heading 이 아직 없으면 전송하지 않음.
    if (!hasHeading) return;

    Map<String, Object> payload = new HashMap<>();
    payload.put("heading", heading);
    payload.put("pitch", pitch);
    // When true, the heading is the last held value, not a fresh reading.
    payload.put("flat", nearZero);
    sink.success(payload);
  }

  @Override
  public void onAccuracyChanged(Sensor sensor, int accuracy) {
    // no-op
  }
}
