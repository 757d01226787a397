/*
 * Saves SdkConfig.maxRetryTimes under key 16 as text; this task is the only writer of that key,
 * and it saves "0" until the field is set.
 */
package com.igexin.push.config;

import com.igexin.push.db.DbTask;

class SaveRetryConfigTask extends DbTask {
  final ConfigDataManager configDataManager;

  SaveRetryConfigTask(ConfigDataManager configDataManager) {
    this.configDataManager = configDataManager;
  }

  @Override
  public void execute() {
    configDataManager.saveValue(db, 16, String.valueOf(SdkConfig.maxRetryTimes));
  }
}
