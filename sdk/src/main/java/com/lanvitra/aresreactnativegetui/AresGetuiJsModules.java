/*
 * Declares the JavaScript-side events that AresGTIntentService calls, one per push callback, with
 * simple values passed directly and message or command data passed as maps.
 */
package com.lanvitra.aresreactnativegetui;

import com.facebook.react.bridge.JavaScriptModule;
import com.facebook.react.bridge.WritableMap;

public interface AresGetuiJsModules extends JavaScriptModule {
  void onReceiveServicePid(int pid);
  void onReceiveClientId(String clientId);
  void onReceiveMessageData(WritableMap message);
  void onReceiveOnlineState(boolean online);
  void onReceiveCommandResult(WritableMap result);
}
