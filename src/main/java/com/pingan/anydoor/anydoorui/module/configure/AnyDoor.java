/*
 * Holds the data for configuring anydoor: the forbiddenSdkList strings and the appList items,
 * which toString prints together.
 */
package com.pingan.anydoor.anydoorui.module.configure;

import com.pingan.anydoor.anydoorui.module.app.model.AppItem;

import java.util.List;

/**
 * 配置大触角时所需要的数据实体类
 * 
 */
public class AnyDoor {

	public List<String> forbiddenSdkList;
	public List<AppItem> appList;

	@Override
	public String toString() {
		return "AnyDoor [forbiddenSdkList=" + forbiddenSdkList + ", appList="
				+ appList + "]";
	}
}
