/*
 * Shared string keys, display codes and request intervals for plugin handling.
 */
package com.pingan.anydoor.sdk.module.plugin.utils;

/**
 * 插件相关的常量
 */
public class PluginConstant {

    public static final String PLUGINE_OTHER = "PA01100000000_01_OTHER";

    /**
     * Display scenario value that makes OpenAppUtil.getUriParas return an empty link.
     */
    public static final String PLUGIN_DISPLAY_HOSTAPP = "U";
    public static final String PLUGIN_DISPLAY_PCENTER = "P";
    public static final String PLUGIN_CENTER = "右屏";
    public static final String EVT_PRD = "prd"; 
    public static final String TYPE_NAME_SET = "SET";
    
    public static final String CATEGORY_CONTENT = "2";// 内容类插件

    /**
     * 请求插件的时间间隔
     */
    public static final long FAILURE_REQ_INTERVAL = 1 * 60 * 1000L;
    /**
     * 10 * 60 * 1000 = 600000 ms, ten minutes, against 60000 ms (one minute) for
     * FAILURE_REQ_INTERVAL.
     */
    public static final long SUCCESS_REQ_INTERVAL = 10 * 60 * 1000L;

    /**
     * Key under which OpenAppUtil.jumpAppTD stores the plugin id.
     */
    public final static String PLUGIN_ID = "PluginId";
    
    public final static String PLUGIN_SET = "SET";
    
    //主页面 标识 
    public final static String PLUGIN_MAIN_SCREEN = "主页面";
}
