/*
 * Holds the switch string that ADPSwitchManager caches under "rymPluginSwitch".
 */
package com.pingan.anydoor.anydoorui.module.pluginswitch.model;

public class MsgData {
    public String sdkSwitch;
}
