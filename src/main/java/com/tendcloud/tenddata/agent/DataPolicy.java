/*
 * Keeps the upload policy as a long in its own shared-preferences file through PrefsHelper. It
 * reads the value back as an int, using SHORT_TIME_DATA_POLICY (1) when nothing is stored.
 */
package com.tendcloud.tenddata.agent;

/**
 * 上传策略配置
 */
public class DataPolicy {
    private static final String POLICY_SHARE_PREF_NAME = "SkyEyeRYMpref_shorttime";
    private static final String DATA_POLICY_KEY = "SkyEyeRYMDataPolicyKey";
    // 1：短时间策略
    public static final int SHORT_TIME_DATA_POLICY = 1;

    /**
     * 获取上传策略，未设置时默认为短时间上传策略
     */
    public static int getDataPostPolicy() {

        // This uses SdkConfig.appContext, which SkyEye.ensureInitialized assigns.
        return (int) PrefsHelper.getLong(SdkConfig.appContext, POLICY_SHARE_PREF_NAME, DATA_POLICY_KEY, SHORT_TIME_DATA_POLICY);
    }

    /**
     * 判断是否是短时间数据上传策略
     */
    public static boolean isShortTimePolicy() {
        return getDataPostPolicy() == SHORT_TIME_DATA_POLICY;
    }

    /**
     * 设置上传策略
     */
    public static void setDataPostPolicy(int dataPolicy) {

        // The int widens to long, so reading it back returns the same int.
        PrefsHelper.putLong(SdkConfig.appContext, POLICY_SHARE_PREF_NAME, DATA_POLICY_KEY, dataPolicy);
    }
}
