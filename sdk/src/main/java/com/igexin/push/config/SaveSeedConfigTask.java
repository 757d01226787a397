/*
 * Encrypts the string given at construction with PushDefaults.encryptKey and stores it under key
 * 24, in the same way the key-26 task does. A null value makes getBytes throw NullPointerException
 * before anything is stored.
 */
package com.igexin.push.config;

import com.igexin.base.core.crypto.CryptoUtils;
import com.igexin.push.core.PushDefaults;
import com.igexin.push.db.DbTask;

class SaveSeedConfigTask extends DbTask {
  final String value;
  final ConfigDataManager configDataManager;

  SaveSeedConfigTask(ConfigDataManager configDataManager, String value) {
    this.configDataManager = configDataManager;
    this.value = value;
  }

  @Override
  public void execute() {
    configDataManager.saveEncryptedValue(db, 24, CryptoUtils.encrypt(this.value.getBytes(), PushDefaults.encryptKey));
  }
}
