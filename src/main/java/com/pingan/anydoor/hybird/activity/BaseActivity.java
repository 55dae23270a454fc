/*
 * Registers every activity derived from it with ActivityStack once created and removes it on
 * destruction, so the stack holds the live instances.
 */
package com.pingan.anydoor.hybird.activity;

import android.app.Activity;
import android.os.Bundle;

import com.pingan.anydoor.sdk.common.utils.ActivityStack;

public class BaseActivity extends Activity {

    public BaseActivity() {
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ActivityStack.addActivity(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        ActivityStack.removeActivity(this);
    }

}
