package com.pingan.anydoor.sdk.common.talkingdata.agent;

import android.content.Context;

import com.pingan.anydoor.sdk.common.talkingdata.api.TalkingDataApi;
import com.tendcloud.tenddata.agent.TCAgent;

import java.util.HashMap;
import java.util.Map;

/**
 * 统计实现：转发给 TCAgent
 */
public class TalkingDataAgentImpl implements TalkingDataApi {

    @Override
    public void setVersion(String version, String channel) {
        TCAgent.setVersion(version, channel);
    }

    @Override
    public void setReportUncaughtExceptions(boolean enabled) {
        TCAgent.setReportUncaughtExceptions(enabled);
    }

    @Override
    public void init(Context context, String appId, String channel) {
        TCAgent.init(context, appId, channel);
    }

    @Override
    public void onEvent(Context context, String eventId, String label, Map<String, String> map) {
        TCAgent.onEvent(context, eventId, label, map == null ? null : new HashMap<String, Object>(map));
    }

    @Override
    public String getDeviceId(Context context) {
        return TCAgent.getDeviceId(context);
    }
}
