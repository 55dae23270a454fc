package com.pingan.anydoor.anydoormain;

import android.app.Activity;
import android.os.Bundle;

import com.pingan.anydoor.dynamic.manager.ADAnydoorRoute;
import com.pingan.anydoor.library.hflog.Logger;
import com.pingan.anydoor.route.IModuleCallback;

public class RouterActivity2 extends Activity {
    private final static String TAG = RouterActivity2.class.getSimpleName();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        String uri = getIntent().getStringExtra("uri");
        Logger.i(TAG, "uri = " + uri);
        ADAnydoorRoute.getInstance().postEvent(uri, RouterActivity2.this, new IModuleCallback() {

            @Override
            public void callback(boolean isSuccesse, String result) {

                if (isSuccesse) {
                    Logger.i(TAG, "成功:result = " + result);
                } else {
                    Logger.i(TAG, "失败:result = " + result);
                }

            }
        });

        finish();

    }
}
