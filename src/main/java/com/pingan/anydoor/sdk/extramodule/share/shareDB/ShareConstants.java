/*
 * Bundle keys under which a share request carries its type, text, URLs, a base64 thumbnail and the
 * two callback names. ShareEntity's Bundle constructor reads each of these keys.
 */
package com.pingan.anydoor.sdk.extramodule.share.shareDB;

public class ShareConstants {

  public static final String SHARE_MSG_TYPE = "messageType";
  public static final String SHARE_MSG_TITLE = "title";
  public static final String SHARE_MSG_URL = "url";
  public static final String SHARE_MSG_DESCRIPTION = "content";
  public static final String SHARE_MSG_IMGURL = "imageUrl";
  public static final String SHARE_MSG_IMAGE_BASE64 = "shareThumbImage";
  public static final String SHARE_MSG_SUCCESS_CALLBACK = "successCallback";
  public static final String SHARE_MSG_ERROR_CALLBACK = "errorCallback";
}
