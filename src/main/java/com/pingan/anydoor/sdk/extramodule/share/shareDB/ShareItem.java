/*
 * A share target shown to the user: its label text, the share id passed on to the host listener,
 * and an icon.
 */
package com.pingan.anydoor.sdk.extramodule.share.shareDB;

import android.graphics.drawable.Drawable;

public class ShareItem {

    public String des;
    public String shareId;// 功能ID
    public Drawable drawable;

    public ShareItem(String des, String shareId, Drawable drawable) {
        this.des = des;
        this.drawable = drawable;
        this.shareId = shareId;
    }

    /**
     * Leaves shareId null.
     */
    public ShareItem(String des, Drawable drawable) {
        this.des = des;
        this.drawable = drawable;
    }
}
