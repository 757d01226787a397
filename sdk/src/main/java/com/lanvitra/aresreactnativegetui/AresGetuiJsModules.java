package com.lanvitra.aresreactnativegetui;

import com.facebook.react.bridge.JavaScriptModule;
import com.facebook.react.bridge.WritableMap;

/**
 * Calls on this interface invoke the same-named JavaScript methods, so the names must match on
 * both sides.
 */
public interface AresGetuiJsModules extends JavaScriptModule {
  void onReceiveServicePid(int status);
  void onReceiveClientId(String message);
  void onReceiveMessageData(WritableMap context);
  void onReceiveOnlineState(boolean status);
  void onReceiveCommandResult(WritableMap message);
}
