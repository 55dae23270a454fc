/*
 * Groups application ID strings as public constants; the class has no behavior. Each value has the
 * same shape: an uppercase code of letters and digits, the segment _01_, and a short uppercase
 * suffix.
 */
package com.pingan.anydoor.sdk.common.utils;

public class PAAppId {

	public static final String PAZN_APP_ID = "PA01100000000_01_ZN";
	public static final String PATXT_APP_ID = "PA01100000000_01_TXT";	
	public static final String PASX_APP_ID = "PA00200000000_01_APP";
	/**
	 * Has the same value as PASX_APP_ID, so code comparing an ID against both constants cannot
	 * tell them apart.
	 */
	public static final String PAAPP_APP_ID = "PA00200000000_01_APP";
	public static final String PAKDEHX_APP_ID = "PA00200000000_01_KDEHX";
	public static final String PAKDYH_APP_ID = "SZDBK00000000_01_KDYH";
	
	/**
	 * Differs from PAKDYH_APP_ID only by a trailing X, so a prefix test such as startsWith with
	 * the older value also matches this one.
	 */
	public static final String PAKDYH_NEW_APP_ID = "SZDBK00000000_01_KDYHX";
	
	public static final String PAYQB_APP_ID = "PA02700000000_01_YQB";
	public static final String PAYLYQY_APP_ID = "PA00800000000_01_EQY";
	public static final String PAHCZ_APP_ID = "PA00300000000_01_HCZ";
	
	public static final String PAHSLC_APP_ID = "TP00100000000_01_HSLC";
	
	public static final String PAJKGJ_APP_ID = "PA00900000000_01_JKGJ";
	
	public static final String PAAELC_APP_ID = "PA00500000000_01_AELC";
	
	public static final String PACFB_APP_ID = "PA00400000000_01_CFB";
	
	public static final String PACZYH_APP_ID = "PA01300000000_01_CZYH";
	
	public static final String PACFS_APP_ID = "PA01700000000_01_CFS";

	public static final String PAWLT_APP_ID = "PA02100000000_01_WLT";
	public static final String PACECF_APP_ID = "SZDBK00000000_01_CECF";
	public static final String PALJS_APP_ID = "PA02500000000_01_LJS";
	public static final String PAPAGJ_APP_ID = "SZDBK00000000_01_PAGJ";
	public static final String PAQCZJ_APP_ID = "PA02100000000_01_QCZJ";
	
	public final static String PAWIFI_APP_ID= "PA01100000000_01_WIFI";
	public static final String PAWIFIIN_APP_ID="PA01100000000_01_WIFIIN";
	public static final String PAPACP_APP_ID = "PA02100000000_01_PACP";
	public static final String PAPAHF_APP_ID = "PA02800000000_01_PAHF";

	public static final String PAYZT_APP_ID = "PA02100000000_01_YZT";
}
