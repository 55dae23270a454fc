/*
 * Encrypts and decrypts stored column values with AES, using the first 16 characters of an
 * environment-specific key from HFConfigJNI, and reads decrypted strings from a Cursor.
 */
package com.pingan.anydoor.sdk.common.db;

import android.database.Cursor;
import android.text.TextUtils;

import com.pingan.anydoor.common.configure.HFConfigJNI;
import com.pingan.anydoor.library.hfendecrypt.AESCoder;
import com.pingan.anydoor.library.hflog.Logger;
import com.pingan.anydoor.sdk.AnydoorInfoInternal;

public class DBUtil {
	private static final String KEY = "pcenterrsapublickey";

	/**
	 * 加密获取的数据
	 */
	public static synchronized String encrypt(String value) {
		if (value == null || "".equals(value))
			return value;
		// Any failure, including a key shorter than 16 characters, is logged and yields null.
		try {
			String key = HFConfigJNI
					.getPcenterSRAPubKey(AnydoorInfoInternal.getInstance().environment);
			value = AESCoder.encrypt(value, key.substring(0, 16));
		} catch (Exception e) {
			Logger.e(e);
			value =null;
		}
		return value;
	}

	/**
	 * 对从Cursor里获取的数据进行解密
	 */
	public static synchronized String decrypt(String value) {
		// null stays null and empty stays empty. Any decrypt failure returns null without logging.
		if (value != null) {
			if ("".equals(value)) {
				return "";
			} else {
				try {
					String key = HFConfigJNI.getPcenterSRAPubKey(AnydoorInfoInternal
							.getInstance().environment);
					value = AESCoder.decrypt(value, key.substring(0, 16))
							.trim();
					return value.trim();
				} catch (Exception e) {
				}
			}
		}
		return null;

	}
	
	public static String getDBColumStringValue(Cursor cursor,String columnName) {
		String value = "";
		if (cursor != null && !TextUtils.isEmpty(columnName)) {
			// Returns "" when cursor is null or columnName is empty, and otherwise the decrypted
			// value or null.
			value = decrypt(cursor.getString(cursor.getColumnIndex(columnName)));
		}
		return value;
	}
}
