/*
 * Holds the JSON key names used to read a result URL and a plugin id.
 */
package com.pingan.anydoor.hybird.model;

public class HybridConstants {
	
	/**
	 * json字符串中的url字段
	 */
	public static final String JSON_RESULTURL = "resultUrl";
	
	/**
	 * json字符串中的pluginId字段
	 */
	public static final String JSON_PLUGINID = "pluginId";
	
}
