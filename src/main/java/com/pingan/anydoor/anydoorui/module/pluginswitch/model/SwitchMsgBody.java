package com.pingan.anydoor.anydoorui.module.pluginswitch.model;

/**
 * Holds the plugin switch data.
 */
public class SwitchMsgBody {
    private MsgData data;

    public MsgData getData() {
        return data;
    }
}
