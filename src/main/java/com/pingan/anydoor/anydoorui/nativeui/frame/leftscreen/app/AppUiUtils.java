/*
 * Helpers for app cards. parseColor turns an "r,g,b" string into a color int and falls back to
 * white. ellipsizeText shortens text to fit a width budget and appends "...". isAppAvailable asks
 * the app manager to refresh an app's state before reading it. setBgColor writes a fixed "r,g,b"
 * string, in the format parseColor reads, for a set of known app ids.
 */
package com.pingan.anydoor.anydoorui.nativeui.frame.leftscreen.app;

import android.graphics.Color;
import android.graphics.Paint;
import android.widget.TextView;

import com.pingan.anydoor.anydoorui.module.app.ADAppManager;
import com.pingan.anydoor.anydoorui.module.app.model.AppInfo;
import com.pingan.anydoor.library.hflog.Logger;

import java.util.Arrays;

/** 应用卡片相关工具类
 */
public class AppUiUtils {
	
	private static String tag = AppUiUtils.class
			.getSimpleName();

	/** bgColor格式：r,g,b
	 */
	public static int parseColor(String colorText) {
		// White is returned when the text is null, has fewer than three parts, or has a part that
		// fails to parse. The exception is only logged. Parts after the third are ignored, so
		// "10,20,30,40" gives rgb(10,20,30).
		int color = Color.WHITE;
		try {
			String[] colors = colorText.split(",");
			if (colors.length >= 3) {
				int r = Integer.parseInt(colors[0]);
				int g = Integer.parseInt(colors[1]);
				int b = Integer.parseInt(colors[2]);
				color = Color.rgb(r, g, b);
			}
		} catch (Exception e) {
			Logger.e(tag, Arrays.toString(e.getStackTrace()));
		}
		return color;
	}
	
	

	/**
	 * 返回省略号截断后的字符串。宽度超过 textViewWidth * lineCount 时截断并追加"..."
	 *
	 * @param textViewWidth
	 *            TextView宽度
	 * @param textView
	 *            TextView 实例
	 * @param text
	 *            源字符串
	 * @param lineCount
	 *            行数
	 * @return 省略号截断后的字符串
	 */
	public static String ellipsizeText(float textViewWidth,
									   TextView textView,
									   String text,
									   float lineCount) {
		try {
			Paint paint = textView.getPaint();
			String ellipsizeStr;
			float textWidth = paint.measureText(text);

			// An empty string measures 0 and becomes "", so the "..." is never added to empty
			// text.
			if (textWidth <= 0) {
				ellipsizeStr = "";
			} else if (textWidth <= textViewWidth * lineCount) {
				ellipsizeStr = text;
			} else {
				float availableTextWidth = textViewWidth * lineCount;
				// This estimates the fitting character count by treating each character as one
				// text-size wide. For example, a width of 300 over 2 lines at size 30 gives 600/30
				// = 20. The two checks below then adjust by one: they step back to 19 if the first
				// 20 characters already overflow, or take 21 if 21 still fit.
				int number = (int) (availableTextWidth / textView.getTextSize());
				int newNum = number + 1;
				int length = text.length();

				if (number < length
						&& paint.measureText(text.substring(0, number)) > availableTextWidth) {
					int min = number - 1;
					newNum = min >= 0 ? min : 0;
				} else if (number + 1 <= length
						&& paint.measureText(text.substring(0, number + 1)) <= availableTextWidth) {
					newNum = number + 1;
				}

				// The clamp keeps substring in range when the estimate is larger than the text
				// itself.
				if (newNum > length) {
					newNum = length;
				}

				ellipsizeStr = text.substring(0, newNum) + "...";
			}

			return ellipsizeStr;
		} catch (Exception e) {
			// Any failure, such as a null TextView, is logged and the input text is returned
			// unchanged.
			Logger.e(tag, e);
			return text;
		}
	}
	
	public static boolean isAppAvailable(AppInfo appInfo) {
		if (appInfo == null) {
			return false;
		}
		ADAppManager manager = ADAppManager.getInstance();
		// checkAppState runs first so that isInstalled and localExists are current when read.
		// Either an installed flag of "Y" or a local copy counts as available.
		manager.checkAppState(appInfo);
		if ("Y".equals(appInfo.isInstalled) || appInfo.localExists) {
			return true;
		} else {
			return false;
		}
	}
	
	/** 按应用id设置默认背景色
	 */
	public static void setBgColor(AppInfo appInfo) {
		// Ids that are not listed leave bgColor as it was. A null id throws here.
		String id = appInfo.getAppId();
		if (id.equals("PA02500000000_01_LJS")) {
			appInfo.bgColor = "250,135,42";
		} else if (id.equals("PA00500000000_01_AELC")) {
			appInfo.bgColor = "22,102,89";
		} else if (id.equals("PA00300000000_01_HCZ")) {
			appInfo.bgColor = "230,65,155";
		} else if (id.equals("PA00900000000_01_JKGJ")) {
			appInfo.bgColor = "84,145,34";
		} else if (id.equals("SZDBK00000000_01_KDYH")) {
			appInfo.bgColor = "245,127,37";
		} else if (id.equals("PA02100000000_01_PACP")) {
			appInfo.bgColor = "99,170,78";
		} else if (id.equals("PA01300000000_01_CZYH")) {
			appInfo.bgColor = "241,176,17";
		} else if (id.equals("PA00800000000_01_EQY")) {
			appInfo.bgColor = "165,120,204";
		} else if (id.equals("PA01100000000_01_WIFI")) {
			appInfo.bgColor = "255,109,28";
		} else if (id.equals("PA01700000000_01_CFS")) {
			appInfo.bgColor = "52,110,171";
		} else if (id.equals("PA01100000000_01_TXT")) {
			appInfo.bgColor = "0,51,165";
		} else if (id.equals("A02700000000_01_YQB")) {
			appInfo.bgColor = "216,38,148";
		}else if (id.equals("PA02100000000_01_YZT")) {
			appInfo.bgColor = "153,153,153";
		}else if (id.equals("PA02100000000_01_WLT")) {
			appInfo.bgColor = "36,128,205";
		}else if (id.equals("PA00200000000_01_APP")) {
			appInfo.bgColor = "153,153,153";
		}else if (id.equals("PA011TZB01X00_01_FPRJ")){
			appInfo.bgColor = "153,153,153";
		}
		
	}
}
