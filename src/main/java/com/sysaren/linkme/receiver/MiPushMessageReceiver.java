/*
 * Receives Xiaomi push SDK callbacks and keeps the latest registration id, alias, topic,
 * accept-time window and message content in instance fields. Pass-through and clicked notification
 * messages hand their content to PushUtil.parseMessage, while an arrived notification is only
 * logged. Command results are acted on only when the result code is 0. A successful register
 * command seen by onCommandResult is also broadcast within the app's own package, carrying the
 * token.
 */
package com.sysaren.linkme.receiver;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.sysaren.linkme.immutable.log.Lg;
import com.xiaomi.mipush.sdk.MiPushCommandMessage;
import com.xiaomi.mipush.sdk.MiPushMessage;
import com.xiaomi.mipush.sdk.PushMessageReceiver;

import java.util.List;

public class MiPushMessageReceiver extends PushMessageReceiver {
    /**
     * Each field holds the last value seen from any callback, and a later callback overwrites it.
     */
    private String mRegId;
    private long mResultCode = -1;
    private String mReason;
    private String mCommand;
    private String mMessage;
    private String mTopic;
    private String mAlias;
    private String mStartTime;
    private String mEndTime;


    @Override
    public void onReceivePassThroughMessage(Context context, MiPushMessage message) {
        mMessage = message.getContent();
        // Topic takes precedence, so the alias is recorded only when the message carries no topic;
        // when both are empty, neither field changes.
        if (!TextUtils.isEmpty(message.getTopic())) {
            mTopic = message.getTopic();
        } else if (!TextUtils.isEmpty(message.getAlias())) {
            mAlias = message.getAlias();
        }
        Lg.d("MiPush PassThroughMessage:"+mMessage);
        // Null content is skipped so parseMessage never receives null, but an empty string still
        // passes this check.
        if (mMessage != null) {
            PushUtil.parseMessage(context,mMessage);
        }

    }

    @Override
    public void onNotificationMessageClicked(Context context, MiPushMessage message) {
        mMessage = message.getContent();
        if (!TextUtils.isEmpty(message.getTopic())) {
            mTopic = message.getTopic();
        } else if (!TextUtils.isEmpty(message.getAlias())) {
            mAlias = message.getAlias();
        }
        Lg.d("MiPush message clicked:"+mMessage);
        if (mMessage != null) {
            PushUtil.parseMessage(context,mMessage);
        }
    }

    @Override
    public void onNotificationMessageArrived(Context context, MiPushMessage message) {
        // Records the same fields as the other message callbacks, but the content is parsed only
        // in the pass-through and click callbacks.
        mMessage = message.getContent();
        if (!TextUtils.isEmpty(message.getTopic())) {
            mTopic = message.getTopic();
        } else if (!TextUtils.isEmpty(message.getAlias())) {
            mAlias = message.getAlias();
        }
        Lg.d("css: 客户端接收到小米推送:"+mMessage);

    }

    @Override
    public void onCommandResult(Context context, MiPushCommandMessage message) {
        String command = message.getCommand();
        List<String> arguments = message.getCommandArguments();
        // Missing or short argument lists yield null instead of throwing: with arguments ["abc"],
        // cmdArg1 is "abc" and cmdArg2 is null.
        String cmdArg1 = ((arguments != null && arguments.size() > 0) ? arguments.get(0) : null);
        String cmdArg2 = ((arguments != null && arguments.size() > 1) ? arguments.get(1) : null);
        if ("register".equals(command)) {
            // A non-zero result code is ignored silently for every command, leaving the stored
            // values unchanged.
            if (message.getResultCode() == 0L) {
                mRegId = cmdArg1;
                Lg.d("css: 小米推送注册成功，RegId = "+mRegId);
                // setPackage limits delivery to this app; the receiver gets pushType "mipush" and
                // the registration id under "token".
                Intent in = new Intent();
                in.setAction("action_push_msg");
                in.setPackage(context.getPackageName());
                in.putExtra("pushType","mipush");
                in.putExtra("token",mRegId);
                context.sendBroadcast(in);
            }
        } else if ("set-alias".equals(command)) {
            if (message.getResultCode() == 0L) {
                mAlias = cmdArg1;
                Lg.d("css: alias上传成功:"+mAlias);
            }
        } else if ("unset-alias".equals(command)) {
            if (message.getResultCode() == 0L) {
                // The removed alias is still stored, so mAlias holds the last alias named by a
                // command, not necessarily an active one.
                mAlias = cmdArg1;
                Lg.d("css: alias删除成功:"+mAlias);
            }
        } else if ("subscribe-topic".equals(command)) {
            if (message.getResultCode() == 0L) {
                mTopic = cmdArg1;
                Lg.d("css: tag设置成功:"+mTopic);
            }
        } else if ("unsubscibe-topic".equals(command)) {
            if (message.getResultCode() == 0L) {
                mTopic = cmdArg1;
                Lg.d("css: tag删除成功:"+mTopic);
            }
        } else if ("accept-time".equals(command)) {
            if (message.getResultCode() == 0L) {
                // The first argument becomes the start time and the second the end time; either is
                // null if fewer arguments arrived.
                mStartTime = cmdArg1;
                mEndTime = cmdArg2;
                Lg.d("css: 小米推送接收时间:"+mStartTime + " -- " + mEndTime);

            }
        }

    }

    /**
     * Stores and logs the registration id but sends no broadcast, which only onCommandResult does.
     */
    @Override
    public void onReceiveRegisterResult(Context context, MiPushCommandMessage message) {
        String command = message.getCommand();
        List<String> arguments = message.getCommandArguments();
        String cmdArg1 = ((arguments != null && arguments.size() > 0) ? arguments.get(0) : null);
        String cmdArg2 = ((arguments != null && arguments.size() > 1) ? arguments.get(1) : null);
        if ("register".equals(command)) {
            if (message.getResultCode() == 0L) {
                mRegId = cmdArg1;
                Lg.d("css: 小米推送注册成功，RegId = "+mRegId);

            }
        }
    }
}
