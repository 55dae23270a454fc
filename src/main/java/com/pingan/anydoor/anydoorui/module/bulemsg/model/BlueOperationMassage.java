package com.pingan.anydoor.anydoorui.module.bulemsg.model;

/**
 * Reply of the info bar's operation messages request.
 */
public class BlueOperationMassage {
    private String code;
    private String message;
    private BlueOperationMsgBody body;

    public String getCode() {
        return code;
    }

    public BlueOperationMsgBody getBody() {
        return body;
    }

    @Override
    public String toString() {
        return "BlueOperationMassage{code=" + code + ", message=" + message + ", body=" + body + "}";
    }
}
