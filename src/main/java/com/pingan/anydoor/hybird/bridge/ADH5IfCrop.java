/*
 * Bridges H5 image requests to the native camera/album and crop dialog on the current top
 * activity. Both entry points open the same PAAnydoorCropper dialog and send its result to the
 * page through updataDone. The return-type string only chooses between an "Object" and a "Json"
 * callback. If there is no live activity, the page gets no callback.
 */
package com.pingan.anydoor.hybird.bridge;

import android.app.Activity;

import com.pingan.anydoor.library.hflog.Logger;
import com.pingan.anydoor.library.hybrid.HFHybridStatus;
import com.pingan.anydoor.library.hybrid.HFJsCallbackParam;
import com.pingan.anydoor.route.IModuleCallback;
import com.pingan.anydoor.sdk.common.crop.PAAnydoorCropper;
import com.pingan.anydoor.sdk.common.utils.ActivityStack;

/**
 * 裁剪接口
 */
public class ADH5IfCrop {

    private static final String RETURN_JSON = "{\"returnType\":\"Json\"}";
    /**
     * Compared by exact string equality, so any other spelling or spacing of the return type
     * counts as Json.
     */
    private static final String RETURN_OBJECT = "{\"returnType\":\"Object\"}";
    private static final String TAG = "ADH5IfCrop";

    /**
     * 显示选择框选择相机/相册
     *
     * @param timeStr
     */
    public static void showChooseDialog(final HFJsCallbackParam param,final String timeStr) {
        Activity activity = ActivityStack.gettopActivity();
        if (activity != null) {
            Logger.e(TAG, activity.toString());
        }
        // The dialog opens only on a live activity; otherwise nothing is posted back to the page.
        if (activity != null && !activity.isFinishing()) {
            PAAnydoorCropper.getInstance().showAddProfilePicDialog(activity, timeStr, new IModuleCallback() {
                @Override
                public void callback(boolean isSuc, String message) {
                    if (isSuc) {
                        // Here timeStr is both the dialog argument and the return type passed to
                        // updataDone.
                        updataDone(param, 1, message, timeStr);
                    } else {
                        updataDone(param, 0, message, timeStr);
                    }
                }
            });
        }
    }

    /**
     * @param json
     * @param returnTypeString 是否需要回调，如果不是null 表示需要回调
     */
    public static void takeAndCropPicure(final HFJsCallbackParam param,final String json, final String returnTypeString) {
        Logger.i(TAG, "takeAndCropPicure json : " + json+returnTypeString);
        Activity activity = ActivityStack.gettopActivity();
        if (activity != null) {
            Logger.e(TAG, activity.toString());
        }
        if (activity != null) {
            if (!activity.isFinishing()) {
                // The JSON argument goes to the dialog, while returnTypeString only decides the
                // callback format.
                PAAnydoorCropper.getInstance().showAddProfilePicDialog(activity, json, new IModuleCallback() {
                    @Override
                    public void callback(boolean isSuc, String message) {
                        if (isSuc) {
                            updataDone(param, 1, message, returnTypeString);
                        } else {
                            updataDone(param, 0, message, returnTypeString);
                        }
                    }
                });
            }
        } else {
            // A null activity is only logged; a finishing activity is skipped without a log or
            // callback.
            Logger.e(TAG, "takeAndCropPicure ==> activity == null");
        }
    }

    /**
     * @param code       0 fail 1 success
     * @param message    回调给H5的结果
     * @param returnType json get object
     */
    private static void updataDone(HFJsCallbackParam param,int code, String message, String returnType) {
        // Any code other than 1 is a failure. For example, returnType equal to RETURN_OBJECT posts
        // "Object", while null or any other value posts "Json".
        if (1 == code) {
            if (RETURN_OBJECT.equals(returnType)) {
                ADH5IfManager.postEvent(param,HFHybridStatus.STATUS_SUCCESS, message, "Object");
            } else {
                ADH5IfManager.postEvent(param,HFHybridStatus.STATUS_SUCCESS, message, "Json");
            }
        } else {
            if (RETURN_OBJECT.equals(returnType)) {
                ADH5IfManager.postEvent(param,HFHybridStatus.STATUS_FAILED, message, "Object");
            } else {
                ADH5IfManager.postEvent(param,HFHybridStatus.STATUS_FAILED, message, "Json");
            }
        }
    }

}
