/*
 * Writes the current GlobalConfig app and channel ids to the preference entries that getAppId and
 * getChannelId read back.
 */
package com.tendcloud.tenddata.agent;

final class SaveConfigTask2 implements Runnable {
   @Override
       public void run() {
           PrefsHelper.putString(GlobalConfig.context, "TDRYM_app_pefercen_profile", "TDRYM_appId", GlobalConfig.appId);
           PrefsHelper.putString(GlobalConfig.context, "TDRYM_app_pefercen_profile", "TDRYM_channelId", GlobalConfig.channelId);
   }

 }
