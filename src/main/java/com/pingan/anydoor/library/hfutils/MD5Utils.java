/*
 * Computes MD5 digests. encode hashes a byte array. getMd5ByFile reads a whole file into memory
 * through HFIOUtils.readAllBytes, hashes it and formats the digest as lowercase hexadecimal,
 * returning null on any failure.
 */
package com.pingan.anydoor.library.hfutils;

import com.pingan.anydoor.library.hflog.Logger;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public class MD5Utils {
	public static final String ALGORITHM = "MD5";//定义摘要算法

	/**
	 * 计算数据的MD5摘要
	 *
	 * @param data 原始数据
	 * @return 摘要字节数组
	 * @throws Exception 算法不可用时抛出
	 */
	public static byte[] encode(byte[] data) throws Exception {

		//创建具有指定算法名称的信息摘要
		MessageDigest messageDigest = MessageDigest.getInstance(ALGORITHM);
		messageDigest.update(data);
		//返回摘要
		return messageDigest.digest();
	}

	/**
	 * 返回文件MD5的32位十六进制字符串，失败时返回null
	 *
	 * @param file 要计算的文件
	 * @param flag 未使用
	 * @return String
	 */
	public static String getMd5ByFile(File file, int flag) {
		String value = null;
		FileInputStream in = null;

		try {
			//读取文件内容
			in = new FileInputStream(file);

			//获取摘要字节数组
			byte[] bytes = encode(HFIOUtils.readAllBytes(in));

			// Each of the 16 digest bytes becomes two hex digits. Masking with 0xff turns byte -1
			// into 255 ("ff"), and values below 16 get a leading zero, so 10 becomes "0a" rather
			// than "a".
			StringBuffer hexValue = new StringBuffer();
			for (int i = 0; i < bytes.length; i++) {
				int val = bytes[i] & 0xff;
				if (val < 16) {
					hexValue.append("0");
				}
				//转换成十六进制
				hexValue.append(Integer.toHexString(val));
			}

			//转换成字符串
			value = new String(hexValue);

		} catch (NoSuchAlgorithmException e) {
			Logger.i(e.toString());
		} catch (FileNotFoundException e) {
			Logger.i(e.toString());
		} catch (IOException e) {
			Logger.i(e.toString());
		} catch (Exception e) {
			Logger.i(e.toString());
		} finally {
			if (in != null) {
				try {
					in.close();
				} catch (IOException e) {
					Logger.i(e.toString());
				}
			}
		}
		return value;
	}

}
