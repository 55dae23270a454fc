/*
 * Stores the current app id and channel id from SdkConfig in the profile preferences, where
 * SdkConfig.getAppId later reads the app id back.
 */
package com.tendcloud.tenddata.agent;

final class SaveConfigTask implements Runnable {

    @Override
    public void run() {
        PrefsHelper.putString(SdkConfig.appContext, "SkyEyeRYM_app_pefercen_profile", "SkyEyeRYM_appId", SdkConfig.appId);
        PrefsHelper.putString(SdkConfig.appContext, "SkyEyeRYM_app_pefercen_profile", "SkyEyeRYM_channelId", SdkConfig.channelId);
    }
}
