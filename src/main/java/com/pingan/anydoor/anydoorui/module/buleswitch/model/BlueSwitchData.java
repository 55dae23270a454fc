/*
 * Holds five switch values as plain strings: two for the main breathing bar's scroll directions
 * and three for the left-screen bar's visibility and scroll directions. ADBlueSwitchManager copies
 * each value into preferences under its own key. This class applies no parsing, validation or
 * defaults.
 */
package com.pingan.anydoor.anydoorui.module.buleswitch.model;

public class BlueSwitchData {
	// 是否开启左右滑动
	private String leftRightSwitch;
	// 是否开启上下滑动
	private String upDownSwitch;
	// 左界面呼吸蓝条是否显示
	private String isShowLSwitch;
	// 左界面呼吸蓝条左右滑动
	private String leftRightLSwitch;
	// 左界面呼吸蓝条上下滑动
	private String upDownLSwitch;
	/**
	 * Copied to the preference key "isShowLSwitch".
	 */
	public String getIsShowLSwitch() {
		return isShowLSwitch;
	}
	public void setIsShowLSwitch(String isShowLSwitch) {
		this.isShowLSwitch = isShowLSwitch;
	}
	public String getLeftRightLSwitch() {
		return leftRightLSwitch;
	}
	public void setLeftRightLSwitch(String leftRightLSwitch) {
		this.leftRightLSwitch = leftRightLSwitch;
	}
	/**
	 * Stored under the key "upDownLSwtich", which is spelled differently from this getter.
	 */
	public String getUpDownLSwitch() {
		return upDownLSwitch;
	}
	public void setUpDownLSwitch(String upDownLSwitch) {
		this.upDownLSwitch = upDownLSwitch;
	}
	public String getLeftRightSwitch() {
		return leftRightSwitch;
	}
	public void setLeftRightSwitch(String leftRightSwitch) {
		this.leftRightSwitch = leftRightSwitch;
	}
	/**
	 * Stored under the key "upDownSwtich", which is spelled differently from this getter.
	 */
	public String getUpDownSwitch() {
		return upDownSwitch;
	}
	public void setUpDownSwitch(String upDownSwitch) {
		this.upDownSwitch = upDownSwitch;
	}

	/**
	 * Each value is quoted, so a null field prints as 'null'.
	 */
	@Override
	public String toString() {
		return "BlueSwitchData{" +
				"leftRightSwitch='" + leftRightSwitch + '\'' +
				", upDownSwitch='" + upDownSwitch + '\'' +
				", isShowLSwitch='" + isShowLSwitch + '\'' +
				", leftRightLSwitch='" + leftRightLSwitch + '\'' +
				", upDownLSwitch='" + upDownLSwitch + '\'' +
				'}';
	}
}
