/*
 * Fetches per-plugin "common business" message data from each plugin's message URL and caches the
 * results by plugin id. checkAndUpdateBizData throttles requests to one per ten minutes, using a
 * timestamp kept in preferences. Requests are sent only when the user has an SSO ticket. A null
 * plugin id fans out to every plugin flagged with messages, each getting its own request whose
 * pluginList JSON carries a signature made from the ticket. On success, convertJson merges the
 * entries into a copied map and posts EVENT_COMBIZ_DATA_UPDATED on the EventBus; on failure a
 * PluginBusEvent with code 1 is posted.
 */
package com.pingan.anydoor.sdk.module.bizmsg;

import android.text.TextUtils;

import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSJSONArrayInstrumentation;
import com.pingan.anydoor.library.event.EventBus;
import com.pingan.anydoor.library.hflog.Logger;
import com.pingan.anydoor.library.http.INetCallback;
import com.pingan.anydoor.library.http.NetAPI;
import com.pingan.anydoor.sdk.AnydoorInfoInternal;
import com.pingan.anydoor.sdk.PAAnydoorInternal;
import com.pingan.anydoor.sdk.PAAnydoorLogin;
import com.pingan.anydoor.sdk.common.http.IAnydoorNetApi;
import com.pingan.anydoor.sdk.common.http.utils.HttpConstants;
import com.pingan.anydoor.sdk.common.preference.PreferencesUtils;
import com.pingan.anydoor.sdk.common.utils.TimeUtil;
import com.pingan.anydoor.sdk.module.bizmsg.model.BizData;
import com.pingan.anydoor.sdk.module.bizmsg.model.CommonBusiMessage;
import com.pingan.anydoor.sdk.module.bizmsg.model.CommonBussinsessInfo;
import com.pingan.anydoor.sdk.module.login.ADLoginManager;
import com.pingan.anydoor.sdk.module.login.model.LoginInfo;
import com.pingan.anydoor.sdk.module.plugin.ADPluginCacheManager;
import com.pingan.anydoor.sdk.module.plugin.ADPluginManager;
import com.pingan.anydoor.sdk.module.plugin.PluginBusEvent;
import com.pingan.anydoor.sdk.module.plugin.model.PluginInfo;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

@NBSInstrumented
public class ADCommonBusinessManager {

	/**
	 * 10 minutes in milliseconds: 600000.
	 */
	private static final long MIN_BIZDATA_TIME = 10 * 60 * 1000;
	private static final String TAG = "ADCommonBusinessManager";

	private static volatile ADCommonBusinessManager mInstance;
	/**
	 * Maps a plugin uid to its latest BizData; convertJson replaces it with an updated copy
	 * instead of mutating the map readers may hold.
	 */
	private HashMap<String, BizData> mBizData = new HashMap<String, BizData>();
	/**
	 * Reloaded from preferences on every checkAndUpdateBizData call, so the throttle also holds
	 * across process restarts.
	 */
	private long mLastRequestTime = 0;
	/**
	 * Read by checkAndUpdateBizData and reset to false when a request succeeds or fails.
	 */
	private boolean mIsRequsting = false;

	private static class SingletonHolder {
		private static final ADCommonBusinessManager INSTANCE = new ADCommonBusinessManager();
	}

	private ADCommonBusinessManager() {
		mIsRequsting = false;
	}

	public static ADCommonBusinessManager getInstance() {
		return SingletonHolder.INSTANCE;
	}

	/**
	 * Empties the current map in place; entries return only after the next successful response.
	 */
	public void clearBizData() {
		if (this.mBizData != null) {
			this.mBizData.clear();
		}
	}

	/**
	 * Returns null for a null uid or a uid with no cached entry.
	 */
	public BizData getBizDataById(String pluginUid) {
		if (this.mBizData == null) {
			return null;
		} else if (pluginUid == null) {
			return null;
		}

		return this.mBizData.get(pluginUid);
	}

	public boolean containsBizDataById(String pluginUid) {
		if (this.mBizData == null || this.mBizData.size() < 0 || "".equals(pluginUid)) {
			return false;
		} else {
			return true;
		}
	}

	/**
	 * Does nothing without a non-empty SSO ticket. A null pluginUid means every plugin with
	 * messages.
	 */
	public void updateBizData(String pluginUid) {
		LoginInfo loginInfo = ADLoginManager.getInstance().getLoginInfo();
		String ticket = loginInfo != null ? loginInfo.mamcSsoTicket : null;
		if (TextUtils.isEmpty(ticket)) {
			return;
		}
		updataPluginContent(pluginUid);
	}

	/**
	 * With a null uid, one request is sent per uid from getComBizPluginUidList, so each request's
	 * pluginList holds a single plugin.
	 */
	private void updataPluginContent(String pluginUid) {
		if (pluginUid == null) {
			List<String> pluginUids = getComBizPluginUidList();
			if (pluginUids != null && pluginUids.size() > 0) {
				for (String uid : pluginUids) {

					updateCombizData(uid, ADPluginManager.getPluginById(uid));
				}
			}

		} else {
			ADPluginManager.getStandandPlugins();
			updateCombizData(pluginUid, ADPluginManager.getPluginById(pluginUid));
		}
	}

	/**
	 * Nothing is sent if the plugin is unknown, has no messageUrl, or the required device info is
	 * missing. Otherwise the common device parameters are sent with pluginList, ssoTicket and
	 * dataVersion, and the callbacks run asynchronously.
	 */
	private void updateCombizData(final String pluginUid, final PluginInfo pluginInfo) {
	    AnydoorInfoInternal info = AnydoorInfoInternal.getInstance();
		if (pluginInfo != null) {
			String messageUrl = pluginInfo.messageUrl;
			Logger.i(TAG, "messageUrl=" + messageUrl);
			if (!TextUtils.isEmpty(messageUrl) && HttpConstants.hasRequiredAnydoorInfo()) { // 端信息不全，不请求服务器数据
				Map params = HttpConstants.getAnydoorInfoRequestParams();
				params.put("pluginList", getPluginListExtraParams(pluginUid));
				LoginInfo loginInfo = ADLoginManager.getInstance().getLoginInfo();
				String ticket = "";
				if (loginInfo != null) {
					ticket = loginInfo.mamcSsoTicket;
				}
				
				params.put("ssoTicket", ticket);
				params.put("dataVersion", info.dataVersion);
				Logger.i(TAG, "请求通用消息-->" + messageUrl + "?" + params.toString());
				Logger.i(TAG, "请求通用消息-->ticket=" + ticket);

				NetAPI.getInstance().sendRequest(
						NetAPI.getInstance().create(IAnydoorNetApi.class).getCombizData(messageUrl, params),
						new INetCallback<CommonBusiMessage>() {
							@Override
							public void onSuccess(CommonBusiMessage response) {
								Logger.i(TAG, "通用消息请求成功-->" + response);
								// The success time is written to preferences so that the next
								// checkAndUpdateBizData measures its ten-minute gap from here.
								mLastRequestTime = System.currentTimeMillis();
								PreferencesUtils.putLong(
										PAAnydoorInternal.getInstance().getContext(),
										"commonBusinessReqTime",
										mLastRequestTime);
								// convertJson ignores responses whose code is not "0", but the
								// timestamp above is still updated.
								convertJson(response, pluginUid);
								
								mIsRequsting = false;
							}

							@Override
							public void onFailed(int errorCode, String message) {
								Logger.i(TAG, "通知积分消息请求失败-->" + pluginUid);
								// Posts a PluginBusEvent carrying code 1 and the plugin uid; the
								// request time is not updated, so a later check may retry.
								EventBus.getDefault().post(
										new PluginBusEvent(
												1,
												pluginUid));
								
								mIsRequsting = false;
							}
						});
				
			}
		}
	}

	/**
	 * 判断积分数据是否已经更新，更新后通知插件更新
	 */
	public void checkAndUpdateBizData() {
		// Math.abs also lets a clock moved backwards trigger an update once the gap exceeds ten
		// minutes. For example, a last success 300 s ago is 300000 ms, which is not over 600000,
		// so the update is skipped.
		long currentTime = System.currentTimeMillis();
		mLastRequestTime = PreferencesUtils.getLong(PAAnydoorInternal
				.getInstance().getContext(),
				"commonBusinessReqTime", 0);
		if (mIsRequsting == false  && Math.abs(currentTime - mLastRequestTime) > MIN_BIZDATA_TIME) {
			Logger.i(TAG, "离上次更新成功超过10分钟, 开始更新通用消息...");
			updateBizData(null);
		} else {
			Logger.i(TAG, "离上次更新"
					+ ((currentTime - mLastRequestTime) / 1000) + " 秒...");
		}

	}

	/**
	 * Posts one event per successful response, carrying the uid the request was made for.
	 */
	private void notifyDataChanged(String pluginUid) {
		Logger.i(TAG,
				"通知数据变化DnotifyDataChanged==积分数据拿到之后更新积分"
						+ pluginUid);
		EventBus.getDefault().post(new PluginBusEvent(PluginBusEvent.EVENT_COMBIZ_DATA_UPDATED, pluginUid));

	}

	/**
	 * 需要拼接的参数
	 * 
	 * @return
	 */
	private String getPluginListExtraParams(String pluginUid) {
		// Builds a JSON array with one object per plugin uid. A null uid uses every plugin with
		// messages, and an empty list gives "[]".
		JSONArray jsonArray = new JSONArray();
		LoginInfo loginInfo = ADLoginManager.getInstance().getLoginInfo();
		String ticket = loginInfo != null ? loginInfo.mamcSsoTicket : "";

		if (pluginUid == null) {

			List<String> pluginUids = getComBizPluginUidList();
			if (pluginUids != null) {
				for (String uid : pluginUids) {
					jsonArray.put(getJSONObj(ticket, uid));
				}
			}

		} else {
			jsonArray.put(getJSONObj(ticket, pluginUid));
		}

		 // jsonArray is always a JSONArray here, so the string always comes from the
		 // instrumentation helper.
		 return !(jsonArray instanceof JSONArray) ? jsonArray.toString() : NBSJSONArrayInstrumentation.toString(jsonArray);
	}

	/**
	 * Each object carries pluginUid, updateTime and an extParam object. extParam gets signature
	 * and timestamp from getSSOSHA1 only when the ticket is non-empty. The method returns null if
	 * login info is gone by then or a JSON put fails.
	 */
	private JSONObject getJSONObj(String ticket, String pluginUid) {
		JSONObject params = new JSONObject();
		JSONObject extParamParams = new JSONObject();

		try {
			params.put("pluginUid", pluginUid);
			params.put("updateTime",
					TimeUtil.getCurrentFormtTime("yyyy-MM-dd hh:mm:ss"));

			if (!TextUtils.isEmpty(ticket)) {
				LoginInfo loginInfo = ADLoginManager.getInstance()
						.getLoginInfo();
				if (loginInfo == null) {
					return null;
				}

				HashMap<String, String> ssoSHA1 = PAAnydoorLogin.getInstance()
						.getSSOSHA1(ticket, loginInfo.key);

				String signature = "";
				String uniqueId = "";

				// With no hash result, both values stay empty strings and are still put.
				if (ssoSHA1 != null && ssoSHA1.size() > 0) {
					signature = ssoSHA1.get("SHA1Value");
					uniqueId = ssoSHA1.get("timestamp");
				}

				if (signature != null) {
					extParamParams.put("signature", signature);
				}

				if (uniqueId != null) {
					extParamParams.put("timestamp", uniqueId);
				}

			}

			params.put("extParam", extParamParams);
		} catch (JSONException e) {
			Logger.e(TAG, e.toString());
			return null;
		}
		return params;
	}

	/**
	 * 保存通知积分消息
	 * 
	 * @param message
	 */
	private void convertJson(CommonBusiMessage message, String pluginUid) {

		// Only a response code of "0" with a non-null body changes the cache. Within the body,
		// only entries whose result code is "0" are stored, overwriting any earlier entry for the
		// same uid. Entries not in the response are kept.
		if (message != null && "0".equals(message.getCode())) {
			List<CommonBussinsessInfo> body = message.getBody();
			if (body == null) { // 无消息
				return;
			}
			// A shallow clone is mutated and then published, so a map obtained earlier by another
			// caller is not changed underneath it.
			mBizData = (HashMap<String, BizData>) mBizData.clone();
			for (CommonBussinsessInfo info : body) {
				if (info != null && "0".equals(info.getResultCode())) {
					mBizData.put(info.getPluginUid(), info.getBizData());
				}
			}
			notifyDataChanged(pluginUid);
		}
	}

	/**
	 * Collects the uids whose hasMessage is "Y". For a plugin of category "SET", its sub-plugins
	 * are checked instead, and the SET plugin itself is never added. Iteration holds the plugin
	 * cache manager's lock.
	 */
	private List<String> getComBizPluginUidList() {
		List<String> result = new ArrayList<String>();
		List<PluginInfo> datas = ADPluginManager.getStandandPlugins();
		synchronized (ADPluginCacheManager.getInstance()) {
			if (datas != null) {
				for (PluginInfo info : datas) {
					if (info != null && "SET".equalsIgnoreCase(info.category)) {
						if (info.subPluginInfos != null && info.subPluginInfos.size() > 0) {
							for (PluginInfo subInfo : info.subPluginInfos) {
								if ("Y".equalsIgnoreCase(subInfo.hasMessage))
									result.add(subInfo.pluginUid);
							}
						}
					} else if (info != null && "Y".equalsIgnoreCase(info.hasMessage)) {
						result.add(info.pluginUid);
					}
				}
			}
		}

		return result;
	}
}
