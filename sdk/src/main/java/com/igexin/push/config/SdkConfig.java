/*
 * Holds the SDK's runtime settings as mutable static fields shared by the whole process, with
 * built-in defaults that apply until code assigns new values. The save tasks in this package read
 * these fields when they execute and write them to the config store under numeric keys. A change
 * therefore persists only after one of those tasks runs.
 */
package com.igexin.push.config;

import com.igexin.push.core.bean.ExtensionInfo;

/** 配置参数 */
public class SdkConfig {
  /**
   * sdkMode, sdkOption, heartbeatInterval, maxConnectTimes and maxRetryTimes have no initializer,
   * so they start at 0 and are saved as "0" if persisted before being set.
   */
  public static int sdkMode;

  public static int sdkOption;

  public static long heartbeatInterval;

  public static int maxConnectTimes;

  public static int maxRetryTimes;

  public static boolean enableNetMonitor = true;

  public static boolean enableLocationReport = true;

  public static boolean enableDeviceInfo = true;

  public static boolean enableDebugDump = false;

  public static boolean enableBroadcast = true;

  public static boolean enableWakeLock = true;

  public static boolean enableAlarmWake = true;

  public static boolean enableJobService = true;

  public static boolean enableRecordTrace;

  public static boolean enableSocketKeepAlive = true;

  public static boolean enableMultiProcess = true;

  /**
   * None of the save tasks here reads this field; SaveExtInfoTask stores the ExtensionInfo passed
   * to its own constructor instead.
   */
  public static ExtensionInfo extInfo;

  /**
   * The default "none" is still encrypted and saved under key 21, and encryptedKey2 is saved the
   * same way under key 22.
   */
  public static String encryptedKey1 = "none";

  public static String encryptedKey2 = "none";

  public static boolean enableAdvancedLog = false;

  public static boolean enableAutoStart = true;

  public static boolean enableTrafficStats = true;

  public static long sessionIntervalMs = 1000;

  public static long maxIdleMs = 72000000;

  public static int maxPacketSize = 150;

  public static int maxLogSize = 80;

  public static long wakeIntervalMs = 7200000;

  public static long pollIntervalMs = 3600000;

  public static int retryLimit = 4;

  /**
   * Empty by default; it is saved unencrypted under key 28 exactly as it is.
   */
  public static String authToken = "";

  public static boolean enableHttpsFlag;

  /**
   * Seven comma-separated package names, saved unencrypted under key 30 as a single string.
   */
  public static String blockedPackageList = "com.ss.android.article.news,com.lphtsccft,com.lemon.faceu,com.ichoice.wemay,com.yixia.videoeditor,com.baidu.video,com.tencent.news";

  public static int batchSize = 3;

  /**
   * 600000 ms is 10 minutes; it is saved under key 41 as "600000".
   */
  public static long minIntervalMs = 600000;

  public static int reportRetries = 3;

  public static int maxQueueSize = 200;

  public static String oppoModelList = "oppo r9,oppo A59,oppo a37";

  public static String scheduleMode = "none";

  public static boolean enableCrashReport = true;

  public static String reportDomain = "report.example";

  public static String vendorWhiteList = "huawei,honor";

  public static boolean enableImageCache = true;

  public static boolean enableStatsUpload = true;

  public static boolean enableCpuMonitor = true;

  public static boolean enableDnsCache = true;

  public static boolean enableHeartbeatAck = true;

  public static boolean enableSyncMode = true;

  public static boolean enableTestMode = false;

  public static String vivoModelRule = "vivo|26~100";

  /**
   * Three comma-separated entries, each with four colon-separated parts, the last part joining two
   * flags with &; the whole string is encrypted before it is saved under key 62.
   */
  public static String xiaomiModelList = "xiaomi:0:v12:false&false,redmi:0:v12:false&false,blackshark:0:v12:false&false";

  public static String extraConfig = "";

  public static long maxCacheBytes = 2048;

  /**
   * Because of String.valueOf in the snapshot task, setting this to null stores the text "null".
   */
  public static String customTag = "";

  public static int maxTaskCount = 20;
}
