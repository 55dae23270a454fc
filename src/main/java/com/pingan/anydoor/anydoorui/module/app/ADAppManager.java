/*
 * Keeps the list of apps shown on the left screen: it holds the list in memory, stores it in the
 * t_appinfo table and refreshes it from a remote endpoint. checkAndUpdateAppList compares an
 * update time from the server with the one saved in preferences. When they differ, updateAppList
 * fetches the list, and on success a pool thread runs save2DB to replace the table and then
 * initData to reload it. initData rebuilds the in-memory list from the database, drops invalid
 * rows and the host app itself, fills in install and download state, and posts an event so the UI
 * redraws. getAppInfos returns that list and falls back to an embedded JSON list when it is null
 * or empty, while the mIsRequesting flag stops a second request from starting while one is in
 * flight.
 */
package com.pingan.anydoor.anydoorui.module.app;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.text.TextUtils;

import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSSQLiteInstrumentation;
import com.pingan.anydoor.anydoorui.UINetApi;
import com.pingan.anydoor.anydoorui.module.app.model.AppContent;
import com.pingan.anydoor.anydoorui.module.app.model.AppInfo;
import com.pingan.anydoor.anydoorui.nativeui.frame.leftscreen.LeftScreenEvent;
import com.pingan.anydoor.anydoorui.nativeui.frame.leftscreen.app.AppUiUtils;
import com.pingan.anydoor.library.event.EventBus;
import com.pingan.anydoor.library.hflog.Logger;
import com.pingan.anydoor.library.hfutils.HFDeviceUtils;
import com.pingan.anydoor.library.http.INetCallback;
import com.pingan.anydoor.library.http.NetAPI;
import com.pingan.anydoor.library.http.converter.JsonUtil;
import com.pingan.anydoor.sdk.AnydoorInfoInternal;
import com.pingan.anydoor.sdk.PAAnydoorInternal;
import com.pingan.anydoor.sdk.common.db.DBManager;
import com.pingan.anydoor.sdk.common.db.DBUtil;
import com.pingan.anydoor.sdk.common.http.utils.HttpConstants;
import com.pingan.anydoor.sdk.common.preference.PreferencesUtils;
import com.pingan.anydoor.sdk.common.utils.ThreadPoolUtil;
import com.pingan.anydoor.sdk.module.plugin.utils.OpenAppUtil;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

/**
 * app列表管理
 */
@NBSInstrumented
public class ADAppManager {
    private static final String TAG = ADAppManager.class.getSimpleName();
    /**
     * Production endpoint; getURL returns it only when the environment is exactly "prd".
     */
    public static final String APPLIST_PRD_URL = "https://applist.example/maam/getAppLoadingList.do";
    /**
     * Used for every other environment value, including null.
     */
    public static final String APPLIST_STG_URL = "https://applist-stg.example:9041/maam/getAppLoadingList.do";
    /**
     * Clears every row, so save2DB always replaces the whole stored list rather than merging new
     * entries into it.
     */
    private static final String DELETE_APPINFO_SQL = "delete  from  t_appinfo";
    /**
     * Reads all stored rows; initData parses the appInfo column of each one.
     */
    private static final String QUERY_APPINFO_SQL = "select * from t_appinfo";
    private static final long REQUEST_FAILED_TIME = 60 * 1000;
    /**
     * In-memory list, written by initData and by the fallback in getAppInfos, both while holding
     * this instance's monitor.
     */
    private List<AppInfo> appInfos;
    /**
     * Set before a request is sent and cleared in both callbacks; volatile so a value written on
     * the callback or pool thread is seen by the thread that calls checkAndUpdateAppList.
     */
    private volatile boolean mIsRequesting = false;
    /**
     * Server update time from the latest checkAndUpdateAppList call; save2DB stores it as
     * appLastReq_Time only after a successful write, so a failed request keeps the old time and
     * the next check asks again.
     */
    private String mUpdateTime;

    /**
     * Lazy holder: the JVM creates INSTANCE only when getInstance first touches this class, and
     * class initialisation makes that creation happen once even across threads.
     */
    private static class SingletonHolder {
        private static final ADAppManager INSTANCE = new ADAppManager();
    }

    /**
     * Only loads the stored list from the database; it sends nothing over the network, so
     * checkAndUpdateAppList must be called separately to refresh the list.
     */
    public void init() {
        initData();
    }

    public static ADAppManager getInstance() {
        return SingletonHolder.INSTANCE;
    }

    /**
     * 获取app列表，为空时使用内置默认数据
     */
    public synchronized List<AppInfo> getAppInfos() {
        // Synchronized on the same monitor initData uses to swap the list, so callers never see a
        // half-assigned reference; the shared field itself is returned, not a copy.
        try {
            // An empty list counts as missing: if initData filtered out every row or the table was
            // empty, the embedded default list is parsed and stored here instead.
            if (appInfos == null || appInfos.size() == 0) {
                Logger.i(TAG, "取原始缓存数据");
                // Embedded fallback in the same envelope as a server response, with code and
                // body.data, so it is parsed with the same AppContent model as a real response.
                String defaultValue = "{\n" +
                        "    \"body\": {\n" +
                        "    \"cfgIsShow\": \"Y\",\n" +
                        "        \"data\": [\n" +
                        "            {\n" +
                        "                \"androidIsShow\": \"Y\",\n" +
                        "                \"androidPkg\": \"com.lufax.android\",\n" +
                        "                \"androidUrl\": \"http://static.cdn-one.example/download/app-one.apk\",\n" +
                        "                \"appId\": \"PA02500000000_01_LJS\",\n" +
                        "                \"appName\": \"示例金服\",\n" +
                        "                \"appSize\": \"7.52M\",\n" +
                        "                \"bgColor\": \"253,140,43\",\n" +
                        "                \"bgImgs\": [\n" +
                        "                ],\n" +
                        "                \"description\": \"示例旗下网络投融资平台,预期年化利率8.4%以上\",\n" +
                        "                \"displayIndex\": \"1\",\n" +
                        "                \"imgId\": \"1148\",\n" +
                        "                \"picSrc\": \"rym_ljs\",\n" +
                        "                \"updateTime\": \"\"\n" +
                        "            },\n" +
                        "            {\n" +
                        "                \"androidIsShow\": \"Y\",\n" +
                        "                \"androidPkg\": \"com.pingan.caipiao\",\n" +
                        "                \"androidUrl\": \"http://lottery.points.example/?act=mobile&st=download&type=android\",\n" +
                        "                \"appId\": \"PA02100000000_01_PACP\",\n" +
                        "                \"appName\": \"示例彩票\",\n" +
                        "                \"appSize\": \"4.19M\",\n" +
                        "                \"bgColor\": \"226,78,13\",\n" +
                        "                \"bgImgs\": [\n" +
                        "                ],\n" +
                        "                \"description\": \"首家金融彩票网站,选择示例好彩,500万不是梦\",\n" +
                        "                \"displayIndex\": \"2\",\n" +
                        "                \"imgId\": \"1149\",\n" +
                        "                \"picSrc\": \"rym_pacp\",\n" +
                        "                \"updateTime\": \"\"\n" +
                        "            },\n" +
                        "            {\n" +
                        "                \"androidIsShow\": \"Y\",\n" +
                        "                \"androidPkg\": \"com.paic.ibankadnroidsmp\",\n" +
                        "                \"androidUrl\": \"http://download.group.example/app/android/bank.apk\",\n" +
                        "                \"appId\": \"PA01300000000_01_CZYH\",\n" +
                        "                \"appName\": \"示例直销银行\",\n" +
                        "                \"appSize\": \"8.71M\",\n" +
                        "                \"bgColor\": \"56,47,85\",\n" +
                        "                \"bgImgs\": [\n" +
                        "                ],\n" +
                        "                \"description\": \"在线开账户即可通过定活存等精选产品帮你简单赚钱\",\n" +
                        "                \"displayIndex\": \"3\",\n" +
                        "                \"imgId\": \"1146\",\n" +
                        "                \"picSrc\": \"rym_czyh\",\n" +
                        "                \"updateTime\": \"\"\n" +
                        "            },\n" +
                        "            {\n" +
                        "                \"androidIsShow\": \"Y\",\n" +
                        "                \"androidPkg\": \"com.paic.zhifu.wallet.activity\",\n" +
                        "                \"androidUrl\": \"http://d.wallet.example/app/wallet_88888.apk\",\n" +
                        "                \"appId\": \"PA02700000000_01_YQB\",\n" +
                        "                \"appName\": \"示例钱包\",\n" +
                        "                \"appSize\": \"19.8M\",\n" +
                        "                \"bgColor\": \"15,126,197\",\n" +
                        "                \"bgImgs\": [\n" +
                        "                ],\n" +
                        "                \"description\": \"示例推出的移动支付工具，零钱理财5%+年化收益率\",\n" +
                        "                \"displayIndex\": \"4\",\n" +
                        "                \"imgId\": \"1156\",\n" +
                        "                \"picSrc\": \"rym_yqb\",\n" +
                        "                \"updateTime\": \"\"\n" +
                        "            },\n" +
                        "            {\n" +
                        "                \"androidIsShow\": \"Y\",\n" +
                        "                \"androidPkg\": \"com.pingan.wetalk\",\n" +
                        "                \"androidUrl\": \"http://download.group.example/app/android/chat/2-4-0/Chat.apk\",\n" +
                        "                \"appId\": \"PA01100000000_01_TXT\",\n" +
                        "                \"appName\": \"示例通讯\",\n" +
                        "                \"appSize\": \"17.3M\",\n" +
                        "                \"bgColor\": \"232,164,1\",\n" +
                        "                \"bgImgs\": [\n" +
                        "                ],\n" +
                        "                \"description\": \"金融通讯应用，为你提供各类金融产品、资讯和服务\",\n" +
                        "                \"displayIndex\": \"5\",\n" +
                        "                \"imgId\": \"1152\",\n" +
                        "                \"picSrc\": \"rym_txt\",\n" +
                        "                \"updateTime\": \"\"\n" +
                        "            },\n" +
                        "            {\n" +
                        "                \"androidIsShow\": \"Y\",\n" +
                        "                \"androidPkg\": \"com.hundsun.winner.pazq\",\n" +
                        "                \"androidUrl\": \"http://m.group.example/cms/xiazai/ruanjian/securities/download/android240320/Securities.apk\",\n" +
                        "                \"appId\": \"PA00500000000_01_AELC\",\n" +
                        "                \"appName\": \"示例证券\",\n" +
                        "                \"appSize\": \"13.1M\",\n" +
                        "                \"bgColor\": \"19,69,64\",\n" +
                        "                \"bgImgs\": [\n" +
                        "                ],\n" +
                        "                \"description\": \"集行情、交易、资讯和量化决策为一体的手机证券\",\n" +
                        "                \"displayIndex\": \"6\",\n" +
                        "                \"imgId\": \"1145\",\n" +
                        "                \"picSrc\": \"rym_aelc\",\n" +
                        "                \"updateTime\": \"\"\n" +
                        "            },\n" +
                        "            {\n" +
                        "                \"androidIsShow\": \"Y\",\n" +
                        "                \"androidPkg\": \"com.pingan.wanlitong\",\n" +
                        "                \"androidUrl\": \"http://h1.img.example/mobilecms/client/points_v350_0512-mobileappcms.points.example.apk\",\n" +
                        "                \"appId\": \"PA02100000000_01_WLT\",\n" +
                        "                \"appName\": \"示例积分\",\n" +
                        "                \"appSize\": \"18.1M\",\n" +
                        "                \"bgColor\": \"27,161,226\",\n" +
                        "                \"bgImgs\": [\n" +
                        "                ],\n" +
                        "                \"description\": \"中国首家通用积分平台,轻松实现“积分当钱花”\",\n" +
                        "                \"displayIndex\": \"7\",\n" +
                        "                \"imgId\": \"1153\",\n" +
                        "                \"picSrc\": \"rym_wlt\",\n" +
                        "                \"updateTime\": \"\"\n" +
                        "            },\n" +
                        "            {\n" +
                        "                \"androidIsShow\": \"Y\",\n" +
                        "                \"androidPkg\": \"com.pinganfang.haofang\",\n" +
                        "                \"androidUrl\": \"http://download.house.example/house.apk\",\n" +
                        "                \"appId\": \"PA02800000000_01_PAHF\",\n" +
                        "                \"appName\": \"示例房产\",\n" +
                        "                \"appSize\": \"11.38M\",\n" +
                        "                \"bgColor\": \"213,102,10\",\n" +
                        "                \"bgImgs\": [\n" +
                        "                ],\n" +
                        "                \"description\": \"示例旗下领先的“互联网+房地产+金融”的电商平台\",\n" +
                        "                \"displayIndex\": \"8\",\n" +
                        "                \"imgId\": \"1150\",\n" +
                        "                \"picSrc\": \"rym_pahf\",\n" +
                        "                \"updateTime\": \"\"\n" +
                        "            },\n" +
                        "            {\n" +
                        "                \"androidIsShow\": \"Y\",\n" +
                        "                \"androidPkg\": \"com.pingan.carowner\",\n" +
                        "                \"androidUrl\": \"https://dn-carowner.cdn.example/carowner4dx.apk\",\n" +
                        "                \"appId\": \"PA00300000000_01_HCZ\",\n" +
                        "                \"appName\": \"示例车主\",\n" +
                        "                \"appSize\": \"13.09M\",\n" +
                        "                \"bgColor\": \"211,127,25\",\n" +
                        "                \"bgImgs\": [\n" +
                        "                ],\n" +
                        "                \"description\": \"示例集团精心打造的一款供车主查询和投保的工具\",\n" +
                        "                \"displayIndex\": \"9\",\n" +
                        "                \"imgId\": \"1158\",\n" +
                        "                \"picSrc\": \"rym_hcz\",\n" +
                        "                \"updateTime\": \"\"\n" +
                        "            },\n" +
                        "            {\n" +
                        "                \"androidIsShow\": \"Y\",\n" +
                        "                \"androidPkg\": \"com.pingan.pabank.activity\",\n" +
                        "                \"androidUrl\": \"http://download.group.example/app/android/WEB/Bank.apk\",\n" +
                        "                \"appId\": \"SZDBK00000000_01_KDYH\",\n" +
                        "                \"appName\": \"示例银行\",\n" +
                        "                \"appSize\": \"15.7M\",\n" +
                        "                \"bgColor\": \"219,86,0\",\n" +
                        "                \"bgImgs\": [                \n" +
                        "                ],\n" +
                        "                \"description\": \"示例移动银行，让你随时随地管理自己的金融资产\",\n" +
                        "                \"displayIndex\": \"10\",\n" +
                        "                \"imgId\": \"1147\",\n" +
                        "                \"picSrc\": \"rym_kdyh\",\n" +
                        "                \"updateTime\": \"\"\n" +
                        "            },\n" +
                        "            {\n" +
                        "                \"androidIsShow\": \"Y\",\n" +
                        "                \"androidPkg\": \"com.paic.yl.health\",\n" +
                        "                \"androidUrl\": \"http://download.group.example/app/android/health/hm-health-63.apk\",\n" +
                        "                \"appId\": \"PA00800000000_01_EQY\",\n" +
                        "                \"appName\": \"示例企业服务\",\n" +
                        "                \"appSize\": \"12.8M\",\n" +
                        "                \"bgColor\": \"162,23,185\",\n" +
                        "                \"bgImgs\": [                \n" +
                        "                ],\n" +
                        "                \"description\": \"集保障、理财、健康、娱乐为一体的金融服务平台\",\n" +
                        "                \"displayIndex\": \"11\",\n" +
                        "                \"imgId\": \"1154\",\n" +
                        "                \"picSrc\": \"rym_eqy\",\n" +
                        "                \"updateTime\": \"\"\n" +
                        "            },\n" +
                        "            {\n" +
                        "                \"androidIsShow\": \"Y\",\n" +
                        "                \"androidPkg\": \"com.pingan.yzt\",\n" +
                        "                \"androidUrl\": \"http://m.group.example/c3/xiazai/download_app/account_android.jsp\",\n" +
                        "                \"appId\": \"PA02100000000_01_YZT\",\n" +
                        "                \"appName\": \"示例账户\",\n" +
                        "                \"appSize\": \"17.2M\",\n" +
                        "                \"bgColor\": \"69,155,43\",\n" +
                        "                \"bgImgs\": [                \n" +
                        "                ],\n" +
                        "                \"description\": \"一个账户即可轻松一站式整合您所有的账户和资产\",\n" +
                        "                \"displayIndex\": \"12\",\n" +
                        "                \"imgId\": \"1301\",\n" +
                        "                \"picSrc\": \"rym_yzt\",\n" +
                        "                \"updateTime\": \"\"\n" +
                        "            },\n" +
                        "            {\n" +
                        "                \"androidIsShow\": \"Y\",\n" +
                        "                \"androidPkg\": \"com.pingan.lifeinsurance\",\n" +
                        "                \"androidUrl\": \"http://download.group.example/life/LifeAPP_211.apk\",\n" +
                        "                \"appId\": \"PA00200000000_01_APP\",\n" +
                        "                \"appName\": \"示例人寿\",\n" +
                        "                \"appSize\": \"21.6M\",\n" +
                        "                \"bgColor\": \"37,90,166\",\n" +
                        "                \"bgImgs\": [                \n" +
                        "                ],\n" +
                        "                \"description\": \"它是您的保单“小助手”，为您搭建便捷的沟通渠道\",\n" +
                        "                \"displayIndex\": \"13\",\n" +
                        "                \"imgId\": \"1302\",\n" +
                        "                \"picSrc\": \"rym_pars\",\n" +
                        "                \"updateTime\": \"\"\n" +
                        "            },\n" +
                        "            {\n" +
                        "                \"androidIsShow\": \"Y\",\n" +
                        "                \"androidPkg\": \"com.pingan.papd\",\n" +
                        "                \"androidUrl\": \"http://apps.health.example/android/android_rym/RYM.apk\",\n" +
                        "                \"appId\": \"PA00900000000_01_JKGJ\",\n" +
                        "                \"appName\": \"示例健康\",\n" +
                        "                \"appSize\": \"10.2M\",\n" +
                        "                \"bgColor\": \"0,53,162\",\n" +
                        "                \"bgImgs\": [                \n" +
                        "                ],\n" +
                        "                \"description\": \"示例健康为您提供一站式健康咨询与管理服务\",\n" +
                        "                \"displayIndex\": \"14\",\n" +
                        "                \"imgId\": \"1303\",\n" +
                        "                \"picSrc\": \"rym_jkGj\",\n" +
                        "                \"updateTime\": \"\"\n" +
                        "            }\n" +
                        "            \n" +
                        "        ],\n" +
                        "        \"dataVersion\": \"eccedc075c73aa46c1b1b83489d19eb8\"\n" +
                        "    },\n" +
                        "    \"code\": \"0\",\n" +
                        "    \"message\": \"Operation successfully.\"\n" +
                        "}";
                // The parsed list is kept in appInfos, so later calls return it without parsing
                // again until initData replaces it. These entries skip the host-app filter and
                // checkAppState that initData applies. If parsing yields null, the chained getBody
                // or getData call throws, and the catch below turns that into a null return.
                appInfos = ((AppContent) JsonUtil.jsonToObjectByClass(defaultValue, AppContent.class)).getBody().getData();
            }
            return appInfos;
        } catch (Throwable t) {
            // Any failure, including a null dereference in the parse chain above, is only logged.
            Logger.i(TAG, "getAppInfos出错:" + t.toString());
        }
        // Callers must handle null, which is returned only after such a failure.
        return null;

    }

    /**
     * 从数据库读取app列表
     */
    public void initData() {
        // Without a context the SDK is not initialised, so both the in-memory list and the event
        // are left untouched.
        if (PAAnydoorInternal.getInstance().getContext() != null) {
            // Rows go into a local list that is published in one assignment at the end, so readers
            // of appInfos never see a list that is still being filled.
            List<AppInfo> tempAppInfos = new ArrayList<AppInfo>();
            Cursor resultSet = null;
            try {
                resultSet = DBManager.getInstance().rawQuery(QUERY_APPINFO_SQL);
                // A null cursor returns early; the finally block still runs but has nothing to
                // close, and no update event is posted.
                if (resultSet == null) {
                    Logger.i(TAG, "resultSet == null");
                    return;
                }
                // Counts only the rows that are kept, so display order is renumbered without gaps:
                // if the first row is the host app and two valid rows follow, those two get "0"
                // and "1".
                int index = 0;
                // The first row is read before moveToNext is ever called, so this loop relies on
                // the cursor from rawQuery already being positioned on a row.
                do {
                    // Reads the text stored under the appInfo column, the same column that save2DB
                    // fills with DBUtil.encrypt output.
                    String info = DBUtil.getDBColumStringValue(resultSet, "appInfo");
                    AppInfo appInfo = (AppInfo) JsonUtil.jsonToObjectByClass(info, AppInfo.class);
                    // Rows without an appId or package are dropped, because the host-app filter
                    // needs appId and checkAppState needs androidPkg.
                    if (appInfo == null || TextUtils.isEmpty(appInfo.appId) || TextUtils.isEmpty(appInfo.androidPkg)) {
                        Logger.i(TAG, "appInfo == null || TextUtils.isEmpty(appInfo.appId) || TextUtils.isEmpty(appInfo.androidPkg)");
                        // In a do-while, continue jumps to the loop condition, so the cursor still
                        // moves on to the next row.
                        continue;
                    }
                    // 背景颜色为空时设置
                    if (appInfo.bgColor == null || TextUtils.isEmpty(appInfo.bgColor)) {
                        // Lets AppUiUtils supply a colour when the stored one is null or empty, so
                        // every kept entry has a background colour.
                        AppUiUtils.setBgColor(appInfo);
                    }
                    // Entries whose appId equals the host app's own appId are skipped, so the list
                    // never offers the app the user is already in.
                    if (!AnydoorInfoInternal.getInstance().appId.equals(appInfo.appId)) {//过滤本应用
                        // Overwrites any displayIndex that came from the server with the row's
                        // position among the kept rows.
                        appInfo.setDisplayIndex(Integer.toString(index++));
                        // 设置app状态
                        checkAppState(appInfo);
                        tempAppInfos.add(appInfo);
                    }
                } while (resultSet.moveToNext());
            } catch (Exception e) {
                // A failure partway through the cursor is logged, and the rows collected so far
                // are still sorted and published below.
                Logger.e(TAG, "initData出错" + e.toString());
            } finally {
                // Closed in finally so the cursor is released after an early return or an
                // exception as well.
                if (resultSet != null) {
                    resultSet.close();
                }
            }
            // 按displayIndex从小到大排序
            Collections.sort(tempAppInfos, new Comparator<AppInfo>() {

                // Compares displayIndex as numbers, not text: "2" against "10" gives 2 - 10 = -8,
                // so "2" sorts first, where a text compare would put "10" first. Since the indexes
                // were just assigned 0, 1, 2 in cursor order, this stable sort leaves that order
                // unchanged.
                @Override
                public int compare(AppInfo appInfo1, AppInfo appInfo2) {
                    int result = 0;
                    try {
                        result = Integer.valueOf(appInfo1.displayIndex) - Integer.valueOf(appInfo2.displayIndex);
                    } catch (Exception ex) {
                        // A non-numeric or null index is logged and the pair is treated as equal,
                        // so the stable sort keeps the two entries in their current order.
                        Logger.e(TAG, "排序出错:" + ex.toString());
                    }
                    return result;
                }
            });

            // Takes the same monitor as getAppInfos, so this swap cannot interleave with the
            // fallback assignment there.
            synchronized (this) {
                appInfos = tempAppInfos;
            }
            Logger.i(TAG, "通知更新: size = " + appInfos.size());
            // Tells left-screen listeners to reload. It is posted even when the new list is empty,
            // in which case getAppInfos serves the embedded default.
            EventBus.getDefault().post(new LeftScreenEvent(10, null));
        } else {
            Logger.i(TAG, "context == null, 任意门未初始化");
        }
    }

    /**
     * 单个app状态获取
     */
    public void checkAppState(AppInfo info) {
        // A null info is ignored, and if the download manager is null both fields keep their
        // previous values.
        if (info != null) {
            AnyDoorDownloadManager manager = AnyDoorDownloadManager.getInstance();
            if (manager != null) {
                // localExists records whether an apk is available at the path the download manager
                // builds from this package name.
                if (manager.apkAvailabe(manager.apkFilePath(info.androidPkg))) {
                    info.localExists = true;
                } else {
                    info.localExists = false;
                }
                // The install state is stored as the strings "Y" and "N", not as a boolean.
                boolean isInstalled = OpenAppUtil.isAppInstalled(info.androidPkg);
                if (isInstalled) {
                    info.isInstalled = "Y";
                } else {
                    info.isInstalled = "N";
                }
            }
        }
    }

    /**
     * 检测app列表是否需要更新
     */
    public void checkAndUpdateAppList(String updateTime) {
        // Returns without doing anything while a request is in flight; the new update time is not
        // recorded, so it is compared again on a later call.
        if (mIsRequesting) {
            Logger.i(TAG, "正在请求中");
        } else {
            // With no network this returns before touching mUpdateTime or preferences, so nothing
            // is recorded for this call.
            if (!HFDeviceUtils.isNetworkAvailable(PAAnydoorInternal.getInstance().getContext())) {
                Logger.i(TAG, "没有网");
                return;
            }
            // Saved before the comparison so save2DB can store it once the response has been
            // written.
            mUpdateTime = updateTime;
            String lastTime = PreferencesUtils.getString(PAAnydoorInternal.getInstance().getContext(), "appLastReq_Time", "");
            Logger.i(TAG, "lastTime = " + lastTime);
            // Example: a server time "A" against a stored "B", or nothing stored yet, sends a
            // request; a stored "A" means the table already matches and nothing is sent.
            if (TextUtils.isEmpty(lastTime) || !lastTime.equals(mUpdateTime)) {
                Logger.i(TAG, "服务器更新时间与本地缓存时间不一致，需要更新");
                updateAppList();
            } else {
                Logger.i(TAG, "服务器更新时间与本地缓存时间一致，不需要更新");
            }
        }
    }

    /**
     * 请求获取app列表
     */
    private void updateAppList() {
        // Set before sending, so a check that arrives while this request is out is ignored.
        mIsRequesting = true;
        // getURL picks the endpoint for the environment, and the request carries the common SDK
        // request parameters.
        NetAPI.getInstance().sendRequest(NetAPI.getInstance().create(UINetApi.class).getAppInfo(getURL(), HttpConstants.getAnydoorInfoRequestParams()), new INetCallback<AppContent>() {
            @Override
            public void onSuccess(final AppContent result) {
                Logger.i(TAG, "请求app数据成功 :" + result.toString());
                // The database write and the reload run on a pool thread, not on the thread that
                // delivered the callback.
                ThreadPoolUtil.getThreadPool().execute(new Runnable() {
                    @Override
                    public void run() {
                        // Cleared before saving, so a new check may start another request while
                        // this save and reload are still running.
                        mIsRequesting = false;
                        // Write first, then reload: initData reads what save2DB just stored and
                        // then posts the update event.
                        save2DB(result);
                        initData();
                    }
                });
            }

            @Override
            public void onFailed(int errorCode, String msg) {
                Logger.i(TAG, "请求app数据出错:errorCode = " + errorCode + " msg = " + msg);
                // Only the flag is cleared; preferences keep the old time, so the next check with
                // a differing time requests again.
                mIsRequesting = false;
            }
        });
    }

    /**
     * 存数据库
     */
    private void save2DB(AppContent content) {
        try {
            // Only a response with code "0" is stored; anything else leaves both the table and the
            // saved time unchanged.
            if (content != null && "0".equals(content.getCode())) {
                if (content.getBody() != null) {
                    final List<AppInfo> appInfoList = content.getBody().getData();
                    // An empty or missing list returns here, so the old rows are not deleted and
                    // the saved time stays old.
                    if (appInfoList == null || appInfoList.size() == 0) {
                        return;
                    }
                    List<ContentValues> insertList = new ArrayList<ContentValues>();
                    // Each AppInfo becomes one row holding its JSON, passed through
                    // DBUtil.encrypt, in the appInfo column that initData reads back.
                    for (int i = 0; i < appInfoList.size(); i++) {
                        AppInfo appInfo = appInfoList.get(i);
                        String appInfoStr = JsonUtil.objectToJsonString(appInfo);
                        ContentValues values = new ContentValues();
                        values.put("appInfo", DBUtil.encrypt(appInfoStr));
                        insertList.add(values);
                    }
                    if (insertList.size() > 0) {
                        DBManager db = DBManager.getInstance();
                        // When the manager is an SQLiteDatabase, the delete goes through the
                        // instrumentation wrapper; otherwise DBManager's own execSQL runs it.
                        // Either way all old rows are removed before the insert.
                        if ((Object) db instanceof SQLiteDatabase) {
                            NBSSQLiteInstrumentation.execSQL((SQLiteDatabase) (Object) db, DELETE_APPINFO_SQL);
                        } else {
                            db.execSQL(DELETE_APPINFO_SQL);
                        }
                        // Delete then insert replaces the whole list; if the insert throws, the
                        // catch below logs it and the update time is not saved.
                        DBManager.getInstance().saveValArrToDB(insertList, "t_appinfo");
                        // Saved last, so the stored time only advances after the rows are written;
                        // checkAndUpdateAppList compares against this value.
                        PreferencesUtils.putString(PAAnydoorInternal.getInstance().getContext(), "appLastReq_Time", mUpdateTime);
                    }
                }
            }
        } catch (Throwable t) {
            // Every failure in the save ends here, and nothing is retried until a later
            // checkAndUpdateAppList call brings a differing time.
            Logger.i(TAG, "save2DB出错:" + t.toString());
        }
    }

    private String getURL() {
        // An exact, case-sensitive match; null or any other value selects the staging endpoint.
        if ("prd".equals(AnydoorInfoInternal.getInstance().environment)) {
            return APPLIST_PRD_URL;
        } else {
            return APPLIST_STG_URL;
        }
    }
}
