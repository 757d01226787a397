/*
 * Stores extension info under key 20. execute formats the ExtensionInfo passed at construction
 * through the ExtensionManager singleton and logs the formatted text. It then encrypts that text's
 * default-charset bytes with PushDefaults.encryptKey and saves the result through
 * saveEncryptedValue.
 */
package com.igexin.push.config;

import com.igexin.base.core.crypto.CryptoUtils;
import com.igexin.base.core.log.LogHelper;
import com.igexin.push.core.PushDefaults;
import com.igexin.push.core.bean.ExtensionInfo;
import com.igexin.push.db.DbTask;
import com.igexin.push.extension.ExtensionManager;

class SaveExtInfoTask extends DbTask {
  final ExtensionInfo extInfo;
  final ConfigDataManager configDataManager;

  SaveExtInfoTask(ConfigDataManager configDataManager, ExtensionInfo extInfo) {
    this.configDataManager = configDataManager;
    this.extInfo = extInfo;
  }

  @Override
  public void execute() {
    String str = ExtensionManager.getInstance().formatExtInfo(extInfo);
    // The log call runs before encryption, so the log holds the plain formatted text.
    LogHelper.log(ConfigDataManager.TAG + "|ConfigDataManager saveExtInfoData:" + str);
    configDataManager.saveEncryptedValue(db, 20, CryptoUtils.encrypt(str.getBytes(), PushDefaults.encryptKey));
  }
}
