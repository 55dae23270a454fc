/*
 * Lazily created singleton facade for the host's login calls. Every method first checks that
 * PAAnydoorInternal has a context. Without one it logs and returns false or null, or does nothing.
 * Otherwise it delegates to ADLoginManager, ADOpenPluginManager or SHASignUtils.
 */
package com.pingan.anydoor.sdk;

import com.pingan.anydoor.library.hflog.Logger;
import com.pingan.anydoor.sdk.common.utils.SHASignUtils;
import com.pingan.anydoor.sdk.module.login.ADLoginManager;
import com.pingan.anydoor.sdk.module.login.IPAADLoginListener;
import com.pingan.anydoor.sdk.module.login.model.LoginInfo;
import com.pingan.anydoor.sdk.module.plugin.ADOpenPluginManager;

import java.util.HashMap;

public class PAAnydoorLogin {
    public static final int LOGIN_SUCCESS = 1;
    public static final int LOGIN_FAIL = -1;
    public static final int LOGIN_UNHANDLE = 0;

    private static final String TAG = PAAnydoorLogin.class.getSimpleName();

    public static PAAnydoorLogin getInstance() {
        return SingletonHolder.INSTANCE;
    }

    private PAAnydoorLogin() {
    }

    private static class SingletonHolder {
        static final PAAnydoorLogin INSTANCE = new PAAnydoorLogin();
    }

    public boolean setLoginInfo(LoginInfo loginInfo) {
        if (PAAnydoorInternal.getInstance().getContext() == null) {
            Logger.i(TAG, "任意门没有初始化");
            return false;
        } else {
            return ADLoginManager.getInstance().setLoginInfo(loginInfo);
        }
    }

    public boolean setLoginKey(String key) {
        if (PAAnydoorInternal.getInstance().getContext() == null) {
            Logger.i(TAG, "任意门没有初始化");
            return false;
        } else {
            Logger.i(TAG, "设置登录信息 setLoginKey");
            // The key is saved before openPluginAfterLogin runs, so a plugin reopened there can
            // use it; true is returned whatever that open does.
            ADLoginManager.getInstance().saveLoginKey(key);
            ADOpenPluginManager.getInstance().openPluginAfterLogin(0);
            return true;
        }
    }

    public void setIPAADLoginListener(IPAADLoginListener loginListener) {
        if (PAAnydoorInternal.getInstance().getContext() == null) {
            Logger.i(TAG, "任意门没有初始化");
        } else {
            Logger.i(TAG, "设置登录监听 setIPAADLoginListener ");
            // Assigns the manager's field directly; a listener passed before initialization is
            // dropped, not kept for later.
            ADLoginManager.getInstance().mIPAADLoginListener = loginListener;
        }
    }

    public boolean clearLoginInfo() {
        if (PAAnydoorInternal.getInstance().getContext() == null) {
            Logger.i(TAG, "任意门没有初始化");
            return false;
        } else {
            Logger.i(TAG, "清除登录信息 clearLoginInfo ");
            return ADLoginManager.getInstance().clearLoginInfo();
        }
    }

    public HashMap<String, String> getSSOSHA1(String traceNo, String userId) {
        if (PAAnydoorInternal.getInstance().getContext() == null) {
            Logger.i(TAG, "任意门没有初始化");
            // Null here means not initialized, so callers must check the map before use.
            return null;
        } else {
            return SHASignUtils.getSSOSHA1(traceNo, userId);
        }
    }
}
