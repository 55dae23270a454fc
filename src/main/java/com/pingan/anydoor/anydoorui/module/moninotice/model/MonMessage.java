package com.pingan.anydoor.anydoorui.module.moninotice.model;

import java.util.List;

/**
 * Reply of the monitor notice: the update time of each business.
 */
public class MonMessage {
    private String code;
    private String message;
    private List<BusinessUpdate> body;

    public String getCode() {
        return code;
    }

    public List<BusinessUpdate> getBody() {
        return body;
    }

    @Override
    public String toString() {
        return "MonMessage{code=" + code + ", message=" + message + ", body=" + body + "}";
    }
}
