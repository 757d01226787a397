/*
 * Holds process-wide static settings and state that the rest of the SDK reads and writes directly,
 * with no locking: endpoint URLs, upload limits and switches, device and app identifiers, and
 * session and timing values. initConfig fills the channel, session timeout, upload period,
 * strategy, batch size, smart-reporting switch and app version from GsConfig, manifest meta-data
 * and the package manager, so context must be assigned before it runs. getUploadPeriodMinutes
 * derives the polling period that is actually used.
 */
package com.getui.gs.ias.core;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.text.TextUtils;

import com.getui.gs.ias.e.EventUtils;
import com.getui.gs.ias.e.Logger;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

public class Config {
    public static String ipUrl = String.format("http://%s/api.php?format=json&t=1", "conf.analytics.example");
    public static String keyUrl = String.format("https://%s/iop-ps/encryption/getKey", "api.analytics.example");

    public static String smartUploadUrl = String.format("https://%s/geshu/smartStatistics/upe", "api.analytics.example");
    public static String batchUploadUrl = String.format("https://%s/iop-ps/sdk/bt", "api.analytics.example");
    public static String bindUrl = String.format("https://%s/iop-ps/sdk/bd", "api.analytics.example");
    public static String baseConfUrl = String.format("https://%s/geshu/sdk/getBaseConfs", "api.analytics.example");
    public static String completeConfUrl = String.format("https://%s/geshu/sdk/getCompleteConfs", "api.analytics.example");
    public static String accessTokenUrl = String.format("https://%s/geshu/sdk/getAccessToken", "api.analytics.example");
    public static String uConfUrl = String.format("https://%s/geshu/sdk/uConfs", "api.analytics.example");
    /**
     * Starts empty; the code here never assigns it.
     */
    public static String extraUrl = "";
    /**
     * Starts with no referent; a weak reference does not keep an Activity from being collected.
     */
    public static WeakReference activityRef = new WeakReference(null);

    public static String eventUploadUrl = String.format("https://%s/iop-ps/sdk/ued", "api.analytics.example");
    public static String profileUploadUrl = String.format("https://%s/iop-ps/sdk/uud", "api.analytics.example");
    public static String configBaseUrl;

    public static int maxEventCount = 100;
    public static int minUploadCount = 10;
    public static int maxPendingCount = 10;
    /**
     * 5 * 1024 = 5120 bytes.
     */
    public static int maxPayloadBytes = 5 * 1024;
    public static int retryLimit = 10;
    public static int uploadStrategyType = 0;
    public static long minIntervalMillis = 1000;
    /**
     * 3 * 60 * 60 * 1000 = 10,800,000 ms, three hours; the product fits in int before widening to
     * long.
     */
    public static long maxIntervalMillis = 3 * 60 * 60 * 1000;
    public static boolean debugMode = false;
    public static boolean enableEvents = true;
    public static boolean enableProfile = true;
    public static boolean enableUpload = true;
    public static boolean enableBackground = true;
    public static boolean enableLaunch = true;

    public static String cid;
    public static String imsi;
    public static String imei;
    public static String mac;
    public static String oaid;
    public static String installChannel;
    public static String imsiCache;
    public static String channelCache;
    public static String sessionId;
    public static String sessionFlag;

    public static String appId;
    public static String sdkToken;
    public static String gtcId;//gtcid
    public static String appSecret;
    public static String serverKey;
    public static String deviceKey;
    public static String deviceSecret;

    public static String bizKey;
    public static String pushAppKey;
    public static String userId;

    public static Context context;

    public static int versionCode;
    public static String versionName;

    public static String isFirst;
    public static long sessionTimeoutMillis;//session超时时间，默认30s
    public static int uploadPeriodMinutes;//轮询周期，默认10min
    public static int maxBatchCount = 32;//sdk单次上传事件条数,默认32条事件
    public static boolean smartReporting = true;

    //默认周期
    public static int defaultUploadPeriod = 10;

    public static boolean testMode = false;
    public static boolean offlineMode = false;

    public static String sessionTag = "";
    public static int retryCount = 0;
    /**
     * DataUploader.uploadEvent drops any event whose id this list contains; contains uses equals,
     * so entries must match the event id type.
     */
    public static List eventBlackList = new ArrayList<>();
    /**
     * When true, DataUploader.uploadProfile returns false without sending.
     */
    public static Boolean userBlackList = false;
    public static long lastEventTime = 0L;
    /**
     * Boxed, so it stays null until assigned, unlike the long fields below that start at 0.
     */
    public static Long lastUploadTime;
    public static Long lastBindTime;

    public static long lastPauseTime = 0;
    public static long lastResumeTime = 0;
    public static long nextBindTime = 0;
    public static long nextConfigTime = 0;


    public static long totalDuration = 0L;


    public static long lastUploadTimestamp;
    /**
     * Uses uploadPeriodMinutes when it differs from defaultUploadPeriod, otherwise minUploadCount
     * when that is not 10, otherwise the default. Example: 5 gives 5; 10 with minUploadCount 20
     * gives 20. Before initConfig the field is 0, so the result is 0.
     */
    public static int getUploadPeriodMinutes() {
        int period = 0;
        try {
            if (uploadPeriodMinutes != defaultUploadPeriod) {
                period = uploadPeriodMinutes;
            }else{
                if(minUploadCount!=10){
                    period=minUploadCount;
                }else{
                    period=defaultUploadPeriod;
                }
            }
        } catch (Exception e) {
            // On any failure, falls back to the default period.
            Logger.error(e);
            period = defaultUploadPeriod;
        }
        return period;
    }

    /**
     * Each setting is assigned in turn. If a later step throws, the earlier assignments stay and
     * the rest keep their previous values.
     */
    public static void initConfig() {
        try {
            installChannel = GsConfig.getInstallChannel();
            // Falls back to the GT_INSTALL_CHANNEL manifest meta-data when GsConfig supplies no
            // channel.
            if (TextUtils.isEmpty(installChannel)) {
                installChannel = EventUtils.getMetaData(context, "GT_INSTALL_CHANNEL");
            }
            // Zero means unset, so 30 * 1000 = 30000 ms is used. GsConfig is queried twice.
            sessionTimeoutMillis = GsConfig.getSessionTimoutMillis() == 0 ? 30 * 1000L : GsConfig.getSessionTimoutMillis();
            // Zero means unset and becomes 10 minutes. Likewise, a zero batch count below becomes
            // 32.
            uploadPeriodMinutes = GsConfig.getUploadPeriodMinutes() == 0 ? 10 : GsConfig.getUploadPeriodMinutes();
            uploadStrategyType = GsConfig.getUploadStrategyType();
            maxBatchCount = GsConfig.getMaxBatchReportCount() == 0 ? 32 : GsConfig.getMaxBatchReportCount();
            smartReporting = GsConfig.getEnableSmartReporting();

            // Needs a non-null context. A lookup failure leaves versionCode and versionName unset,
            // but the settings above are already applied.
            PackageInfo packageInfo = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
            versionCode = packageInfo.versionCode;
            versionName = packageInfo.versionName;
        } catch (Exception ex) {
            Logger.error(ex);
        }

    }
}
