/*
 * Initializes the Main device-ID SDK once, then asks it for a device ID on an RxJava io thread and
 * logs the returned map on the Android main thread. The synchronous getter only reads a stored ID
 * from private preferences. When that ID is empty, it starts the async request and still returns
 * the empty string.
 */
package com.sysaren.linkme.immutable.utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import cn.shuzilm.core.Main;

import com.networkbench.agent.impl.instrumentation.NBSJSONObjectInstrumentation;
import com.sysaren.linkme.immutable.log.Lg;

import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

import rx.Observable;
import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Func1;
import rx.schedulers.Schedulers;

public class ShuMengWrapper {
    /**
     * Set only after Main.init returns without throwing, so a failed init leaves it false and the
     * next call tries again.
     */
    public static volatile boolean initialized = false;

    private static final String SMK = "YOUR_SHUMENG_API_KEY";

    public static void initShuMengIdAsync(Context context) {
        final Context applicationContext = context.getApplicationContext();

        Lg.d("准备初始化数盟");

        try {
            if (!initialized) {

                /* 第二个参数是你申请的SDK密钥 */
                Main.init(applicationContext, SMK);
                initialized = true;
            }

        } catch (Exception e) {
            Lg.w(e);
        }

        // The query runs on every call, even when init threw; the empty string only seeds the
        // chain and is ignored.
        Observable.just("").map(new Func1<String, Map>() {
            @Override
            public Map call(String s) {
                /* 第二个参数是你申请的SDK密钥 */
                Main.setConfig("apiKey", SMK);

                /* 第二个参数是渠道号，第三个是附加信息JSON */
                JSONObject ext = new JSONObject();

                try {
                    // 填充数盟ID第三个字段
                    ext.put("dd", DeviceUtil.getDeviceId(applicationContext));
                } catch (JSONException e) {
                    Lg.e("填充数盟第三个字段出错", e);
                }
                // Passes the channel name and ext as a JSON string; the last two arguments are
                // fixed at 0 and null.
                Map bundle = Main.getQueryID(applicationContext, AppUtil.getChannelName(applicationContext), NBSJSONObjectInstrumentation.toString(ext), 0, null);
                return bundle;
            }
        })
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(new Subscriber<Map>() {
            @Override
            public void onCompleted() {
                Lg.d("数盟ID获取结束");
            }

            @Override
            public void onError(Throwable throwable) {
                Lg.e("数盟ID获取失败", throwable);
            }

            @Override
            public void onNext(Map bundle) {
                // A null map is logged and dropped; no further step runs.
                if (bundle == null) {
                    Lg.d("数盟ID bundle为空");
                    return;
                }
                Object id = bundle.get("device_id");
                Object valid = bundle.get("valid");

                // Logs only when both device_id and valid are present; otherwise nothing is
                // reported.
                if (id != null && valid != null) {
                    Lg.d(String.format("获取到数盟ID: %s, 校验类型： %s", id.toString(), valid.toString()));
                }
            }
        });
    }

    public static String getShuMengIdSync(Context context) {
        Context applicationContext = context.getApplicationContext();
        // The preferences file is named after the package plus "_dna", e.g. "com.example_dna".
        SharedPreferences prefs = applicationContext.getSharedPreferences(applicationContext.getPackageName() + "_dna", Context.MODE_PRIVATE);
        String sid = "";

        if (prefs != null) {
            sid = prefs.getString("device_id", "");
        }

        // Covers the empty default returned when no device_id is stored.
        if (TextUtils.isEmpty(sid)) {
            Lg.d("数盟ID为空，增加一次初始化");
            initShuMengIdAsync(applicationContext);
        }

        Lg.d("同步获取数盟ID " + sid);
        return sid;
    }
}
