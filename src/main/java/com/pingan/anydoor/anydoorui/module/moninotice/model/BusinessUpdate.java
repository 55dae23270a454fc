package com.pingan.anydoor.anydoorui.module.moninotice.model;

/**
 * A business and the time its data last changed on the server.
 */
public class BusinessUpdate {
    private String business;
    private String updateTime;

    public String getBusiness() {
        return business;
    }

    public String getUpdateTime() {
        return updateTime;
    }

    @Override
    public String toString() {
        return "BusinessUpdate{business=" + business + ", updateTime=" + updateTime + "}";
    }
}
