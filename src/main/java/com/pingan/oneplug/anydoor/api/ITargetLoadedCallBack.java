package com.pingan.oneplug.anydoor.api;

public interface ITargetLoadedCallBack {
    void onTargetLoaded(String packageName);
}
