/*
 * Holds process-wide reporting settings in static fields with plain getters and setters, so every
 * caller sees the last value written. Setters store values as given, with no range checks, and
 * nothing here synchronizes access.
 */
package com.getui.gs.ias.core;

public class GsConfig {

    /**
     * Fields that were never set keep Java defaults: null for the channel, 0 for the numbers and
     * false for debug.
     */
    private static String channelId;
    private static long timeoutMillis;
    private static int uploadPeriodMinutes;     //周期上传间隔
    private static int uploadStrategyType;
    private static int maxBatchReportCount;     //批量上传最大数量
    /**
     * Only this field starts at a value other than its default, so smart reporting stays on unless
     * it is switched off.
     */
    private static boolean enableSmartReporting = true;
    private static boolean debugEnable;

    //默认
    public static final int GESHU_STRATEGY_DEFAULT = 0;
    //实时上传
    public static final int GESHU_STRATEGY_REAL_TIME = 1;
    //WIFI环境下上传
    public static final int GESHU_STRATEGY_WIFI_ONLY = 2;
    //批量上传
    public static final int GESHU_STRATEGY_BATCH = 3;
    //启动上传
    public static final int GESHU_STRATEGY_LAUNCH_ONLY = 4;
    //周期上传
    public static final int GESHU_STRATEGY_PERIOD = 5;

    public static String getInstallChannel() {
        return channelId;
    }

    public static void setInstallChannel(String channelId) {
        GsConfig.channelId = channelId;
    }

    public static long getSessionTimoutMillis() {
        return timeoutMillis;
    }

    /**
     * Both the getter and the setter keep the Timout spelling, and callers must use it as written.
     */
    public static void setSessionTimoutMillis(long timeoutMillis) {
        GsConfig.timeoutMillis = timeoutMillis;
    }

    public static int getUploadPeriodMinutes() {
        return uploadPeriodMinutes;
    }

    public static void setUploadPeriodMinutes(int uploadPeriodMinutes) {
        GsConfig.uploadPeriodMinutes = uploadPeriodMinutes;
    }

    public static int getUploadStrategyType() {
        return uploadStrategyType;
    }

    /**
     * Any int is stored here, not just the GESHU_STRATEGY_ values 0 to 5.
     */
    public static void setUploadStrategyType(int uploadStrategyType) {
        GsConfig.uploadStrategyType = uploadStrategyType;
    }

    public static int getMaxBatchReportCount() {
        return maxBatchReportCount;
    }

    /**
     * A zero or negative count is stored as is, with no check.
     */
    public static void setMaxBatchReportCount(int maxBatchReportCount) {
        GsConfig.maxBatchReportCount = maxBatchReportCount;
    }

    public static void setEnableSmartReporting(boolean enableSmartReporting) {
        GsConfig.enableSmartReporting = enableSmartReporting;
    }

    public static boolean getEnableSmartReporting() {
        return enableSmartReporting;
    }

    public static void setDebugEnable(boolean debugEnable) {
        GsConfig.debugEnable = debugEnable;
    }

    public static boolean isDebugEnable() {
        return debugEnable;
    }
}
