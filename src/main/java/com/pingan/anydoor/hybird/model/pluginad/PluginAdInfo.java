/*
 * Serializable bean for one plugin advertisement: where and how it is shown, which plugin it
 * belongs to, and what a click opens, whether an H5 URL, a target plugin id or a URL list. The
 * nested AdLocation and AdType classes hold the string codes meant for position and type, but the
 * setters accept any string and check nothing. Every field is a plain String except url and
 * imgUrl, which are arrays, and toString renders all fields on one line.
 */
package com.pingan.anydoor.hybird.model.pluginad;

import java.io.Serializable;
import java.util.Arrays;

public class PluginAdInfo implements Serializable {
	private String displayUrl;
	private String displayRule;
	/**广告链接类型：（内部跳转/子插件跳转/h5页面）**/
	private String openType;
	/**link广告展示时不为空，若点击后需要打开h5页面该字段为新的h5页面**/
	private String openURL;
	/**
	 * 点击后跳转的插件id
	 */
	private String targetPluginId;

	/**
	 * 广告位置（插件升级中心/首页/我的）
	 */
	private String position;
	/**
	 * 广告位编码
	 */
	private String adCode;
	/**
	 * 该广告所属插件ID
	 */
	private String pluginId;

	private String context;

	/**
	 * APP广告类别，取值见AdType
	 */
	private String type;
	/**
	 * 点击广告后要跳转到的URL地址
	 */
	private String[] url;
	/**
	 * APP广告要显示的图片URL
	 */
	private String[] imgUrl;

	/**
	 * 点击后跳转的插件id
	 */
	private String targetId;

	/**
	 * 点击图文广告后要加载的html
	 */
	private String appH5Url;

	/**
	 * The imgUrl and url arrays are stored and returned by reference, so edits a caller makes to
	 * the array show up in this object.
	 */
	public String[] getImgUrl() {
		return imgUrl;
	}

	public void setImgUrl(String[] imgUrl) {
		this.imgUrl = imgUrl;
	}

	public String[] getUrl() {
		return url;
	}

	public void setUrl(String[] url) {
		this.url = url;
	}

	/**
	 * 广告位置定义
	 */
	public static class AdLocation {
		/**
		 * 想要展示的插件展示接口使用
		 */
		public static final String AD_LOCATION_YZT = "toa_show";

		/**
		 * 该广告的位置是顶部广告位
		 */
		public static final String AD_LOCAIONT_TOP = "plugin_up";

		/**
		 * 该广告的位置是底部广告位
		 */
		public static final String AD_LOCATION_BOTTOM = "plugin_down";

		public static final String AD_LOCATION_YZT_ANYDOOR = "toa_sdk_show";

	}

	/**
	 * 广告类型定义
	 */
	public static class AdType {
		/**
		 * 该广告的类型是APP图片广告
		 */
		public static final String AD_TYPE_IMG = "img";
		/**
		 * 该广告的类型是APP文字广告
		 */
		public static final String AD_TYPE_TXT = "txt";

		/**
		 * 该广告的类型是html广告
		 */
		public static final String AD_TYPE_HTML = "html";

	}

	/**
	 * String fields are printed single-quoted and the two arrays go through Arrays.toString, so
	 * url {"a","b"} prints as url=[a, b]. A null string field prints as 'null' with quotes, while
	 * a null array prints as null without them.
	 */
	@Override
	public String toString() {
		return "PluginAdInfo{" + "displayUrl='" + displayUrl + '\''
				+ ", displayRule='" + displayRule + '\'' + ", openType='"
				+ openType + '\'' + ", openURL='" + openURL + '\''
				+ ", targetPluginId='" + targetPluginId + '\'' + ", position='"
				+ position + '\'' + ", adCode='" + adCode + '\''
				+ ", pluginId='" + pluginId + '\'' + ", context='" + context
				+ '\'' + ", type='" + type + '\'' + ", url="
				+ Arrays.toString(url) + ", imgUrl=" + Arrays.toString(imgUrl)
				+ ", targetId='" + targetId + '\'' + ", appH5Url='" + appH5Url
				+ '\'' + '}';
	}

	public String getPosition() {
		return position;
	}

	public void setPosition(String position) {
		this.position = position;
	}

	public String getType() {
		return type;
	}

	public void setType(String type) {
		this.type = type;
	}

	public String getContext() {
		return context;
	}

	public void setContext(String context) {
		this.context = context;
	}

	public String getPluginId() {
		return pluginId;
	}

	public void setPluginId(String pluginId) {
		this.pluginId = pluginId;
	}

	public String getAdCode() {
		return adCode;
	}

	public void setAdCode(String adCode) {
		this.adCode = adCode;
	}

	public String getTargetPluginId() {
		return targetPluginId;
	}

	public void setTargetPluginId(String targetPluginId) {
		this.targetPluginId = targetPluginId;
	}

	public String getOpenType() {
		return openType;
	}

	public void setOpenType(String openType) {
		this.openType = openType;
	}

	public String getOpenURL() {
		return openURL;
	}

	public void setOpenURL(String openURL) {
		this.openURL = openURL;
	}

	public String getDisplayUrl() {
		return displayUrl;
	}

	public void setDisplayUrl(String displayUrl) {
		this.displayUrl = displayUrl;
	}

	public String getDisplayRule() {
		return displayRule;
	}

	public void setDisplayRule(String displayRule) {
		this.displayRule = displayRule;
	}

	public String getAppH5Url() {
		return appH5Url;
	}

	public void setAppH5Url(String appH5Url) {
		this.appH5Url = appH5Url;
	}

	public String getTargetId() {
		return targetId;
	}

	public void setTargetId(String targetId) {
		this.targetId = targetId;
	}
}
