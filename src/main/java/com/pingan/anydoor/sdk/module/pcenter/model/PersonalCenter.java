/*
 * Decrypted response; parseJson stores data only when code is "0".
 */
package com.pingan.anydoor.sdk.module.pcenter.model;

public class PersonalCenter {
	public String code;//0表示成功，其他为失败
	public String message;
	public PersonalData data;
}
