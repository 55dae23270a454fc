/*
 * Bean describing a navigation bar: its title and whether the more, personal-center and share
 * entries are shown. Each flag is kept as a raw String with no parsing or default value, so an
 * unset flag stays null and callers decide how to read it.
 */
package com.pingan.anydoor.hybird.model;

public class NavigationBarInfo {
	/**
	 * 是否显示更多
	 */
	private String isShowMore;
	/**
	 * 是否显示“个人中心”入口
	 */
	private String isShowPersonal;
	/**
	 * 标题
	 */
	private String title;
	/**
	 * 是否显示分享
	 */
	private String isShowShare;

	public String getIsShowMore() {
		return isShowMore;
	}

	public void setIsShowMore(String isShowMore) {
		this.isShowMore = isShowMore;
	}

	public String getIsShowPersonal() {
		return isShowPersonal;
	}

	public void setIsShowPersonal(String isShowPersonal) {
		this.isShowPersonal = isShowPersonal;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getIsShowShare() {
		return isShowShare;
	}

	public void setIsShowShare(String isShowShare) {
		this.isShowShare = isShowShare;
	}
}
