/*
 * Handles H5 share requests: checkShare reports whether share resource data exists, and
 * shareMessage parses the page's JSON, checks it against per-type limits and hands a Bundle to the
 * registered IShareH5DataListener. getShareMsgBundle fills the static share fields, and
 * shareMessage then re-reads those same fields to pick an error code, so the two run in that
 * order. Without a registered listener every shareMessage answers "fail".
 */
package com.pingan.anydoor.hybird.bridge;

import android.os.Bundle;
import android.text.TextUtils;

import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSJSONObjectInstrumentation;
import com.pingan.anydoor.library.hflog.Logger;
import com.pingan.anydoor.library.hybrid.HFHybridStatus;
import com.pingan.anydoor.library.hybrid.HFJsCallbackParam;
import com.pingan.anydoor.sdk.extramodule.share.PAAnydoorShare;
import com.pingan.anydoor.sdk.extramodule.share.listener.IShareH5DataListener;

import org.json.JSONObject;

/**
 * 描述: 主要是H5分享中用到的方法.
 */
@NBSInstrumented
public class ADH5IfShare {

    private static final String TAG = "ADH5IfShare";
    /**
     * Char and UTF-8 byte limits for the checks below; a title of 128 chars may use up to 512
     * bytes, four per char.
     */
    private static final int MAX_TEXT_CHARS_COUNT = 140;//文本最大字符数
    private static final int MAX_URL_TITLE_CHARS_COUNT = 128;//标题最大字符数
    private static final int MAX_URL_TITLE_BYTES_COUNT = MAX_URL_TITLE_CHARS_COUNT * 4;//标题UTF-8的字节数
    private static final int MAX_URL_BYTES_COUNT = 255;//url UTF-8的字节数
    private static final int MAX_URL_DESCRIPTION_CHARS_COUNT = 512;//说明最大字符数
    private static final int MAX_URL_DESCRIPTION_BYTES_COUNT = 1000;//说明UTF-8的字节数
    private static IShareH5DataListener mH5ShareListener = null;

    /**
     * Shared across calls: set by getShareMsgBundle and read afterwards by shareMessage; when a
     * request carries null or empty JSON they keep the previous request's values.
     */
    private static String title, description, url, imageUrl, messageType, thumbImage;
    /**
     * 调用H5分享小图标时，表明可以调用本地分享功能。
     */
    public static void checkShare(final HFJsCallbackParam hfJsCallbackParam, String str) {
        if (hfJsCallbackParam == null) {
            return;
        }
        // A list of size 1 answers {"result":true}, while null or an empty list answers
        // {"result":false} with the failure status.
        if (PAAnydoorShare.getInstance().getShareResData() != null &&
                PAAnydoorShare.getInstance().getShareResData().size() > 0) {
            ADH5IfManager.postEventJson(hfJsCallbackParam, HFHybridStatus.STATUS_SUCCESS, "{\"result\":true}");
        } else {
            ADH5IfManager.postEventJson(hfJsCallbackParam, HFHybridStatus.STATUS_FAILED, "{\"result\":false}");
        }
    }

    /**
     * 描述: 分享
     * @param hfJsCallbackParam
     * @param jsonString 含有 title、content、url、imageUrl、messageType、shareThumbImage 字段的json串
     */
    public static void shareMessage(final HFJsCallbackParam hfJsCallbackParam, String jsonString) {

        if (hfJsCallbackParam == null) {
            return;
        }
        Logger.i("ADH5IfShare", "jsonString = " + jsonString);
        if (mH5ShareListener != null) {
            Bundle bundle = getShareMsgBundle(hfJsCallbackParam, jsonString);
            // The page is told "success" before the listener's onUpdate runs, so the listener's
            // own outcome does not change that answer.
            if (bundle != null) {
                ADH5IfManager.postEventJson(hfJsCallbackParam, HFHybridStatus.STATUS_SUCCESS, "success");
                mH5ShareListener.onUpdate(bundle);
            } else {
                // The error code comes from the first failing check in this fixed order, whatever
                // the message type: empty url gives "1001", title "1002", content "1003", empty
                // imageUrl "1004"; e.g. a link share with a url but a 200-char title gets "1002".
                if (isValidUrl(url)) {
                    ADH5IfManager.postEventJson(hfJsCallbackParam, HFHybridStatus.STATUS_FAILED, "1001");
                } else if (isValidUrlTitle(title)) {
                    ADH5IfManager.postEventJson(hfJsCallbackParam, HFHybridStatus.STATUS_FAILED, "1002");
                } else if (isValidText(description)) {
                    ADH5IfManager.postEventJson(hfJsCallbackParam, HFHybridStatus.STATUS_FAILED, "1003");
                } else if (imageUrl == null || "".equals(imageUrl)) {
                    ADH5IfManager.postEventJson(hfJsCallbackParam, HFHybridStatus.STATUS_FAILED, "1004");
                } else {
                    ADH5IfManager.postEventJson(hfJsCallbackParam, HFHybridStatus.STATUS_FAILED, "fail bundle error");
                }
            }
        } else {
            ADH5IfManager.postEventJson(hfJsCallbackParam, HFHybridStatus.STATUS_FAILED, "fail");
        }
    }

    /**
     * @param hfJsCallbackParam
     * @param jsonString
     * @return
     */
    private static Bundle getShareMsgBundle(HFJsCallbackParam hfJsCallbackParam, String jsonString) {
        Bundle bundle = null;
        // A missing key makes getString throw, so all six keys must be present, even ones the
        // chosen type never checks, or no Bundle is made.
        if (jsonString != null && !jsonString.equals("")) {
            try {
                JSONObject jsonObject = NBSJSONObjectInstrumentation.init(jsonString);
                title = jsonObject.getString("title");
                description = jsonObject.getString("content");// 分享的文字内容
                url = jsonObject.getString("url");
                imageUrl = jsonObject.getString("imageUrl");
                messageType = jsonObject.getString("messageType");// 1. 文本类型的分享 2. 图片类型的分享 3. 图文类型的分享 4. 链接类型的分享
                thumbImage = jsonObject.getString("shareThumbImage");
            } catch (Exception e) {
                Logger.e("ADH5IfShare", "Share data error!");
                return bundle;
            }
        }

        // A messageType that does not parse, null included, leaves mask at 4; e.g. "3" gives 3 and
        // "abc" gives 4.
        int mask = 4;// 解析失败时按链接类型处理
        try {
            mask = Integer.parseInt(messageType);
        } catch (Exception e) {
            Logger.e("ADH5IfShare", e);
        }

        // Link share: needs a non-empty title within 128 chars and 512 bytes, content that is
        // empty or within 512 chars and 1000 bytes, and a non-empty url.
        if (mask == 4) {
            if (isValidUrlTitle(title)) {
                return bundle;
            }
            if (!isValidUrlDescription(description)) {
                return bundle;
            }
            if (isValidUrl(url)) {
                return bundle;
            }

        } else if (mask == 1) {
            // Text share: content must be 1 to 140 chars.
            if (isValidText(description)) {
                return bundle;
            }

        } else if (mask == 2) {
            // Image share: only imageUrl must be non-empty.
            if (isValidImageUrl(imageUrl)) {
                return bundle;
            }
        } else if (mask == 3) {
            // Image-and-text share: content of 1 to 140 chars, plus at least one non-empty image
            // field, since null is returned only when both are empty.
            if (isValidText(description)) {
                return bundle;
            }
            if (isValidImageUrl(imageUrl) && isValidImageUrl(thumbImage)) {
                return bundle;
            }
        } else {
            // Types outside 1 to 4, e.g. 0 or 5, yield no Bundle.
            return bundle;
        }

        // messageType is stored as the original string, so an unparsed value such as "abc" travels
        // with a link-type Bundle.
        bundle = new Bundle();
        bundle.putString("messageType", messageType);
        bundle.putString("title", title);
        bundle.putString("content", description);
        bundle.putString("url", url);
        bundle.putString("imageUrl", imageUrl);
        bundle.putString("shareThumbImage", thumbImage);
        bundle.putString("successCallback", hfJsCallbackParam.getSuccessCallback());
        bundle.putString("errorCallback", hfJsCallbackParam.getFailCallback());
        return bundle;
    }

    /**
     * Returns true when the text is rejected (null, empty or over 140 chars); e.g. 141 chars gives
     * true and 1 char gives false.
     */
    private static boolean isValidText(String description) {
        Logger.d("ADH5IfShare", "isValidText(), text = " + description);
        return (TextUtils.isEmpty(description) || description.length() > MAX_TEXT_CHARS_COUNT);
    }

    /**
     * Returns true when accepted; null or empty passes, otherwise both limits must hold, e.g. 400
     * Chinese chars are 1200 UTF-8 bytes and fail on bytes though under 512 chars.
     */
    private static boolean isValidUrlDescription(String description) {
        if (description != null && !description.equals("")) {
            int length = description.length();
            int size = 0;
            try {
                size = description.getBytes("utf-8").length;
                Logger.i("ADH5IfShare", "isValidDescription(), length = " + length + ", size = " + size);
                if (length > MAX_URL_DESCRIPTION_CHARS_COUNT || size > MAX_URL_DESCRIPTION_BYTES_COUNT) {
                    return false;
                }
            } catch (Exception e) {
                Logger.e(e);
                return false;
            }
        }

        return true;
    }

    /**
     * Returns false only for a non-empty title within 128 chars and 512 UTF-8 bytes; null, empty,
     * too long or an encoding error all give true.
     */
    private static boolean isValidUrlTitle(String title) {
        int length = 0;
        if (title != null && !title.equals("")) {
            length = title.length();
            int size = 0;
            try {
                size = title.getBytes("utf-8").length;
                Logger.d("ADH5IfShare", "isValidTitle(), length = " + length + ", size = " + size);
                if (length <= MAX_URL_TITLE_CHARS_COUNT && size <= MAX_URL_TITLE_BYTES_COUNT) {
                    return false;
                }
            } catch (Exception e) {
                Logger.e(e);
            }
        }
        return true;
    }

    /**
     * True means rejected: the value is null or empty; no format check is made, and
     * isValidImageUrl applies the same rule.
     */
    private static boolean isValidUrl(String url) {
        return url == null || url.equals("");
    }

    private static boolean isValidImageUrl(String imageUrl) {
        return imageUrl == null || imageUrl.equals("");
    }

    /**
     * 注册H5分享数据回调
     * @param listener
     */
    public static void regH5ShareDataListener(IShareH5DataListener listener) {
        mH5ShareListener = listener;
    }

    /**
     * 注销H5分享数据回调
     * @param listener
     */
    public static void unregH5ShareDataListener(IShareH5DataListener listener) {
        // Clears the slot only for the same instance, so unregistering an older listener leaves a
        // newer one in place.
        if (mH5ShareListener == listener) {
            Logger.d("ADH5IfShare", "mH5ShareListener == listener");
            mH5ShareListener = null;
        } else {
            Logger.d("ADH5IfShare", "mH5ShareListener != listener");
        }
    }

}
