/*
 * Bus event for web-view messages. The int constants are the type codes passed to the inherited
 * constructors, and the getters simply return the values BusEvent stored. The extra mWebview
 * string is not set by any constructor and can only be filled through its setter.
 */
package com.pingan.anydoor.sdk.common.eventbus;

public class WebViewBusEvent extends BusEvent{
	/**
	 * These codes are not in numeric order and leave gaps, and every listed value is currently
	 * distinct. The constructors store whatever code is given without checking it, so a new code
	 * should differ from all of these.
	 */
	public final static int EVENT_CLEAR_COMBIZ = 1;
	public final static int EVENT_CLOSE_WEBVIEW = 2;
	public final static int EVENT_TOAST = 20;
	public final static int EVENT_WEBVIEW_RETRY = 16;
	public final static int EVENT_WEBVIEW_SETTING = 17;
	public final static int WEBVIEW_LOADURL = 23;
	public final static int EVENT_ON_START = 27;
	public final static int EVENT_ON_FINISHED = 28;
	public final static int EVENT_ON_RECEIVE_ERROR = 29;
	public final static int EVENT_ON_RECEIVE_SSL_ERROR = 30;
	public final static int EVENT_CLOSEBUTTON_POSITION_UPDATED = 31;
	// webview是否能前进或后退
	public final static int EVENT_WEBVIEW_GOBACK_FORWARD = 50;
	// 通知语音插件关闭
	public final static int EVENT_CLOSE_VOICE_PLUGIN = 49;
	
	// webview语音导航是否显示
	public final static int EVENT_WEBVIEW_NAVI_IS_SHOW = 55;
	public final static int EVENT_SET_WEBVIEW_TITLE_TEXT = 94;
	public final static int EVENT_WEBVIEW_ON_KEY_DOWN = 93;
	public final static int EVENT_REMOVE_WEBVIEW_POPWINDOW = 92;
	// WEBVIEW截屏加载动画开始、结束回调
	public final static int EVENT_PAANYDOOR_CROP_LOADING_START = 80;
	public final static int EVENT_PAANYDOOR_CROP_LOADING_END = 81;
	public final static int EVENT_GET_H5_TALKINGDATA = 82;
	// H5设置屏幕亮度
	public final static int EVENT_PAANYDOOR_SCREEN_BRIGHTNESS = 85;
	public final static int EVENT_PAANYDOOR_SET_SCREEN_BRIGHTNESS = 86;
	
	public final static int EVENT_PAANYDOOR_SET_GOBACK_POSITION = 87;
	// H5弹出框设置
	public final static int EVENT_SET_WEBVIEW_CONTENT = 95;
	public final static int EVENT_SET_WEBVIEW_FIRST_IMG = 96;
	// H5拦截返回键
	public final static int Event_TAKE_OVER_BACK_MENU = 100;
	public final static int EVENT_SET_NAVIGATIONBARINFO = 97;
	public final static int EVENT_SCAN_QRCODE=98;
	public final static int EVENT_SHOW_RECORD_VIEW = 110;
	public final static int EVENT_HIDE_RECORD_VIEW = 120;
	public final static int EVENT_VOL_CHANGE=150;	
	//读取联系人列表
	public final static int EVENT_GET_CONTACTS=151;
	//打开插件
	public final static int EVENT_OPEN_PLUGIN=152;
	public final static int EVENT_REFRESN_AD=153;
	public final static int EVENT_SET_WEBTITLE_SELF= 105;
	public final static int EVENT_SET_WEBTITLE_URL= 106;
	
	public final static int EVENT_SET_WEB_SHARE_DATA= 107;

	public final static int EVENT_SHOW_VOICE_VIEW = 53;


	/**
	 * Stays null unless setmWebview is called after construction, because none of the three
	 * constructors touches it.
	 */
	private String mWebview;



	public WebViewBusEvent(int type, Object param) {
		super(type, param);
	}

	public WebViewBusEvent(int type, Object param, String strParam) {
		super(type, param, strParam);
	}

	public WebViewBusEvent(int type, Object param, int intParam) {
		super(type, param, intParam);
	}

	/**
	 * These overrides add no behaviour; they return exactly what BusEvent stored.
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

	public String getmWebview() {
		return mWebview;
	}

	public void setmWebview(String mWebview) {
		this.mWebview = mWebview;
	}



}
