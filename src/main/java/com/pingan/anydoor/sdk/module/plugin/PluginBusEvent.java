/*
 * An event posted on the EventBus for the plugin module, carrying an int type code and an optional
 * object, string or int payload, all stored by BusEvent. The constants are the type codes.
 * ADPluginUpdateManager posts EVENT_PLUGIN_CACHE_UPDATED with a null object once a plugin-list
 * response parses successfully.
 */
package com.pingan.anydoor.sdk.module.plugin;

import com.pingan.anydoor.sdk.common.eventbus.BusEvent;

public class PluginBusEvent extends BusEvent {
	// 公共业务数据清空
	public static final int EVENT_CLEAR_COMBIZ = 0x01;
	// 插件概要列表数据变化
	public static final int EVENT_PLUGIN_DATA_UPDATED = 0x02;
	// 公共业务数据更新
	public static final int EVENT_COMBIZ_DATA_UPDATED = 0x03;
	// 首页带业务的插件数据更新
	public static final int EVENT_HOMEMSG_DATA_UPDATED = 0x04;
	// 插件数据更新完毕
	public static final int EVENT_PLUGIN_DATA_UPDATED_FINISH = 0x05;
	// 显示消息中心
	public static final int SHOW_CENTER_MSG = 0x06;
	// 个人中心数据更新
	public static final int EVENT_PCENTER_UPDATE = 0x07;
	// 动画完成
	public static final int EVENT_PLUGIN_ANIM_FINISH = 0x08;
	// 单行插件中滚动的view目的终点
	public static final int EVENT_SINGLE_LINE_SCROLLED_TO_LEFT = 0x09;
	// left色块的变色
	public static final int EVENT_SHADE_COLOR = 0x0A;
	// 单行的吸附
	public static final int EVENT_SNAP_TO_LEFT = 0x0B;
	//事件完成消息通知
	public static final int EVENT_MSG_CENTER_UNDISPLAYED_MSG_UPDATE = 0x0C;
	//app升级完成
	public static final int APP_UPDATE_FINISH = 0x0D;
	//摇一摇动画
	public static final int EVENT_RED_SHAKE = 0x0E;
	/** 后台更新插件版本 */
	public static final int EVENT_PLUGIN_CACHE_UPDATED = 0x22;

	//下载新版本
	public static final int EVENT_APP_DOWNLOAD_RUNNING = 0x0F;
	/**
	 * Events are told apart only by these numeric values, so a new constant needs an unused code.
	 * Codes 0x01 through 0x23 are all taken (0x22 appears out of order above), so the next free
	 * code is 0x24.
	 */
	public static final int EVENT_APP_DOWNLOAD_SUCCESS = 0x10;
	public static final int EVENT_APP_DOWNLOAD_FAILED = 0x11;

	public static final int EVENT_MSG_INIT = 0x12;

	public static final int EVENT_PAANYDOOR_ON_ACTIVITY_RESUME = 0x13;	//PaAnydoor的onResume

	public static final int EVENT_CHECK_NEW_PLUGIN_ANIMA = 0x14;		//检测是否显示新插件的lottie动画
	public static final int EVENT_CANCEL_NEW_PLUGIN_ANIMA = 0x15;		//取消显示新插件的lottie动画

	/**
	 * 0X16 with an uppercase X is the same literal as 0x16.
	 */
	public static final int EVENT_PUSH_CACHE = 0X16;					//推送红点消压栈



	public static final int EVENT_PAANYDOOR_BANNER_HIDE = 0x17;	//PaAnydoor的banner是否隐藏

	/**
	 * Declared before 0x18; declaration order has no effect, since only the values matter.
	 */
	public static final int EVENT_HOST_APP_ENTER_HOME_VIEW = 0x19;	//进入宿主首页

	public static final int EVENT_PLUGIN_DISPLAY_MODE_SWITCH = 0x18;	//插件的显示样式切换

	public static final int EVENT_PAANYDOOR_BANNER_SHOW = 0x1A;		//PaAnydoor的banner是否显示

	public static final int EVENT_PLUGIN_REDDOT_DISPLAY_SHOW = 0x1B;		//PaAnydoor插件需要显示红点动画，代表插件产生更新

	public static final int EVENT_PLUGIN_SWITCH = 0x1C;		//PaAnydoor的插件开关通知

	public static final int EVENT_PLUGIN_SWITCH_ADD = 0x1D;		//PaAnydoor的插件开关通知

	public static final int EVENT_SHAKE_VIEW_ADD = 0x1E;		//摇一摇的View动态加载通知

	public static final int EVENT_LEFTMSG_DATA_UPDATED = 0x1F;		//左边表区数据的更新事件

	public static final int EVENT_PLUGIN_RIGHT_CFG = 0x20;

	public static final int EVENT_PLUGIN_LOCAL_CACHE = 0x21;		//本地缓存读取插件数据

	public static final int EVENT_HOMEMSG_DATA_INIT = 0x23;		//第一次查询消息提醒

	/**
	 * The update manager uses this form, passing null when the type alone carries the meaning.
	 */
	public PluginBusEvent(int type, Object param) {
		super(type, param);
	}

	/**
	 * Forwards to BusEvent, which also stores the string payload returned by getStrParam.
	 */
	public PluginBusEvent(int type, Object param, String strparam) {
		super(type, param, strparam);
	}

	/**
	 * Forwards to BusEvent, which also stores the int payload returned by getIntParam.
	 */
	public PluginBusEvent(int type, Object param, int intparam) {
		super(type, param, intparam);
	}

	/**
	 * These overrides return the superclass values unchanged, so behaviour is the same as
	 * BusEvent's.
	 */
	@Override
	public int getType() {
		return super.getType();
	}

	@Override
	public Object getParam() {
		return super.getParam();
	}

	@Override
	public String getStrParam() {
		return super.getStrParam();
	}

	@Override
	public int getIntParam() {
		return super.getIntParam();
	}
}
