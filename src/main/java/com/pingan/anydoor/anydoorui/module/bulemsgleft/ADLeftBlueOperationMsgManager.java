/*
 * Fetches the left-screen blue bar messages from a server and caches them as title/url pairs for
 * the UI. A caller invokes updateLeftBlueOperationMsg on the shared instance. If no request is in
 * flight and the device has a network, doNetwork picks the endpoint by environment and sends the
 * request. On a response with code "0" and a non-null body, the callback replaces the cached list
 * and posts an EVENT_LEFTMSG_DATA_UPDATED event, after which readers pull the list through
 * getLeftBlueBarPlayMsgs.
 */
package com.pingan.anydoor.anydoorui.module.bulemsgleft;

import com.pingan.anydoor.anydoorui.UINetApi;
import com.pingan.anydoor.anydoorui.module.bulemsg.model.OperationMsg;
import com.pingan.anydoor.anydoorui.module.bulemsgleft.model.LeftBlueOperationBody;
import com.pingan.anydoor.anydoorui.module.bulemsgleft.model.LeftBlueOperationContent;
import com.pingan.anydoor.library.event.EventBus;
import com.pingan.anydoor.library.hflog.Logger;
import com.pingan.anydoor.library.http.INetCallback;
import com.pingan.anydoor.library.http.NetAPI;
import com.pingan.anydoor.sdk.AnydoorInfoInternal;
import com.pingan.anydoor.sdk.PAAnydoorInternal;
import com.pingan.anydoor.sdk.common.http.utils.HttpConstants;
import com.pingan.anydoor.sdk.common.utils.NetworkUtil;
import com.pingan.anydoor.sdk.module.plugin.PluginBusEvent;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class ADLeftBlueOperationMsgManager {

    private static final String TAG = "ADLeftBlueOperationMsgManager";

    /**
     * Set just before sending and cleared in both callbacks, so an update call made while a
     * request is pending is dropped rather than queued; volatile makes each write visible to other
     * threads.
     */
    private volatile boolean isRequesting = false;

    private static final String GET_LEFT_BLUE_OPERATION_MSG_PRD = "https://api.example/lottery/subMsg/api/getLeftBlueOprFinanceMsg.do";

    private static final String GET_LEFT_BLUE_OPERATION_MSG_STG = "https://api-stg.example:9041/lottery/subMsg/api/getLeftBlueOprFinanceMsg.do";

    /**
     * Refilled in place on each accepted response, and the same list object is handed out by
     * getLeftBlueBarPlayMsgs, so a reader's reference changes contents after later updates.
     */
    private List<OperationMsg> playMsgs = new ArrayList<>();

    /**
     * Holder idiom: the instance is created on the first getInstance call, and class
     * initialisation guarantees a single instance.
     */
    private static class SingletonHolder {
        private static final ADLeftBlueOperationMsgManager INSTANCE = new ADLeftBlueOperationMsgManager();
    }

    public static ADLeftBlueOperationMsgManager getInstance() {
        return ADLeftBlueOperationMsgManager.SingletonHolder.INSTANCE;
    }

    public void updateLeftBlueOperationMsg() {
        if (!isRequesting) {
            doNetwork();
        }
    }

    /**
     * 发起网络请求 获取 左滑界面 蓝条展示数据
     */
    private void doNetwork() {

        // Returns before isRequesting is set, so an offline call leaves the flag false and the
        // next update can try again.
        if("INVALID".equals(NetworkUtil.getNetWorkStr(PAAnydoorInternal.getInstance().getContext()))){//无网络时不请求
            return;
        }

        isRequesting = true;
        // 获取 查询接口 参数列表
        Map<String, String> anydoorInfoRequestParams = HttpConstants.getAnydoorInfoRequestParams();

        Logger.d(TAG, "START GET LEFBLUEBAR MSG");
        // 调用 接口
        NetAPI.getInstance().sendRequest(
                NetAPI.getInstance().create(UINetApi.class).getLeftBubble(getUrl(), anydoorInfoRequestParams),
                new INetCallback<LeftBlueOperationContent>() {
                    @Override
                    public void onSuccess(LeftBlueOperationContent leftBlueOperationContent) {
                        isRequesting = false;

                        // A null response or any code other than "0" leaves the previous messages
                        // untouched and posts no event.
                        if (leftBlueOperationContent != null && "0".equals(leftBlueOperationContent.getCode())){
                            if (leftBlueOperationContent.getBody() != null) {
                                // Cleared only once a body is present, so an empty body list
                                // yields an empty cache and still posts the event; a body of two
                                // entries gives two OperationMsg items in the same order.
                                playMsgs.clear();
                                List<LeftBlueOperationBody> datas = leftBlueOperationContent.getBody();
                                for (int i = 0; i < datas.size(); i++) {
                                    OperationMsg playMsg = new OperationMsg();
                                    playMsg.setTitle(datas.get(i).getTitle());
                                    playMsg.setUrl(datas.get(i).getUrl());
                                    playMsgs.add(playMsg);
                                }

                                notifyDataChanged();
                            }
                        }
                    }

                    @Override
                    public void onFailed(int errorCode, String msg) {
                        // Failure only logs, and the cached messages stay as they were.
                        isRequesting = false;
                        Logger.i(TAG, "error ="+errorCode + msg);
                    }
                });
    }

    private String getUrl(){
        String reqUrl = "";
        // Any environment value other than "prd", including null, selects the staging endpoint.
        if ("prd".equals(AnydoorInfoInternal.getInstance().environment)) {
            reqUrl = GET_LEFT_BLUE_OPERATION_MSG_PRD;
        } else {
            reqUrl = GET_LEFT_BLUE_OPERATION_MSG_STG;
        }
        return reqUrl;
    }

    /**
     * Returns the live cached list, not a copy.
     */
    public List<OperationMsg> getLeftBlueBarPlayMsgs() {
        return playMsgs;
    }

    private void notifyDataChanged() {
        EventBus.getDefault().post(new PluginBusEvent(PluginBusEvent.EVENT_LEFTMSG_DATA_UPDATED, null));
    }

}
