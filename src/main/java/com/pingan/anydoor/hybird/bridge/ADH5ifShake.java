/*
 * Lets H5 pages wait for a phone shake, get its accelerometer reading, and read or change the
 * shake switch. shakeMobilePhone stores the page's options and callback in static fields and
 * registers an accelerometer listener. That listener vibrates when allowed, posts the first strong
 * X-axis reading to the stored callback, and keeps running until clearShake unregisters it. All
 * state is static, so a later shakeMobilePhone call takes over the callback and options of an
 * earlier one.
 */
package com.pingan.anydoor.hybird.bridge;

import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.os.Vibrator;
import android.text.TextUtils;

import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSJSONObjectInstrumentation;
import com.pingan.anydoor.library.hflog.Logger;
import com.pingan.anydoor.library.hybrid.HFHybridStatus;
import com.pingan.anydoor.library.hybrid.HFJsCallbackParam;
import com.pingan.anydoor.sdk.AnydoorInfoInternal;
import com.pingan.anydoor.sdk.PAAnydoorInternal;
import com.pingan.anydoor.sdk.common.preference.PreferencesUtils;
import com.pingan.anydoor.sdk.extramodule.shake.ADShakeManager;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * H5调用的摇一摇相关接口
 */
@NBSInstrumented
public class ADH5ifShake {
    /**
     * Shake threshold on the X axis in the accelerometer's m/s²: a reading of 10 or more, or -10
     * or less, counts as a shake.
     */
    private static final int DEFAULT_VALUE = 10;
    private static SensorEventListener listener;
    private static SensorManager sensorManager;
    /**
     * Clock for allowShake: endTime holds the time of the last allowed vibration and starts at 0,
     * so the first allowed check always passes the 2000 ms gap.
     */
    static long startTime = 0;
    static long endTime = 0;
    /**
     * Options from the latest shakeMobilePhone call, read by the sensor listener on each shake.
     */
    private static String shakeTime;
    private static String ifShake;

    /**
     * Callback for the next shake reading; it is null after a reading is sent or after clearShake,
     * and postEventObject then posts nothing.
     */
    private static HFJsCallbackParam mParam;

    /**
     * 声明和h5交互管理的界面对象
     *
     * @param hfJsCallbackParam
     */
    public static void setH5GetListCallBackParam(HFJsCallbackParam hfJsCallbackParam) {
        mParam = hfJsCallbackParam;
    }

    /**
     * 注册加速度传感器监听，摇动时向h5返回加速度值
     *
     * @param hfJsCallbackParam
     * @param jsonParam         里面有两个key：ifShake是否允许手机震动，如果是Y就可以震动，其余不允许；shakeTime震动时间，单位是毫秒，整型
     */
    public static void shakeMobilePhone(HFJsCallbackParam hfJsCallbackParam, String jsonParam) {
        try {
            // If the JSON fails to parse, ifShake and shakeTime keep the previous call's values.
            JSONObject json = NBSJSONObjectInstrumentation.init(jsonParam);
            ifShake = json.optString("ifShake");
            shakeTime = json.optString("shakeTime");
        } catch (Exception e) {
            Logger.e(e);
        }
        setH5GetListCallBackParam(hfJsCallbackParam);

        sensorManager = (SensorManager) PAAnydoorInternal.getInstance().getContext().getSystemService(Context.SENSOR_SERVICE);
        Sensor sensor = sensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER);
        // Each call replaces the previous listener, so only the latest stays registered for
        // clearShake to remove.
        if (listener != null) {
            sensorManager.unregisterListener(listener);
        }
        listener = new ISensorEventListener();
        // The listener stays registered at SENSOR_DELAY_GAME until clearShake or the next
        // shakeMobilePhone call.
        sensorManager.registerListener(listener, sensor, SensorManager.SENSOR_DELAY_GAME);
    }

    /**
     * 调用该方法来解除加速度的回调注册，否则h5界面退出后，监听设备摇动事件还在监听
     *
     * @param hfJsCallbackParam
     * @param jsonParam
     */
    public static void clearShake(HFJsCallbackParam hfJsCallbackParam, String jsonParam) {
        // This only unregisters, and the listener object stays set, so the next shakeMobilePhone
        // unregisters it again before creating a new one.
        if (sensorManager != null) {
            sensorManager.unregisterListener(listener);
        }
        // 清除下回调接口
        setH5GetListCallBackParam(null);

        // Always answers success, even if shakeMobilePhone was never called.
        ADH5IfManager.postEventJson(hfJsCallbackParam, HFHybridStatus.STATUS_SUCCESS, "success");
    }

    private static class ISensorEventListener implements SensorEventListener {
        /**
         * Vibration length in milliseconds, parsed from shakeTime on each allowed shake.
         */
        private int time;

        @Override
        public void onAccuracyChanged(Sensor sensor, int accuracy) {
            Logger.i("SHAKE", "onAccuracyChanged-->");
        }

        @Override
        public void onSensorChanged(SensorEvent event) {

            if (event == null || event.sensor == null) {
                return;
            }

            int sensorType = event.sensor.getType();
            float[] values = event.values;
            // Reads three values, as the accelerometer supplies for X, Y and Z.
            float X = values[0];
            float Y = values[1];
            float Z = values[2];

            //向h5 返回 获取到的 X, Y, Z 的值
            String jsonString = "{\"x\":\"" + X + "\"," + "\"y\":\"" + Y + "\"," + "\"z\":\"" + Z + "\"}";

            if (sensorType == Sensor.TYPE_ACCELEROMETER) {
                // Only X is tested: e.g. X = -12.3 is a shake, while X = 9.9 with Y = 20 is not.
                boolean shaken = X >= DEFAULT_VALUE || X <= -DEFAULT_VALUE;

                // Vibration needs both a shake and allowShake, but the reading is still sent on
                // any shake even when vibration is refused.
                if (shaken && allowShake()) {

                    try {

                        // For example, shakeTime "500" vibrates for 500 ms, while an empty or
                        // non-integer value such as "1.5" falls back to 1000 ms.
                        time = Integer.parseInt(shakeTime);
                    } catch (Exception e) {
                        Logger.e(e);
                        time = 1000;
                    }

                    Vibrate(PAAnydoorInternal.getInstance().getContext(), time);
                }
                // The callback is cleared right after, so only the first shake reading reaches
                // the page; later readings post nothing.
                if (shaken) {
                    ADH5IfManager.postEventObject(mParam, HFHybridStatus.STATUS_SUCCESS, jsonString);
                    setH5GetListCallBackParam(null);
                }
            }
        }
    }


    /**
     * 判断是否允许摇
     *
     * @return
     */
    private static boolean allowShake() {
        // Allows vibration when ifShake is "y" in any case and at least 2000 ms have passed since
        // the last allowed one. endTime moves only on success: allowed at t, refused at t+1500,
        // allowed at t+2100.
        boolean isAllowShake = false;
        startTime = System.currentTimeMillis();
        //当两次摇的时间相差大于2000ms并且摇一摇开关打开时,震动才有效
        if ((startTime - endTime) >= 2000 && "y".equalsIgnoreCase(ifShake)) {
            Logger.i("SHAKE", "startTime=" + startTime + ",endTime=" + endTime);
            endTime = startTime;
            isAllowShake = true;
        }
        return isAllowShake;
    }

    /**
     * 震动手机
     *
     * @param activity
     * @param milliseconds 震动时间，时间为毫秒 1毫秒 = 0.001秒
     */
    private static void Vibrate(final Context activity, long milliseconds) {
        Vibrator vib = (Vibrator) activity.getSystemService(Context.VIBRATOR_SERVICE);
        vib.vibrate(milliseconds);
    }


    /**
     * function: get shake info.
     *
     * @param hfJsCallbackParam HFJSCallbackParam, success or fail callback.
     * @Description: (获取摇一摇配置信息<br>
     * isSupportShake 包内关于摇一摇的配置字段<br>
     * sdkShakeState sdk保存的摇一摇开关状态<br>)
     */
    public static void getShakeInfo(HFJsCallbackParam hfJsCallbackParam) {
        // A null context returns without answering the page.
        Context context = PAAnydoorInternal.getInstance().getContext();
        if (context == null) {
            return;
        }
        String isSupportShake = "N";
        String sdkShakeState = "N";
        // isSupportShake is "Y" only when isInitShake and the stored isHasData flag are both true;
        // sdkShakeState is "Y" when setShakeState was never stored. A reply such as
        // {"isSupportShake":"Y","sdkShakeState":"N"} is sent as a quoted string by postEventJson.
        if (AnydoorInfoInternal.getInstance().isInitShake && PreferencesUtils.getBoolean(context, "isHasData")) {//包内初始化了摇一摇
            isSupportShake = "Y";
        }
        if (PreferencesUtils.getBoolean(context, "setShakeState", true)) {//默认开启摇一摇
            sdkShakeState = "Y";
        }

        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("isSupportShake", isSupportShake);
            jsonObject.put("sdkShakeState", sdkShakeState);
            ADH5IfManager.postEventJson(hfJsCallbackParam, HFHybridStatus.STATUS_SUCCESS, !(jsonObject instanceof JSONObject) ? jsonObject.toString() : NBSJSONObjectInstrumentation.toString(jsonObject));
        } catch (JSONException e) {
            Logger.e(e);
        }
    }


    /**
     * @param hfJsCallbackParam HFJSCallbackParam, success or fail callback.
     * @param jsonParam         json String like '{"shakeState":"Y"}'，sdk保存的摇一摇开关状态
     * @Description: (设置摇一摇配置信息) function: set shake info.
     */
    public static void setShakeInfo(HFJsCallbackParam hfJsCallbackParam, String jsonParam) {
        Context context = PAAnydoorInternal.getInstance().getContext();
        // Checks fail in this order: no context, isInitShake off, empty jsonParam, missing or
        // empty shakeState, bad JSON; each answers the page with a failure message.
        if (context == null) {
            ADH5IfManager.postEventJson(hfJsCallbackParam, HFHybridStatus.STATUS_FAILED, "set setShakeInfo failed");
            return;
        }
        if (!AnydoorInfoInternal.getInstance().isInitShake) {//如果包内关闭了摇一摇，直接返回失败。
            ADH5IfManager.postEventJson(hfJsCallbackParam, HFHybridStatus.STATUS_FAILED, "fail: app turns off the shake switch");
            return;
        }
        if (TextUtils.isEmpty(jsonParam)) {
            ADH5IfManager.postEventJson(hfJsCallbackParam, HFHybridStatus.STATUS_FAILED, "set setShakeInfo failed");
            return;
        } else {
            try {
                JSONObject json = NBSJSONObjectInstrumentation.init(jsonParam);
                String shakeStateStr = json.optString("shakeState");
                if (TextUtils.isEmpty(shakeStateStr)) {
                    ADH5IfManager.postEventJson(hfJsCallbackParam, HFHybridStatus.STATUS_FAILED, "set setShakeInfo failed");
                    return;
                }
                // "Y" or "y" stores true and re-inits ADShakeManager, while any other non-empty
                // value, e.g. "N", stores false and closes it.
                if ("Y".equalsIgnoreCase(shakeStateStr)) {
                    PreferencesUtils.putBoolean(context, "setShakeState", true);
                    ADShakeManager.getInstance().init(context);//重新打开设备摇一摇
                } else {
                    PreferencesUtils.putBoolean(context, "setShakeState", false);
                    ADShakeManager.getInstance().closeShake();//关闭设备摇一摇
                }
                ADH5IfManager.postEventJson(hfJsCallbackParam, HFHybridStatus.STATUS_SUCCESS, "set shakeInfo successfully");
            } catch (JSONException e) {
                ADH5IfManager.postEventJson(hfJsCallbackParam, HFHybridStatus.STATUS_FAILED, "set setShakeInfo failed");
                Logger.e(e);
            }
        }
    }
}
