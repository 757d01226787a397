/*
 * Writes only key 3 with SdkConfig.heartbeatInterval as decimal text; the unset default of 0 saves
 * as "0". The full snapshot task writes the same key.
 */
package com.igexin.push.config;

import com.igexin.push.db.DbTask;

class SaveIntervalConfigTask extends DbTask {
  final ConfigDataManager configDataManager;

  SaveIntervalConfigTask(ConfigDataManager configDataManager) {
    this.configDataManager = configDataManager;
  }

  @Override
  public void execute() {
    configDataManager.saveValue(db, 3, String.valueOf(SdkConfig.heartbeatInterval));
  }
}
