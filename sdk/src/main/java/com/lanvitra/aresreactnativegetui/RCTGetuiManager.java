/*
 * Exposes the push SDK to JavaScript as the module GetuiManager and keeps a static reference to
 * itself, so the push service, which has no React context of its own, can reach JavaScript.
 */
package com.lanvitra.aresreactnativegetui;

import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactContextBaseJavaModule;
import com.facebook.react.bridge.ReactMethod;
import com.igexin.sdk.PushManager;

public class RCTGetuiManager extends ReactContextBaseJavaModule {

  /**
   * Set by every constructor call and never cleared; it stays null until the package first builds
   * the module.
   */
  private static RCTGetuiManager instance = null;

  public RCTGetuiManager(ReactApplicationContext reactContext) {
    super(reactContext);
    instance = this;
  }

  public static RCTGetuiManager getInstance() {
    return instance;
  }

  /**
   * The React context that AresGTIntentService reaches JavaScript through.
   */
  ReactApplicationContext reactContext() {
    return getReactApplicationContext();
  }

  @Override
  public String getName() {
    return "GetuiManager";
  }

  @ReactMethod
  public void start() {

    // 初始化 SDK 并注册 AresGTIntentService 接收推送数据
    PushManager.getInstance().initialize(this.getReactApplicationContext(), AresGTIntentService.class);

    // Registration names the same service class that was passed to initialize, so pushed data and
    // callbacks reach AresGTIntentService.
    PushManager.getInstance().registerPushIntentService(this.getReactApplicationContext(), AresGTIntentService.class);

  }

  /**
   * Resuming repeats the full start sequence; no separate state is kept.
   */
  @ReactMethod
  public void resume() {
    start();
  }
}
