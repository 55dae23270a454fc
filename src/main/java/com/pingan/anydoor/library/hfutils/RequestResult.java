/*
 * Adapts a ResultListener to RequestResultListener, so a raw permission result passed to result is
 * split into a success or failed callback by PermissionUtil.dispatchPermissionResult.
 */
package com.pingan.anydoor.library.hfutils;

import android.support.annotation.NonNull;

public class RequestResult implements PermissionUtil.RequestResultListener {
    private PermissionUtil.ResultListener resultListener;

    public RequestResult(PermissionUtil.ResultListener resultListener){
        this.resultListener = resultListener;
    }

    @Override
    public void  result(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults){
        PermissionUtil.dispatchPermissionResult(requestCode,permissions,grantResults,resultListener);
    }
}
