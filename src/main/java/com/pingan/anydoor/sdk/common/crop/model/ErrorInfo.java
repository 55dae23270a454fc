package com.pingan.anydoor.sdk.common.crop.model;

public class ErrorInfo {
    private String error;

    public String getError() {
        return error;
    }

    public void setError(String error) {
        this.error = error;
    }
}
