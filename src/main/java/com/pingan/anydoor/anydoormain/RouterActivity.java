package com.pingan.anydoor.anydoormain;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;

import com.pingan.anydoor.common.configure.HFConfigJNI;
import com.pingan.anydoor.library.hfendecrypt.AESCoder;
import com.pingan.anydoor.library.hfendecrypt.MD5Coder;
import com.pingan.anydoor.library.hflog.Logger;
import com.pingan.anydoor.sdk.AnydoorInfoInternal;
import com.pingan.anydoor.sdk.PAAnydoorInternal;
import com.pingan.anydoor.sdk.common.talkingdata.TDManager;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;

public class RouterActivity extends Activity {

    private final static String TAG = RouterActivity.class.getSimpleName();

    private Handler handler = new Handler();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        try {
            if (getIntent() == null || getIntent().getData() == null) {
                Log.i(TAG, "getIntent() == null || getIntent().getData() == null");
                finish();
                return;
            } else {
                if (getIntent().getStringExtra("uristr") != null) {
                    getIntent().setData(Uri.parse(getIntent().getStringExtra("uristr")));
                }
                String ryzSId = getIntent().getData().getQueryParameter("action");
                if (!applyTrackingParams()) {
                    return;
                }
                Log.i(TAG, "ACTION=" + ryzSId);
                if ("openApp".equals(ryzSId)) {
                    scheduleLaunch();
                } else {    //  ROUTER，分拣流程走这里

                    if (PAAnydoorInternal.getInstance().getContext() == null) {
                        Log.i(TAG, "任意门没有初始化");
                        finish();
                        return;
                    }
                    Uri uri = getIntent().getData();
                    Intent intent = new Intent(this, RouterActivity2.class);
                    intent.putExtra("uri", uri.toString());
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    getApplicationContext().startActivity(intent);
                    finish();
                }
            }
        } catch (Throwable e) {
            finish();
        }
    }

    /**
     * 将统计相关的参数解析出来,并保存
     *
     * @return false when the link's signature fails; the activity is then finished
     */
    private boolean applyTrackingParams() {

        String id = getIntent().getData().getQueryParameter("rymLinkId");
        String num = getIntent().getData().getQueryParameter("rymLinkNo");
        if (!verifySign(id, num)) {
            Log.i(TAG, "验签失败");
            finish();
            return false;
        }
        try {
            if (id != null && num != null) {
                TDManager.rymID = id;
                TDManager.no = Integer.parseInt(num);
            }

            String pluginId = getIntent().getData().getQueryParameter("rymPluginLinkId");
            String pluginStep = getIntent().getData().getQueryParameter("rymPluginStep");

            if (pluginId != null && pluginStep != null && !TextUtils.isEmpty(pluginId) && !TextUtils.isEmpty(pluginStep)) {
                TDManager.pluginLinkId = pluginId;
                TDManager.pluginStep = Integer.parseInt(pluginStep);
            }
        } catch (Exception e) {
            Logger.e(e);
        }
        return true;
    }

    private void scheduleLaunch() {
        finish();
        Log.i(TAG, "STARGLAUNCH");
        handler.postDelayed(launchRunnable, 200);
    }

    private Runnable launchRunnable = new Runnable() {
        @Override
        public void run() {
            Log.i(TAG, "startApplication");
            Log.i(TAG, "startApplication in background");
            String target = getIntent().getData().getQueryParameter("target");
            try{
                target = URLDecoder.decode(target, "utf-8");
            }catch(UnsupportedEncodingException e){
                Log.e(TAG, e.toString());
            }
            if ("startLaunch".equals(target)) {
                Intent launchIntent = getPackageManager().getLaunchIntentForPackage(getPackageName());
                if (getIntent().getExtras() != null) {
                    launchIntent.putExtras(getIntent().getExtras());
                }
                startActivity(launchIntent);
            } else if ("startClass".equals(target)) {
                String className = getIntent().getData().getQueryParameter("class");
                String packName = getIntent().getData().getQueryParameter("package");
                Intent intent = new Intent();
                ComponentName cmp = new ComponentName(packName, className);
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                intent.setComponent(cmp);
                if (getIntent().getExtras() != null) {
                    intent.putExtras(getIntent().getExtras());
                }
                startActivity(intent);
            } else {
                Intent intent = new Intent(Intent.ACTION_VIEW);
                intent.setData(Uri.parse(target));
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                if (getIntent().getExtras() != null) {
                    intent.putExtras(getIntent().getExtras());
                }
                startActivity(intent);
            }
            handler.removeCallbacks(this);
        }
    };

    /**
     * md5(aes(key+linkId+linkNo+key))
     */
    private boolean verifySign(String id, String num) {
        // a link may be the first thing in the process, before initAnydoorInfo has loaded the keys' library
        System.loadLibrary("cofigjni");
        String key = HFConfigJNI.getPcenterSRAPubKey(AnydoorInfoInternal.getInstance().environment).substring(0, 16);
        String md5 = key + id + num + key;
        return MD5Coder.encodeToString(AESCoder.encrypt(md5, key)).equals(getIntent().getData().getQueryParameter("sign"));

    }

}
