package com.pingan.anydoor.hybird.model.pluginad;

import java.io.Serializable;

/**
 * One floating buoy of a plugin page. The field names are the server's JSON keys; the list is
 * kept in a file, so the class stays Serializable. type: "0" app, "1" plugin, "2" and "3" URL.
 */
public class TuchaoInfo implements Serializable {
	private String pluginId;
	private String targetId;
	private String buoyId;
	private String buoyName;
	private String openURL;
	private String type;
	private String appH5Url;
	private String iconImg;

	public String getPluginId() {
		return pluginId;
	}

	public String getTargetId() {
		return targetId;
	}

	public String getBuoyId() {
		return buoyId;
	}

	public String getBuoyName() {
		return buoyName;
	}

	public String getOpenURL() {
		return openURL;
	}

	public String getType() {
		return type;
	}

	public String getAppH5Url() {
		return appH5Url;
	}

	public String getIconImg() {
		return iconImg;
	}
}
