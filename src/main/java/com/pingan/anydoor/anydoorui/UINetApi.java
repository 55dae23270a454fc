package com.pingan.anydoor.anydoorui;

import com.pingan.anydoor.anydoorui.module.app.model.AppContent;
import com.pingan.anydoor.anydoorui.module.banner.model.BannerContent;
import com.pingan.anydoor.anydoorui.module.bubble.bean.BubbleMsg;
import com.pingan.anydoor.anydoorui.module.bulemsg.model.BlueOperationMassage;
import com.pingan.anydoor.anydoorui.module.bulemsgleft.model.LeftBlueOperationContent;
import com.pingan.anydoor.anydoorui.module.buleswitch.model.BlueSwitch;
import com.pingan.anydoor.anydoorui.module.configure.AnyDoorSwitch;
import com.pingan.anydoor.anydoorui.module.moninotice.model.MonMessage;
import com.pingan.anydoor.anydoorui.module.pluginswitch.model.PluginSwitchMsg;
import com.pingan.anydoor.anydoorui.module.reddotmsg.model.RedDotMsgContent;
import com.pingan.anydoor.anydoorui.module.rightscreencfg.model.RightTitleMsg;

import java.util.Map;

import retrofit2.Call;
import retrofit2.http.POST;
import retrofit2.http.QueryMap;
import retrofit2.http.Url;

public interface UINetApi {
    @POST
    Call<AppContent> getAppInfo(@Url String url, @QueryMap Map<String, String> params);

    @POST
    Call<AnyDoorSwitch> getIsOpen(@Url String url, @QueryMap Map<String, String> params);

    @POST
    Call<BannerContent> getBannerInfo(@Url String url, @QueryMap Map<String, String> params);

    @POST
    Call<BubbleMsg> getBubble(@Url String url, @QueryMap Map<String, String> params);

    @POST
    Call<LeftBlueOperationContent> getLeftBubble(@Url String url, @QueryMap Map<String, String> params);

    @POST
    Call<BlueOperationMassage> getBlueOperation(@Url String url, @QueryMap Map<String, String> params);

    @POST
    Call<PluginSwitchMsg> getPluginSwitch(@Url String url, @QueryMap Map<String, String> params);

    @POST
    Call<RightTitleMsg> getRightScreenCfg(@Url String url, @QueryMap Map<String, String> params);

    @POST
    Call<BlueSwitch> getBlueSwitch(@Url String url, @QueryMap Map<String, String> params);
    /**
     * 小蓝点接口
     */
    @POST
    Call<RedDotMsgContent> getRedDotMsg(@Url String url, @QueryMap Map<String, String> params);
    /**
     * 监控提醒时间
     */
    @POST
    Call<MonMessage> getMonitorNoticeTime(@Url String url, @QueryMap Map<String, String> params);
}
