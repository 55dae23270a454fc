/*
 * Process-wide holder, created lazily on the first getInstance call, for state the host app hands
 * to the SDK: a context, an activity, a route and several single-slot listeners. PAAnydoorLogin
 * and PAAnydoorPlugin treat a null context as not yet initialized and refuse to work, so
 * setContext has to be called before them. Each setter keeps exactly one value, replaces the
 * previous one and stores null as given. The nested interfaces define the callbacks the host
 * implements, and the string constants name values for AnydoorInfo fields.
 */
package com.pingan.anydoor.sdk;

import android.app.Activity;
import android.content.Context;

import com.pingan.anydoor.library.hfutils.PermissionUtil;
import com.pingan.anydoor.route.IRoute;

import java.util.HashMap;

public class PAAnydoorInternal {
    private static final String TAG = PAAnydoorInternal.class.getSimpleName();

    private PAAnydoorInternal() {
    }

    public static PAAnydoorInternal getInstance() {
        return SingletonHolder.INSTANCE;
    }

    /**
     * The JVM initializes this class only on first access, which makes creation lazy and
     * thread-safe without locks.
     */
    private static class SingletonHolder {
        private static PAAnydoorInternal INSTANCE = new PAAnydoorInternal();
    }

    //滑动打开插件的方向常量
    public static final String OPEN_PLUGIN_ANIM_RIGHT_LEFT = "RIGHT_LEFT";
    /**
     * RIGHT_LEFT, declared just above, matches the default of AnydoorInfo.openPluginAnim.
     */
    public static final String OPEN_PLUGIN_ANIM_BOTTOM_TOP = "BOTTOM_TOP";
    public static final String OPEN_PLUGIN_ANIM_LEFT_RIGHT = "LEFT_RIGHT";
    /**
     * Values for AnydoorInfo.logState, whose default is the close value.
     */
    public static final String ANYDOORINFO_LOGSTATE_OPEN = "open";//是否开启日志记录状态
    public static final String ANYDOORINFO_LOGSTATE_COLSE = "close";//是否开启日志记录状态

    /**
     * Values for AnydoorInfo.environment; prd is its default, and AnydoorInfoInternal.init passes
     * the environment to HFConfigJNI to pick the verify key.
     */
    public static final String ANYDOORINFO_ENV_PRD = "prd";
    public static final String ANYDOORINFO_ENV_STG2 = "stg2";
    public static final String NOTREMOVE = "NO";//没有被移除


    private Context mContext;
    private HostAppOpenH5Listener mHostAppOpenH5Listener;
    private H5OpenHostAppListener mH5OpenHostAppListener;
    private H5OpenHostAppWithClosePluginListener mH5OpenHostAppWithClosePluginListener;
    private OnCallAppFunctionResultListener mOnCallAppFunctionResultListener;
    private OnCallAppFunctionListener onCallAppFunctionListener;
    private IRoute rymRoute;
    private AddRecord mAddRecord;
    private Activity activity;

    public void setAddRecor(AddRecord addRecord) {
        this.mAddRecord = addRecord;
    }

    public AddRecord getAddRecord() {
        return mAddRecord;
    }

    public OnCallAppFunctionListener getOnCallAppFunctionListener() {
        return onCallAppFunctionListener;
    }

    public OnCallAppFunctionResultListener getOnCallAppFunctionResultListener() {
        return mOnCallAppFunctionResultListener;
    }

    public void setOnCallAppFunctionListener(OnCallAppFunctionListener onCallAppFunctionListener) {
        this.onCallAppFunctionListener = onCallAppFunctionListener;
    }

    public void setOnCallAppFunctionResultListener(OnCallAppFunctionResultListener onCallAppFunctionResultListener) {
        this.mOnCallAppFunctionResultListener = onCallAppFunctionResultListener;
    }

    public void setH5OpenHostAppListener(H5OpenHostAppListener h5OpenHostAppListener) {
        this.mH5OpenHostAppListener = h5OpenHostAppListener;
    }

    public H5OpenHostAppListener getH5OpenHostAppListener() {
        return mH5OpenHostAppListener;
    }

    public void setHostAppOpenH5Listener(HostAppOpenH5Listener openH5Listener) {
        this.mHostAppOpenH5Listener = openH5Listener;
    }

    public HostAppOpenH5Listener getHostAppOpenH5Listener() {
        return mHostAppOpenH5Listener;
    }

    public IRoute getRymRoute() {
        return rymRoute;
    }

    public void setRymRoute(IRoute irym) {
        this.rymRoute = irym;
    }

    public H5OpenHostAppWithClosePluginListener getH5OpenHostAppWithClosePluginListener() {
        return mH5OpenHostAppWithClosePluginListener;
    }

    public void setH5OpenHostAppWithClosePluginListener(H5OpenHostAppWithClosePluginListener listener) {
        this.mH5OpenHostAppWithClosePluginListener = listener;
    }

    /**
     * Synchronized together with getContext, so a thread checking for initialization sees a
     * context set on another thread.
     */
    public synchronized void setContext(Context context) {
        this.mContext = context;
    }

    public synchronized Context getContext() {
        return this.mContext;
    }

    /**
     * Passes the host's permission result arguments unchanged to PermissionUtil.
     */
    public void onRequestPermissionsResult(int requestCode, String[] permissions,
                                           int[] grantResults) {
        PermissionUtil.handlePermissions(requestCode, permissions, grantResults);
    }

    public interface OnCallAppFunctionResultListener {
        //callback
        void onCallResult(boolean isSuccess, String result);

    }

    public interface OnCallAppFunctionListener {
        //action
        void onCallAppFunction(String action);//actionForH5

    }

    public interface H5OpenHostAppListener {
        void h5OpenHostApp(String action);//actionForH5
    }

    public interface H5OpenHostAppWithClosePluginListener {
        void h5OpenHostAppWithClosePlugin(String action);
    }

    public interface HostAppOpenH5Listener {
        void hostAppOpenH5(boolean flag, String openPluginUrl);
    }

    /**
     * Lets the host record a tracking event given as a group, an item and a tag map.
     */
    public interface AddRecord {
        void trackEvent(String group, String item, HashMap<String, String> tag);
    }

    /**
     * Stored as given; nothing here clears it, so it stays until setActivity is called again.
     */
    public void setActivity(Activity activity) {
        this.activity = activity;
    }

    public Activity getActivity() {
        return activity;
    }
}
