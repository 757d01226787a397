/*
 * Encrypts the string given at construction with PushDefaults.encryptKey and stores it under key
 * 26 through saveEncryptedValue. A null value makes getBytes throw NullPointerException in
 * execute, and nothing is stored.
 */
package com.igexin.push.config;

import com.igexin.base.core.crypto.CryptoUtils;
import com.igexin.push.core.PushDefaults;
import com.igexin.push.db.DbTask;

class SaveDataConfigTask extends DbTask {
  final String value;
  final ConfigDataManager configDataManager;

  SaveDataConfigTask(ConfigDataManager configDataManager, String value) {
    this.configDataManager = configDataManager;
    this.value = value;
  }

  @Override
  public void execute() {
    configDataManager.saveEncryptedValue(db, 26, CryptoUtils.encrypt(this.value.getBytes(), PushDefaults.encryptKey));
  }
}
