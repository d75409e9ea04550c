// Stand-in for flutter_local_notifications' ForegroundService: a plain Service to put in the foreground.
package com.dexterous.flutterlocalnotifications;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

/**
 * This stub has no onStartCommand, unlike the plugin's class, which goes into the foreground
 * there.
 */
public class ForegroundService extends Service {
  @Override
  public IBinder onBind(Intent intent) {
    return null;
  }
}
