/*
 * Holds one version string, an app id and a list of PluginInfo entries. It can look up an entry by
 * uid, searching one level into SET groups. clone makes a shallow copy that shares the same data
 * list.
 */
package com.pingan.anydoor.sdk.module.plugin.model;

import android.text.TextUtils;

import com.pingan.anydoor.library.hflog.Logger;

import java.util.Iterator;
import java.util.List;

/**
 * 插件数据
 *
 */
public class PluginData implements Cloneable{
	private static final String TAG = "PluginData";

	private String dataVersion;
	private List<PluginInfo> data;
	private String appId;

	public String getDataVersion() {
		return dataVersion;
	}

	public void setDataVersion(String dataVersion) {
		this.dataVersion = dataVersion;
	}

	public List<PluginInfo> getData() {
		return data;
	}

	public void setData(List<PluginInfo> data) {
		this.data = data;
	}


	

	@Override
	public String toString() {
		return "PluginData [dataVersion=" + dataVersion + ", data=" + data
				+ ", appId=" + appId + "]";
	}

	@Override
	public PluginData clone(){
		PluginData pluginData=null;
		try {
			// Object.clone copies field references only, so the copy and the original share the
			// same data list.
			pluginData=(PluginData) super.clone();
		}catch (Exception e){
			Logger.e(e);
		}
		
		// If cloning throws, the method falls back to an empty PluginData with all fields null.
		if(pluginData==null){
			pluginData=new PluginData();
		}
		
		return pluginData;
	}
	
	public String getAppId() {
		return appId;
	}

	public void setAppId(String appId) {
		this.appId = appId;
	}

	public PluginInfo getPluginInfoById(String pluginId) {
		PluginInfo pluginInfo = null;

		if (data == null) {
			Logger.d(TAG, "No plugin in the PluginData!");
			return null;
		}

		if (TextUtils.isEmpty(pluginId)) {
			Logger.d(TAG, "Input param pluginUid is empty!");
			return null;
		}

		// SET entries (any case) are searched only through their children and never match
		// themselves, while other entries match on their own uid, ignoring case. For data
		// [SET{A,B}, C], the id "b" returns B. The first match in list order wins.
		for (PluginInfo pInfo : data) {
			if ("SET".equalsIgnoreCase(pInfo.category)) {
				List<PluginInfo> pluginInfos = pInfo.getSubPluginInfos();
				if (pluginInfos != null && pluginInfos.size() > 0) {
					for (PluginInfo pInfoChild : pluginInfos) {
						if (pluginId.equalsIgnoreCase(pInfoChild.pluginUid)) {
							return pInfoChild;
						}
					}
				}
			} else {
				if (pluginId.equalsIgnoreCase(pInfo.pluginUid)) {
					pluginInfo = pInfo;
					break;
				}
			}
		}
		return pluginInfo;
	}
}
