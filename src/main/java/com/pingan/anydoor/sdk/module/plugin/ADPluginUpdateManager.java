/*
 * Throttles refreshes of the plugin list. updatePlugins sends a network request only when at least
 * 10 minutes have passed since the last successful one, whose time is kept in preferences.
 * Otherwise it may ask ADPluginCacheManager to reload the local cache. The isRequest flag stops a
 * second request from starting while one is in flight, and both callbacks clear it. On success the
 * response is parsed on a pool thread and a cache-updated event is posted. When the returned data
 * version differs from the stored one, the new version is saved, the plugins are cached, and
 * business data is refreshed.
 */
package com.pingan.anydoor.sdk.module.plugin;

import android.text.TextUtils;

import com.pingan.anydoor.sdk.common.utils.ThreadPoolUtil;
import com.pingan.anydoor.library.event.EventBus;
import com.pingan.anydoor.library.hflog.Logger;
import com.pingan.anydoor.library.http.INetCallback;
import com.pingan.anydoor.library.http.NetAPI;
import com.pingan.anydoor.sdk.AnydoorInfoInternal;
import com.pingan.anydoor.sdk.PAAnydoorInternal;
import com.pingan.anydoor.sdk.common.http.IAnydoorNetApi;
import com.pingan.anydoor.sdk.common.http.utils.HttpConstants;
import com.pingan.anydoor.sdk.common.preference.PreferencesUtils;
import com.pingan.anydoor.sdk.common.talkingdata.TDManager;
import com.pingan.anydoor.sdk.module.bizmsg.ADCommonBusinessManager;
import com.pingan.anydoor.sdk.module.pcenter.ADPersonalCenterManager;
import com.pingan.anydoor.sdk.module.plugin.model.PluginJsonConstruct;
import com.pingan.anydoor.sdk.module.plugin.model.PluginParseResult;

import java.util.HashMap;
import java.util.Map;

/**
 *
 * 插件网络更新管理
 * 
 */
public class ADPluginUpdateManager {
	private static final String TAG = "ADPluginUpdateManager";
	private boolean isRequest;
	private Long startTime;
	/**
	 * Zero means "not loaded yet": the first updatePlugins call reads the value from preferences,
	 * so the 10-minute window still applies after a restart.
	 */
	private long mLastReqTime = 0;//上次的请求时间
	private long mLastQueryLocalTime = 0;//上次查询本地插件缓存的时间


	private ADPluginUpdateManager() {

	}

	public static ADPluginUpdateManager getInstance() {
		return SingletonHolder.INSTANCE;
	}

	/**
	 * 更新plugin
	 */
	public void updatePlugins() {
		Logger.d(TAG, "updatePlugins");
		if (mLastReqTime == 0){
			mLastReqTime = PreferencesUtils.getLong(PAAnydoorInternal.getInstance().getContext(), "rymPluginRequestTime", 0l);
		}
		// Math.abs makes a stored time in the future count as elapsed too. For example, a request
		// made 9 minutes ago gives 540000, which is below 600000, so the local-cache branch runs.
		long offset = Math.abs(System.currentTimeMillis() - mLastReqTime);
		/**
		 * 10分钟内只请求一次网络
		 */
		if (offset >= 600000L) {
			// A request is still in flight; starting another would duplicate the network call and
			// the cache write.
			if (!isRequest) {
				Logger.d(TAG, "拉取插件列表操作大于10分钟");
				isRequest = true;
				doNetwork();
			} else {
				Logger.d(TAG, "isRequest:" + isRequest);
			}
		} else {
			//距上次查询本地缓存超过3秒才再次查询
			if (mLastQueryLocalTime == 0){
				mLastQueryLocalTime = PreferencesUtils.getLong(PAAnydoorInternal.getInstance().getContext(), "rymPluginQueryLocalTime", 0l);
			}
			long lastTimeOffset = Math.abs(System.currentTimeMillis() - mLastQueryLocalTime);
			if (lastTimeOffset >= 3000L){
				PreferencesUtils.putLong(PAAnydoorInternal.getInstance().getContext(), "rymPluginQueryLocalTime", System.currentTimeMillis());
				Logger.d(TAG, "拉取本地操作大于于3秒");
				// This branch never touches the network; it only posts an event asking the cache
				// manager to query the local plugin cache.
				ADPluginCacheManager.getInstance().postQueryLoaclCacheEvent();
			}
		}
	}

	/**
	 * 开始进行插件网络更新操作,成功之后保存插件的数据版本
	 */
	private void doNetwork() {
		// Stored in a field because both callbacks read it: the parser receives it on success, and
		// the failure report uses it to compute elapsed time.
		startTime = System.currentTimeMillis();
		AnydoorInfoInternal info = AnydoorInfoInternal.getInstance();
		Map<String, String> params = HttpConstants.getAnydoorInfoRequestParams();
		params.put("dataVersion", info.dataVersion);
		Logger.d(TAG, "START UPDATE PLUGIN");
		NetAPI.getInstance().sendRequest(NetAPI.getInstance().create(IAnydoorNetApi.class).getPluginList(getURL(), params), new INetCallback<String>() {
			@Override
			public void onSuccess(final String reponse) {
				// Parsing, preference writes and cache updates run on a pool thread rather than on
				// the thread that delivers the callback.
				ThreadPoolUtil.getThreadPool().execute(new Runnable() {

					@Override
					public void run() {
						isRequest = false;
						Logger.i(TAG, "request plugin success content=" + reponse);
						PluginParseResult result = PluginJsonConstruct.parseResult(reponse, startTime);
						// The request time is recorded even when parseResult returns null, so an
						// unparseable response still suppresses requests for 10 minutes.
						mLastReqTime = System.currentTimeMillis();
						PreferencesUtils.putLong(PAAnydoorInternal.getInstance().getContext(), "rymPluginRequestTime", mLastReqTime);
						if (result != null) {
							// Posted for every non-null result, before the version comparison, so
							// listeners hear of it even when nothing is recached.
							PluginBusEvent event = new PluginBusEvent(PluginBusEvent.EVENT_PLUGIN_CACHE_UPDATED, null);
							EventBus.getDefault().post(event);
							String versionCode = result.versionCode;
							String localDataVersion = PreferencesUtils.getString(PAAnydoorInternal.getInstance().getContext(), "plugin_DataVersion", "");
							// An empty versionCode never counts as unchanged. If the stored
							// version is "12" and "12" comes back, the update is skipped; if "13"
							// comes back, it is saved and the plugins are recached.
							if (!TextUtils.isEmpty(versionCode) && versionCode.equals(localDataVersion)){
								Logger.d(TAG, "数据版本未变，不做更新");
							} else {
								PreferencesUtils.putString(PAAnydoorInternal.getInstance().getContext(), "plugin_DataVersion", versionCode);
								ADPluginCacheManager.getInstance().cacheNetworkPlugins(result.pluginList);
								//更新插件状态之后刷新业务数据
								if (ADPersonalCenterManager.getInstance().getPersonalCenterInfo() != null) {
									ADCommonBusinessManager.getInstance().updateBizData(null);
								}
							}
						}
					}
				});
			}

			@Override
			public void onFailed(int errorCode, String errorMsg) {
				Map<String, String> childParams = new HashMap<String, String>();
				// Elapsed milliseconds since doNetwork started, reported as a string.
				childParams.put("TimeConsume", (System.currentTimeMillis() - startTime) + "");
				childParams.put("ErrorMsg", errorMsg);
				TDManager.setTalkingData("插件网络请求耗时", "失败", childParams);
				// mLastReqTime is not updated on failure, so the next updatePlugins call may
				// request again at once.
				isRequest = false;
				Logger.d(TAG, "UPDATE FAILED" + errorMsg);
			}
		});

	}

	/**
	 * 获取当前的url
	 */
	private String getURL() {
		String currentHost;
		// Only the exact value "prd" selects the production endpoint; any other value, including
		// null, selects the staging endpoint.
		if ("prd".equals(AnydoorInfoInternal.getInstance().environment)) {
			currentHost = "https://api.example/maam/getPluginListV2.do";
		} else {
			currentHost = "https://api-stg.example:9041/maam/getPluginListV2.do";
		}
		return currentHost;
	}

	/**
	 * The holder class is initialized on the first getInstance call, and JVM class initialization
	 * creates INSTANCE exactly once.
	 */
	private static class SingletonHolder {
		private static final ADPluginUpdateManager INSTANCE = new ADPluginUpdateManager();
	}

}
