package com.pingan.anydoor.anydoorui.module.rightscreencfg.model;

/**
 * Reply of the right screen's configuration request.
 */
public class RightTitleMsg {
    private String code;
    private String message;
    private RightScreenDTO body;

    public String getCode() {
        return code;
    }

    public RightScreenDTO getBody() {
        return body;
    }

    @Override
    public String toString() {
        return "RightTitleMsg{code=" + code + ", message=" + message + ", body=" + body + "}";
    }
}
