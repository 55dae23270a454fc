/*
 * Listens for the RYM_INTENT_HIJACK broadcast and, one second later, checks whether this app's own
 * process is still in the foreground. If it is not, the receiver shows a long warning toast.
 */
package com.pingan.anydoor.hybird.receiver;

import android.app.ActivityManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.widget.Toast;

import com.pingan.anydoor.library.hflog.Logger;

import java.util.List;

public class HijackReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(final Context context, Intent intent) {
        if ("RYM_INTENT_HIJACK".equals(intent.getAction())) {
            // new Handler() binds to the looper of the thread running onReceive, so the check and
            // the toast run on that thread after 1000 ms.
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    int pid = android.os.Process.myPid();
                    ActivityManager activityManager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
                    // getRunningAppProcesses may return null.
                    List<ActivityManager.RunningAppProcessInfo> appProcesses = activityManager.getRunningAppProcesses();
                    if (appProcesses == null) {
                        return;
                    }
                    for (ActivityManager.RunningAppProcessInfo appProcess : appProcesses) {
                        Logger.d("zk","pid=" + pid + ";appProcess.pid=" + appProcess.pid + ";importance=" + appProcess.importance);
                        // Only the entry whose pid matches this process is checked, and all others
                        // are just logged. Any importance other than IMPORTANCE_FOREGROUND, such
                        // as visible or background, triggers the toast.
                        if(appProcess.pid == pid) {
                            if (appProcess.importance != ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND) {
                                String toastStr = "您的登录页面已经被覆盖，请确认登陆环境是否安全！";
                                Toast.makeText(context, toastStr, Toast.LENGTH_LONG).show();
                            }
                        }
                    }
                }
            }, 1000);
        }
    }
}
