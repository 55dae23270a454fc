package com.pingan.anydoor.anydoorui.module.bulemsgleft.model;

/**
 * One message of the left info bar.
 */
public class LeftBlueOperationBody {
    private String title;
    private String url;

    public String getTitle() {
        return title;
    }

    public String getUrl() {
        return url;
    }

    @Override
    public String toString() {
        return "LeftBlueOperationBody{title=" + title + ", url=" + url + "}";
    }
}
