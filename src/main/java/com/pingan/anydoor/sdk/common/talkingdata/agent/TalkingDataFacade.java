package com.pingan.anydoor.sdk.common.talkingdata.agent;

import android.content.Context;

import com.pingan.anydoor.sdk.common.talkingdata.api.TalkingDataApi;

import java.util.Map;

/**
 * 统计门面：持有统计实现，未设置时直接使用 TalkingDataAgentImpl
 */
public final class TalkingDataFacade {

    private static TalkingDataApi delegate;

    public static void setDelegate(TalkingDataApi api) {
        delegate = api;
    }

    private static TalkingDataApi api() {
        return delegate != null ? delegate : new TalkingDataAgentImpl();
    }

    public static void setVersion(String version, String channel) {
        api().setVersion(version, channel);
    }

    public static void setReportUncaughtExceptions(boolean enabled) {
        api().setReportUncaughtExceptions(enabled);
    }

    public static void init(Context context, String appId, String channel) {
        api().init(context, appId, channel);
    }

    public static void onEvent(Context context, String eventId, String label, Map<String, String> map) {
        api().onEvent(context, eventId, label, map);
    }

    public static String getDeviceId(Context context) {
        return api().getDeviceId(context);
    }
}
