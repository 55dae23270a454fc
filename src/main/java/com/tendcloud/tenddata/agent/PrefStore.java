/*
 * Names each persisted SDK value and reads or writes it through PrefsHelper, always with
 * SdkConfig.appContext. Values live in one of two preference files. "SkyEyeRYMpref_longtime" holds
 * the AES and XOR keys, session, start, init, profile and quitting markers.
 * "SkyEyeRYMpref_shorttime" holds next time, response time, act-start, end time and last activity.
 * Version values are not stored here; they come from PackageInfoCache, which keeps its own copies
 * in a separate preference file.
 */
package com.tendcloud.tenddata.agent;

/**
 * 读写偏好设置中保存的数据.
 *
 */

class PrefStore {
    static String getAesKey() {
        // Null means no key has been saved yet, which makes AesCipher derive and store one.
        return PrefsHelper.get(SdkConfig.appContext, "SkyEyeRYMpref_longtime", "SkyEyeRYMaes_key", (String) null);
    }

    static void setNextTime(int time) {
        // Written from the server's "next_time" field after a successful reply parse.
        PrefsHelper.put(SdkConfig.appContext, "SkyEyeRYMpref_shorttime", "SkyEyeRYMpref.next.time", time);
    }

    static void setStartKey(long time) {
        PrefsHelper.put(SdkConfig.appContext, "SkyEyeRYMpref_longtime", "SkyEyeRYMpref.start.key", time);
    }

    static void setAesKey(String value) {
        PrefsHelper.put(SdkConfig.appContext, "SkyEyeRYMpref_longtime", "SkyEyeRYMaes_key", value);
    }

    /**
     * Stored as an int, 1 for true and 0 for false. getProfileKey defaults to 1, so an unset value
     * reads as true.
     */
    static void setProfileKey(boolean isInViewHierarchy) {
        PrefsHelper.put(SdkConfig.appContext, "SkyEyeRYMpref_longtime", "SkyEyeRYMpref.profile.key",
                        isInViewHierarchy ? 1 : 0);
    }

    static String getXorKey() {
        return PrefsHelper.get(SdkConfig.appContext, "SkyEyeRYMpref_longtime", "sky.eye.xor.key", (String) null);
    }

    static void setInitKey(long initTime) {
        PrefsHelper.put(SdkConfig.appContext, "SkyEyeRYMpref_longtime", "SkyEyeRYMpref.init.key", initTime);
    }

    static void setXorKey(String value) {
        PrefsHelper.put(SdkConfig.appContext, "SkyEyeRYMpref_longtime", "sky.eye.xor.key", value);
    }

    static String getSessionKey() {
        return PrefsHelper.get(SdkConfig.appContext, "SkyEyeRYMpref_longtime", "SkyEyeRYMpref.session.key",
                               (String) null);
    }

    static void setActStartKey(long time) {
        PrefsHelper.put(SdkConfig.appContext, "SkyEyeRYMpref_shorttime", "SkyEyeRYMpref.actstart.key", time);
    }

    static void setSessionKey(String value) {
        PrefsHelper.put(SdkConfig.appContext, "SkyEyeRYMpref_longtime", "SkyEyeRYMpref.session.key", value);
    }

    static String getLastActivity() {
        // Returns an empty string, not null, when no activity has been recorded.
        return PrefsHelper
                .get(SdkConfig.appContext, "SkyEyeRYMpref_shorttime", "SkyEyeRYMpref.lastactivity.key", "");
    }

    static void setEndKey(long time) {
        PrefsHelper.put(SdkConfig.appContext, "SkyEyeRYMpref_shorttime", "SkyEyeRYMpref.end.key", time);
    }

    static void setLastActivity(String value) {
        PrefsHelper.put(SdkConfig.appContext, "SkyEyeRYMpref_shorttime", "SkyEyeRYMpref.lastactivity.key", value);
    }

    static long getStartKey() {
        // Time getters return 0 when the value was never written, so 0 can be checked as "unset".
        return PrefsHelper.get(SdkConfig.appContext, "SkyEyeRYMpref_longtime", "SkyEyeRYMpref.start.key", 0L);
    }

    static void setResponseTime(long time) {
        PrefsHelper.put(SdkConfig.appContext, "SkyEyeRYMpref_shorttime", "SkyEyeRYMpref.response.time", time);
    }

    static void setAppQuiting(String value) {
        PrefsHelper.put(SdkConfig.appContext, "SkyEyeRYMpref_longtime", "SkyEyeRYMisAppQuiting", value);
    }

    static long getInitKey() {
        return PrefsHelper.get(SdkConfig.appContext, "SkyEyeRYMpref_longtime", "SkyEyeRYMpref.init.key", 0L);
    }

    static long getEndKey() {
        return PrefsHelper.get(SdkConfig.appContext, "SkyEyeRYMpref_shorttime", "SkyEyeRYMpref.end.key", 0L);
    }

    static int getProfileKey() {
        return PrefsHelper.get(SdkConfig.appContext, "SkyEyeRYMpref_longtime", "SkyEyeRYMpref.profile.key", 1);

    }

    static String getAppQuiting() {
        // The default is the string "-1", not a number, because the value is stored as a String.
        return PrefsHelper.get(SdkConfig.appContext, "SkyEyeRYMpref_longtime", "SkyEyeRYMisAppQuiting", "-1");
    }

    /**
     * -1 comes back only if PackageInfoCache itself throws. Otherwise its own codes apply: -2 for
     * no context and -3 or -4 for failed reads.
     */
    static int getVersionCode() {
        int ret = -1;
        try {
            ret = PackageInfoCache.getInstance().getVersionCode(SdkConfig.appContext);
        } catch (Throwable e) {
        }
        return ret;
    }

    static String getVersionName() {
        String ret = "unknown";
        try {
            ret = PackageInfoCache.getInstance().getVersionName(SdkConfig.appContext);
        } catch (Throwable e) {
        }
        return ret;
    }

    static long getResponseTime() {
        return PrefsHelper.get(SdkConfig.appContext, "SkyEyeRYMpref_shorttime", "SkyEyeRYMpref.response.time", 0L);
    }

    static int getNextTime() {
        // 0 until a server reply has supplied a next time.
        return PrefsHelper.get(SdkConfig.appContext, "SkyEyeRYMpref_shorttime", "SkyEyeRYMpref.next.time", 0);
    }
}
