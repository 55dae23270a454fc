package com.sysaren.linkme.immutable;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;

/**
 * 运行环境：生产(prd)或测试(stg)，由 manifest 的 meta-data "LINKME_ENV" 决定，缺省为生产。
 */
public class Environment {

    private static final String META_ENV = "LINKME_ENV";
    private static final String STG = "stg";

    private static String env = "prd";

    public static void init(Context context) {
        try {
            ApplicationInfo info = context.getPackageManager().getApplicationInfo(context.getPackageName(),
                    PackageManager.GET_META_DATA);
            Bundle metaData = info.metaData;
            if (metaData != null && metaData.getString(META_ENV) != null) {
                env = metaData.getString(META_ENV);
            }
        } catch (PackageManager.NameNotFoundException e) {
            env = "prd";
        }
    }

    public static boolean isPrd() {
        return !isStg();
    }

    public static boolean isStg() {
        return STG.equals(env);
    }
}
