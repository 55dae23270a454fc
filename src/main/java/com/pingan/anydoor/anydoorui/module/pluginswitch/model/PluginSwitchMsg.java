package com.pingan.anydoor.anydoorui.module.pluginswitch.model;

/**
 * Reply of the plugin switch request.
 */
public class PluginSwitchMsg {
    private String code;
    private String message;
    private SwitchMsgBody body;

    public String getCode() {
        return code;
    }

    public SwitchMsgBody getBody() {
        return body;
    }

    @Override
    public String toString() {
        return "PluginSwitchMsg{code=" + code + ", message=" + message + ", body=" + body + "}";
    }
}
