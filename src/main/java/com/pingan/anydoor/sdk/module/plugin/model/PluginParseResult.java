/*
 * Holds one parsed plugin response: an app id, a version code and its plugin list.
 */
package com.pingan.anydoor.sdk.module.plugin.model;

import java.util.List;

public class PluginParseResult {
    public String appId;
    public String versionCode;
    public List<PluginInfo> pluginList;
}
