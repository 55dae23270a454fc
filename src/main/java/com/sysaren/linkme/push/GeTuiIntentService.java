/*
 * Receives push SDK events and turns them into app actions. A new client id is broadcast inside
 * the app so other components can register it as the push token. A payload whose JSON "type"
 * equals PushConstants.TYPE_TRANSMIT becomes a system notification through NotificationUtils.
 * Every other payload goes to PushUtil.parseMessage. The remaining SDK callbacks are accepted and
 * ignored.
 */
package com.sysaren.linkme.push;

import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.igexin.sdk.GTIntentService;
import com.igexin.sdk.message.GTCmdMessage;
import com.igexin.sdk.message.GTNotificationMessage;
import com.igexin.sdk.message.GTTransmitMessage;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSJSONObjectInstrumentation;
import com.sysaren.linkme.immutable.log.Lg;
import com.sysaren.linkme.immutable.utils.PushUtil;

import org.json.JSONException;
import org.json.JSONObject;

@NBSInstrumented
public class GeTuiIntentService extends GTIntentService {

    @Override
    public void onReceiveServicePid(Context context, int pid) {
        Lg.d("onReceiveServicePid -> " + pid);
    }

    @Override
    public void onReceiveClientId(Context context, String clientid) {
        Lg.d("onReceiveClientId -> clientid = " + clientid);
        if (!TextUtils.isEmpty(clientid)) {
            Intent in = new Intent();
            in.setAction("action_push_msg");
            // Restricting the broadcast to this package keeps the push token from reaching other
            // apps' receivers.
            in.setPackage(context.getPackageName());
            in.putExtra("pushType", "getui");
            in.putExtra("token", clientid);
            context.sendBroadcast(in);
        }
    }

    @Override
    public void onReceiveMessageData(Context context, GTTransmitMessage msg) {
        byte[] payload = msg.getPayload();

        if (payload != null) {
            String message = new String(payload);
            Lg.d("getui receiver payload = " + message);
            if (!TextUtils.isEmpty(message)) {
                try {
                    JSONObject jObj = NBSJSONObjectInstrumentation.init(message);
                    String type = jObj.optString("type");
                    // For example {"type":"1","title":"Hi","content":"New post"} produces a
                    // notification, while a missing or different type goes to PushUtil instead.
                    if (TextUtils.equals(PushConstants.TYPE_TRANSMIT, type)) {
                        showNotification(context, jObj, message);
                    } else {
                        PushUtil.parseMessage(context, message);
                    }
                } catch (JSONException e) {
                    Lg.w("getui receiver msg:", e);
                }

            }
        } else {
            Lg.d("getui receiver payload = null");
        }

    }

    /**
     * A notification needs both a non-empty title and a non-empty content field; otherwise it
     * returns silently. Tapping the notification sends the whole raw JSON to
     * PushNotificationReceiver.
     */
    private void showNotification(Context context, JSONObject jObj, String msg) {
        String title = jObj.optString(PushConstants.TITLE);
        String content = jObj.optString(PushConstants.CONTENT);
        if (TextUtils.isEmpty(title) || TextUtils.isEmpty(content)) {
            return;
        }
        Intent transMsgIntent = new Intent(context, PushNotificationReceiver.class);
        transMsgIntent.setAction(PushConstants.ACTION_PUSH_TRANSMIT_MSG);
        // The extra's key is PushConstants.TRANSMIT_MSG, so the receiver must read the message
        // back under "url".
        transMsgIntent.putExtra(PushConstants.TRANSMIT_MSG, msg);
        // The request code comes from the current time, so notifications posted apart normally get
        // separate PendingIntents. FLAG_UPDATE_CURRENT only replaces the extras when two codes
        // collide.
        PendingIntent pendingIntent = PendingIntent.getBroadcast(context,
                NotificationUtils.getReqCode(), transMsgIntent, PendingIntent.FLAG_UPDATE_CURRENT);
        NotificationUtils.notify(title, content, context, pendingIntent);
    }

    @Override
    public void onReceiveOnlineState(Context context, boolean online) {
    }

    @Override
    public void onReceiveCommandResult(Context context, GTCmdMessage cmdMessage) {

    }

    @Override
    public void onNotificationMessageArrived(Context context, GTNotificationMessage notificationMessage) {

    }

    @Override
    public void onNotificationMessageClicked(Context context, GTNotificationMessage notificationMessage) {

    }
}
