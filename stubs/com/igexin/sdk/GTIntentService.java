/*
 * Stand-in for the Getui push SDK's GTIntentService (com.igexin.sdk, not served by any registry).
 * The SDK hands its events to the app's subclass of this IntentService; here each event is an
 * Intent whose action names the callback and whose extras carry its values.
 */
package com.igexin.sdk;

import android.app.IntentService;
import android.content.Context;
import android.content.Intent;

import com.igexin.sdk.message.GTCmdMessage;
import com.igexin.sdk.message.GTNotificationMessage;
import com.igexin.sdk.message.GTTransmitMessage;

public abstract class GTIntentService extends IntentService {

    public static final String ACTION_SERVICE_PID = "com.igexin.sdk.action.SERVICE_PID";
    public static final String ACTION_CLIENT_ID = "com.igexin.sdk.action.CLIENT_ID";
    public static final String ACTION_MESSAGE_DATA = "com.igexin.sdk.action.MESSAGE_DATA";
    public static final String ACTION_ONLINE_STATE = "com.igexin.sdk.action.ONLINE_STATE";
    public static final String ACTION_COMMAND_RESULT = "com.igexin.sdk.action.COMMAND_RESULT";
    public static final String ACTION_NOTIFICATION_ARRIVED = "com.igexin.sdk.action.NOTIFICATION_ARRIVED";
    public static final String ACTION_NOTIFICATION_CLICKED = "com.igexin.sdk.action.NOTIFICATION_CLICKED";

    public static final String EXTRA_PID = "pid";
    public static final String EXTRA_CLIENT_ID = "clientid";
    public static final String EXTRA_PAYLOAD = "payload";
    public static final String EXTRA_ONLINE = "online";

    public GTIntentService() {
        super("GTIntentService");
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        if (intent == null || intent.getAction() == null) {
            return;
        }
        Context context = getApplicationContext();
        switch (intent.getAction()) {
            case ACTION_SERVICE_PID:
                onReceiveServicePid(context, intent.getIntExtra(EXTRA_PID, 0));
                break;
            case ACTION_CLIENT_ID:
                onReceiveClientId(context, intent.getStringExtra(EXTRA_CLIENT_ID));
                break;
            case ACTION_MESSAGE_DATA:
                onReceiveMessageData(context, new GTTransmitMessage(intent.getByteArrayExtra(EXTRA_PAYLOAD)));
                break;
            case ACTION_ONLINE_STATE:
                onReceiveOnlineState(context, intent.getBooleanExtra(EXTRA_ONLINE, false));
                break;
            case ACTION_COMMAND_RESULT:
                onReceiveCommandResult(context, new GTCmdMessage());
                break;
            case ACTION_NOTIFICATION_ARRIVED:
                onNotificationMessageArrived(context, new GTNotificationMessage());
                break;
            case ACTION_NOTIFICATION_CLICKED:
                onNotificationMessageClicked(context, new GTNotificationMessage());
                break;
            default:
                break;
        }
    }

    public abstract void onReceiveServicePid(Context context, int pid);

    public abstract void onReceiveClientId(Context context, String clientid);

    public abstract void onReceiveMessageData(Context context, GTTransmitMessage msg);

    public abstract void onReceiveOnlineState(Context context, boolean online);

    public abstract void onReceiveCommandResult(Context context, GTCmdMessage cmdMessage);

    public abstract void onNotificationMessageArrived(Context context, GTNotificationMessage msg);

    public abstract void onNotificationMessageClicked(Context context, GTNotificationMessage msg);
}
