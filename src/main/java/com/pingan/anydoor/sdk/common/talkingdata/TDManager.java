/*
 * Sends analytics events through TalkingDataFacade, adding common app, user and device fields to
 * each event's parameter map, and can also append one line per event to a log file on external
 * storage. initTalkingData installs the facade delegate and initialises it, and the event methods
 * use the facade afterwards. The link-tracking methods tag events with a session id and a step
 * counter: SDK events use the lazily created rymID with the counter no, and plugin events use
 * pluginLinkId with pluginStep, which resetPLuginLinkId regenerates and restarts. The record
 * methods pass plugin and ad detail events to host callbacks and log them to a second file. The
 * event methods are synchronized on the class, and the background file writes lock the same
 * monitor.
 */
package com.pingan.anydoor.sdk.common.talkingdata;

import android.content.Context;
import android.os.Build;
import android.os.Environment;
import android.text.TextUtils;
import android.widget.Toast;

import com.pingan.anydoor.common.configure.HFConfigJNI;
import com.pingan.anydoor.library.hfendecrypt.MD5Coder;
import com.pingan.anydoor.library.hflog.Logger;
import com.pingan.anydoor.sdk.AnydoorInfoInternal;
import com.pingan.anydoor.sdk.PAAnydoorInternal;
import com.pingan.anydoor.sdk.common.talkingdata.agent.TalkingDataAgentImpl;
import com.pingan.anydoor.sdk.common.talkingdata.agent.TalkingDataFacade;
import com.pingan.anydoor.sdk.common.talkingdata.api.ReportCallback;
import com.pingan.anydoor.sdk.common.talkingdata.api.TalkingDataApi;
import com.pingan.anydoor.sdk.common.utils.ThreadPoolUtil;
import com.pingan.anydoor.sdk.module.login.ADLoginManager;
import com.pingan.anydoor.sdk.module.login.model.LoginInfo;
import com.pingan.anydoor.sdk.module.plugin.model.PluginInfo;
import com.tendcloud.tenddata.agent.TCAgent;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

/**
 * talkingdata
 */
public class TDManager {


    private static final String TAG = "ADTDataManager";
    /** 记录日志文件的路径 */
    private static final String FILE = "/AnyDoor_Log/TalkingData_Log.txt";
    /**
     * Log file used only by the record-data paths (addRecordData and addReordData), kept apart
     * from FILE, which holds the ordinary event lines.
     */
    private static final String TDFILE6 = "/AnyDoor_Log/TData_Log6.txt";
    /**
     * Directory that saveLogToFile creates under public external storage before it opens either
     * log file.
     */
    private static final String DIR = "/AnyDoor_Log/";
    private static final String OPEN = "open";
    private static final String NOSDCARD = "没有找到sd卡";

    /**
     * rym第几步
     */
    public static int no = 1;
    /** rym第几步 */
    public static int pluginStep;

    /**
     * rym流程标识
     */
    public static String rymID;

    /**
     * rym统计流程名称
     */
    public static String pluginLinkId;

    private static TalkingDataApi mStatistics;

    private static ReportCallback mAddRecord;

    /**
     * 初始化TalkingData
     * @param appKeys
     *            talking分配的密钥
     * @param channel
     *            渠道标识
     */
    public static void initTalkingData(Context context, String appKeys, String channel, String partnerCode) {
        // Without an app key or a context the method returns before doing anything, so the
        // delegate is not installed and init is not called.
        if (TextUtils.isEmpty(appKeys) || context == null) {
            return;
        }
        TCAgent.TEST_ON = false;

        // The delegate is installed first because setVersion, setReportUncaughtExceptions and init
        // below all go through the facade.
        TalkingDataFacade.setDelegate(new TalkingDataAgentImpl());
        // An empty or null channel is passed on as "" so that setVersion never receives null.
        if (!TextUtils.isEmpty(channel)){
            TalkingDataFacade.setVersion(channel,"RYM-Version");
        } else {
            TalkingDataFacade.setVersion("","RYM-Version");
        }

        // 是否捕获一些程序异常的信息
        TalkingDataFacade.setReportUncaughtExceptions(false);

        // The app id comes from native configuration for the partner code. If it is null, init is
        // skipped although the delegate and version are already set.
        String  appId =HFConfigJNI.getTalkingDataAppId(partnerCode);
        // Only the last underscore-separated segment of appKeys goes to init. For example, "a_b_c"
        // splits into 3 parts, --length gives 2, and split[2] is "c". A key made only of
        // underscores splits to an empty array, so the length check skips init.
        String[] split = appKeys.split("_");
        int length = split.length;
        if (appId != null && length > 0) {
            TalkingDataFacade.init(context, appId, split[--length]);
        }
    }

    /**
     * 插件链路重新生成唯一id
     */
    public static void resetPLuginLinkId(String rymPluginName) {
        AnydoorInfoInternal anydoorInfoInternal = AnydoorInfoInternal.getInstance();
        // The id is an MD5 of the app id, SDK version, app version, current time, a random number
        // and the plugin name, so each call starts a new link with a fresh id. The step then
        // restarts at 1.
        pluginLinkId = MD5Coder.encodeToString(anydoorInfoInternal.appId + AnydoorInfoInternal.SDK_VERSION
                + anydoorInfoInternal.appVersion + System.currentTimeMillis() + Math.random() + rymPluginName);
        pluginStep = 1;
    }

    /**
     * 插件链路统计
     */
    public synchronized static void setPluginLinkTalkingData(String eventId, String label, Map<String, String> map) {
        // If there is no context, the event is dropped and pluginStep does not advance. Being
        // synchronized keeps step numbers unique and in order across threads.
        Context mContext = PAAnydoorInternal.getInstance().getContext();
        if (mContext != null) {
            // getMap writes the common fields into the caller's map when one is given, so the
            // caller's map object is changed.
            Map<String, String> m = getMap(map);
            m.put("RYMPluginId", pluginLinkId);
            // Post-increment: right after a reset the first event carries "1" and the next carries
            // "2".
            m.put("PluginStep", pluginStep++ + "");
            TalkingDataFacade.onEvent(mContext, eventId, label, m);
            //保存日志文件
            saveLogToFile(eventId, label, m,FILE);
        }
    }
    //rym标识
    private static String getRymId() {
        // getRymId is called only from the synchronized link methods, so the id is created once
        // and then shared.
        if (rymID == null) {
            AnydoorInfoInternal anydoorInfoInternal = AnydoorInfoInternal.getInstance();
            rymID = MD5Coder.encodeToString(anydoorInfoInternal.appId + AnydoorInfoInternal.SDK_VERSION
                    + anydoorInfoInternal.appVersion + System.currentTimeMillis() + Math.random());
        }
        return rymID;
    }

    /**
     * Sdk链路统计
     */
    public synchronized static void setSDKLinkTalkData(String eventId, String label, Map<String, String> map) {
        Context mContext = PAAnydoorInternal.getInstance().getContext();
        if (mContext != null) {
            Map<String, String> m = getMap(map);
            // The SDK variant tags the event with the shared rymID and the SDK counter, and leaves
            // the plugin fields alone.
            m.put("RYMSDKId", getRymId());
            m.put("SDKStep", no++ + "");
            TalkingDataFacade.onEvent(mContext, eventId, label, m);
            //保存日志文件
            saveLogToFile(eventId, label, m,FILE);
        }
    }

    /**
     * Sdk和插件统计
     */
    public synchronized static void setSDKPluginLinkTalkData(String eventId, String label, Map<String, String> map) {
        Context mContext = PAAnydoorInternal.getInstance().getContext();
        if (mContext != null) {
            Map<String, String> m = getMap(map);
            // Both counters advance here, so the event shows up in the SDK sequence and in the
            // plugin sequence.
            m.put("RYMSDKId", getRymId());
            m.put("SDKStep", no++ + "");
            m.put("RYMPluginId", pluginLinkId);
            m.put("PluginStep", pluginStep++ + "");
            TalkingDataFacade.onEvent(mContext, eventId, label, m);
            //保存日志文件
            saveLogToFile(eventId, label, m,FILE);
        }
    }

    /**
     * 数据统计
     * @param eventId
     *            组件
     * @param label
     *            按钮名称
     * @param map
     */
    public synchronized static void setTalkingData(String eventId, String label, Map<String, String> map) {
        Context mContext = PAAnydoorInternal.getInstance().getContext();
        if (mContext != null) {
            // Plain events carry only the common fields, with no link id or step.
            Map<String, String> m = getMap(map);
            TalkingDataFacade.onEvent(mContext, eventId, label, m);
            //保存日志文件
            saveLogToFile(eventId, label, m,FILE);
        }
    }

    /**
     * 挂件增加明细数据
     * @param pluginInfo pluginInfo
     */
    public static void addRecordData(PluginInfo pluginInfo) {
        // A null plugin is ignored. Otherwise the plugin uid becomes the event id and the plugin
        // name goes only into the logged parameters.
        if (pluginInfo != null) {
            HashMap<String, String> params = new HashMap<String, String>();
            params.put("pluginName", pluginInfo.getName());
            addRecordData(pluginInfo.getPluginUid(), params);
        }
    }

    /**
     * 插件目录页新增明细数据
     * @param eventId   eventId
     * @param params    params
     */
    private static void addRecordData(String eventId, HashMap<String, String> params) {
        // The host's AddRecord callback receives only the event id. The parameters are used only
        // for the log, whose line begins "[null][eventId]". With no callback nothing is written at
        // all.
        PAAnydoorInternal.AddRecord addRecord = PAAnydoorInternal.getInstance().getAddRecord();
        if (addRecord != null) {
            addRecord.trackEvent(null, eventId, null);
            //保存日志文件
            saveLogToFile(null, eventId, params, TDFILE6);
        }
    }

    /**
     * 广告新增明细数据
     *
     * @param eventId   eventId
     * @param eventName eventName
     * @param params    params
     */
    public static void addReordData(String eventId, String eventName, HashMap<String, String> params) {
        // Does nothing while mAddRecord is null. The event name is passed first and the id second,
        // both to the callback and to the log line.
        if (mAddRecord != null) {
            mAddRecord.onResult(eventName, eventId, params);
            //保存日志文件
            saveLogToFile(eventName, eventId, params, TDFILE6);
        }
    }

    /**
     * 拼接公用字段
     */
    private static Map<String, String> getMap(Map<String, String> map) {
        // A null map is replaced by a new one. A map from the caller is filled in place and
        // returned.
        if (map == null) {
            map = new HashMap<String, String>();
        }
        AnydoorInfoInternal anydoorInfoInternal = AnydoorInfoInternal.getInstance();
        String appId = anydoorInfoInternal.appId;
        String sdkVersion = AnydoorInfoInternal.SDK_VERSION;
        String appVersion = anydoorInfoInternal.appVersion;
        //ADID
        String ADID = "";
        LoginInfo loginInfo = ADLoginManager.getInstance().getLoginInfo();
        if (loginInfo != null){
            ADID = loginInfo.mamcID;
        }

        // Every common field is written as "" when its source is empty rather than left out, so
        // each event carries the same key set.
        if (!TextUtils.isEmpty(appId)) {
            map.put("AppId", appId);
        } else {
            map.put("AppId", "");
        }

        // UserType is the characters at positions 1 and 2 of the mamcID, and only ids of 4 or more
        // characters are used. For example, "A12345" gives "12". An id of exactly 3 characters
        // leaves both UserType and MAMCId empty.
        if (!TextUtils.isEmpty(ADID) && ADID.length() > 3) {
            map.put("UserType", ADID.substring(1, 3));
            map.put("MAMCId", ADID);
        } else {
            map.put("UserType", "");
            map.put("MAMCId", "");
        }

        if (!TextUtils.isEmpty(sdkVersion)) {
            map.put("Version", sdkVersion);
        } else {
            map.put("Version", "");
        }

        if (!TextUtils.isEmpty(appVersion)) {
            map.put("AppVersion", appVersion);
        } else {
            map.put("AppVersion", "");
        }

        map.put("RYMOSType", "Android");

        if (!TextUtils.isEmpty(anydoorInfoInternal.deviceId)) {
            map.put("DeviceId", anydoorInfoInternal.deviceId);
        } else {
            map.put("DeviceId", "");
        }
        return map;
    }

    /**
     * 保存日志文件到sd卡
     * @param eventId eventId
     * @param eventName eventName
     * @param params params
     */
    private static void saveLogToFile(final String eventId, final String eventName,
            final Map<String, String> params,final String file) {
        String logState = AnydoorInfoInternal.getInstance().logState;
        // Logging needs logState equal to "open", ignoring case, and an environment other than
        // "prd". A null environment counts as not "prd", so such events are logged.
        if (!TextUtils.isEmpty(logState) && logState.equalsIgnoreCase(OPEN)) {
            String environment = AnydoorInfoInternal.getInstance().environment;
            if (!"prd".equalsIgnoreCase(environment)) {
                // Formatting and file I/O run on a pool thread, so the event methods return
                // without waiting for the disk.
                ThreadPoolUtil.getThreadPool().execute(new Runnable() {
                    @Override public void run() {
                        //加锁
                        synchronized (TDManager.class) {
                            SimpleDateFormat simpleDateFormat =
                                    new SimpleDateFormat("yyyy年MM月dd日HH时mm分", Locale.getDefault());
                            String format = simpleDateFormat.format(new Date());
                            StringBuilder sb = new StringBuilder();
                            // The line has the form "[eventId][eventName]  [time]" followed by one
                            // "[key][value]" pair for each parameter, then a newline.
                            sb.append("[").append(eventId).append("]").append("[").append(eventName).append("]").append("  ")
                                    .append("[").append(format).append("]");
                            if (params != null) {
                                for (Map.Entry<String, String> entry : params.entrySet()) {
                                    sb.append("[").append(entry.getKey()).append("]").append("[").append(entry.getValue())
                                            .append("]");
                                }
                            }
                            sb.append("\n");
                            // API 9 以上才有相关方法
                            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.GINGERBREAD) {
                                File dir = Environment.getExternalStoragePublicDirectory(DIR);
                                // mkdirs also returns false when the directory already exists, so
                                // a false result is only logged and writing goes on.
                                boolean ad_log = dir.mkdirs();
                                if (!ad_log) {
                                    Logger.d(TAG, "创建失败或者不需要创建已经存在");
                                }
                                File fileLog = Environment.getExternalStoragePublicDirectory(file);
                                if (!fileLog.exists()){
                                    try {
                                        boolean newFile = fileLog.createNewFile();
                                        // When createNewFile reports failure the task ends without
                                        // writing. An IOException is only logged, and the exists
                                        // check below then decides whether to write.
                                        if (!newFile) {
                                            Logger.d(TAG, "文件创建失败");
                                            return;
                                        }
                                    } catch (IOException e) {
                                        Logger.e(TAG, e.toString());
                                    }
                                }
                                // The write happens only if the file is present, whether it
                                // already existed or was just created.
                                if (fileLog.exists()) {
                                    appendMethodFile(fileLog.toString(), sb.toString());
                                }
                            } else {
                                if (PAAnydoorInternal.getInstance().getContext() != null) {
                                    Toast.makeText(PAAnydoorInternal.getInstance().getContext(), NOSDCARD, Toast.LENGTH_SHORT)
                                            .show();
                                }
                            }
                        }
                    }
                });
            }
        }

    }
    /**
     * @param fileName 要写入的文件名
     * @param content 要写入的内容
     */
    public static void appendMethodFile(String fileName, String content) {
        FileWriter writer = null;
        try {
            // 打开一个写文件器，构造函数中的第二个参数true表示以追加形式写文件
            writer = new FileWriter(fileName, true);
            writer.write(content);
        } catch (IOException e) {
            Logger.e("Tools", e.toString());
        }finally {
            // The writer is closed in finally so the file handle is released even when the write
            // throws. A failure to close is only logged.
            if (writer != null) {
                try {
                    writer.close();
                } catch (IOException e) {
                    Logger.e(TAG, e);
                }
            }
        }
    }

}
