package com.pingan.anydoor.anydoorui;

import android.content.Context;

import com.pingan.anydoor.anydoorui.nativeui.UIManager;
import com.pingan.anydoor.route.IModuleCallback;

public class UIInterface {

    public static void goToSceen(String page, Context context,IModuleCallback callback) {
        if(UIManager.getInstance().switchToScreen(page))
        {
            if(null!=callback)callback.callback(true,"switch to "+page+" success");
        }else {
            if(null!=callback)callback.callback(false,"switch to "+page+" failed");
        }
    }

}
