/*
 * Holds the Context handed in by LoadingPresenter; it has no other state.
 */
package com.sysaren.linkme.loading;

import android.content.Context;

public class LoadingModel {

    private Context mContext;

    public LoadingModel(Context context) {
        mContext = context;
    }
}
