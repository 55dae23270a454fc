/*
 * Receives push broadcasts, parses the JSON in the message_string extra into a PushMsgInfo, and
 * decides whether to act now or keep the message for later. A message with adrType "0" is saved
 * under the preference key "msg" when the app has no running task and tp is "2", or when
 * PAAnydoorInternal has no context yet. Otherwise it goes to PushUtil.doPushAction on the main
 * thread after 700 ms. isRun supplies the running check.
 */
package com.pingan.anydoor.sdk.module.push;

import android.app.ActivityManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.pingan.anydoor.library.hflog.Logger;
import com.pingan.anydoor.library.http.converter.JsonUtil;
import com.pingan.anydoor.sdk.PAAnydoorInternal;
import com.pingan.anydoor.sdk.common.preference.PreferencesUtils;
import com.pingan.oneplug.anydoor.util.Constants;

import java.util.List;

public class PushMsgReceiver extends BroadcastReceiver {

    private static final String TAG = PushMsgReceiver.class.getSimpleName();


    @Override
    public void onReceive(final Context context, Intent intent) {

        if (Constants.DEBUG) {
            Log.i(TAG, "onReceive:" + android.os.Process.myPid());
        }
        try {
            String msgJson = intent
                    .getStringExtra(PushEntity.EXTRA_PUSH_MESSAGE_STRING);
            final PushMsgInfo msgInfo = (PushMsgInfo) JsonUtil.jsonToObjectByClass(msgJson, PushMsgInfo.class);
            if (Constants.DEBUG) {
                Log.i(TAG, "msgInfo = " + msgInfo.toString());
                Log.i(TAG, "msgInfo = " + msgInfo.action);
                Log.d("hh-tag", "is running = " + isRun(context));

            }
            // If ex or action is missing here, the resulting exception lands in the catch below
            // and the message is dropped.
            if (msgInfo.ex.adrType.equals("0")) {
                // The not-running check comes before the init check. For example, with the app not
                // running, tp "1" and a context present, the message is scheduled rather than
                // stored.
                if(!isRun(context) && "2".equals(msgInfo.action.tp)){
                    // Only one message is kept; a later stored message replaces the value under
                    // "msg".
                    PreferencesUtils.putString(context, "msg", msgJson);
                }else if (PAAnydoorInternal.getInstance().getContext() == null) {
                    Logger.i(TAG, "任意门未初始化");
                    PreferencesUtils.putString(context, "msg", msgJson);
                } else {
                    //延时700ms处理push.
                    new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            PushUtil.doPushAction(context, msgInfo);
                        }
                    }, 700);
                }
            }
        } catch (Throwable e) {
            // Throwable is caught, so nothing escapes onReceive; the failure is logged only in
            // debug builds.
            if (Constants.DEBUG) {
                Log.i(TAG, "处理push消息出错:" + e.toString());
            }

        }
    }

    /**
     * Returns true when any of up to 100 running tasks has this package as its top or base
     * activity, stopping at the first match.
     */
    public boolean isRun(Context ctx) {
        ActivityManager am = (ActivityManager) ctx
                .getSystemService(Context.ACTIVITY_SERVICE);
        List<ActivityManager.RunningTaskInfo> taskList = am.getRunningTasks(100);
        boolean result = false;
        for (ActivityManager.RunningTaskInfo task : taskList) {
            if (task.topActivity.getPackageName().equals(ctx.getPackageName()) || task.baseActivity.getPackageName().equals(ctx.getPackageName())) {
                result = true;
                if (Constants.DEBUG)
                    Log.i("ActivityService isRun()", task.topActivity
                            .getPackageName() + " info.baseActivity.getPackageName()="
                            + task.baseActivity.getPackageName());
                break;
            }
        }
        if (Constants.DEBUG)
            Log.i("ActivityService isRun()", "com.ad 程序   ...isAppRunning......"
                    + result);
        return result;
    }
}
