/*
 * Keeps the customer login in memory and in a private SharedPreferences file, and tears it down on
 * logout. setLoginInfo accepts a login only if its status is not -1 and its ticket, key and ID are
 * all non-empty. It then caches the login and writes it to both the login file and a separate
 * long-login file, with the ticket AES-encrypted via Tools. Next it refreshes personal-center and
 * business data and calls openPluginAfterLogin. getLoginInfo reads back from memory or from the
 * login file. The clear methods wipe memory, the login file, personal-center and business data,
 * plugins and cookies, but leave the long-login file alone.
 */
package com.pingan.anydoor.sdk.module.login;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Build;
import android.text.TextUtils;
import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;

import com.pingan.anydoor.library.event.EventBus;
import com.pingan.anydoor.library.hfendecrypt.AESCoder;
import com.pingan.anydoor.library.hflog.Logger;
import com.pingan.anydoor.library.http.converter.JsonUtil;
import com.pingan.anydoor.library.hybrid.HFJsCallbackParam;
import com.pingan.anydoor.sdk.PAAnydoorInternal;
import com.pingan.anydoor.sdk.common.utils.Tools;
import com.pingan.anydoor.sdk.module.bizmsg.ADCommonBusinessManager;
import com.pingan.anydoor.sdk.module.login.model.LoginConstant;
import com.pingan.anydoor.sdk.module.login.model.LoginInfo;
import com.pingan.anydoor.sdk.module.pcenter.ADPersonalCenterManager;
import com.pingan.anydoor.sdk.module.pcenter.model.EncryptPersonalCenterData;
import com.pingan.anydoor.sdk.module.plugin.ADOpenPluginManager;
import com.pingan.anydoor.sdk.module.plugin.PluginBusEvent;
import com.pingan.anydoor.sdk.module.plugin.utils.NativePluginOpenUtil;

/**
 * 用户登录管理类
 */
public class ADLoginManager {

	private static final String TAG = ADLoginManager.class.getSimpleName();
	/**
	 * Non-null only for a complete login, set by setLoginInfo or by a successful file read in
	 * getLoginInfo; null means logged out. Every read and write goes through this object's
	 * monitor.
	 */
	private LoginInfo mLoginInfo;
	public IPAADLoginListener mIPAADLoginListener;

	private ADLoginManager() {
	}

	public static ADLoginManager getInstance() {
		return SingletonHolder.INSTANCE;
	}

	/**
	 * 保存客户登录信息
	 * 
	 * @param loginInfo 登录信息
	 * @return 登录信息有效并已保存时为true
	 */
	public boolean setLoginInfo(LoginInfo loginInfo) {
		boolean isSuccess = false;
		if (loginInfo == null) {
			Logger.i(TAG, "loginInfo == null");
		} else {
			Logger.i(TAG, "setLoginInfo : status=" + loginInfo.status);
			// A status of -1 or an empty ticket, key or ID rejects the login: nothing is cached or
			// saved, openPluginAfterLogin still runs with that status, and the method returns
			// false.
			if (loginInfo.status == -1 || TextUtils.isEmpty(loginInfo.mamcSsoTicket) || TextUtils.isEmpty(loginInfo.key) || TextUtils.isEmpty(loginInfo.mamcID)) {
                ADOpenPluginManager.getInstance().openPluginAfterLogin(loginInfo.status);
			}
			
			else{
				// Assigned under the same monitor as getLoginInfo and isLogin, so both see the new
				// value.
				synchronized (this) {
				    this.mLoginInfo = loginInfo;
				}
				//保存登录信息至磁盘
				saveLoginInfo(loginInfo);
				//保存长期登录信息
				saveLongLoginInfo(loginInfo);
			    //拉取个人中心信息
			    ADPersonalCenterManager.getInstance().requestPCenterInfo();
			    //拉取消息信息
                ADCommonBusinessManager.getInstance().updateBizData(null);

                // Runs after caching and saving, so getLoginInfo already returns the new login
                // when this is called.
                ADOpenPluginManager.getInstance().openPluginAfterLogin(loginInfo.status);
                isSuccess = true;
		    }
		}
		return isSuccess;
	}

	/**
	 * Writes to the login file, committed asynchronously by apply(). The ticket is AES-encrypted
	 * and is skipped when empty, which leaves any older stored ticket in place; ID, key and status
	 * are written as given. Nothing happens without a Context.
	 */
	private void saveLoginInfo(LoginInfo loginInfo) {
		Context context = PAAnydoorInternal.getInstance().getContext();
		if (context != null) {
			SharedPreferences sp = context.getSharedPreferences(LoginConstant.PREFERENCE_LOGIN_NAME, Context.MODE_PRIVATE);
			SharedPreferences.Editor edit = sp.edit();
			String mamcSsoTicket = loginInfo.mamcSsoTicket;
			if (!TextUtils.isEmpty(mamcSsoTicket)) {
				edit.putString(LoginConstant.MAMC_SSO_TICKET, Tools.encryptAES(mamcSsoTicket));
			}
			edit.putString(LoginConstant.MAMCID, loginInfo.mamcID);
			edit.putString(LoginConstant.KEY, loginInfo.key);
			edit.putInt(LoginConstant.STATUS, loginInfo.status);
			edit.apply();
		}
	}
	
	/**
	 * Logs out like clearLoginInfo but also proceeds without a Context. In that case
	 * clearSPLoginInfo skips the file, and business data and plugins are left untouched. The
	 * method returns true either way.
	 */
	public boolean clearLoginInfoExcludeMSGCenter() {
		synchronized (this) {
			mLoginInfo = null;
		}

		Context context = PAAnydoorInternal.getInstance().getContext();
		clearSPLoginInfo(context);
		//清楚个人中心信息
		ADPersonalCenterManager.getInstance().clearInfo();
		// Business data is cleared, and the plugin close event posted, only when a Context exists.
		if (PAAnydoorInternal.getInstance().getContext() != null) {
			ADCommonBusinessManager.getInstance().clearBizData();
			//关闭所有插件
			EventBus.getDefault().post(new PluginBusEvent(PluginBusEvent.EVENT_CLEAR_COMBIZ, "ALL"));
		}
		//关闭ILoan页面
		NativePluginOpenUtil.closeIloan();

		// CookieSyncManager is created and started before cookies are removed. API 21 and above
		// use removeAllCookies, older versions removeAllCookie. Any exception is logged and
		// swallowed so logout still returns true.
		try {
			CookieSyncManager.createInstance(context);
			CookieSyncManager.getInstance().startSync();
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
				CookieManager.getInstance().removeAllCookies(null);
			} else {
				CookieManager.getInstance().removeAllCookie();
			}
		} catch (Exception e) {
			Logger.e("AD");
		}
		return true;
	}
	

	/**
	 * 清除客户登录信息
	 * 
	 * @return Context不可用时为false
	 */
	public boolean clearLoginInfo() {
		// Returns false without changing anything when there is no Context. Otherwise, while
		// holding this object's monitor, it clears memory, the login file and personal-center
		// info. It also clears business data, posts EVENT_CLEAR_COMBIZ for "ALL" to close plugins,
		// closes the ILoan page and removes cookies.
		synchronized (this) {
			Context context = PAAnydoorInternal.getInstance().getContext();
			if (context == null) {
				return false;
			}
			
			synchronized (this) {
			    mLoginInfo = null;
			}
			
			clearSPLoginInfo(context);
			
		    //清楚个人中心信息
			ADPersonalCenterManager.getInstance().clearInfo();
			
			if (PAAnydoorInternal.getInstance().getContext() != null) {
				ADCommonBusinessManager.getInstance().clearBizData();
				//关闭所有插件
				EventBus.getDefault().post(new PluginBusEvent(PluginBusEvent.EVENT_CLEAR_COMBIZ, "ALL"));
			}
			//关闭ILoan页面
			NativePluginOpenUtil.closeIloan();
			try {
				CookieSyncManager.createInstance(context);
				CookieSyncManager.getInstance().startSync();
				if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
					CookieManager.getInstance().removeAllCookies(null);
				} else {
					CookieManager.getInstance().removeAllCookie();
				}
			} catch (Exception e) {
				Logger.e("ADLoginManager", "e="+e.toString());
			}
			Logger.i(TAG, "clearLoginInfo success");
			return true;
		}
	}

	/**
	 * Empties the whole login file, including the loginKey from saveLoginKey; the long-login file
	 * is separate and survives.
	 */
	private void clearSPLoginInfo(Context context) {
	    if (context != null) {
			//清除登录信息SP中的所有内容
	    	SharedPreferences sp = context.getSharedPreferences(LoginConstant.PREFERENCE_LOGIN_NAME, Context.MODE_PRIVATE);
            SharedPreferences.Editor edit = sp.edit();
            edit.clear().apply();
	    }
	}

	/**
	 * 获取客户登录信息
	 * 
	 * @return 内存中的登录信息，没有时从SP读取
	 */
	public synchronized LoginInfo getLoginInfo() {
		// Never returns null. With no Context, the fresh object keeps null strings and status 0,
		// so it is returned without being cached.
		LoginInfo loginInfo = mLoginInfo;
		if (loginInfo == null) {
			// Only a complete stored login is kept in memory, so isLogin stays false otherwise.
			loginInfo = new LoginInfo();
			Context context = PAAnydoorInternal.getInstance().getContext();
			if (context != null) {
				SharedPreferences sp = context.getSharedPreferences(LoginConstant.PREFERENCE_LOGIN_NAME, Context.MODE_PRIVATE);
				loginInfo.mamcSsoTicket = Tools.decryptAES(sp.getString(LoginConstant.MAMC_SSO_TICKET, ""));
				loginInfo.mamcID = sp.getString(LoginConstant.MAMCID, "");
				loginInfo.key = sp.getString(LoginConstant.KEY, "");
				// A missing status entry reads as 1 and passes the -1 check. For example, a file
				// with a ticket, key and ID but no status entry is cached, and isLogin becomes
				// true.
				loginInfo.status = sp.getInt(LoginConstant.STATUS, 1);
			}
			if (loginInfo.status != -1 && !TextUtils.isEmpty(loginInfo.mamcSsoTicket) && !TextUtils.isEmpty(loginInfo.key) && !TextUtils.isEmpty(loginInfo.mamcID)) {
				mLoginInfo = loginInfo;
			}
		}
		Logger.i(TAG, "获取登录信息，mamcSsoTicket empty = " + TextUtils.isEmpty(loginInfo.mamcSsoTicket));
		return loginInfo;
	}

	/**
	 * Stored in the login file under LONINKEY, so it is erased whenever clearSPLoginInfo empties
	 * that file.
	 */
	public void saveLoginKey(String loginkey) {
		if (PAAnydoorInternal.getInstance().getContext() != null) {
			SharedPreferences sp = PAAnydoorInternal.getInstance().getContext().getSharedPreferences(LoginConstant.PREFERENCE_LOGIN_NAME, Context.MODE_PRIVATE);
			SharedPreferences.Editor edit = sp.edit();
			edit.putString(LoginConstant.LONINKEY, loginkey);
			edit.apply();
		}
	}
	
	/**
	 * Returns an empty string when there is no Context or when nothing was saved.
	 */
	public String getLoginKey() {
		if (PAAnydoorInternal.getInstance().getContext() != null) {
			SharedPreferences sp = PAAnydoorInternal.getInstance().getContext().getSharedPreferences(LoginConstant.PREFERENCE_LOGIN_NAME, Context.MODE_PRIVATE);
			return sp.getString(LoginConstant.LONINKEY, "");
		}
		return "";
	}

    /**
     * Mirrors saveLoginInfo into the long-login file but without status. No method in this class
     * clears that file, so these values outlive logout.
     */
    private void saveLongLoginInfo(LoginInfo loginInfo) {
        Context context = PAAnydoorInternal.getInstance().getContext();
        if (context != null) {
            SharedPreferences sp = context.getSharedPreferences(LoginConstant.PREFERENCE_LONG_LOGIN, Context.MODE_PRIVATE);
            SharedPreferences.Editor edit = sp.edit();
            String mamcSsoTicket = loginInfo.mamcSsoTicket;
            if (!TextUtils.isEmpty(mamcSsoTicket)) {
                edit.putString(LoginConstant.LONG_LOGIN_TICKET_KEY, Tools.encryptAES(mamcSsoTicket));
            }
            edit.putString(LoginConstant.LONG_LOGIN_MAMCID_KEY, loginInfo.mamcID);
            edit.putString(LoginConstant.LONG_LOGIN_KEY_KEY, loginInfo.key);
            edit.apply();
        }
    }

    /**
     * Builds a new object on every call and never caches it. Status stays 0 because none is
     * stored, and without a Context every string is null.
     */
    public LoginInfo getLongLoginInfo() {
        LoginInfo loginInfo = new LoginInfo();
        Context context = PAAnydoorInternal.getInstance().getContext();
        if (context != null) {
            SharedPreferences sp = context.getSharedPreferences(LoginConstant.PREFERENCE_LONG_LOGIN, Context.MODE_PRIVATE);
            loginInfo.mamcSsoTicket = Tools.decryptAES(sp.getString(LoginConstant.LONG_LOGIN_TICKET_KEY, ""));
            loginInfo.mamcID = sp.getString(LoginConstant.LONG_LOGIN_MAMCID_KEY, "");
            loginInfo.key = sp.getString(LoginConstant.LONG_LOGIN_KEY_KEY, "");
        }
        return loginInfo;
    }

	/**
	 * Parses result as JSON into EncryptPersonalCenterData and AES-decrypts its data field with
	 * key. A parse failure is logged and yields an empty string.
	 */
	private String decryptStr(String result, String key) {
		EncryptPersonalCenterData encryptPersonalCenterData = null;
		try {
			encryptPersonalCenterData = (EncryptPersonalCenterData) JsonUtil.jsonToObjectByClass(result, EncryptPersonalCenterData.class);
		} catch (Exception e) {
			Logger.e(TAG, e);
		}
		if (null == encryptPersonalCenterData) {
			Logger.d(TAG, "null == encryptPersonalCenterData");
			return "";
		}
		return AESCoder.decrypt(encryptPersonalCenterData.data, key);
	}

	/**
	 * On success it receives the JS callback parameters together with the ticket and ID; on
	 * failure it receives an error message.
	 */
	public interface CheckLoginStatusCallBack {
		void onSuccess(HFJsCallbackParam params, String mamcSsoTicket, String mamcID);

		void onFailure(String errorMsg);
	}

	/**
	 * The JVM initialises this holder once, on the first getInstance call, so the instance is
	 * created lazily without explicit locking.
	 */
	private static class SingletonHolder {
		private static final ADLoginManager INSTANCE = new ADLoginManager();
	}

	/**
	 * True only while a complete login is cached. A stored login that getLoginInfo has not yet
	 * read still reports false.
	 */
	public synchronized boolean isLogin() {
		return mLoginInfo != null;
	}
}
