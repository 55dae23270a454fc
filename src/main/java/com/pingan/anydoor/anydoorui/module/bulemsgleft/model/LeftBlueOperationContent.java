package com.pingan.anydoor.anydoorui.module.bulemsgleft.model;

import java.util.List;

/**
 * Reply of the left info bar's messages request.
 */
public class LeftBlueOperationContent {
    private String code;
    private String message;
    private List<LeftBlueOperationBody> body;

    public String getCode() {
        return code;
    }

    public List<LeftBlueOperationBody> getBody() {
        return body;
    }

    @Override
    public String toString() {
        return "LeftBlueOperationContent{code=" + code + ", message=" + message + ", body=" + body + "}";
    }
}
