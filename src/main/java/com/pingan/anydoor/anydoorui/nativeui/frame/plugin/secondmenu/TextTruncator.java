/*
 * Shortens a label for the second menu by counting characters whose UTF-8 form takes more than one
 * byte as two units and all others as one.
 */
package com.pingan.anydoor.anydoorui.nativeui.frame.plugin.secondmenu;

import java.io.UnsupportedEncodingException;

/**
 * 二级菜单中需要截断文字
 *
 * 截取过程中首先需要将汉字和英数字区别
 */
class TextTruncator {

	public static String truncateToWidth(String originalText,
			int letterCountLimits) throws UnsupportedEncodingException {
		if ("".equals(originalText) || null == originalText) {
			return originalText;
		}

		String textStr = new String(originalText.getBytes("UTF-8"), "UTF-8");
		int strLen = textStr.length(); // 字符串的字符数
		int limit = letterCountLimits; // 限制个数

		int width = 0; // 字符串所占宽度
		for (int i = 0; i < strLen; ++i) {
			width += isMultiByteChar(textStr.charAt(i)) ? 2 : 1;
		}

		// A limit of zero or less keeps the text whole, as does a short text whose width fits.
		if (limit <= 0 || ((limit / 2) >= (strLen - 1) && width <= limit)) {
			return textStr;
		}
		StringBuilder resultBuff = new StringBuilder();
		// Each wide character lowers the limit, so e.g. limit 6 on "ab中文cd" keeps "ab中文", four
		// characters of width 6.
		for (int i = 0; i < limit - 1 && i < strLen; ++i) {
			char ch = textStr.charAt(i);
			resultBuff.append(ch);
			if (isMultiByteChar(ch)) {
				limit--;
			}
		}

		return resultBuff.toString();
	}

	private static boolean isMultiByteChar(char c)
			throws UnsupportedEncodingException {
		return String.valueOf(c).getBytes("UTF-8").length > 1;
	}

}
