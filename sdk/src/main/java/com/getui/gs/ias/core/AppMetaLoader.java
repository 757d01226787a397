/*
 * Reads the app's own manifest meta-data and copies any values it finds into static Config fields,
 * building endpoint URLs from the configured hosts. Access goes through a lazily created
 * singleton. Loading has to run before anything reads those Config fields, or the overrides will
 * not apply.
 */
package com.getui.gs.ias.core;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.text.TextUtils;

import com.getui.gs.ias.e.Logger;

public class AppMetaLoader {

    private static AppMetaLoader instance;

    private AppMetaLoader() {
    }

    /**
     * The instance is created on the first call, with a second null check inside the class lock.
     */
    public static AppMetaLoader getInstance() {
        if (instance == null) {
            synchronized (AppMetaLoader.class) {
                if (instance == null) {
                    instance = new AppMetaLoader();
                }
            }
        }
        return instance;
    }

    public void loadMetaData(Context context) {
        try {
            // GET_META_DATA is required here; without it metaData comes back null and every
            // override below is skipped.
            ApplicationInfo appInfo = context.getPackageManager().getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
            if (appInfo != null && appInfo.metaData != null) {
                String ips = appInfo.metaData.getString("IAS_C");
                if (!TextUtils.isEmpty(ips)) Config.ipUrl = String.format("http://%s/api.php?format=json&t=1", ips);

                String apiDomain = appInfo.metaData.getString("IAS_API_DOMAIN");
                // One domain sets all six HTTPS endpoints as fixed paths on that host; without the
                // key none of them change.
                if (!TextUtils.isEmpty(apiDomain)) {
                    Config.keyUrl = String.format("https://%s/iop-ps/encryption/getKey", apiDomain);
                    Config.smartUploadUrl = String.format("https://%s/geshu/smartStatistics/upe", apiDomain);
                    Config.batchUploadUrl = String.format("https://%s/iop-ps/sdk/bt", apiDomain);
                    Config.bindUrl = String.format("https://%s/iop-ps/sdk/bd", apiDomain);
                    Config.eventUploadUrl = String.format("https://%s/iop-ps/sdk/ued", apiDomain);
                    Config.profileUploadUrl = String.format("https://%s/iop-ps/sdk/uud", apiDomain);
                }

                // getBoolean returns false for a missing key, so testMode resets to false whenever
                // meta-data exists without IAS_LOG.
                Config.testMode = appInfo.metaData.getBoolean("IAS_LOG");
            }
        } catch (Throwable ex) {
            // A failure is only logged, and fields set before the failing step keep their new
            // values.
            Logger.error(ex);
        }
    }
}
