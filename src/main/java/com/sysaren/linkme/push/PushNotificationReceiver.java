package com.sysaren.linkme.push;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.sysaren.linkme.immutable.utils.PushUtil;

/**
 * 透传消息通知被点击后收到的广播：把整条消息 JSON 交给 PushUtil 解析跳转。
 */
public class PushNotificationReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        if (PushConstants.ACTION_PUSH_TRANSMIT_MSG.equals(intent.getAction())) {
            PushUtil.parseMessage(context, intent.getStringExtra(PushConstants.TRANSMIT_MSG));
        }
    }
}
