/*
 * Writes a snapshot of most persisted SdkConfig settings to the config store as one database task.
 * Each setting goes through configDataManager under a fixed numeric key. Numbers and booleans are
 * stored as their String.valueOf text, and a few strings are stored as they are. Eight strings are
 * first encrypted with PushDefaults.encryptKey and then stored through saveEncryptedValue. Values
 * are read from the static SdkConfig fields when execute runs, not when the task is built, so the
 * snapshot holds whatever was assigned before the task is processed.
 */
package com.igexin.push.config;

import com.igexin.base.core.crypto.CryptoUtils;
import com.igexin.push.core.PushDefaults;
import com.igexin.push.db.DbTask;

class SaveAllConfigTask extends DbTask {
  final ConfigDataManager configDataManager;

  SaveAllConfigTask(ConfigDataManager configDataManager) {
    this.configDataManager = configDataManager;
  }

  /**
   * Keys 1, 2, 16, 20, 24 and 26 are not part of this snapshot; only the separate single-purpose
   * tasks write them.
   */
  @Override
  public void execute() {
    // 按配置项编号保存全部配置，部分字符串配置加密后保存
    configDataManager.saveValue(db, 4, String.valueOf(SdkConfig.enableNetMonitor));
    // Booleans become "true" or "false" through String.valueOf; for example, the default
    // enableNetMonitor saves "true" under key 4.
    configDataManager.saveValue(db, 6, String.valueOf(SdkConfig.enableLocationReport));
    configDataManager.saveValue(db, 7, String.valueOf(SdkConfig.enableDeviceInfo));
    configDataManager.saveValue(db, 8, String.valueOf(SdkConfig.enableBroadcast));
    configDataManager.saveValue(db, 9, String.valueOf(SdkConfig.enableWakeLock));
    configDataManager.saveValue(db, 13, String.valueOf(SdkConfig.enableAlarmWake));
    configDataManager.saveValue(db, 14, String.valueOf(SdkConfig.enableJobService));
    // Key 15 is also written by SaveConnectConfigTask, so both tasks store maxConnectTimes under
    // the same key.
    configDataManager.saveValue(db, 15, String.valueOf(SdkConfig.maxConnectTimes));
    // Key 3 is also written by SaveIntervalConfigTask with the same field.
    configDataManager.saveValue(db, 3, String.valueOf(SdkConfig.heartbeatInterval));
    configDataManager.saveValue(db, 17, String.valueOf(SdkConfig.enableRecordTrace));
    configDataManager.saveValue(db, 18, String.valueOf(SdkConfig.enableSocketKeepAlive));
    configDataManager.saveValue(db, 19, String.valueOf(SdkConfig.enableMultiProcess));
    // getBytes uses the platform default charset. If any encrypted string field is null, getBytes
    // throws NullPointerException here, and every save after it in this method is skipped.
    configDataManager.saveEncryptedValue(db, 58, CryptoUtils.encrypt(SdkConfig.vendorWhiteList.getBytes(), PushDefaults.encryptKey));
    configDataManager.saveEncryptedValue(db, 21, CryptoUtils.encrypt(SdkConfig.encryptedKey1.getBytes(), PushDefaults.encryptKey));
    configDataManager.saveEncryptedValue(db, 22, CryptoUtils.encrypt(SdkConfig.encryptedKey2.getBytes(), PushDefaults.encryptKey));
    configDataManager.saveValue(db, 25, String.valueOf(SdkConfig.enableTrafficStats));
    configDataManager.saveValue(db, 65, String.valueOf(SdkConfig.enableTestMode));
    configDataManager.saveValue(db, 23, String.valueOf(SdkConfig.enableAdvancedLog));
    // With the default retryLimit of 4, key 27 receives the text "4".
    configDataManager.saveValue(db, 27, String.valueOf(SdkConfig.retryLimit));
    // authToken is passed without String.valueOf, so a null token reaches saveValue as null rather
    // than as text.
    configDataManager.saveValue(db, 28, SdkConfig.authToken);
    configDataManager.saveValue(db, 29, String.valueOf(SdkConfig.enableHttpsFlag));
    // The comma-separated package list is stored unencrypted, as one string.
    configDataManager.saveValue(db, 30, SdkConfig.blockedPackageList);
    configDataManager.saveValue(db, 59, String.valueOf(SdkConfig.maxCacheBytes));
    configDataManager.saveValue(db, 40, String.valueOf(SdkConfig.batchSize));
    configDataManager.saveValue(db, 41, String.valueOf(SdkConfig.minIntervalMs));
    configDataManager.saveValue(db, 42, String.valueOf(SdkConfig.reportRetries));
    configDataManager.saveValue(db, 43, String.valueOf(SdkConfig.maxQueueSize));
    configDataManager.saveEncryptedValue(db, 45, CryptoUtils.encrypt(SdkConfig.oppoModelList.getBytes(), PushDefaults.encryptKey));
    configDataManager.saveEncryptedValue(db, 51, CryptoUtils.encrypt(SdkConfig.scheduleMode.getBytes(), PushDefaults.encryptKey));
    configDataManager.saveValue(db, 55, String.valueOf(SdkConfig.enableCrashReport));
    configDataManager.saveEncryptedValue(db, 56, CryptoUtils.encrypt(SdkConfig.reportDomain.getBytes(), PushDefaults.encryptKey));
    configDataManager.saveValue(db, 47, String.valueOf(SdkConfig.enableStatsUpload));
    configDataManager.saveValue(db, 46, String.valueOf(SdkConfig.enableImageCache));
    configDataManager.saveValue(db, 48, String.valueOf(SdkConfig.enableCpuMonitor));
    configDataManager.saveValue(db, 49, String.valueOf(SdkConfig.enableDnsCache));
    configDataManager.saveValue(db, 52, String.valueOf(SdkConfig.enableHeartbeatAck));
    // Stored as the raw string, without encryption.
    configDataManager.saveValue(db, 53, SdkConfig.vivoModelRule);
    configDataManager.saveEncryptedValue(db, 62, CryptoUtils.encrypt(SdkConfig.xiaomiModelList.getBytes(), PushDefaults.encryptKey));
    configDataManager.saveValue(db, 54, String.valueOf(SdkConfig.enableSyncMode));
    // customTag is a String, but it goes through String.valueOf, so a null value is stored as the
    // text "null".
    configDataManager.saveValue(db, 60, String.valueOf(SdkConfig.customTag));
    configDataManager.saveValue(db, 61, String.valueOf(SdkConfig.enableDebugDump));
    configDataManager.saveValue(db, 63, String.valueOf(SdkConfig.maxTaskCount));
    configDataManager.saveEncryptedValue(db, 64, CryptoUtils.encrypt(SdkConfig.extraConfig.getBytes(), PushDefaults.encryptKey));
  }
}
