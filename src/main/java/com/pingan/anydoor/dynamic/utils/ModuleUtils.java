/*
 * Compares dotted version strings segment by segment as integers and returns whether the first is
 * strictly newer.
 */
package com.pingan.anydoor.dynamic.utils;

import com.pingan.anydoor.library.hflog.Logger;

/**
 * Module工具类
 */
public class ModuleUtils {

	/**
	 * 比较版本号的大小,前者大于后者则返回true,否则返回false
	 */
	public static boolean compareVersion(String version, String version2) {
		boolean isGt = false;
		String[] versionArr = version.split("\\.");
		String[] versionArr2 = version2.split("\\.");
		int minLen = versionArr.length > versionArr2.length ? versionArr2.length : versionArr.length;
		int diff = 0;
		for (int i = 0; i < minLen; i++) {
			try {
				diff = Integer.valueOf(versionArr[i]) - Integer.valueOf(versionArr2[i]);
				if (diff != 0) {
					isGt = diff > 0;
					break;
				}
			} catch (Exception ex) {
				Logger.e(ex);
				return false;
			}
		}
		// When all shared segments are equal, length decides: "1.2.0" beats "1.2". "1.10" already
		// beats "1.9" in the loop, since 10-9>0, and a non-numeric segment returns false.
		if (diff == 0) {
			isGt = versionArr.length > versionArr2.length;
		}
		return isGt;
	}
}
