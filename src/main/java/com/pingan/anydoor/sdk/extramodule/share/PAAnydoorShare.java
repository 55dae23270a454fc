/*
 * Process-wide holder for host-app sharing: it keeps the host's share listener and the list of
 * share targets to show. Callers register both through the setters, and other code reads them back
 * through the getters. Sharing counts as enabled only while a non-empty target list is stored.
 * Both fields are public and unsynchronized, so any thread may overwrite them.
 */
package com.pingan.anydoor.sdk.extramodule.share;

import com.pingan.anydoor.sdk.extramodule.share.listener.IShareByHostListener;
import com.pingan.anydoor.sdk.extramodule.share.shareDB.ShareItem;

import java.util.List;

public class PAAnydoorShare {
    private static final String TAG = PAAnydoorShare.class.getSimpleName();
    /**
     * Bundle keys for share messages; they match the ones in ShareConstants, which ShareEntity
     * reads.
     */
    public static final String SHARE_MSG_TYPE = "messageType";
    public static final String SHARE_MSG_TITLE = "title";
    public static final String SHARE_MSG_URL = "url";
    public static final String SHARE_MSG_DESCRIPTION = "content";
    public static final String SHARE_MSG_IMGURL = "imageUrl";
    public static final String SHARE_MSG_IMAGE_BASE64 = "shareThumbImage";
    public static final String SHARE_MSG_SUCCESS_CALLBACK = "successCallback";
    public static final String SHARE_MSG_ERROR_CALLBACK = "errorCallback";

    public IShareByHostListener mShareListener;
    public List<ShareItem> shareResData;

    /**
     * The JVM creates INSTANCE once, on the first getInstance call, because the holder class loads
     * lazily.
     */
    private static class SingletonHelper {
        private static final PAAnydoorShare INSTANCE = new PAAnydoorShare();
    }

    private PAAnydoorShare() {
    }

    public static PAAnydoorShare getInstance() {
        return SingletonHelper.INSTANCE;
    }

    /**
     * Passing null clears the listener; the getter then returns null.
     */
    public void setShareByHostListener(IShareByHostListener shareListener) {
        this.mShareListener = shareListener;
    }

    public IShareByHostListener getShareByHostListener() {
        return this.mShareListener;
    }

    public void setShareResData(List<ShareItem> datas) {
        this.shareResData = datas;
    }

    public List<ShareItem> getShareResData() {
        return this.shareResData;
    }

    /**
     * Returns false for both a null list and an empty list, so callers need not check for null
     * themselves.
     */
    public boolean isShareEnable(){
        if(shareResData == null || shareResData.size() <= 0)
            return false;
        return true;
    }
}
