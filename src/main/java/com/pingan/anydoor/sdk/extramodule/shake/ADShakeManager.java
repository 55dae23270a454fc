package com.pingan.anydoor.sdk.extramodule.shake;

import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.text.TextUtils;

import com.pingan.anydoor.library.event.EventBus;
import com.pingan.anydoor.library.hflog.Logger;
import com.pingan.anydoor.library.http.INetCallback;
import com.pingan.anydoor.library.http.NetAPI;
import com.pingan.anydoor.library.http.converter.JsonUtil;
import com.pingan.anydoor.sdk.AnydoorInfoInternal;
import com.pingan.anydoor.sdk.PAAnydoorInternal;
import com.pingan.anydoor.sdk.common.http.IAnydoorNetApi;
import com.pingan.anydoor.sdk.common.http.utils.HttpConstants;
import com.pingan.anydoor.sdk.common.preference.PreferencesUtils;
import com.pingan.anydoor.sdk.common.talkingdata.TDManager;
import com.pingan.anydoor.sdk.extramodule.shake.model.ShakeBean;
import com.pingan.anydoor.sdk.module.plugin.ADOpenPluginManager;
import com.pingan.anydoor.sdk.module.plugin.ADPluginManager;
import com.pingan.anydoor.sdk.module.plugin.PluginBusEvent;
import com.pingan.anydoor.sdk.module.plugin.model.PluginInfo;

import org.json.JSONObject;

import java.util.HashMap;

/**
 * Shake: with the service switched on in the shake config (fetched when its update time
 * changes) and the user's "setShakeState" on, shaking the device opens the shake plugin.
 */
public class ADShakeManager implements SensorEventListener {
    private static final String TAG = "ADShakeManager";
    private static final String SHAKE_CFG = "rymShakeCfg";
    private static final String SHAKE_TIME = "rymShakeRequest_Time";
    /** Acceleration (m/s²) on one axis that counts as a shake, and the pause between two. */
    private static final float SHAKE_THRESHOLD = 17f;
    private static final long SHAKE_INTERVAL = 2000;

    private Context context;
    private ShakeBean shakeBean;
    private boolean listening;
    private boolean isRequesting;
    private long lastShakeTime;

    private ADShakeManager() {
    }

    private static class SingletonHolder {
        private static final ADShakeManager INSTANCE = new ADShakeManager();
    }

    public static ADShakeManager getInstance() {
        return SingletonHolder.INSTANCE;
    }

    /** Reads the cached config and starts listening. */
    public void init(Context context) {
        this.context = context.getApplicationContext();
        String cfg = PreferencesUtils.getString(this.context, SHAKE_CFG, "");
        if (!TextUtils.isEmpty(cfg)) {
            try {
                shakeBean = JsonUtil.jsonToObjectByClass(cfg, ShakeBean.class);
            } catch (Exception e) {
                Logger.e(TAG, e);
            }
        }
        openShake();
    }

    /** The service is on in the config and the user's switch is on. */
    public boolean isOpenShake() {
        return context != null && shakeBean != null && "Y".equalsIgnoreCase(shakeBean.appServiceOpen)
                && PreferencesUtils.getBoolean(context, "setShakeState", true);
    }

    public ShakeBean getShakeBean() {
        return shakeBean;
    }

    public synchronized void openShake() {
        if (listening || !isOpenShake()) {
            return;
        }
        SensorManager sm = (SensorManager) context.getSystemService(Context.SENSOR_SERVICE);
        Sensor accelerometer = sm == null ? null : sm.getDefaultSensor(Sensor.TYPE_ACCELEROMETER);
        if (accelerometer != null) {
            listening = sm.registerListener(this, accelerometer, SensorManager.SENSOR_DELAY_NORMAL);
        }
    }

    public synchronized void closeShake() {
        if (listening) {
            ((SensorManager) context.getSystemService(Context.SENSOR_SERVICE)).unregisterListener(this);
            listening = false;
        }
    }

    @Override
    public void onSensorChanged(SensorEvent event) {
        float[] v = event.values;
        if (Math.abs(v[0]) < SHAKE_THRESHOLD && Math.abs(v[1]) < SHAKE_THRESHOLD && Math.abs(v[2]) < SHAKE_THRESHOLD) {
            return;
        }
        long now = System.currentTimeMillis();
        if (now - lastShakeTime < SHAKE_INTERVAL) {
            return;
        }
        lastShakeTime = now;
        openShakePlugin();
    }

    @Override
    public void onAccuracyChanged(Sensor sensor, int accuracy) {
    }

    /** Opens the config's plugin, or its service page when that plugin isn't in the list. */
    private void openShakePlugin() {
        if (shakeBean == null) {
            return;
        }
        TDManager.setTalkingData("摇一摇", "摇一摇打开插件", setShakeData());
        PluginInfo plugin = TextUtils.isEmpty(shakeBean.pluginUid) ? null : ADPluginManager.getPluginById(shakeBean.pluginUid);
        if (plugin == null && !TextUtils.isEmpty(shakeBean.serviceUrl)) {
            plugin = new PluginInfo();
            plugin.setUrl(shakeBean.serviceUrl);
        }
        if (plugin != null) {
            ADOpenPluginManager.getInstance().openPlugin(plugin);
        }
    }

    /** The analytics fields of the shake. */
    public HashMap<String, String> setShakeData() {
        HashMap<String, String> data = new HashMap<>();
        if (shakeBean != null) {
            data.put("PluginId", shakeBean.pluginUid == null ? "" : shakeBean.pluginUid);
            data.put("AppUid", shakeBean.appUid == null ? "" : shakeBean.appUid);
        }
        return data;
    }

    /** Fetches the config when the server's update time differs from the cached one. */
    public void getShakeDate(final String updateTime) {
        Context ctx = PAAnydoorInternal.getInstance().getContext();
        if (isRequesting || ctx == null || !HttpConstants.hasRequiredAnydoorInfo()
                || (updateTime != null && updateTime.equals(PreferencesUtils.getString(ctx, SHAKE_TIME, "")))) {
            return;
        }
        isRequesting = true;
        NetAPI.getInstance().sendRequest(NetAPI.getInstance().create(IAnydoorNetApi.class)
                .sendPostRequest(getURL(), HttpConstants.getAnydoorInfoRequestParams()), new INetCallback<String>() {
            @Override
            public void onSuccess(String response) {
                isRequesting = false;
                saveShakeCfg(response, updateTime);
            }

            @Override
            public void onFailed(int errorCode, String msg) {
                isRequesting = false;
                Logger.i(TAG, "shake config request failed: " + msg);
            }
        });
    }

    private void saveShakeCfg(String response, String updateTime) {
        try {
            JSONObject json = new JSONObject(response);
            JSONObject body = json.optJSONObject("body");
            if (!"0".equals(json.optString("code")) || body == null) {
                return;
            }
            Context ctx = PAAnydoorInternal.getInstance().getContext();
            PreferencesUtils.putString(ctx, SHAKE_CFG, body.toString());
            PreferencesUtils.putString(ctx, SHAKE_TIME, updateTime == null ? "" : updateTime);
            PreferencesUtils.putBoolean(ctx, "isHasData", true);
            shakeBean = JsonUtil.jsonToObjectByClass(body, ShakeBean.class);
            if (context == null) {
                context = ctx;
            }
            closeShake();
            openShake();
            EventBus.getDefault().post(new PluginBusEvent(PluginBusEvent.EVENT_SHAKE_VIEW_ADD, null));
        } catch (Exception e) {
            Logger.e(TAG, e);
        }
    }

    private String getURL() {
        if ("prd".equals(AnydoorInfoInternal.getInstance().environment)) {
            return "https://config.example/maam/yaoyiyao/getYaoyiyaoServiceCfg.do";
        }
        return "https://config-stg.example:9041/maam/yaoyiyao/getYaoyiyaoServiceCfg.do";
    }
}
