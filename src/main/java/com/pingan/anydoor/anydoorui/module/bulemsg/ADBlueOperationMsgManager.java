/*
 * Keeps the blue-bar operation messages: it loads them from the t_oprmsg table into a list sorted
 * by index, exposes them as OperationMsg items for the carousel, and refreshes the table from the
 * server when the update time changes. init loads the cache and, 200 ms later on the main thread,
 * posts EVENT_HOMEMSG_DATA_INIT. upDateBlueOperationInit compares the given time with the one
 * saved after the last successful request and, if they differ, updateBlueOperationMsg sends the
 * request. On success the response is written to the database only when its code is "0", it has a
 * body and its data version is new, after which the list is reloaded and
 * EVENT_HOMEMSG_DATA_UPDATED is posted. The requesting flag, pending update time and cached list
 * are shared between callers and the network callback.
 */
package com.pingan.anydoor.anydoorui.module.bulemsg;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.pingan.anydoor.anydoorui.UINetApi;
import com.pingan.anydoor.anydoorui.module.bulemsg.model.BlueOperationMassage;
import com.pingan.anydoor.anydoorui.module.bulemsg.model.BlueOperationMsgBody;
import com.pingan.anydoor.anydoorui.module.bulemsg.model.BlueOperationMsgVo;
import com.pingan.anydoor.anydoorui.module.bulemsg.model.OperationMsg;
import com.pingan.anydoor.library.event.EventBus;
import com.pingan.anydoor.library.hflog.Logger;
import com.pingan.anydoor.library.http.INetCallback;
import com.pingan.anydoor.library.http.NetAPI;
import com.pingan.anydoor.sdk.AnydoorInfoInternal;
import com.pingan.anydoor.sdk.PAAnydoorInternal;
import com.pingan.anydoor.sdk.common.db.DBManager;
import com.pingan.anydoor.sdk.common.db.DBUtil;
import com.pingan.anydoor.sdk.common.http.utils.HttpConstants;
import com.pingan.anydoor.sdk.common.preference.PreferencesUtils;
import com.pingan.anydoor.sdk.common.utils.NetworkUtil;
import com.pingan.anydoor.sdk.module.plugin.PluginBusEvent;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Map;

/**
 * 蓝条运营消息管理类
 */
public class ADBlueOperationMsgManager {

    /**
     * Volatile guard set just before the request goes out and cleared in both callbacks; while
     * true, upDateBlueOperationInit returns at once.
     */
    private volatile boolean isBuleMessageRequesting = false;

	// 蓝条运营消息请求时间
    private String mUpdateTextMsgTime;

    /**
     * Replaced as a whole on each reload rather than edited in place; null until the first load,
     * in which case getBlueBarPlayMsgs returns an empty list.
     */
    private List<BlueOperationMsgVo> mBlueOperationMsgVos;

    // 运营消息蓝条 -> 蓝条轮播消息
    private static final int OPERATE_MSG = 1;
    public static final int MSG_CENTER_MSG = 2;
    private static final String TAG = "ADBlueOperationMsgManager";

    private static final String GET_BLUE_OPERATION_MSG_PRD = "https://prd.service.example/maam/blueopr/getBlueOperationMsg.do";
    private static final String GET_BLUE_OPERATION_MSG_STG = "https://stg.service.example:9041/maam/blueopr/getBlueOperationMsg.do";

    private ADBlueOperationMsgManager() {
    }

    private static class SingletonHolder {
        private static final ADBlueOperationMsgManager INSTANCE = new ADBlueOperationMsgManager();
    }

    public static ADBlueOperationMsgManager getInstance() {
        return SingletonHolder.INSTANCE;
    }

    public void init() {
        initBuleMessageData();
        // The list is loaded synchronously before this post, so listeners reacting to the init
        // event and calling getBlueBarPlayMsgs see the cached data.
        new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
            @Override
            public void run() {
                EventBus.getDefault().post(new PluginBusEvent(PluginBusEvent.EVENT_HOMEMSG_DATA_INIT, null));
            }
        }, 200);
    }

    /**
     * 初始化蓝条轮播消息数据
     */
    private void initBuleMessageData() {
		Logger.i(TAG,"initDat");
        List<BlueOperationMsgVo> msgList = new ArrayList<>();
        Cursor c = DBManager.getInstance().rawQuery("select * from t_oprmsg");
        if (c != null) {
            if (c.getCount() > 0) {
                // Reads the current row, then advances until moveToNext returns false; each column
                // is fetched by name through DBUtil.
                do {
                    BlueOperationMsgVo tmpMsg = new BlueOperationMsgVo();
                    tmpMsg.setContent(DBUtil.getDBColumStringValue(c, "content"));
                    tmpMsg.setId(DBUtil.getDBColumStringValue(c, "id"));
                    tmpMsg.setIndex(DBUtil.getDBColumStringValue(c, "msgIndex"));
                    tmpMsg.setUrl(DBUtil.getDBColumStringValue(c, "url"));
                    tmpMsg.setStartColor(DBUtil.getDBColumStringValue(c, "startColor"));
                    tmpMsg.setEndColor(DBUtil.getDBColumStringValue(c, "endColor"));
                    tmpMsg.setFontColor(DBUtil.getDBColumStringValue(c, "fontColor"));
                    tmpMsg.setScrollSwitch(DBUtil.getDBColumStringValue(c, "scrollSwitch"));
                    tmpMsg.setPluginId(DBUtil.getDBColumStringValue(c, "pluginId"));
                    msgList.add(tmpMsg);
                } while (c.moveToNext());
            }
            c.close();
        }
        // 把数据按照顺序排序
        Collections.sort(msgList, new Comparator<BlueOperationMsgVo>() {
            @Override
            public int compare(BlueOperationMsgVo lhs, BlueOperationMsgVo rhs) {
                // Orders by the numeric msgIndex: for indexes "3" and "1" this returns 2, so "1"
                // comes first. A non-numeric index, or a null element, leaves position at 0 and
                // the pair compares as equal.
                int position = 0;
                if (lhs != null && rhs != null) {
                    try {
                        position = Integer.parseInt(lhs.getIndex()) - Integer.parseInt(rhs.getIndex());
                    } catch (Exception e) {
                        Logger.e(TAG, e);
                    }
                }
                return position;
            }
        });
        mBlueOperationMsgVos = msgList;
		Logger.i(TAG,"size = " + mBlueOperationMsgVos.size());
    }

	/**
	 * 获取蓝条轮播消息
	 */
    public List<OperationMsg> getBlueBarPlayMsgs() {
        List<OperationMsg> result = new ArrayList<OperationMsg>();
        if (mBlueOperationMsgVos != null && mBlueOperationMsgVos.size() > 0) {
            OperationMsg tmp;
            for (BlueOperationMsgVo blueOperationMsgVo : mBlueOperationMsgVos) {
                tmp = new OperationMsg();
                // Messages with empty content are dropped, so the result can be shorter than the
                // cached list; each kept one is tagged OPERATE_MSG and marked read.
                if (!TextUtils.isEmpty(blueOperationMsgVo.getContent())) {
                    tmp.setTitle(blueOperationMsgVo.getContent());
                    tmp.setUrl(blueOperationMsgVo.getUrl());
                    tmp.setStartColor(blueOperationMsgVo.getStartColor());
                    tmp.setEndColor(blueOperationMsgVo.getEndColor());
                    tmp.setUnreadMsg(false);
                    tmp.setFontColor(blueOperationMsgVo.getFontColor());
                    tmp.setScrollSwitch(blueOperationMsgVo.getScrollSwitch());
                    tmp.setType(OPERATE_MSG);
                    tmp.setPluginId(blueOperationMsgVo.getPluginId());
                    tmp.setId(blueOperationMsgVo.getId());
                    result.add(tmp);
                }
            }
        }
        return result;
    }


    /**
     * 更新蓝条轮播的接口，用于首页初始化的时候调用
     */
    public void upDateBlueOperationInit(String updateTime) {
        if (isBuleMessageRequesting) {
            return;
        }
		// Stored before the request so the success callback saves this value; the network check is
		// left to updateBlueOperationMsg.
		mUpdateTextMsgTime = updateTime;
        // 获取本地最近成功的消息请求时间
        String lastBuleMsgReqTime = PreferencesUtils.getString(PAAnydoorInternal.getInstance().getContext(), "buleMessageReq_Time", "");
        // An empty saved time means no request has succeeded yet, so the request goes out; equal
        // non-empty times skip it.
        if (!TextUtils.isEmpty(lastBuleMsgReqTime) && lastBuleMsgReqTime.equals(mUpdateTextMsgTime)) {
            Logger.i(TAG, "updateBlueOperationMsg" + "   "
                    + "缓存时间和服务器更新时间一致");
        } else {
            Logger.i(TAG, "updateBlueOperationMsg" + "   "
                    + "缓存时间和服务器更新时间不一致，需要请求");
            updateBlueOperationMsg();
        }
    }

    /**
     * 保存蓝条消息数据到数据库
     */
    private boolean saveDataToDB(BlueOperationMassage blueOperationMassage) {
        String code = blueOperationMassage.getCode();
        boolean isSuccess = false;
        if (!TextUtils.isEmpty(code)) {
            // All three conditions must hold before anything is written: code is exactly "0", a
            // body is present, and isNewVersionData reports a changed version; a false return
            // stops the reload and notification in the caller.
            if ("0".equals(code)) {
                // 获取到蓝条运营消息body
                BlueOperationMsgBody body = blueOperationMassage.getBody();
                if (body != null) {
                    // 获取数据版本号
                    String dataVersion = body.getDataVersion();
                    //比较本地的数据版本号
                    boolean isNewVersiondata = isNewVersionData(dataVersion, "dataVersion");
                    if (isNewVersiondata) {
                        // 保持本地数据版本号
                        Context context = PAAnydoorInternal.getInstance().getContext();
                        // The version is stored before the rows are saved; a later response
                        // carrying the same version is then skipped by isNewVersionData.
                        PreferencesUtils.putString(context, "dataVersion", dataVersion);

                        List<ContentValues> operationMsgList = operationMsg2ContentValues(body.getData());
                        Logger.i(TAG, "Save the operation message to database---------->");
                        DBManager.getInstance().saveValArrToDB(operationMsgList, "t_oprmsg");
                        isSuccess = true;
                    }
                }
            }
        }
        return isSuccess;
    }

    /**
     * 通知蓝条消息数据已更新
     */
    private void notifyDataChanged() {
        EventBus.getDefault().post(new PluginBusEvent(PluginBusEvent.EVENT_HOMEMSG_DATA_UPDATED, null));
    }

    /**
     * 运营消息转为ContentValues
     */
    private List<ContentValues> operationMsg2ContentValues(List<BlueOperationMsgVo> list) {
        List<ContentValues> listCV = new ArrayList<ContentValues>();

        if (list != null && list.size() > 0) {
            try {
                for (int i = 0, size = list.size(); i < size; i++) {
                    BlueOperationMsgVo msg = list.get(i);
                    ContentValues cv = new ContentValues();
                    String content = msg.getContent();
                    // Content longer than 100 characters is cut to its first 100, e.g. a
                    // 150-character text keeps characters 0 to 99; every column then goes through
                    // DBUtil.encrypt before storage.
                    if (!TextUtils.isEmpty(content) && content.length() > 100) {
                        content = content.substring(0, 100);
                    }
                    cv.put("content", DBUtil.encrypt(content));
                    cv.put("id", DBUtil.encrypt(msg.getId()));
                    cv.put("msgIndex", DBUtil.encrypt(msg.getIndex()));
                    cv.put("url", DBUtil.encrypt(msg.getUrl()));
                    cv.put("startColor", DBUtil.encrypt(msg.getStartColor()));
                    cv.put("endColor", DBUtil.encrypt(msg.getEndColor()));
                    cv.put("fontColor", DBUtil.encrypt(msg.getFontColor()));
                    cv.put("scrollSwitch", DBUtil.encrypt(msg.getScrollSwitch()));
                    cv.put("pluginId", DBUtil.encrypt(msg.getPluginId()));
                    listCV.add(cv);
                }
            } catch (Exception e) {
                // A failure part-way through is logged and the rows converted so far are still
                // returned; a null or empty input yields an empty list.
                Logger.e(TAG, e);
            }
        }
        return listCV;
    }

    private String getBuleMessageURL() {
        String url = AnydoorInfoInternal.getInstance().environment;
        String URL;
        // Only the exact value prd selects production; any other environment, including null, uses
        // the staging URL.
        if ("prd".equals(url)) {
            URL = GET_BLUE_OPERATION_MSG_PRD;
        } else {
            URL = GET_BLUE_OPERATION_MSG_STG;
        }
        return URL;
    }

    /**
     * 请求蓝条运营消息
     */
    private void updateBlueOperationMsg() {
        String netWorkStr = NetworkUtil.getNetWorkStr(PAAnydoorInternal.getInstance().getContext());
        // Returning here leaves the flag unset and the request time unsaved, so the next
        // upDateBlueOperationInit call tries again.
        if ("INVALID".equals(netWorkStr)) {
            return ;
        }
        Map<String, String> anydoorInfoRequestParams = HttpConstants.getAnydoorInfoRequestParams();
        isBuleMessageRequesting = true;
        final UINetApi uiNetApi = NetAPI.getInstance().create(UINetApi.class);
        NetAPI.getInstance().sendRequest(uiNetApi.getBlueOperation(getBuleMessageURL(), anydoorInfoRequestParams), new INetCallback<BlueOperationMassage>() {
            @Override
            public void onSuccess(BlueOperationMassage result) {
                Logger.i(TAG, "Request BlueOperationMsg Success-------> " + result);
                isBuleMessageRequesting = false;
                // 保存成功请求的时间
                Context context = PAAnydoorInternal.getInstance().getContext();
                // Saved before the result is inspected, so even a null result or a non-"0" code
                // marks this update time as handled and later calls with the same time skip the
                // request.
                PreferencesUtils.putString(context, "buleMessageReq_Time", mUpdateTextMsgTime);
                if (result != null) {
                    // 保存数据到数据库
                    if (saveDataToDB(result)) {
                        // Reloads from the table rather than using the response directly, so the
                        // in-memory list matches what was stored and is sorted again.
                        initBuleMessageData();
                        notifyDataChanged();
                    }
                }
            }

            @Override
            public void onFailed(int errorCode, String errorMsg) {
                isBuleMessageRequesting = false;
                Logger.i(TAG, "Request BlueOperationMsg failed-------> " + "errorCode" + errorCode + ":" + errorMsg);
            }
        });
    }

    /**
     * 查询比较  服务器上的数据version是否发生了变化
     */
    private boolean isNewVersionData(String value, String key) {
        Context context = PAAnydoorInternal.getInstance().getContext();
        String spValue = PreferencesUtils.getString(context, key, "");
        // With the default of "", a first run with a non-empty version counts as new; stored "5"
        // and value "6" returns true, stored "5" and value "5" returns false.
        if (spValue != null) {
            if (spValue.equals(value)) {
                return false;
            } else {
                return true;
            }
        }
        return false;
    }

}
