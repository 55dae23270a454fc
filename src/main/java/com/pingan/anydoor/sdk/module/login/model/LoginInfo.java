/*
 * Mutable login record with public fields; ADLoginManager treats status -1 as a rejected login.
 */
package com.pingan.anydoor.sdk.module.login.model;

public class LoginInfo {
	public String mamcSsoTicket;
	public String key;
	public String mamcID;
	public int status;
	
	@Override
	public String toString() {
		return "LoginInfo{" +
				"mamcSsoTicket='" + mamcSsoTicket + '\'' +
				", key='" + key + '\'' +
				", mamcID='" + mamcID + '\'' +
				", status=" + status +
				'}';
	}

	
}
