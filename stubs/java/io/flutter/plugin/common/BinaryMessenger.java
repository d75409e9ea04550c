// Stand-in for Flutter's BinaryMessenger: keeps each channel's stream handler by name, where
// whatever plays the Dart side finds it.
package io.flutter.plugin.common;

import java.util.HashMap;
import java.util.Map;

/**
 * A class here, while in Flutter it is an interface.
 */
public class BinaryMessenger {
  public final Map<String, EventChannel.StreamHandler> streamHandlers = new HashMap<>();
}
