/*
 * Holds one app's id, an open flag and a list of forbidden SDK names as public fields, with a
 * toString that prints all three.
 */
package com.pingan.anydoor.anydoorui.module.app.model;

import java.util.List;

public class AppItem {
	
	public String appId; 		// 微应用ID
	public boolean appIsOpen; 	// APP是否开启
	public List<String> appForbiddenSdkList; // APP禁用的SDK列表
	
	@Override
	public String toString() {
		return "AppItem [appId=" + appId + ", appIsOpen=" + appIsOpen + ", appForbiddenSdkList=" + appForbiddenSdkList
				+ "]";
	}

}
