/*
 * Keeps the app running in the foreground and shows a notification whose text follows the
 * course-tracking state that Dart and this service share through MainSharedPreferences. Binding
 * also starts the service, and returns a Messenger whose main-thread handler stores or clears the
 * activity's FlutterEngine. onCreate registers MainBroadcastReceiver for screen-on and
 * location-provider changes, and onDestroy unregisters it. Each onStartCommand reads the saved
 * state, turns TRACKING into FORCE_STOP when the start intent carries GPS_OFF, saves that state,
 * and posts the notification again under the same id.
 */
package com.daldeno.sajubang;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.Service;
import android.content.Intent;
import android.content.IntentFilter;
import android.location.LocationManager;
import android.os.Build;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.os.Message;
import android.os.Messenger;
import android.widget.RemoteViews;

import com.kakao.sdk.flutter.ApiLevelHelpers;

import io.flutter.embedding.engine.FlutterEngine;

public class MainService extends Service {
  static final String CHANNEL_ID = "main_service";
  /**
   * Every onStartCommand passes this same id, so a new state replaces the one notification instead
   * of adding another.
   */
  static final int NOTIFICATION_ID = 1;
  // Shared with Dart: a CourseTrackingState name, empty meaning IDLE.
  static final String COURSE_TRACKING_STATE = "course_tracking_state";

  /**
   * Written only by the Messenger handler on the main thread; it is null before the activity sends
   * code 1 and again after code 2.
   */
  FlutterEngine _flutterEngine;
  MainBroadcastReceiver _mainBroadcastReceiver;
  MainSharedPreferences _mainSharedPreferences;

  // Code 1 carries MainActivity's engine, code 2 comes from its onDestroy.
  final Messenger _messenger = new Messenger(new Handler(Looper.getMainLooper()) {
    @Override
    public void handleMessage(Message message) {
      if (message.what == 1)
        _flutterEngine = (FlutterEngine) message.obj;
      else if (message.what == 2)
        _flutterEngine = null;
    }
  });

  @Override
  public void onCreate() {
    super.onCreate();
    System.out.println(" MainService onCreate()");
    // onStartCommand reads this, and Android always runs onStartCommand after onCreate, so it is
    // set by then.
    _mainSharedPreferences = new MainSharedPreferences(this);

    // Screen-on reaches no receiver declared in the manifest, so it is registered here.
    IntentFilter filter = new IntentFilter(Intent.ACTION_SCREEN_ON);
    filter.addAction(LocationManager.PROVIDERS_CHANGED_ACTION);
    _mainBroadcastReceiver = new MainBroadcastReceiver();
    registerReceiver(_mainBroadcastReceiver, filter);
  }

  @Override
  public IBinder onBind(Intent intent) {
    System.out.println(" MainService onBind()");
    // Started as well as bound, so that it runs on without the activity.
    Intent intentService = new Intent(this, MainService.class);
    // Before O, startService is enough. From O on, the service must reach startForeground soon,
    // and onStartCommand does that on every start.
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O)
      ApiLevelHelpers.startForegroundService(this, intentService);
    else
      startService(intentService);
    return _messenger.getBinder();
  }

  @Override
  public int onStartCommand(Intent intent, int flags, int startId) {
    System.out.println(" MainService onStartCommand() intent: " + intent);
    // A missing key gives an empty string, which is read as IDLE. A saved name that matches no
    // constant makes valueOf throw IllegalArgumentException.
    String saved = _mainSharedPreferences.getString(COURSE_TRACKING_STATE);
    CourseTrackingState state =
        saved.isEmpty() ? CourseTrackingState.IDLE : CourseTrackingState.valueOf(saved);
    // Example: a saved TRACKING plus GPS_OFF becomes FORCE_STOP, which is saved and shown with
    // notification_message. A saved empty or FINISHED stays as it is. The intent is null when the
    // system restarts the sticky service.
    if (intent != null && intent.getBooleanExtra("GPS_OFF", false)
        && state == CourseTrackingState.TRACKING) {
      state = CourseTrackingState.FORCE_STOP;
      _mainSharedPreferences.setString(COURSE_TRACKING_STATE, state.name());
    }
    startForeground(NOTIFICATION_ID, buildNotification(state));
    return START_STICKY;
  }

  @Override
  public void onDestroy() {
    System.out.println(" MainService onDestroy()");
    unregisterReceiver(_mainBroadcastReceiver);
    super.onDestroy();
  }

  private Notification buildNotification(CourseTrackingState state) {
    String message = getString(state == CourseTrackingState.TRACKING
        ? R.string.step_counting : R.string.notification_message);
    RemoteViews views = new RemoteViews(getPackageName(), R.layout.notification_foreground);
    views.setTextViewText(android.R.id.text1, message);

    Notification.Builder builder;
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
      getSystemService(NotificationManager.class).createNotificationChannel(
          ApiLevelHelpers.createNotificationChannel(CHANNEL_ID,
              getString(R.string.notification_title), NotificationManager.IMPORTANCE_LOW));
      builder = new Notification.Builder(this, CHANNEL_ID);
    }
    else
      builder = new Notification.Builder(this);
    return builder.setSmallIcon(R.drawable.ic_notification)
        .setContentTitle(getString(R.string.notification_title))
        .setContentText(message)
        .setContent(views)
        .build();
  }
}
