/*
 * Implements the native side of the JavaScript bridge commands that an H5 page in the hybrid
 * WebView can call. Each command is a static method that takes the HFJsCallbackParam identifying
 * the calling page and its callback, plus a string argument that is usually JSON. Every handler
 * parses that argument. It then either answers at once through ADH5IfManager's postEventJson,
 * postEventObject or postEvent, or publishes a WebViewBusEvent on the default EventBus with the
 * caller's WebView attached so the hosting screen can act. Some replies come later, from listeners
 * registered just before the work starts: the host app, QR scan, plugin dispatcher, image download
 * and reflective native calls. Two static fields keep state across calls: the loading-control
 * listener set by the host and the last reported plugin error source.
 */
package com.pingan.anydoor.hybird.bridge;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.media.MediaScannerConnection;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.util.Base64;
import android.util.Log;

import com.iloan.pluginHelpler.SendInfoToH5Listener;
import com.paem.puhuidispatcher.PhDispatcher;
import com.pingan.anydoor.hybird.activity.CacheableWebViewActivity;
import com.pingan.anydoor.hybird.model.CloseBtnInfo;
import com.pingan.anydoor.hybird.model.NavigationBarInfo;
import com.pingan.anydoor.hybird.utils.CurrentPluginManager;
import com.pingan.anydoor.library.event.EventBus;
import com.pingan.anydoor.library.hflog.Logger;
import com.pingan.anydoor.library.hfutils.HFIOUtils;
import com.pingan.anydoor.library.http.converter.JsonUtil;
import com.pingan.anydoor.library.http.download.DowanloadNetManager;
import com.pingan.anydoor.library.http.download.DownloadProgressListener;
import com.pingan.anydoor.library.hybrid.HFHybridStatus;
import com.pingan.anydoor.library.hybrid.HFJsCallbackParam;
import com.pingan.anydoor.route.IModuleCallback;
import com.pingan.anydoor.sdk.AnydoorInfoInternal;
import com.pingan.anydoor.sdk.PAAnydoorInternal;
import com.pingan.anydoor.sdk.R;
import com.pingan.anydoor.sdk.common.configure.AnydoorConfigConstants;
import com.pingan.anydoor.sdk.common.eventbus.WebViewBusEvent;
import com.pingan.anydoor.sdk.common.preference.PreferencesUtils;
import com.pingan.anydoor.sdk.common.talkingdata.TDManager;
import com.pingan.anydoor.sdk.common.utils.ActivityStack;
import com.pingan.anydoor.sdk.common.utils.SHASignUtils;
import com.pingan.anydoor.sdk.common.utils.ToastUtils;
import com.pingan.anydoor.sdk.module.login.ADLoginManager;
import com.pingan.anydoor.sdk.module.login.model.LoginInfo;
import com.pingan.anydoor.sdk.module.plugin.ADOpenPluginManager;
import com.pingan.anydoor.sdk.module.plugin.ADPluginDBManager;
import com.pingan.anydoor.sdk.module.plugin.model.PluginInfo;

import java.io.File;
import java.io.FileOutputStream;
import java.lang.reflect.Constructor;
import java.lang.reflect.Method;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Holds only static members, so callers use it without creating instances, and the listener and
 * error-source fields are shared by every WebView in the process.
 */
public class ADH5IfCommon {

	private static final String TAG = "ADH5IfCommon";
	/**
	 * Last errorSource parsed by savePluginException; it keeps that value across all pages until a
	 * later successful report overwrites it, and getPluginError reads it back.
	 */
	public static String errorSource;
	/**
	 * Callback the host registers to receive loading-control requests as a JSON string;
	 * loadingControl hands it the page's object re-serialised with toString.
	 */
	public interface LoadingControlListener {
		void onLoadingControl(String json);
	}

	/**
	 * Single shared slot: a later setLoadingControlListener call replaces the earlier listener,
	 * and while it is null every loadingControl request fails.
	 */
	public static LoadingControlListener sLoadingControlListener;

	public static void setLoadingControlListener(LoadingControlListener listener) {
		sLoadingControlListener = listener;
	}

	/**
	 * Forwards the page's JSON to sLoadingControlListener when at least one of showOrNot or type
	 * is present and non-null. If both are missing or null, or no listener is set, the page gets a
	 * failure. For example {"type":"x"} with a listener set reaches the listener and reports
	 * success, while {} always fails. Malformed JSON fails with the parser message embedded in the
	 * error object.
	 */
	public static void loadingControl(HFJsCallbackParam param, String json) {
		try {
			JSONObject jsonObject = new JSONObject(json);
			Logger.i("loadingControl", "json=" + jsonObject.toString());
			if ((jsonObject.isNull("showOrNot") && jsonObject.isNull("type"))
					|| sLoadingControlListener == null) {
				ADH5IfManager.postEventJson(param, HFHybridStatus.STATUS_FAILED, "{\"error\":\"failed\"}");
			} else {
				sLoadingControlListener.onLoadingControl(jsonObject.toString());
				ADH5IfManager.postEventJson(param, HFHybridStatus.STATUS_SUCCESS,"success");
			}
		} catch (JSONException e) {
			Logger.e(e);
			ADH5IfManager.postEventJson(param, HFHybridStatus.STATUS_FAILED, "{\"error\":\""+e.getMessage()+"\"}");
		}
	}


	/**
	 * 向h5发消息
	 *
	 */
	public static void sendMessage(HFJsCallbackParam param, String json){
		// An empty argument gets a failure reply; the parse below then throws on it, so type stays
		// empty and no branch runs afterwards.
		if(TextUtils.isEmpty(json)){
			ADH5IfManager.postEventJson(param, HFHybridStatus.STATUS_FAILED, "" );
		}
		String type = "";
		try {
			// The argument is a JSON array whose first element names the request, e.g.
			// ["getDeviceInfo"] gives type getDeviceInfo; a parse error is only logged and leaves
			// type empty.
			JSONArray jsonArray = new JSONArray(json);
			if(jsonArray.get(0)!=null){
				type = jsonArray.get(0).toString();
				Logger.i(TAG, "----------------->type:" + type);
			}
		} catch (JSONException e) {
			Logger.e(TAG, e);
		}
		// A type that matches none of these names, including the empty string, leads to no call
		// and no reply from this method.
		if(type.equals("getWLTPoints")||type.equals("getTXTUserData")){

		}else if(type.equals("getDeviceInfo")){
			getDeviceInfo(param);
		}else if(type.equals("getSSOTicket")){
			getSSOTicket(param);
		}else if(type.equals("getDeviceFingerprint")){
			getDeviceFingerprint(param);
		}
	}

	/**
	 * 获取设备信息
	 */
	private static void getDeviceInfo(HFJsCallbackParam param) {
		// Builds a flat object from the shared AnydoorInfoInternal fields and always reports
		// success; if a put throws part way, the fields written so far are still sent.
		AnydoorInfoInternal info = AnydoorInfoInternal.getInstance();
		JSONObject jsonObject = new JSONObject();
		try {
			// For one exact appId value the appDevicedId field replaces deviceId, but only when it
			// is non-null; every other app gets deviceId. A null value makes JSONObject.put remove
			// that key instead of storing null.
			if (null != info.appId && info.appId.equals("PA02100000000_01_WLT") && info.appDevicedId != null) {
				jsonObject.put("deviceId", info.appDevicedId);
			}else{
				jsonObject.put("deviceId", info.deviceId);
			}
			jsonObject.put("deviceType", info.deviceType);
			jsonObject.put("osVersion", info.osVersion);
			jsonObject.put("anyDoorSdkVersion", info.sdkVersion);
			jsonObject.put("appVersion", info.appVersion);
			jsonObject.put("appId", info.appId);
		} catch (JSONException e) {
			Logger.e(TAG, e.toString());
		}
		Logger.i(TAG, "---------->getDeviceInfo:" + jsonObject.toString());
		ADH5IfManager.postEventJson(param, HFHybridStatus.STATUS_SUCCESS, jsonObject.toString());
	}

	/**
	 * 获取设备指纹信息
	 *
	 */
	private static void getDeviceFingerprint(HFJsCallbackParam param) {
		JSONObject jsonObject = new JSONObject();
		try {
			// The provider class is looked up by name at runtime, so it needs a public constructor
			// taking a Context and a public no-argument getResponsed method.
			Class<?> cls = Class.forName("com.pingan.spartasdk.SpartaHandler");
			Constructor<?> constructor = cls.getConstructor(Context.class);
			Object spartaHandler = constructor.newInstance(PAAnydoorInternal.getInstance().getContext());
			Method method = cls.getMethod("getResponsed");
			Object deviceFingerprint = method.invoke(spartaHandler);
			jsonObject.put("deviceFingerprint", deviceFingerprint);
		} catch (Exception e) {
			// Any reflective failure, such as a missing class or method or an error thrown by the
			// call, is only logged, and the page still receives success with an empty object.
			Logger.e(TAG, e.toString());
		}
		Logger.i(TAG, "---------->getDeviceFingerprint:" + jsonObject.toString());
		ADH5IfManager.postEventJson(param, HFHybridStatus.STATUS_SUCCESS, jsonObject.toString());
	}

	/**
	 * 获取SSOTicket
	 * @param param
	 */
	private static void getSSOTicket(HFJsCallbackParam param) {
		JSONObject jsonObject = new JSONObject();
		Logger.i("notifyLogin", "getSSOTicket==>");
		try {
			LoginInfo loginInfo = ADLoginManager.getInstance().getLoginInfo();
			if(loginInfo==null) {
				return;
			}

			// SHASignUtils returns a map keyed timestamp and SHA1Value, built from the ticket and
			// key. The ticket is sent either way, and the two signing fields are added only when
			// that map is non-null.
			HashMap<String, String> sha1s = SHASignUtils.getSSOSHA1(loginInfo.mamcSsoTicket, loginInfo.key);
			jsonObject.put("SSOTicket", loginInfo.mamcSsoTicket);
			if(sha1s!=null){
				jsonObject.put("timestamp",sha1s.get("timestamp"));
				jsonObject.put("signature",sha1s.get("SHA1Value"));
				Logger.i("notifyLogin", "getSSOTicket==>"+sha1s.toString());
			}

		} catch (JSONException e) {
			Logger.e(TAG,e);
		}
		Logger.d(TAG, "------------>getSSOTicket  = " + jsonObject.toString());
		ADH5IfManager.postEventJson(param, HFHybridStatus.STATUS_SUCCESS, jsonObject.toString());
	}

	/**
	 * 上传统计数据
	 *
	 */
	public static void saveTalkingData(HFJsCallbackParam param, String json) {
		Logger.i(TAG, "------------------->saveTalkingData:" + json);
		try {
			// Expected fields are event, label, pluginId, an optional map holding a JSON object as
			// a string, and an optional appIdList array; optString turns absent fields into empty
			// strings.
			JSONObject postData = new JSONObject(json);
			String eventId = postData.optString("event");
			String label = postData.optString("label");
			String pluginId = postData.optString("pluginId");
			String map = postData.optString("map");
			JSONArray array = null;
			if(postData.has("appIdList")){
				// getJSONArray throws if appIdList is present but not an array; the broad catch
				// below turns that into a failure reply.
				array = postData.getJSONArray("appIdList");
			}

			HashMap<String, String> extParam = new HashMap<String, String>();
			// PluginId is written first, so a PluginId key inside map overwrites it, while Source
			// is written after the map and always wins over a Source key there.
			extParam.put("PluginId", pluginId);
			if(!TextUtils.isEmpty(map)){
				//json内容解析
				JSONObject object = new JSONObject(map);
				JSONArray jsonArray = object.names();
				if(jsonArray!=null&&jsonArray.length()>0){
					for(int index=0;index<jsonArray.length();index++){
						String key = jsonArray.optString(index);
						String value = object.optString(key);
						extParam.put(key,value);
					}
				}
			}
			extParam.put("Source", "插件调用");
			// The extra addReordData record is written at most once per call, when any entry of
			// appIdList equals the current appId; the break stops a repeated match from recording
			// again.
			if(null!=array&&array.length()>0){
				for(int index=0;index<array.length();index++){
					Object objec = array.get(index);
					if(null!=objec&&objec.toString().equals(AnydoorInfoInternal.getInstance().appId)){
						TDManager.addReordData(label, eventId, extParam);
						break;
					}
				}
			}
			//保存TalkingData
			TDManager.setPluginLinkTalkingData(eventId,label, extParam);

		} catch (Exception e) {
			// Any exception, including a map string that is not valid JSON, ends with a failure
			// reply, and the return skips the success reply below.
			Logger.e(TAG, "--->JS调用卖点出错");
			ADH5IfManager.postEventJson(param, HFHybridStatus.STATUS_FAILED,"error");
			return;
		}
		ADH5IfManager.postEventJson(param, HFHybridStatus.STATUS_SUCCESS,"success");
	}

	/**
	 * 设置WebView的关闭按钮 <br>
	 *
	 * 是否可以移动、方向、位置
	 */
	public static void setWebCloseButton(HFJsCallbackParam param, String json) {
		try {
			JSONObject jsonObject = new JSONObject(json);
			CloseBtnInfo info = new CloseBtnInfo();
			// optString with a default only covers a missing key; a key present with an empty
			// value yields empty, so the ternary maps that case to the same default. For example
			// {"direction":""} becomes right, and a missing canMove becomes N.
			info.canMove = TextUtils.isEmpty(jsonObject.optString("canMove", "N"))?"N":jsonObject.optString("canMove", "N");
			info.direction  = TextUtils.isEmpty(jsonObject.optString("direction", "right"))?"right":jsonObject.optString("direction", "right");
			info.position   = TextUtils.isEmpty(jsonObject.optString("position", "0"))?"0":jsonObject.optString("position", "0");
			WebViewBusEvent busEvent = new WebViewBusEvent(31,info);
			// Attaching param's WebView ties the event to the calling page; every event published
			// in this class does this, except the delayed close in h5OpenHostAppWithClosePlugin.
			busEvent.setmWebview(param.getmWebview());
			EventBus.getDefault().post(busEvent);
			ADH5IfManager.postEventJson(param, HFHybridStatus.STATUS_SUCCESS,"success");
		} catch (JSONException e) {
			Logger.e(e);
			ADH5IfManager.postEventJson(param, HFHybridStatus.STATUS_FAILED,"error");
		}
	}

	/**
	 * 设置WebView的关闭按钮是否显示<br>
	 */
	public static void webCloseButtonShowOrHidden(HFJsCallbackParam param, String json,String returnTypeJson) {
		try {
			JSONObject jsonObject = new JSONObject(json);
			String isShow = jsonObject.optString("isShow");
			// returnType is required: if returnTypeJson lacks it, getString throws before the
			// event is posted and the page gets a failure. A missing isShow only yields an empty
			// string.
			JSONObject jsonretrunObject = new JSONObject(returnTypeJson);
			String returnType = jsonretrunObject.getString("returnType");
			WebViewBusEvent busEvent = new WebViewBusEvent(55,isShow);
			busEvent.setmWebview(param.getmWebview());
			EventBus.getDefault().post(busEvent);
			// The success reply goes through postEvent with the requested returnType, while the
			// failure path above uses postEventJson without it.
			ADH5IfManager.postEvent(param, HFHybridStatus.STATUS_SUCCESS,"{\"result\":\"success\"}", returnType);
		} catch (JSONException e) {
			Logger.e(e);
			ADH5IfManager.postEventJson(param, HFHybridStatus.STATUS_FAILED,"error");
		}
	}


	/**
	 * 关闭当前的WebView
	 */
	public static void closeNativeWebview(HFJsCallbackParam param, String json) {
		// The json argument is ignored; the request is always accepted and answered with success
		// right after the close event is published.
		WebViewBusEvent busEvent = new WebViewBusEvent(2, "");
		busEvent.setmWebview(param.getmWebview());
		EventBus.getDefault().post(busEvent);
		ADH5IfManager.postEventJson(param, HFHybridStatus.STATUS_SUCCESS,"success");
	}

	/**
	 * 设置WebView的ActionBar是否显示 
	 * 
	 * @param json:"{\"isShow\":\"Y\"}"
	 */
	public static void webNavigationBarShowOrHidden(HFJsCallbackParam param, String json,String returnTypeJson) {
		try {
			JSONObject jsonObject = new JSONObject(json);
			String isShow = jsonObject.optString("isShow");
			String title = "";
			// title stays empty unless the key exists, and it travels in the same event as isShow.
			if(jsonObject.has("title")){
				title = jsonObject.optString("title");
			}
			JSONObject jsonretrunObject = new JSONObject(returnTypeJson);
			String returnType = jsonretrunObject.getString("returnType");
			WebViewBusEvent busEvent = new WebViewBusEvent(94,isShow,title);
			busEvent.setmWebview(param.getmWebview());
			EventBus.getDefault().post(busEvent);
			ADH5IfManager.postEvent(param, HFHybridStatus.STATUS_SUCCESS,"{\"result\":\"success\"}",returnType);
		} catch (JSONException e) {
			Logger.e(e);
			ADH5IfManager.postEventJson(param, HFHybridStatus.STATUS_FAILED,"error");
		}
	}


	/**
	 * 设置WebView的ActionBar的分享、更多、title<br>
	 */
	public static void setWebNavigationBar(HFJsCallbackParam param, String json) {
		try {
			JSONObject jsonObject = new JSONObject(json);
			NavigationBarInfo info = new NavigationBarInfo();
			// needMoreBtn and needMineShare default to Y when absent, whereas title and needShare
			// are set only when present and otherwise keep NavigationBarInfo's own values.
			if(jsonObject.has("needMoreBtn")){
				info.setIsShowMore(jsonObject.getString("needMoreBtn"));
			}else{
				info.setIsShowMore("Y");
			}
			if(jsonObject.has("needMineShare")){
				info.setIsShowPersonal(jsonObject.getString("needMineShare"));
			}else{
				info.setIsShowPersonal("Y");
			}
			if(jsonObject.has("title")){
				info.setTitle(jsonObject.getString("title"));
			}
			if(jsonObject.has("needShare")){
				info.setIsShowShare(jsonObject.getString("needShare"));
			}
			// Here success is posted before the event is published, which is the reverse of the
			// order used in setWebCloseButton.
			ADH5IfManager.postEventJson(param, HFHybridStatus.STATUS_SUCCESS,"success");
			WebViewBusEvent busEvent = new WebViewBusEvent(97,info);
			busEvent.setmWebview(param.getmWebview());
			EventBus.getDefault().post(busEvent);
		} catch (Exception e) {
			Logger.e(e);
			ADH5IfManager.postEventJson(param, HFHybridStatus.STATUS_FAILED,"error");
		}
	}


	/**
	 * 设置关闭按钮的talkingData事件是否设置，设置的map
	 */
	public static void setCloseTalkingDataParams(HFJsCallbackParam param, String json) {
		try {
			HashMap<String,String> maps = new HashMap<String,String>();
			JSONObject jsonObject = new JSONObject(json);
			Iterator<String> iterator = jsonObject.keys();
			while(iterator.hasNext()){
				String key =  String.valueOf(iterator.next());
				// Every value must be a JSON string: the cast throws ClassCastException for
				// numbers or booleans, e.g. {"a":1}. The broad catch turns that into a failure,
				// and no event is posted.
				String value = (String) jsonObject.get(key);
				maps.put(key,value);
			}
			ADH5IfManager.postEventJson(param, HFHybridStatus.STATUS_SUCCESS,"success");
			WebViewBusEvent busEvent = new WebViewBusEvent(82, maps);
			busEvent.setmWebview(param.getmWebview());
			EventBus.getDefault().post(busEvent);
		} catch (Exception e) {
			Logger.e(e);
			ADH5IfManager.postEventJson(param, HFHybridStatus.STATUS_FAILED,"error");
		}
	}


	/**
	 * h5调起三方插件
	 * @param pluginId
	 */
	public static void h5InvokePlugin(final HFJsCallbackParam param , String pluginId) {
		Logger.i(TAG, "PLUGIN_ID_ZED11=" + pluginId);
		try {
			PhDispatcher.getInstances().accept(PAAnydoorInternal.getInstance().getContext(), pluginId, new SendInfoToH5Listener() {
				@Override
				public void sendInfoToH5(String paramString) {
					Logger.i(TAG, "PLUGIN_paramString22=" + paramString);
					ADH5IfManager.postEventObject(param, HFHybridStatus.STATUS_SUCCESS,paramString);
				}
			});
			Logger.i(TAG, "PLUGIN_ID_ZED55=SUCCESS");
		} catch (Exception e) {
			ADH5IfManager.postEventJson(param, HFHybridStatus.STATUS_FAILED,"error");
			Logger.i(TAG, "PLUGIN_ID_ZED=error" + e.toString());
		}
	}

	/**
	 * 保存扩展数据
	 *
	 */
	public static void setShareData(HFJsCallbackParam param, String json) {
		try {
			// Values are cast to String and stored one entry at a time, so a non-string value
			// fails the call after earlier entries have already been passed to PreferencesUtils.
			Map<String, Object> map = JsonUtil.fromJson(json);
			for (Map.Entry<String, Object> entry : map.entrySet()) {
				String key = entry.getKey();
				String value = (String) entry.getValue();
				PreferencesUtils.setShareData(PAAnydoorInternal.getInstance().getContext().getApplicationContext(),key, value);
			}
			ADH5IfManager.postEventJson(param, HFHybridStatus.STATUS_SUCCESS,"success");
		} catch (Exception e) {
			Logger.e(e);
			ADH5IfManager.postEventJson(param, HFHybridStatus.STATUS_FAILED,"error");
		}
	}
	


	/**
	 * 获取保存扩展数据的接口
	 * @param keys
	 */
	public static void getShareData(HFJsCallbackParam param, String keys) {
		JSONObject jsonObject = new JSONObject();
		try {
			// keys is a JSON array of names. For example ["a","b"] gives {"a":...,"b":...} with
			// whatever PreferencesUtils returns for each name. A repeated name is written to the
			// same key, and a null value drops the key.
			JSONArray jsonArray = new JSONArray(keys);
			for (int index = 0; index < jsonArray.length(); index++) {
				String key = jsonArray.getString(index);
				String value = PreferencesUtils.getShareData(PAAnydoorInternal.getInstance().getContext().getApplicationContext(),key);
				jsonObject.put(key, value);
			}
			ADH5IfManager.postEventJson(param, HFHybridStatus.STATUS_SUCCESS,jsonObject.toString());
		} catch (JSONException e) {
			Logger.e(e);
			ADH5IfManager.postEventJson(param, HFHybridStatus.STATUS_FAILED,"error");
		}
	}


	/**
	 * 协议打开或者第三方应用链接地址打开
	 */
	public static void openProtocolView(HFJsCallbackParam param, String json) {
		try {
			JSONObject jsonObject = new JSONObject(json);
			// A missing protocolURL gives an empty url. The page opens in CacheableWebViewActivity
			// as a synthetic PluginInfo with a fixed navigationVersion and pluginUid and an empty
			// ideaId.
			String protocolURL = jsonObject.optString("protocolURL");
			Context context = PAAnydoorInternal.getInstance().getContext().getApplicationContext();
			Intent intent = new Intent(context, CacheableWebViewActivity.class);
			// FLAG_ACTIVITY_NEW_TASK is required because the activity is started from the
			// application context rather than from an Activity.
			intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			PluginInfo info = new PluginInfo();
			info.url = protocolURL;
			info.navigationVersion = "2";
			info.pluginUid = "PAAdrProtocolView";
			info.ideaId = "";
			Bundle bundle = new Bundle();
			// The PluginInfo travels as a Serializable extra under the key plugin, which is where
			// the started activity must read it.
			bundle.putSerializable("plugin", info);
			intent.putExtras(bundle);
			PAAnydoorInternal.getInstance().getContext().getApplicationContext().startActivity(intent);
			ADH5IfManager.postEventJson(param, HFHybridStatus.STATUS_SUCCESS,"success");
			
			// 协议打开的时候记录TD
			Map<String, String> map = new HashMap<String, String>();
			// The record reads back the values just set on info, so it always logs the fixed
			// pluginUid and the empty ideaId together with the current category string.
			map.put("PluginId", info.getPluginUid());
			map.put("IdeaId", info.getIdeaId());
			map.put("Category", AnydoorConfigConstants.getClassTypeStr());
			TDManager.setPluginLinkTalkingData(
					"插件内容页", 
					"协议打开", map);
		} catch (JSONException e) {
			Logger.e(e);
			String msg = "{\"error\":\""+e.getMessage()+"\"}";
			ADH5IfManager.postEventJson(param, HFHybridStatus.STATUS_FAILED, msg);
		}
	}

	/**
	 * h5调用本地方法，实现手机终端的前进后退操作
	 *
	 * @param step：负数表示后退，正数表示前进，0无效
	 * @return true：表示成功
	 */
	public static boolean goBackOrForward(HFJsCallbackParam param, int step) {
		// A step of 0 is rejected with a failure and false. Any other value is accepted and
		// returns true as soon as the event is published, before any navigation has happened.
		if (step != 0) {
			// On API 19 and above, navigation runs as script: step -2 becomes
			// javascript:history.go(-2);. Older versions send the raw step in a different event
			// for the native side to handle.
			if (Build.VERSION.SDK_INT >= 19) {//此处判断是否是4.4及其以上的版本，如果是这里采用js的方式返回
				WebViewBusEvent busEvent = new WebViewBusEvent(23, "javascript:history.go(" + step + ");");
				busEvent.setmWebview(param.getmWebview());
				EventBus.getDefault().post(busEvent);
			}else {
				WebViewBusEvent busEvent = new WebViewBusEvent(50, step);
				busEvent.setmWebview(param.getmWebview());
				EventBus.getDefault().post(busEvent);
			}
			ADH5IfManager.postEventJson(param, HFHybridStatus.STATUS_SUCCESS,"{\"result\":\"true\"}");
			return true;
		} else {
			ADH5IfManager.postEventJson(param, HFHybridStatus.STATUS_FAILED,"{\"error\":\"index=0\"}");
			return false;
		}

	}

	/**
	 * 从HOST APP获取扩展参数（扩展参数格式由HOST APP和插件约定）,并回传给插件
	 */
	public static void getExtraParamFromHostApp(HFJsCallbackParam param, String json) {
		try {
		    // Only a WebView that CurrentPluginManager recognises as a plugin page gets the value;
		    // json is logged as the plugin id but plays no part in choosing the result.
		    boolean isPluginWebView = CurrentPluginManager.isPluginWebView(param.getmWebview());
			if (isPluginWebView) {
				Context mContext = PAAnydoorInternal.getInstance().getContext();
				// 取得扩展参数
				String exParam = PreferencesUtils.getString(mContext, "exParameterId_F", "");
				Logger.d(TAG, "getExtraParamFromHostApp: pluginId="+json + " extraParam=" + exParam);
				ADH5IfManager.postEventJson(param, HFHybridStatus.STATUS_SUCCESS, exParam);
			} else {
				ADH5IfManager.postEventJson(param, HFHybridStatus.STATUS_FAILED, "fail");
			}
		} catch (Exception e) {
			ADH5IfManager.postEventJson(param, HFHybridStatus.STATUS_FAILED, "fail");
			Logger.e(e);
		}
	}

	/**
	 * 分享方法支持实时抓取H5拼数据
	 */
	public static void setHtmlContent(HFJsCallbackParam param, String json) {
		Logger.i(TAG, "setHtmlContent:" + json);
		// setHtmlContent, setH5ShareData, setHtmlWebtitle and setHtmlWebUrl each forward the raw
		// json unparsed in their own event and post no reply to the page themselves.
		WebViewBusEvent busEvent = new WebViewBusEvent(95, json);
		busEvent.setmWebview(param.getmWebview());
		EventBus.getDefault().post(busEvent);
	}

	/**
	 * 分享方法支持实时抓取H5拼数据
	 */
	public static void setH5ShareData(HFJsCallbackParam param, String json) {
		Logger.i(TAG, "H5ShareData:" + json);
		WebViewBusEvent busEvent = new WebViewBusEvent(107, json);
		busEvent.setmWebview(param.getmWebview());
		EventBus.getDefault().post(busEvent);
	}

	/**
	 * 分享方法支持实时抓取H5标题
	 *
	 */
	public static void setHtmlWebtitle(HFJsCallbackParam param, String json) {
		Logger.i(TAG, "setHtmlContent:" + json);
		WebViewBusEvent busEvent = new WebViewBusEvent(105, json);
		busEvent.setmWebview(param.getmWebview());
		EventBus.getDefault().post(busEvent);
	}

	/**
	 * 分享方法支持实时抓取H5URL地址
	 */
	public static void setHtmlWebUrl(HFJsCallbackParam param, String json) {
		Logger.i(TAG, "setHtmlWebUrl:" + json);
		WebViewBusEvent busEvent = new WebViewBusEvent(106, json);
		busEvent.setmWebview(param.getmWebview());
		EventBus.getDefault().post(busEvent);
	}

	/**
	 * 放入指定内容至剪切板
	 */
	public static void putTextToClipboard(HFJsCallbackParam param, String json) {
		String text = null;
		try {
			JSONObject jsonObject = new JSONObject(json);
			// A missing content key yields an empty string, which is still copied; only
			// unparseable JSON fails before the clipboard is touched.
			text = jsonObject.optString("content");
		} catch (Exception e) {
			Logger.e(e);
			String msg = "{\"error\":\"json格式有误\"}";
			ADH5IfManager.postEventJson(param, HFHybridStatus.STATUS_FAILED,msg);
			return;
		}
		ClipboardManager cmb = (ClipboardManager) PAAnydoorInternal.getInstance().getContext()
				.getSystemService(Context.CLIPBOARD_SERVICE);

		// ClipData and setPrimaryClip exist from API 11, so older systems get a failure reply
		// instead of a copy.
		if (Build.VERSION.SDK_INT >= 11) {
			cmb.setPrimaryClip(ClipData.newPlainText("text", text));
			ADH5IfManager.postEventJson(param, HFHybridStatus.STATUS_SUCCESS,"{\"result\":\"sucess\"}");
		} else {
			String msg = "{\"error\":\"系统版本过低\"}";
			ADH5IfManager.postEventJson(param, HFHybridStatus.STATUS_FAILED,msg);
		}
	}
	
	
	/**
	 * H5通过jsbridge中调用此接口可跳转到HOST界面中
	 */
	public static void h5OpenHostApp(final HFJsCallbackParam param, String json) {
		Logger.d(TAG, "h5OpenHostApp json = " + json);
		// The host must have registered an H5OpenHostAppListener; without one, the page gets a
		// failure at once.
		PAAnydoorInternal.H5OpenHostAppListener listener = PAAnydoorInternal.getInstance().getH5OpenHostAppListener();
		if (listener != null) {
			// The reply listener is registered before the host is invoked, so an answer the host
			// gives synchronously inside h5OpenHostApp already reaches this param. The host's
			// isSuccess flag picks success or failure, and its json is passed through as the
			// payload.
			PAAnydoorInternal.getInstance().setHostAppOpenH5Listener(new PAAnydoorInternal.HostAppOpenH5Listener() {

				@Override
				public void hostAppOpenH5(boolean isSuccess, String json) {
					Logger.d(TAG, "h5OpenHostApp isSuccess = " + isSuccess + ", json = " + json);
					if (isSuccess) {
						ADH5IfManager.postEventJson(param, HFHybridStatus.STATUS_SUCCESS, json);
					} else {
						ADH5IfManager.postEventJson(param, HFHybridStatus.STATUS_FAILED, json);
					}
				}
			});
			listener.h5OpenHostApp(json);
		} else {
			Logger.d(TAG, "h5OpenHostApp error：host app has not register H5OpenHostAppListener");
			ADH5IfManager.postEventJson(param, HFHybridStatus.STATUS_FAILED,"error：host app has not register H5OpenHostAppListener");
		}
	}

	/**
	 * H5通过jsbridge中调用此接口可跳转到HOST界面中
	 */
	public static void h5OpenHostAppWithClosePlugin(final HFJsCallbackParam param, String json) {
		Logger.d(TAG, "h5OpenHostAppWithClosePlugin json = " + json);
		final PAAnydoorInternal.H5OpenHostAppWithClosePluginListener h5OpenHostAppWithClosePluginListener = PAAnydoorInternal.getInstance().getH5OpenHostAppWithClosePluginListener();
		// The empty-argument check comes before the listener check, so an empty argument fails
		// even when the host has registered a listener.
		if (TextUtils.isEmpty(json)) {
			Logger.d(TAG, "h5OpenHostAppWithClosePlugin error：no arguments input or arguments not right!");
			String msg = "h5OpenHostAppWithClosePlugin no arguments input or arguments not right!";
			ADH5IfManager.postEventJson(param, HFHybridStatus.STATUS_FAILED,"{\"errorMsg\":\""+msg+"\"}");
		} else if (h5OpenHostAppWithClosePluginListener != null) {
			final PluginInfo pi = new PluginInfo();
			try {
				JSONObject object = new JSONObject(json);
				pi.pluginUid = object.optString("pluginId");
				// 通过pluginId查找已记录的插件信息，查不到时使用传入的信息
				PluginInfo pluginInfo = ADPluginDBManager.getHostPluginInfo(pi.pluginUid);
				PluginInfo recordInfo = pluginInfo == null ? pi : pluginInfo;
				recordInfo.url = object.optString("resultUrl");
				// Both pluginUid and url must be non-empty: {"pluginId":"p","resultUrl":""} fails
				// without calling the host or recording anything.
				if (!TextUtils.isEmpty(recordInfo.pluginUid) && !TextUtils.isEmpty(recordInfo.url)) {
					// The steps run in order: record the plugin, tell the host, answer the page
					// with success, and only then schedule the close.
					ADOpenPluginManager.getInstance().setRecordePlugin(recordInfo);
					h5OpenHostAppWithClosePluginListener.h5OpenHostAppWithClosePlugin(json);
					ADH5IfManager.postEventJson(param, HFHybridStatus.STATUS_SUCCESS,"{\"result\":\"true\"}");
					// The close event is posted 200 ms later from the Timer's background thread,
					// with no WebView attached, and the task cancels itself after its single run.
					Timer timer = new Timer();
					TimerTask task = new TimerTask() {
						@Override
						public void run() {
							EventBus.getDefault().post(new WebViewBusEvent(2, ""));
							this.cancel();
						}
					};
					timer.schedule(task, 200);
				} else {
					ADH5IfManager.postEventJson(param, HFHybridStatus.STATUS_FAILED,"{\"errorMsg\":\"pluginUid or url is null\"}");
				}
			}catch (Exception ex){
				Logger.e(ex);
				ADH5IfManager.postEventJson(param,HFHybridStatus.STATUS_FAILED,"{\"errorMsg\":\"h5OpenHostAppWithClosePlugin json is error\"}");
			}
		} else {
			Logger.d(TAG, "h5OpenHostAppWithClosePlugin Plugin error：host app has not register H5OpenHostAppListener");
			ADH5IfManager.postEventJson(param, HFHybridStatus.STATUS_FAILED,"{\"errorMsg\":\"h5OpenHostAppWithClosePlugin host app has not implementation callback\"}");
		}
	}
	
	/**
	 * 读取剪切板文本内容
	 *
	 */
	@SuppressLint("NewApi")
	public static void getTextFromClipboard(HFJsCallbackParam param, String json) {

		ClipboardManager cmb = (ClipboardManager) PAAnydoorInternal.getInstance().getContext()
				.getSystemService(Context.CLIPBOARD_SERVICE);
		// setPrimaryClip and getPrimaryClip need API 11; below that the page gets the same failure
		// message as putTextToClipboard.
		if (Build.VERSION.SDK_INT >= 11) {
			String text = "";
			ClipData data = cmb.getPrimaryClip();
			// Only the first item of the primary clip is read. An empty clipboard or a first item
			// without text gives an empty result string, and success is still reported.
			if (data != null && data.getItemAt(0) != null && data.getItemAt(0).getText() != null) {
				text = cmb.getPrimaryClip().getItemAt(0).getText().toString();
			}
			String msg = "{\"result\":\""+text+"\"}";
			ADH5IfManager.postEventObject(param, HFHybridStatus.STATUS_SUCCESS,msg);
		} else {
			String msg = "{\"error\":\"系统版本过低\"}";
			ADH5IfManager.postEventJson(param, HFHybridStatus.STATUS_FAILED,msg);
		}
	}


	/**
	 * 设置是否接管原生回退键，默认(isTakeOver = "y")接管<br>
	 * 如果(isTakeOver = "n")那么原生接管回退事件
	 */
	public static void takeOverBackMenu(final HFJsCallbackParam param, String json) {
		Logger.d(TAG, "takeOverBackMenu json = " + json);
		try {
			JSONObject jsonObject = new JSONObject(json);
			// isTakeOver is required: a missing key throws and the page gets result n with
			// failure. Success always answers result y, whatever value was sent.
			String isTakeOver = jsonObject.getString("isTakeOver");
			WebViewBusEvent busEvent = new WebViewBusEvent(100, param, isTakeOver);
			busEvent.setmWebview(param.getmWebview());
			EventBus.getDefault().post(busEvent);
			ADH5IfManager.postEventJson(param, HFHybridStatus.STATUS_SUCCESS,"{\"result\":\"y\"}");
		} catch (Exception e) {
			Logger.e(e);
			String msg = "{\"result\":\"n\"}";
			ADH5IfManager.postEventJson(param, HFHybridStatus.STATUS_FAILED,msg);
		}
	}

	/**
	 * h5调起扫码
	 */
	public static void scanQRCode(final HFJsCallbackParam param, String json) {
		// The scan-result listener is installed on ADH5Interface before the scan event is
		// published, so it is in place when a result comes back; the message is placed inside a
		// qrcode field.
		ADH5Interface.setScanQRCodeListener(new ADH5Interface.ScanQRCodeListener() {
			
			@Override
			public void scanQRCode(String message) {
				String msg = "{\"qrcode\":\""+message+"\"}";
				ADH5IfManager.postEventObject(param, HFHybridStatus.STATUS_SUCCESS,msg);
			}
		});
		// The module callback reports only failures. A successful start stays silent here, because
		// the scanned code comes back through the listener set above.
		WebViewBusEvent busEvent = new WebViewBusEvent(98, new IModuleCallback() {

			@Override
			public void callback(boolean success, String data) {
				if (!success) {
					ADH5IfManager.postEventJson(param, HFHybridStatus.STATUS_FAILED, data);
				}
			}
		});
		busEvent.setmWebview(param.getmWebview());
		EventBus.getDefault().post(busEvent);
	}

	/**
	 * 安卓提供保存图片到相册的方法
	 */
	public static void saveImageToAlbum(final HFJsCallbackParam param, String json) {
		// A null param returns at once with no reply, since there is no page to answer.
		if (param == null) {
			return;
		}
		FileOutputStream fos = null;
		final Context mContext =  PAAnydoorInternal.getInstance().getContext();
		String path = null;
		try {
			// If the public Pictures directory cannot be resolved, a toast is shown when a Context
			// exists, and path stays null.
			path = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES).getPath();
		} catch (Exception e) {
			Logger.e(e);
			//sd卡不存在Toast提示
			if(mContext!=null){
				ToastUtils.showMessage(mContext, mContext.getResources().getText(R.string.rym_find_sdcard_fail).toString());
			}
		}

		try {
			JSONObject jsonObject = new JSONObject(json);
			String mFileName = null;
			String mFilePath = null;

			String imgBase64 = jsonObject.optString("imgBase64");
			final String imgUrl = jsonObject.optString("imgUrl");
			// Code 1001 is sent when both imgUrl and imgBase64 are empty; execution then
			// continues, but neither branch below runs.
			if (TextUtils.isEmpty(imgUrl) &&  TextUtils.isEmpty(imgBase64)) {
				JSONObject object =new JSONObject();
				try {
					object.put("code",1001);
					object.put("message","图片数据来源为空");
				} catch (JSONException je) {
					Logger.e(TAG, je.toString());
				}
				ADH5IfManager.postEventObject(param,HFHybridStatus.STATUS_FAILED, object.toString());
			}

			// When both sources are given, both are saved as separate files and the page gets two
			// replies.
			if(!TextUtils.isEmpty(imgUrl)){
				final JSONObject reObject = new JSONObject();
				// File names are the current millisecond clock plus .png, e.g. /12345.png for a
				// clock reading of 12345, appended to path.
				mFileName = "/" + System.currentTimeMillis() + ".png";
				final String filePath = path+mFileName;
				File file = new File(filePath);
				if (!file.getParentFile().exists()){
					file.getParentFile().mkdirs();
				}
				// The download completes asynchronously. Its listener answers later with code 0 on
				// success or 1002 on failure, after this method has already returned.
				DowanloadNetManager.download(imgUrl, file, new DownloadProgressListener() {
					@Override
					public void onProgress(long currentData, long totalData, boolean done) {

					}

					@Override
					public void onSuccess(Object object) {
						File targetFile = (File)object;
						Logger.d("onResponse success ----", targetFile.getAbsolutePath());
						try {
							reObject.put("code",0);
							reObject.put("message","图片保存成功");
							// Scanning the saved file adds it to the media store, so gallery apps
							// can list it.
							MediaScannerConnection.scanFile(mContext, new String[]{filePath},
									null, null);
							ADH5IfManager.postEventObject(param,HFHybridStatus.STATUS_SUCCESS, reObject.toString());
						} catch (JSONException e) {
							Logger.i(e.toString());
						}
					}

					@Override
					public void onFailed(int statusCode, String errorMessage) {
						Log.e("onResponse failed ----", String.valueOf(Looper.getMainLooper() == Looper.myLooper()));
						try {
							reObject.put("code",1002);
							reObject.put("message","图片下载失败");
						} catch (JSONException je) {
							Logger.e(TAG, je.toString());
						}
						ADH5IfManager.postEventJson(param,HFHybridStatus.STATUS_FAILED, reObject.toString());
					}
				});
			}

			if(!TextUtils.isEmpty(imgBase64)) {
				JSONObject object = new JSONObject();
				mFileName = "/" + System.currentTimeMillis() + ".png";
				mFilePath = path + mFileName;
				// imgBase64 must be a data URI with a comma before the payload, such as
				// data:image/png;base64,AAAA, and only the part after the first comma is decoded.
				// Without a comma, the index throws and the catch replies with code 1003.
				byte[] Icon = Base64.decode(imgBase64.split(",")[1], Base64.DEFAULT);
				fos = new FileOutputStream(mFilePath);
				fos.write(Icon);
				try {
					object.put("code", 0);
					object.put("message", "图片保存成功");
				} catch (JSONException je) {
					Logger.e(TAG, je.toString());
				}
				ADH5IfManager.postEventObject(param, HFHybridStatus.STATUS_SUCCESS, object.toString());
				MediaScannerConnection.scanFile(mContext, new String[]{mFilePath},
						null, null);
			}
		} catch (Exception e) {
			// Code 1003 covers malformed JSON, a data URI without a comma, Base64 decoding errors
			// and file write failures in the base64 branch.
			Logger.e(e);
			JSONObject object =new JSONObject();
			try {
				object.put("code",1003);
				object.put("message","图片数据解析失败");
			} catch (JSONException je) {
				Logger.e(TAG, je.toString());
			}
			ADH5IfManager.postEventJson(param,
					HFHybridStatus.STATUS_FAILED, object.toString());
		} finally {
			// The stream opened for the base64 file is closed here on every path, including after
			// a failed write.
			HFIOUtils.safeClose(fos);
		}
	}

	/**
	 * 调用原生方法,暂定WebViewActivty调用。
	 */
	public static void invokeNativeMethod(final HFJsCallbackParam param, String json){
		//需要调用的插件原生代码的类名
		String className;
		//需要调用的方法名
		String methodName;
		//需要传入的参数
		String arg;
		try {
			JSONObject jsonObject = new JSONObject(json);
			// Missing class or method keys become empty strings, which then fail in Class.forName
			// or getMethod and are reported with the exception message; a missing param key passes
			// null.
			className = jsonObject.has("class") ? jsonObject.getString("class") : "";
			methodName = jsonObject.has("method") ? jsonObject.getString("method") : "";
			arg = jsonObject.has("param") ? jsonObject.getString("param") : null;

			// The target class needs a public no-argument constructor and a public method taking a
			// String, an Activity and a Handler.Callback, in that order.
			Class actionClass = Class.forName(className);
			Object object = actionClass.newInstance();

			// TODO 关于方法调用Activity的获取是否直接用
			// 活动的栈中的Activity或者HostActivity
			Class[] classArray = {String.class, Activity.class, Handler.Callback.class};
			Method method = actionClass.getMethod(methodName, classArray);
			// The top activity from ActivityStack is used unless it is null or finishing; in that
			// case the activity held by PAAnydoorInternal is used instead.
			Activity tActivity = ActivityStack.gettopActivity();
			if (tActivity == null || tActivity.isFinishing()) {
				tActivity = PAAnydoorInternal.getInstance().getActivity();
			}
			final Activity activity = tActivity;
			// The native method answers through handleMessage. A what of 0 sends msg.obj as the
			// success payload, any other what wraps msg.obj's text in a result field as a failure,
			// and a null Message is also a failure. It may answer later or not at all, because
			// nothing here waits for it.
			method.invoke(object, arg, activity, new Handler.Callback() {
				public boolean handleMessage(Message msg) {
					if (null == msg) {
						ADH5IfManager.postEventJson(param, HFHybridStatus.STATUS_FAILED, "{\"result\":\"native回调参数错误\"}");
					} else {
						if (msg.what == 0) {
							ADH5IfManager.postEventJson(param, HFHybridStatus.STATUS_SUCCESS, msg.obj.toString());
						} else {
							String errorMsg = "{\"result\":\"" + msg.obj.toString()+ "\"}";
							ADH5IfManager.postEventJson(param, HFHybridStatus.STATUS_FAILED, errorMsg);
						}
					}
					return true;
				}
			});
		} catch (Exception e) {
			Logger.e(e);
			String eMsg = "{\"result\":\"" + e.getMessage() + "\"}";
			ADH5IfManager.postEventJson(param, HFHybridStatus.STATUS_FAILED, eMsg);
		}
	}
	
	/**
	 * 用于插件前端报错信息统计处理
	 *
	 */
	public static void savePluginException(final HFJsCallbackParam param, String json) {
		// Reporting requires a non-null param and both a current plugin info and a current WebView
		// for that WebView; otherwise nothing is recorded and no reply is posted.
		if ((param != null)&&(CurrentPluginManager.getPluginInfo(param.getmWebview()) != null) && (CurrentPluginManager.getCurrentWebView(param.getmWebview()) != null)) {
			HashMap<String,String> map = new HashMap<String,String>();
			// PluginId, Category and the current page URL are gathered before the argument is
			// parsed, so every report records them.
			map.put("PluginId", CurrentPluginManager.getPluginInfo(param.getmWebview()).pluginUid);
			map.put("Category", AnydoorConfigConstants.getClassTypeStr());
			String webUrl = CurrentPluginManager.getCurrentWebView(param.getmWebview()).getUrl();
			map.put("PageURL", webUrl);
			try {
				JSONObject object = new JSONObject(json);
				// errorSource must be present: getString throws when it is missing, leaving the
				// stored static value unchanged and replying with failure.
				errorSource = object.getString("errorSource");
				Logger.i(TAG, "错误返回信息：" + errorSource);
				map.put("ErrorSource", errorSource);
				TDManager.setTalkingData("插件异常", "服务器异常", map);
				ADH5IfManager.postEventJson(param, HFHybridStatus.STATUS_SUCCESS, "successCallback");
			} catch (JSONException e) {
				ADH5IfManager.postEventJson(param, HFHybridStatus.STATUS_FAILED, "failCallback");
				Logger.i(TAG, e.toString());
			}
		}
	}
	
	/**
	 * Returns the errorSource kept by the last successful savePluginException call, or null if
	 * none has happened yet.
	 */
	public static String getPluginError() {
		return errorSource;
	}

	/**
	 * 读取联系人：页面所在的webview打开通讯录选择联系人
	 */
	public static void getContacts(HFJsCallbackParam param, String json) {
		// Publishes only an event carrying param and posts no reply itself; json is not used.
		WebViewBusEvent busEvent = new WebViewBusEvent(151, param);
		busEvent.setmWebview(param.getmWebview());
		EventBus.getDefault().post(busEvent);
	}

	/**
	 * 打开一个新的插件的webview
	 */
	public static void openNativeWebview(HFJsCallbackParam param,String json){
		// Publishes an event carrying both param and the raw json, and posts no reply to the page
		// here.
		WebViewBusEvent busEvent = new WebViewBusEvent(152,param,json);
		busEvent.setmWebview(param.getmWebview());
		EventBus.getDefault().post(busEvent);
	}
}
