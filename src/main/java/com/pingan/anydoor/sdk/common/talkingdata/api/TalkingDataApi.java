package com.pingan.anydoor.sdk.common.talkingdata.api;

import android.content.Context;

import java.util.Map;

/**
 * 统计接口：TDManager 通过 TalkingDataFacade 调用的统计实现
 */
public interface TalkingDataApi {

    void setVersion(String version, String channel);

    void setReportUncaughtExceptions(boolean enabled);

    void init(Context context, String appId, String channel);

    void onEvent(Context context, String eventId, String label, Map<String, String> map);

    String getDeviceId(Context context);
}
