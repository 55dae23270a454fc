/*
 * Helpers for the crop flow that turn a file path into a file Uri and wrap an error text as
 * ErrorInfo JSON.
 */
package com.pingan.anydoor.sdk.common.crop;

import android.net.Uri;

import com.pingan.anydoor.library.http.converter.JsonUtil;
import com.pingan.anydoor.sdk.common.crop.model.ErrorInfo;

import java.io.File;

/**
 * <b>功能描述：</b>裁剪工具类<br>
 */
public class CropUtils {

    /**
     * Builds a file-scheme Uri from the path as given, without checking that the file exists.
     */
    public static Uri toUri(String path) {
        File file = new File(path);
        return Uri.fromFile(file);
    }

    /**
     * 错误信息转化成Json
     * @param errorInfo
     * @return
     */
    public static String toErrorJson(final String errorInfo) {
        ErrorInfo errorInfoBean = new ErrorInfo();
        errorInfoBean.setError(errorInfo);
        String jsonStr;
        try {
            jsonStr = JsonUtil.objectToJsonString(errorInfoBean);
        } catch (Exception e) {
            // If serialization throws, the exception's own text is wrapped and serialized the same
            // way through a recursive call.
            jsonStr = toErrorJson(e.toString());
        }
        return jsonStr;
    }
}
