/*
 * Hosts the Flutter UI and links it to native code. When the engine is configured, it registers
 * the generated plugins, serves the "sajubang/native_compass" event channel from a NativeCompass,
 * and binds to MainService. Once the binding connects, it wraps the returned binder in a Messenger
 * and posts message code 1 with the engine attached. On destroy it posts code 2 through the same
 * Messenger and then unbinds.
 */
package com.daldeno.sajubang;

import android.content.ComponentName;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.Bundle;
import android.os.IBinder;
import android.os.Message;
import android.os.Messenger;
import android.os.RemoteException;

import io.flutter.embedding.android.FlutterActivity;
import io.flutter.embedding.engine.FlutterEngine;
import io.flutter.plugin.common.EventChannel;
import io.flutter.plugins.GeneratedPluginRegistrant;

public class MainActivity extends FlutterActivity {
  /**
   * Stays null until onServiceConnected runs, so onDestroy checks it before sending.
   */
  Messenger _mainServiceMessenger;
  ServiceConnection _serviceConnection;

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    System.out.println(" MainActivity onCreate()");
    super.onCreate(savedInstanceState);
  }

  @Override
  protected void onDestroy() {
    super.onDestroy();

    if (_mainServiceMessenger != null) {
      try {
        // Code 2 is sent before unbinding, while the binder is still connected.
        _mainServiceMessenger.send(Message.obtain(null, 2));
      }
      catch (RemoteException e) {
        System.out.println(" MainActivity onDestroy() RemoteException " + e);
      }
    }
    unbindService(_serviceConnection);
  }

  @Override
  public void configureFlutterEngine(FlutterEngine flutterEngine) {
    System.out.println(" MainActivity configureFlutterEngine()");
    GeneratedPluginRegistrant.registerWith(flutterEngine);

    // 네이티브 나침반을 자체 EventChannel 로 공급.
    new EventChannel(flutterEngine.getDartExecutor().getBinaryMessenger(),
            "sajubang/native_compass")
      .setStreamHandler(new NativeCompass(getApplicationContext()));

    _serviceConnection = new ServiceConnection() {
      @Override
      public void onServiceConnected(ComponentName name, IBinder service) {
        System.out.println(" MainActivity onServiceConnected()");
        // Messages sent through this Messenger are delivered to the service's handler.
        _mainServiceMessenger = new Messenger(service);

        try {
          // MainService 에 flutterEngine 전달
          Message message = Message.obtain(null, 1);
          // The engine travels as a live object reference in obj, not as serialized data.
          message.obj = flutterEngine;
          _mainServiceMessenger.send(message);
        }
        catch (RemoteException e) {
          System.out.println(" MainActivity onServiceConnected() RemoteException " + e);
        }
      }
      @Override
      public void onServiceDisconnected(ComponentName s) {
      }
    };

    Intent intent = new Intent(this, MainService.class);
    // BIND_AUTO_CREATE creates the service if it is not running. The connection callback arrives
    // later, so the engine message is posted only after binding succeeds.
    bindService(intent, _serviceConnection, BIND_AUTO_CREATE);
  
  }
}
