/*
 * Turns three system broadcasts into starts of MainService, each carrying one boolean extra set to
 * true. SCREEN_ON maps to ON_LOCK_SCREEN and BOOT_COMPLETED maps to START_SERVICE.
 * PROVIDERS_CHANGED maps to GPS_ON or GPS_OFF, depending on whether the GPS provider is enabled at
 * that moment.
 */
package com.daldeno.sajubang;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.location.LocationManager;
import android.os.Build;

public class MainBroadcastReceiver extends BroadcastReceiver
{
  @Override
  public void onReceive(Context context, Intent intent) 
  {
    // android.intent.action.SCREEN_ON, android.intent.action.BOOT_COMPLETED
    System.out.println("MainBroadcastReceiver onReceive() context: " + context);
    System.out.println("MainBroadcastReceiver onReceive() intent: " + intent);

    // Actions are tested in order, and an action that matches none of them is ignored.
    if (intent.getAction().equals(Intent.ACTION_SCREEN_ON)) {
      SendToService(context, "ON_LOCK_SCREEN");
    }
    else if (intent.getAction().equals(Intent.ACTION_BOOT_COMPLETED)) {  //  "android.intent.action.BOOT_COMPLETED" 
      SendToService(context, "START_SERVICE");
    }
    else if (intent.getAction().matches("android.location.PROVIDERS_CHANGED")) {
      final LocationManager manager = (LocationManager)context.getSystemService(Context.LOCATION_SERVICE);
      // The broadcast does not say which provider changed, so the current GPS state is read
      // directly.
      boolean bEnabled = manager.isProviderEnabled(LocationManager 
          .GPS_PROVIDER );

      if (bEnabled == true) 
        SendToService(context, "GPS_ON");
      else 
        SendToService(context, "GPS_OFF");
    }
  }

  private void SendToService(Context context, String key) {
    // The key names the event, and its value is always true.
    Intent intentService = new Intent(context, MainService.class).putExtra(key, true);

    // From API 26 a background start must use startForegroundService, and the service must then
    // call startForeground promptly. Older versions use startService.
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O)
      context.startForegroundService(intentService);
    else 
      context.startService(intentService);
  }
}
