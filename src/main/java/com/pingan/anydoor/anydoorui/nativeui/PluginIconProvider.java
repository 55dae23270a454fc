/*
 * Exposes a plugin icon's left, top and width values with its PluginInfo.
 */
package com.pingan.anydoor.anydoorui.nativeui;

import com.pingan.anydoor.sdk.module.plugin.model.PluginInfo;

public interface PluginIconProvider {

	int getIconLeft();
	int getIconTop();
	int getIconWidth();

	PluginInfo getPluginId();
}
