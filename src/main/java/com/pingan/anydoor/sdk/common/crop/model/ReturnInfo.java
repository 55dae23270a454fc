package com.pingan.anydoor.sdk.common.crop.model;

/** The crop's answer to the page. */
public class ReturnInfo {
    public String imgBase64;
    public String imgUrl;
}
