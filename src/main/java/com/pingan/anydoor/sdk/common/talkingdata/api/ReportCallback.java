package com.pingan.anydoor.sdk.common.talkingdata.api;

import java.util.HashMap;

/**
 * 明细数据回调
 */
public interface ReportCallback {

    void onResult(String eventName, String eventId, HashMap<String, String> params);
}
