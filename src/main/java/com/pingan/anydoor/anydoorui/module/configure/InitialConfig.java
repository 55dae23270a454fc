/*
 * Lazily created singleton whose getInitialConfigData posts a PluginBusEvent of type
 * EVENT_SHADE_COLOR on the default EventBus. The event carries getShadeColor(), which returns 0,
 * so every post carries 0.
 */
package com.pingan.anydoor.anydoorui.module.configure;

import com.pingan.anydoor.library.event.EventBus;
import com.pingan.anydoor.sdk.module.plugin.PluginBusEvent;

/**
 * 用来获取单例类初始化所需要的配置信息
 */
public class InitialConfig {

    /**
     * The holder class is initialised on the first getInstance call, so the single instance is
     * created then.
     */
    private static class SingletonHolder {
        static final InitialConfig instance = new InitialConfig();
    }

    public static InitialConfig getInstance() {
        return SingletonHolder.instance;
    }

    private InitialConfig() {
    }

    public int getShadeColor(){
        return 0;
    }

    /**
     * 初始化配置数据并通知变更
     */
    public void getInitialConfigData(){
        initData();
    }

    private void notifyDataChanged() {
        EventBus.getDefault().post(new PluginBusEvent(PluginBusEvent.EVENT_SHADE_COLOR,getShadeColor()));
    }


    private void initData() {
        notifyDataChanged();
    }
}
