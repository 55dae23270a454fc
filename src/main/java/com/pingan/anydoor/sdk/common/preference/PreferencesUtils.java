/*
 * Static helpers over Android SharedPreferences. The typed put/get pairs use the
 * anyDoor_preferences file unless a file name is passed, login fields go to their own file, and
 * share data is encoded through DESCoder and Base64 before it is stored in a third file. Every
 * writer uses commit(), so writes are synchronous, and the typed putters return whether the write
 * succeeded. A null Context is tolerated: putters return false or do nothing, and getters return
 * "" or the supplied default. Share data depends on a per-device key that getEncryptkey creates on
 * first use and stores in the same file as the data.
 */
package com.pingan.anydoor.sdk.common.preference;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;
import android.util.Base64;

import com.pingan.anydoor.library.hfendecrypt.DESCoder;
import com.pingan.anydoor.library.hflog.Logger;
import com.pingan.anydoor.sdk.PAAnydoorInternal;
import com.pingan.anydoor.sdk.module.login.model.LoginInfo;

import java.security.SecureRandom;

/**
 * 用户偏好设置
 */
@SuppressLint("CommitPrefEdits")
public class PreferencesUtils {

	private static final String TAG = "PreferencesUtils";
	/**
	 * 配置文件名称
	 */
	public static final String PREFERENCE_NAME = "anyDoor_preferences";


	/**
	 * 配置文件名称
	 */
	public static final String PREFERENCE_MESSAGE = "anyDoor_preference_message";
	/**
	 * 配置文件名称
	 */
	public static final String PREFERENCE_PUSH = "anyDoor_preference_push";
	/**
	 * 配置文件名称
	 */
	public final static String PREFERENCE_LOGIN_NAME = "anyDoor_preferences_loginingo";
	
	/**
	 * 用户凭证信息
	 */
	public final static String PREFERENCE_CREDIT_INFO = "anyDoor_preferences_credit_info";
	
	/**
	 * 朋友分享信息
	 */
	public final static String PREFERENCE_SHAREDATA_INFO = "anyDoor_preferences_sharedata_info";

	/**
	 * 存储String值
	 * @param context 上下文
	 */
	public static boolean putString(Context context, String key, String value) {
		// With a null context nothing is written and false is returned. Otherwise the result of
		// commit() reports whether the value reached storage.
		boolean b = false;
		if (context != null) {
			SharedPreferences.Editor edit = context.getSharedPreferences(PREFERENCE_NAME, Context.MODE_PRIVATE)
					.edit();
			edit.putString(key, value);
			b = edit.commit();
		}
		return b;
	}


	/**
	 * 存储String值，写入constant指定的配置文件
	 * @param context 上下文
	 */
	public static boolean putString(String constant,Context context, String key, String value) {
		// The constant argument is used as the preference file name, so callers can write to
		// PREFERENCE_PUSH or any other file instead of the default one.
		boolean b = false;
		if (context != null) {
			SharedPreferences.Editor edit = context.getSharedPreferences(constant, Context.MODE_PRIVATE)
					.edit();
			edit.putString(key, value);
			b = edit.commit();
		}

		return b;
	}



	/**
	 * 读取String值
	 * @param context 上下文
	 */
	public static String getString(String constant,Context context, String key) {
		// A null context gives "" here, but a missing key with a valid context gives null through
		// the default passed below. Callers must handle both results.
		if (context == null) {
			return "";
		}
		return getString(constant,context, key, null);
	}


	/**
	 * 读取String值
	 *
	 * @param context
	 *            上下文
	 */
	public static String getString(Context context, String key) {
		if (context == null) {
			return "";
		}
		return getString(context, key, null);
	}


	/**
	 * 读取String值
	 */
	public static String getString(Context context, String key,
			String defaultValue) {
		if (context == null) {
			return "";
		}

		SharedPreferences settings = context.getSharedPreferences(PREFERENCE_NAME,
				Context.MODE_PRIVATE);
		return settings.getString(key, defaultValue);
	}

	/**
	 * 读取String值
	 */
	public static String getString(String constant, Context context, String key,
								   String defaultValue) {
		if (context == null) {
			return "";
		}


        SharedPreferences settings = context.getSharedPreferences(constant,
                Context.MODE_PRIVATE);
		return settings.getString(key, defaultValue);
	}

	/**
	 * 存储int值
	 * @param context 上下文
	 */
	public static boolean putInt(Context context, String key, int value) {
		boolean b = false;
		if (context != null) {
			SharedPreferences.Editor edit = context.getSharedPreferences(PREFERENCE_NAME, Context.MODE_PRIVATE)
					.edit();
			edit.putInt(key, value);
			b = edit.commit();
		}
		return b;
	}

	/**
	 * A missing key reads as -1, so a stored -1 cannot be told apart from no entry.
	 */
	public static int getInt(Context context, String key) {
		return getInt(context, key, -1);
	}

	public static int getInt(Context context, String key,
			int defaultValue) {
		if (context != null) {
			SharedPreferences settings = context.getSharedPreferences(PREFERENCE_NAME,
					Context.MODE_PRIVATE);
			return settings.getInt(key, defaultValue);
		} else {
			return defaultValue;
		}
	}

	public static boolean putLong(Context context, String key, long value) {
		boolean b = false;
		if (context != null) {
			SharedPreferences.Editor edit = context.getSharedPreferences(PREFERENCE_NAME, Context.MODE_PRIVATE)
					.edit();
			edit.putLong(key, value);
			b = edit.commit();
		}
		return b;
	}

	/**
	 * clearSharedPre writes 0L to its time keys. Those keys therefore read 0 afterwards, not this
	 * -1 missing-key default.
	 */
	public static long getLong(Context context, String key) {
		return getLong(context, key, -1);
	}

	public static long getLong(Context context, String key,
			long defaultValue) {
		if (context != null) {
			SharedPreferences settings = context.getSharedPreferences(PREFERENCE_NAME,
					Context.MODE_PRIVATE);
			return settings.getLong(key, defaultValue);
		} else {
			return defaultValue;
		}
	}

	public static boolean putFloat(Context context, String key, float value) {
		boolean b = false;
		if (context != null) {
			SharedPreferences.Editor edit = context.getSharedPreferences(PREFERENCE_NAME, Context.MODE_PRIVATE)
					.edit();
			edit.putFloat(key, value);
			b = edit.commit();
		}
		return b;
	}

	public static float getFloat(Context context, String key) {
		return getFloat(context, key, -1);
	}

	public static float getFloat(Context context, String key,
			float defaultValue) {
		if (context != null) {
			SharedPreferences settings = context.getSharedPreferences(PREFERENCE_NAME,
					Context.MODE_PRIVATE);
			return settings.getFloat(key, defaultValue);
		} else {
			return defaultValue;
		}
	}

	public static boolean putBoolean(Context context, String key,
			boolean value) {
		boolean b = false;
		if (context != null) {
			SharedPreferences.Editor edit = context.getSharedPreferences(PREFERENCE_NAME, Context.MODE_PRIVATE)
					.edit();
			edit.putBoolean(key, value);
			b = edit.commit();
		}
		return b;
	}

	/**
	 * A missing key and a stored false both read as false here.
	 */
	public static boolean getBoolean(Context context, String key) {
		return getBoolean(context, key, false);
	}

	public static boolean getBoolean(Context context,
			String key, boolean defaultValue) {
		if (context != null) {
			SharedPreferences settings = context.getSharedPreferences(PREFERENCE_NAME,
					Context.MODE_PRIVATE);
			return settings.getBoolean(key, defaultValue);
		} else {
			return defaultValue;
		}
	}
	/**
	 * 设置登陆信息，用户信息到手机sharedpreference
	 * @param context 上下文
	 */
	public static void setLoginInfo(Context context, LoginInfo info) {
		// Only the mamcID and key fields are written, under "mamcId" and "key". When context is
		// non-null, a null info throws NullPointerException on the first field read.
		if (context != null) {
			SharedPreferences.Editor edit = context.getSharedPreferences(PREFERENCE_LOGIN_NAME, Context.MODE_PRIVATE).edit();
			String ticket = info.mamcSsoTicket;
			edit.putString("mamcId", info.mamcID);
			edit.putString("key", info.key);
			edit.commit();
		}
	}
	/**
	 * 清除手机sharedpreference中存储的登陆信息
	 * @param context 上下文
	 */
	public static void clearLoginInfo(Context context) {
		if (context != null) {
			SharedPreferences.Editor edit = context.getSharedPreferences(PREFERENCE_LOGIN_NAME, Context.MODE_PRIVATE).edit();
			// clear() removes every entry in the login file, not only the two keys that
			// setLoginInfo writes.
			edit.clear();
			edit.commit();
		}
	}

	/**
	 * 获取sharedpreference中存储的登陆信息
	 * @param context 上下文
	 */
	public static LoginInfo getloginInfo(Context context) {
		// A LoginInfo is always returned. With a null context it is left as constructed; otherwise
		// missing keys come back as empty strings.
		LoginInfo loginInfo = new LoginInfo();
		if (context != null) {
			SharedPreferences loginSp = context.getSharedPreferences(PREFERENCE_LOGIN_NAME, Context.MODE_PRIVATE);
			String ticket = loginSp.getString("mamc_sso_ticket", "");
			String mamcId = loginSp.getString("mamcId", "");
			String key  = loginSp.getString("key", "");
			loginInfo.mamcID = mamcId;
			loginInfo.key = key;
		}
		return loginInfo;
	}
	
	/**
	 * 获取设备加密key，不存在时随机生成并保存
	 * @param context
	 * @return encrypt key
	 */
	public static String getEncryptkey(Context context) {
		if (context == null) {
			return "";
		}
		
		String key = ""; 
		SharedPreferences settings = context.getSharedPreferences(PREFERENCE_SHAREDATA_INFO, Context.MODE_PRIVATE);
		key = settings.getString("encryptkey", "");
		// Builds a 24-character string of decimal digits by taking random.nextInt() + 1, its
		// absolute value, and then modulo 10 for each character. For example, a draw of -8 gives
		// -7, then 7, so the character "7" is appended.
		if (TextUtils.isEmpty(key)) {
			SecureRandom random = new SecureRandom();
			for (int i = 0; i < 24; i++) {
				key += (Math.abs(random.nextInt() + 1) % 10);
			}
			// The new key is saved through the SDK-wide context from PAAnydoorInternal, not the
			// context argument. The generated key is returned whether or not that save happened;
			// if it did not, a later call finds no key and generates another.
			setEncryptKey(PAAnydoorInternal.getInstance().getContext(), key);
		}
		return key;
	}
	
	/**
	 * 设置设备加密key
	 * @param context
	 * @param key
	 */
	public static void setEncryptKey(Context context, String key) {
		// Overwriting this entry makes share data that is already stored unreadable, because
		// getShareData always decrypts with whichever key is stored at that moment.
		if (context != null) {
			SharedPreferences.Editor edit = context.getSharedPreferences(PREFERENCE_SHAREDATA_INFO, Context.MODE_PRIVATE).edit();
			edit.putString("encryptkey", key);
			edit.commit();
		}
	}
	
	/**
	 * 保存分享数据
	 * @param context
	 * @param key
	 * @param data
	 */
	public static void setShareData(Context context, String key, String data) {
		if (context != null) {
			// The caller's key shares this file with the "encryptkey" entry, so passing
			// "encryptkey" as the key would replace the device key.
			SharedPreferences.Editor edit = context.getSharedPreferences(PREFERENCE_SHAREDATA_INFO, Context.MODE_PRIVATE).edit();
			// If data is null or encryption fails, the exception is caught inside encryptString
			// and "" is stored instead.
			edit.putString(key, encryptString(data, getEncryptkey(context)));
			edit.commit();
		}
	}
	
	/**
	 * 查询分享数据
	 * @param context
	 * @param key
	 * @return real data or blank
	 */
	public static String getShareData(Context context, String key) {
		if (context == null) {
			return "";
		}
		
		SharedPreferences settings = context.getSharedPreferences(PREFERENCE_SHAREDATA_INFO, Context.MODE_PRIVATE);
		// Reading can also write: if no device key exists yet, getEncryptkey generates one and
		// stores it.
		String encryptKey = getEncryptkey(context);
		// A missing entry is read as "" and passed to decryptString. Any exception there is logged
		// and yields "", so "" covers both absent data and data that cannot be decrypted.
		return decryptString(settings.getString(key, ""), encryptKey);
	}
	
	public static void clearShareData(Context context) {
		if (context != null) {
			SharedPreferences loginSp = context.getSharedPreferences(PREFERENCE_SHAREDATA_INFO, Context.MODE_PRIVATE);
			SharedPreferences.Editor editor = loginSp.edit();
			if (editor != null) {
				// This also removes the stored encryptkey, so the next call to setShareData or
				// getShareData generates a fresh key.
				editor.clear();
				editor.commit();
			}
			
			loginSp.edit().clear().commit();
		}
	}
	
	/**
	 * Uses the platform default charset for both msg and key bytes. Base64.DEFAULT inserts line
	 * breaks into long output. Any exception, including a null msg, is logged and yields "".
	 */
	private static String encryptString(String msg, String key) {
		String ret = "";
		try {
			ret = new String(Base64.encode(DESCoder.encode(msg.getBytes(), key.getBytes()), Base64.DEFAULT));
		} catch (Exception e) {
			Logger.e(TAG, e.toString());
		}
		return ret;
	}

	/**
	 * Reverses encryptString with the same key bytes and the default charset. Corrupt Base64, or
	 * data written under a different key, ends in the catch block and returns "".
	 */
	private static String decryptString(String msg, String key) {
		String ret = "";
		try {
			ret = new String(DESCoder.decode(Base64.decode(msg, Base64.DEFAULT), key.getBytes()));
		} catch (Exception e) {
			Logger.e(TAG, e.toString());
		}
		return ret;
	}
	
	/**
	 * 重置请求时间、talkingdata及数据版本等缓存值
	 */
	public static void clearSharedPre() {

		// Every write here goes through the SDK-wide context; if that context is null, each put
		// returns false and nothing is reset. Afterwards, getString on DATAVERSION returns ""
		// rather than null.
		putLong(PAAnydoorInternal.getInstance().getContext(), PreferenceConstant.PLUGIN_REQUREST_TIME,0L);
		putLong(PAAnydoorInternal.getInstance().getContext(),
				PreferenceConstant.MESSAGE_REQUEST_TIME,0L);
		putString(PAAnydoorInternal.getInstance().getContext(),
				PreferenceConstant.PLUGIN_TALKkINGDATA,"");
		putString(PAAnydoorInternal.getInstance().getContext(),
				 PreferenceConstant.DATAVERSION,"");
		putString(PAAnydoorInternal.getInstance().getContext(),
				PreferenceConstant.PLUGIN_DATA_VERSION,"0");
		putLong(PAAnydoorInternal.getInstance().getContext(),
				 PreferenceConstant.INFOBAR_TAKINGDATE,0L);
		putLong(PAAnydoorInternal.getInstance().getContext(),
				 PreferenceConstant.PLUGIN_SWITCH_TIME,0L);
	}
}
