/*
 * Wrapper whose data list carries a batch of PluginAdInfo entries, stored and returned as is.
 */
package com.pingan.anydoor.hybird.model.pluginad;

import java.util.List;

public class PluginAdBody {
	private List<PluginAdInfo> data;
	public List<PluginAdInfo> getData() {
		return data;
	}
	public void setData(List<PluginAdInfo> data) {
		this.data = data;
	}
}
