/*
 * Device details a FetchManifest request carries in its extraInfo field.
 */
package com.pingan.anydoor.library.hfcache.model;

public class ExtraInfo {
	public String model;
	public String os;
	public String systemVersion;
	public String provider; //运营商
	public String imei;
}
