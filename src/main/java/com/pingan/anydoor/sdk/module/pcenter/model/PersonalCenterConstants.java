/*
 * Parameter names, fixed values and cache file name used by the personal center request.
 */
package com.pingan.anydoor.sdk.module.pcenter.model;

public class PersonalCenterConstants {
	public static final String STG_USERSYS_LOGINKEY = "YOUR_LOGIN_KEY";
	public static final String APPID  = "appId";
	public static final String APPNAME = "appName";
	/**
	 * Sent as both appId and appName, in the form parameters and inside the encrypted body.
	 */
	public static final String APPID_VALUE = "YOUR_APP_ID";
	public static final String RETURN_URL = "redirecttosdknativeplugin://personalcenter";
	public static final String ACCESS_SIGN = "access_sign";
	public static final String ACCESS_K = "access_k";
	public static final String ACCESS_T = "access_t";
	/**
	 * Form key that getPCenterInfoFromSever sets to "3".
	 */
	public static final String ACCESSTYPE = "access_type";
	public static final String TIMESTAMP = "timestamp";
	public static final String RANDOM = "random";
	public static final String ASTYPE = "asType";
	public static final String SIGNATURE = "signature";
	public static final String SSOTICKET = "ssoTicket";
	/**
	 * File name under the app files directory holding the serialized PersonalData; used for
	 * saving, restoring and deleting.
	 */
	public static final String PersonalCenterInfoFile = "PersonalCenterInfoFile";
	public static final String ACCESSSIGN = "accessSign";
}
