/*
 * Opens or shuts down optional native modules (voice, PAX, map, loan) by naming their classes and
 * methods as strings and handing them to the shared reflection helper, so this module has no
 * compile-time dependency on those classes. Each call names a target class, the method to run and
 * the static accessor that supplies the instance. openPAX and openPAMap also pass a PluginInfo
 * whose parameter type is given by class name.
 */
package com.pingan.anydoor.sdk.module.plugin.utils;

import com.pingan.anydoor.sdk.module.plugin.model.PluginInfo;

public class NativePluginOpenUtil {

    private static final String CLASSNAME = "com.pingan.anydoor.smartvoice.voice.VoiceInsert";
    private static final String METHODNAME = "destoryVoice";
    private static final String SINGLEMETHODNAME = "getInstance";
    private static final String VO_ADMANAGER_CLEAR = "clear";
    private static final String VOADMANAGERCALSENAME = "com.pingan.anydoor.smartvoice.voice.ADVoiceManager";
    private static final String OPENPAMAP = "openPAMap";
    private static final String INITPAMAP = "initPaMap";
    private static final String OPENPAX = "openPAX";
    private static final String ADPAXMANAGECLASS = "com.pingan.anydoor.sdk.module.pax.ADPAXManager";
    private static final String ADMAPMANAGECLASS = "com.pingan.anydoor.module.map.ADPAMapManager";
    private static final String CLASS_NAME_PLUGININFO = "com.pingan.anydoor.sdk.module.plugin.model.PluginInfo";
    private static final String GET_INSTANCE = "getInstance";
    public static final String PAX_RETURN_URL = "redirecttosdknativeplugin://pax";
    public static final String PAMAP_RETURN_URL = "redirecttosdknativeplugin://pamap";
    private static final String IloanClassName = "com.pingan.anydoor.sdk.module.iloan.ILoanManager";
    private static final String IloanDesMethodName = "destroyILoan";


    /**
     * 销毁语音助手。
     */
    public static void destoryVoice() {
        // Calls the voice class's static getInstance and then its no-argument destoryVoice; the
        // helper's boolean result is discarded here.
        com.pingan.anydoor.sdk.common.utils.OpenReflectionJava.getInstance().openNativeByVo(CLASSNAME, METHODNAME, SINGLEMETHODNAME);
    }
    /**
     * 调起PAX
     */
    public static boolean openPAX(PluginInfo pluginInfo) {
       // The PluginInfo class name tells the helper the parameter type of openPAX; the helper's
       // boolean is passed straight back to the caller.
       return com.pingan.anydoor.sdk.common.utils.OpenReflectionJava.getInstance().openNative(ADPAXMANAGECLASS, OPENPAX, CLASS_NAME_PLUGININFO,
        		pluginInfo,GET_INSTANCE);

    }
    /**
     * 调起地图
     */
    public static boolean openPAMap(PluginInfo pluginInfo) {
    	// Same path as openPAX, run against the map manager's openPAMap; the helper's boolean is
    	// returned unchanged.
    	return com.pingan.anydoor.sdk.common.utils.OpenReflectionJava.getInstance().openNative(ADMAPMANAGECLASS, OPENPAMAP, CLASS_NAME_PLUGININFO,
        		pluginInfo,GET_INSTANCE);

    }
    /**
     * 初始化地图
     */
    public static void initPAMap() {
    	// Same path as destoryVoice, running initPaMap on the map manager; any result is
    	// discarded.
    	com.pingan.anydoor.sdk.common.utils.OpenReflectionJava.getInstance().openNativeByVo(ADMAPMANAGECLASS, INITPAMAP,GET_INSTANCE);
    }
    public static void closeIloan(){
         // Runs destroyILoan on the instance returned by the loan manager's getInstance; the
         // result is discarded.
         com.pingan.anydoor.sdk.common.utils.OpenReflectionJava.getInstance().openNativeByVo(IloanClassName, IloanDesMethodName,GET_INSTANCE);
    }

}
