package com.pingan.anydoor.sdk.module.bizmsg.model;

/**
 * One plugin's messages in the reply; resultCode "0" is success.
 */
public class CommonBussinsessInfo {
	private String resultCode;
	private String pluginUid;
	private BizData bizData;

	public String getResultCode() {
		return resultCode;
	}

	public String getPluginUid() {
		return pluginUid;
	}

	public BizData getBizData() {
		return bizData;
	}
}
