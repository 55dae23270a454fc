/*
 * Reports, at most once per calendar day as judged by a stored timestamp, which apps from a fixed
 * list are installed on the device. Each app code is paired with a package name, and each package
 * is checked. The results are gathered into one JSON object mapping code to "1" or "0". That JSON
 * is sent as a single analytics event, and then the send time is stored in preferences for the
 * next day check.
 */
package com.pingan.anydoor.anydoorui.nativeui.utils;

import android.content.Context;

import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSJSONObjectInstrumentation;
import com.pingan.anydoor.library.hflog.Logger;
import com.pingan.anydoor.sdk.common.preference.PreferencesUtils;
import com.pingan.anydoor.sdk.common.talkingdata.TDManager;
import com.pingan.anydoor.sdk.common.utils.TimeUtil;
import com.pingan.anydoor.sdk.module.plugin.utils.OpenAppUtil;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

/**
 * talkingdata 定时统计
 */
@NBSInstrumented
public class AppStatisticUtil {

	private static final String TAG = AppStatisticUtil.class.getSimpleName();
	/**
	 * Preference key holding the epoch milliseconds of the last report; it is read with a default
	 * of -1 when nothing has been stored yet.
	 */
	private static final String AppStateTDTime = "AppStateTDTime";
	
	/**
	 * 调用TalkingData统计
	 */
	public static void talkingDataForApps(Context mContext) {
		
		// 检查时间是否是当天
		if (TimeUtil.isToday(PreferencesUtils.getLong(mContext, AppStateTDTime, -1L))) {
			// 是当天，不统计
			return;
		}
		
		// Keys are the codes written into the JSON, and values are the package names checked;
		// iteration over a HashMap has no fixed order, so the key order in the JSON is not fixed
		// either.
		Map<String, String> pkgNameMap = new HashMap<String, String>();
		pkgNameMap.put("PA00500000000_01_AELC", "com.cubic.autohome");
		pkgNameMap.put("PA00500000000_01_AELC", "com.hundsun.winner.pazq");
		pkgNameMap.put("SZDBK00000000_01_KDYH", "com.pingan.pabank.activity");
		pkgNameMap.put("SZDBK00000000_01_KDYHX", "com.pingan.paces.ccms");
		pkgNameMap.put("SZDBK00000000_01_PAGJ", "com.bank.pingan");
		pkgNameMap.put("SZDBK00000000_01_CECF", "com.pingan.bank.apps.financialmall");
		pkgNameMap.put("PA00800000000_01_EQY", "com.paic.yl.health");
		pkgNameMap.put("PA00400000000_01_CFB", "com.PingAn.CaiFuBao");
		pkgNameMap.put("PA00200000000_01_APP", "com.pingan.lifeinsurance");
		pkgNameMap.put("PA01700000000_01_CFS", "com.paem");
		pkgNameMap.put("PA01100000000_01_WIFI", "com.pingan.pinganwifi");
		pkgNameMap.put("PA00900000000_01_JKGJ", "com.pingan.papd");
		pkgNameMap.put("PA02800000000_01_PAHF", "com.pinganfang.haofang");
		pkgNameMap.put("PA02700000000_01_YQB", "com.paic.zhifu.wallet.activity");
		pkgNameMap.put("PA00300000000_01_HCZ", "com.pingan.carowner");
		pkgNameMap.put("PA02500000000_01_LJS", "com.lufax.android");
		pkgNameMap.put("PA02100000000_01_YZT", "com.pingan.yzt");
		pkgNameMap.put("TP00100000000_01_HSLC", "com.pingan.peanut");
		pkgNameMap.put("PA01100000000_01_WIFIIN", "com.evtatix");
		
		
		JSONObject jsonObj = new JSONObject();
		for (Map.Entry<String, String> mapItem : pkgNameMap.entrySet()) {
			// The try sits inside the loop, so a failure on one package only drops that entry from
			// the JSON, and the remaining packages are still checked.
			try {
				// code : uid , package: pkgName
				if (OpenAppUtil.isAppInstalled(mapItem.getValue())) {
					// installed
					jsonObj.put(mapItem.getKey(), "1");
				} else {
					// not installed
					jsonObj.put(mapItem.getKey(), "0");
				}
			} catch (Throwable e) {
				Logger.e(TAG, "" + e.toString());
			}
		}

		Map<String, String> mPair = new HashMap<String, String>();
		// The whole status object travels as one string value under "Install", e.g.
		// {"PA00300000000_01_HCZ":"1",...}, rather than as one event parameter per app.
		mPair.put("Install", NBSJSONObjectInstrumentation.toString(jsonObj));
		// do TD
		TDManager.setTalkingData("主页面", "APP安装状态", mPair);
		
		// 记录时间
		PreferencesUtils.putLong(mContext, AppStateTDTime, System.currentTimeMillis());
	}
}
