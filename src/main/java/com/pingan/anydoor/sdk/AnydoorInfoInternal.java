/*
 * Extends the host-supplied AnydoorInfo with device and SDK details, held in one eagerly created
 * shared instance. init copies the host's fields and fills the device id, type and OS version from
 * helpers. It also reads the app version from the context and sets the static
 * RSACoder.verifySignKey from the chosen environment, so it has to run before anything relies on
 * that key.
 */
package com.pingan.anydoor.sdk;

import android.content.Context;

import com.pingan.anydoor.common.configure.HFConfigJNI;
import com.pingan.anydoor.library.hfendecrypt.RSACoder;
import com.pingan.anydoor.library.hfutils.HFAppUtils;
import com.pingan.anydoor.sdk.common.talkingdata.agent.TalkingDataFacade;
import com.pingan.anydoor.sdk.common.utils.Tools;

public class AnydoorInfoInternal extends AnydoorInfo {
    public static final String DATE = "2018-01-30";//编译日期时间
    public static String SDK_VERSION = "4.1.1.18";
    public boolean isInitShake;
    public String appVersion = "1.0.0";                                 //项目版本号
    public String deviceId = "";                                 //唯一的设备标识符
    public String deviceType = "";                               //设备类型
    public String osVersion = "";                                //系统版本
    /**
     * Captures SDK_VERSION when the instance is built; init copies it again because SDK_VERSION is
     * a mutable static.
     */
    public String sdkVersion = AnydoorInfoInternal.SDK_VERSION;

    /**
     * 同步方式赋值
     *
     * @param context    Context
     * @param anydoorInfo AnydoorInfo
     */
    public void init(Context context, AnydoorInfo anydoorInfo) {
        // Device fields come from helpers and the rest mirror anydoorInfo, except appVersion and
        // sdkVersion.
        deviceId = TalkingDataFacade.getDeviceId(context);
        deviceType = "android";
        osVersion = Tools.getOSVersion();

        userId = anydoorInfo.userId;
        appDevicedId=anydoorInfo.appDevicedId;
        appId=anydoorInfo.appId;
        // Taken from the host app's context, not from anydoorInfo, so it overwrites the default
        // given at the field declaration.
        appVersion = HFAppUtils.getVersionName(context);
        dataVersion = anydoorInfo.dataVersion;
        environment=anydoorInfo.environment;
        isOpenBulueAnima = anydoorInfo.isOpenBulueAnima;
        logState = anydoorInfo.logState;
        openPluginAnim = anydoorInfo.openPluginAnim;

        isInitShake = anydoorInfo.isInitShake;
        sdkVersion = SDK_VERSION;

        //  赋初值
        RSACoder.verifySignKey = HFConfigJNI.getVerifySignSRAPrikey(anydoorInfo.environment);
    }

    public static AnydoorInfoInternal getInstance() {
        return instance;
    }

    /**
     * Created during class initialization, so getInstance never returns null even though the field
     * is declared below it.
     */
    private static AnydoorInfoInternal instance = new AnydoorInfoInternal();//单例

}
