/*
 * Shared keys, chiefly the names of ADLoginManager's two SharedPreferences files and the entries
 * stored in each.
 */
package com.pingan.anydoor.sdk.module.login.model;

public class LoginConstant {
	
	public static final String REQUEST_FAILED = "1001";

    /**
     * ADLoginManager writes the long-login file on each accepted login and never clears it.
     */
    public static final String PREFERENCE_LONG_LOGIN = "anyDoor_preferences_long_login";
    public static final String LONG_LOGIN_TICKET_KEY = "long_login_ticket";
    public static final String LONG_LOGIN_MAMCID_KEY = "long_login_mamcid";
    public static final String LONG_LOGIN_KEY_KEY = "long_login_key";
	
	public static final String PREFERENCE_LOGIN_NAME = "anyDoor_preferences_loginingo";  //客户登录验证信息存到sp的文件名
	/**
	 * This key lives in the login file, so clearing that file removes it too.
	 */
	public static final String LONINKEY = "loginKey";
	public static final String MAMC_SSO_TICKET = "mamcSsoTicket";
	public static final String MAMCID = "mamcId";
	public static final String KEY = "key";
	public static final String STATUS = "status";

	public static final String PUBLICKEY = "pcenterrsapublickey";
	public static final String PRIVATEKEY = "pcenterrsaprivatekey";
	
	public static final String SSOTICKET = "ssoTicket";
	
	public static final String TIMESTAMP = "timestamp";
	public static final String SHA1VALUE = "SHA1Value";
	
}
