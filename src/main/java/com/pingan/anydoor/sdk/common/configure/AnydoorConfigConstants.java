package com.pingan.anydoor.sdk.common.configure;

import android.content.Context;

import com.pingan.anydoor.sdk.PAAnydoorInternal;

public class AnydoorConfigConstants {

    /**
     * The right screen's layout class ("行分类", "列分类", "未分类") that ADRightScreenCfg saved,
     * reported with analytics events; "" before any was saved.
     */
    public static String getClassTypeStr() {
        Context context = PAAnydoorInternal.getInstance().getContext();
        if (context == null) {
            return "";
        }
        return context.getSharedPreferences("rymRightCfgResult", Context.MODE_PRIVATE)
                .getString("classTypeStr", "");
    }
}
