/*
 * Holds plugin display state for the whole process in one lazily created instance: the full plugin
 * list, the SET plugin list, a map of switch plugin lists keyed by integer position, visibility
 * flags, the current screen, and layout options taken from an AnyDoorViewConfig.
 * setAnyDoorViewConfig copies the position and shade flag out of the config and reloads the
 * single-column flag from shared preferences, so it replaces any earlier setSingleLine value. The
 * list setters copy elements into lists this object owns, while the getters hand out those live
 * lists. clearData empties the three collections but leaves every flag as it was.
 */
package com.pingan.anydoor.sdk.module.plugin;

import android.view.View;

import com.pingan.anydoor.sdk.AnyDoorViewConfig;
import com.pingan.anydoor.sdk.PAAnydoorInternal;
import com.pingan.anydoor.sdk.common.preference.PreferencesUtils;
import com.pingan.anydoor.sdk.module.plugin.model.PluginInfo;

import java.util.ArrayList;
import java.util.HashMap;

public class ViewConfig {
    /**
     * Screen index constants 1 to 3; mCurrentScreen starts at SCREEN_CENTER.
     */
    public static class SCREEN {
        public static final int SCREEN_LEFT = 1;
        public static final int SCREEN_CENTER = 2;
        public static final int SCREEN_RIGHT = 3;
    }
    public static final String TOP = "top";
    private boolean mSingleLine = false;   //是否是单列插件
    private int mCurrentScreen = SCREEN.SCREEN_CENTER;
    private boolean isShowBluerBar = false;
    private boolean pluginVisible = true;     //插件是否可见
    private int infoBarVisible = View.INVISIBLE;  //信息栏是否可见
    /**
     * These two list objects are never reassigned, so a list obtained from a getter keeps tracking
     * later set and clear calls.
     */
    private ArrayList<PluginInfo> pluginInfos = new ArrayList<PluginInfo>();
    private ArrayList<PluginInfo> pluginSwitchInfos = new ArrayList<PluginInfo>();
    private HashMap<Integer,ArrayList<PluginInfo>> switchPInfoMap = new HashMap<Integer, ArrayList<PluginInfo>>();

    private AnyDoorViewConfig mAnyDoorViewConfig;
    //插件位置为上还是下，由外面接口设置进来，是top的时候，isPostionTop返回true
    private String mPostion;
    private boolean isFullScreenShade;

    public static ViewConfig getInstance() {
        return Holder.INSTANCE;
    }

    /**
     * The JVM initializes Holder on the first getInstance call, which creates exactly one instance
     * without explicit locking.
     */
    private static class Holder {
        private static ViewConfig INSTANCE = new ViewConfig();
    }

    private ViewConfig() {
    }

    public boolean getSingleLine() {
        return mSingleLine;
    }

    /**获取全局的插件
     *
     */
    public ArrayList<PluginInfo> getPluginInfos() {
        return pluginInfos;
    }
    /**配置全部的插件到全局
     *
     */
    public void setPluginInfos(ArrayList<PluginInfo> pluginInfos) {
        // The list is emptied before copying, so a null argument throws NullPointerException at
        // the loop after the old contents are gone.
        this.pluginInfos.clear();
        for (PluginInfo pluginInfo : pluginInfos) {
            this.pluginInfos.add(pluginInfo);
        }
    }
    /**获取全局的SET插件
     *
     */
    public ArrayList<PluginInfo> getPluginSwitchInfos() {
        return pluginSwitchInfos;
    }
    /**配置全部的SET插件到全局
     *
     */
    public void setPluginSwitchInfos(ArrayList<PluginInfo> pluginSwitchInfos) {
        this.pluginSwitchInfos.clear();
        for (PluginInfo pluginInfo : pluginSwitchInfos) {
            this.pluginSwitchInfos.add(pluginInfo);
        }
    }
    /***
     * 获取按位置管理的switch插件列表
     */
    public HashMap<Integer,ArrayList<PluginInfo>> getSwitchPInfoMap() {
        return switchPInfoMap;
    }
    /***
     * 设置按位置管理的switch插件列表
     */
    public void setSwitchPInfoMap(HashMap<Integer,ArrayList<PluginInfo>> maps) {
        // Clearing first empties the old map when it is not the passed one, which also affects
        // anyone still holding it; the passed map is then stored by reference, not copied.
        if (this.switchPInfoMap != maps) {
            this.switchPInfoMap.clear();
        }
        this.switchPInfoMap = maps;
    }
    /**设置是否是单列插件
     *
     */
    public void setSingleLine(boolean singleLine) {
        this.mSingleLine = singleLine;
    }

    public boolean isShowBluerBar() {
        return isShowBluerBar;
    }

    public void setShowBluerBar(boolean showBluerBar) {
        this.isShowBluerBar = showBluerBar;
    }

    public boolean isPluginVisible() {
        return this.pluginVisible;
    }

    public void setPluginVisible(boolean pluginVisible) {
        this.pluginVisible = pluginVisible;
    }

    public int getCurrentScreen() {
        return mCurrentScreen;
    }

    public void setmCurrentScreen(int mCurrentScreen) {
        this.mCurrentScreen = mCurrentScreen;
    }

    /**插件位置是否在顶部
     *
     */
    public boolean isPostionTop() {
        // equals on the constant returns false when no position has been set, and the match is
        // case-sensitive, so "Top" is not treated as top.
        return TOP.equals(mPostion);
    }

    public void setAnyDoorViewConfig(AnyDoorViewConfig mAnyDoorViewConfig){
        this.mAnyDoorViewConfig = mAnyDoorViewConfig;
        // A null config is stored as null, but position, shade and single-line keep their previous
        // values.
        if (null != this.mAnyDoorViewConfig){
            mPostion = this.mAnyDoorViewConfig.getmPosition();
            isFullScreenShade = this.mAnyDoorViewConfig.isFullScreenShade();
            //从本地sp读取是否是单列
            mSingleLine = PreferencesUtils.getBoolean(PAAnydoorInternal.getInstance().getContext()
                    , "plugin_type_is_single"
                    , false);
        }
    }

    public AnyDoorViewConfig getAnyDoorViewConfig() {
        return mAnyDoorViewConfig;
    }

    public boolean isFullScreenShade() {
        return isFullScreenShade;
    }
    /**清空本地的全局数据
     *
     */
    public void clearData() {
        // Because setSwitchPInfoMap stores the passed map by reference, this also empties the map
        // the caller supplied.
        pluginInfos.clear();
        pluginSwitchInfos.clear();
        switchPInfoMap.clear();
    }
    /**设置信息栏是否可见
     *
     */
    public void setInfoBarVisible(int infoBarVisible) {
        // Expected to be one of the View visibility constants; the default is View.INVISIBLE and
        // the value is not checked.
        this.infoBarVisible = infoBarVisible;
    }
    public int getInfoBarVisible() {
        return this.infoBarVisible;
    }
}
