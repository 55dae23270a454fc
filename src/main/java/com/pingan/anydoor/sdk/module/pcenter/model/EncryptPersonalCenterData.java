/*
 * Outer response envelope; decryptStr AES-decrypts its data field.
 */
package com.pingan.anydoor.sdk.module.pcenter.model;

public class EncryptPersonalCenterData {
	public String code;//0表示成功，其他为失败
	public String message;
	public String data;
}
