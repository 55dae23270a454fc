/*
 * Holds the public static actions PluginManagerModule finds by name through reflection.
 */
package com.pingan.anydoor.sdk;

public class PluginModuleActions {
	private static final String TAG = PluginModuleActions.class.getSimpleName();
}
