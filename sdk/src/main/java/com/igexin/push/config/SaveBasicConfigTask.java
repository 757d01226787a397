/*
 * Persists the two int settings sdkMode and sdkOption under keys 1 and 2; until they are assigned,
 * both hold Java's default 0 and save as "0".
 */
package com.igexin.push.config;

import com.igexin.push.db.DbTask;

class SaveBasicConfigTask extends DbTask {
  final ConfigDataManager configDataManager;

  SaveBasicConfigTask(ConfigDataManager configDataManager) {
    this.configDataManager = configDataManager;
  }

  @Override
  public void execute() {
    configDataManager.saveValue(db, 1, String.valueOf(SdkConfig.sdkMode));
    configDataManager.saveValue(db, 2, String.valueOf(SdkConfig.sdkOption));
  }
}
