// Stand-in for Flutter's FlutterActivity: onCreate hands a new FlutterEngine to configureFlutterEngine.
package io.flutter.embedding.android;

import android.app.Activity;
import android.os.Bundle;

import io.flutter.embedding.engine.FlutterEngine;

public class FlutterActivity extends Activity {
  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    configureFlutterEngine(new FlutterEngine());
  }

  /**
   * Empty here, while Flutter's FlutterActivity registers the generated plugins in this method.
   */
  public void configureFlutterEngine(FlutterEngine flutterEngine) {
  }
}
