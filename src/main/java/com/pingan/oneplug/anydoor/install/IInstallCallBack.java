package com.pingan.oneplug.anydoor.install;

public interface IInstallCallBack {
    void onPacakgeInstalled(String packageName);

    void onPackageInstallFail(String packageName, String reason);
}
