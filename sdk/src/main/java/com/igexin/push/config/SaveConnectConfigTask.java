/*
 * Writes only key 15 with the current SdkConfig.maxConnectTimes as decimal text; the full snapshot
 * task writes the same key.
 */
package com.igexin.push.config;

import com.igexin.push.db.DbTask;

class SaveConnectConfigTask extends DbTask {
  final ConfigDataManager configDataManager;

  SaveConnectConfigTask(ConfigDataManager configDataManager) {
    this.configDataManager = configDataManager;
  }

  @Override
  public void execute() {
    configDataManager.saveValue(db, 15, String.valueOf(SdkConfig.maxConnectTimes));
  }
}
