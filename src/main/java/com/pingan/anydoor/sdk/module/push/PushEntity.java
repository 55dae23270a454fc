/*
 * Holds the string constants the push module shares: Android system broadcast action names, the
 * push service's own action names, and the keys under which a push intent carries its fields. The
 * receiver here reads only EXTRA_PUSH_MESSAGE_STRING. The other keys match fields of PushMsgInfo
 * and its nested Action and Extra. The fields are public static but not final, so any code can
 * reassign them at run time.
 */
package com.pingan.anydoor.sdk.module.push;

public class PushEntity {

    /**
     * System broadcasts such as boot, connectivity and package changes.
     */
    public static String ACTION_PUSH_BOOT_COMPLETED = "android.intent.action.BOOT_COMPLETED";
    public static String ACTION_PUSH_CONNECTIVITY_CHANGE = "android.net.conn.CONNECTIVITY_CHANGE";
    public static String ACTION_PUSH_USER_PRESENT = "android.intent.action.USER_PRESENT";
    public static String ACTION_PUSH_PACKAGE_REMOVED = "android.intent.action.PACKAGE_REMOVED";
    public static String ACTION_PUSH_PACKAGE_INSTALL = "android.intent.action.PACKAGE_ADDED";
    public static String ACTION_PUSH_PACKAGE_REPLACED = "android.intent.action.PACKAGE_REPLACED";
    public static String ACTION_PUSH_SERVICE_CMD = "android.intent.action.CMD";

    /**
     * Actions of the push service itself; the SHOW value is the same literal that
     * PushUtil.startPushSdks queries receivers for.
     */
    public static String ACTION_PUSH_SHOW = "android.mpushservice.action.notification.SHOW";
    public static String ACTION_PUSH_MESSAGE = "android.mpushservice.action.media.MESSAGE";
    public static String ACTION_PUSH_CLICK = "android.mpushservice.action.media.CLICK";
    public static String ACTION_PUSH_CLICK_AFTER = "android.mpushservice.action.media.CLICK_AFTER";


    public static String PUSH_INTERACTIVE_ACTION = "android.mpushservice.notification.action.INTERACTIVE";
    public static String PUSH_KEY_PRESSED_ACTION = "KEY_PRESSED_ACTION";

    /**
     * Intent extra keys; message_string carries the whole message as one JSON string.
     */
    public static String EXTRA_PUSH_NOTIFI_QUEUE_ID = "notification_request_id";
    public static String EXTRA_PUSH_MESSAGE_STRING = "message_string";
    public static String EXTRA_PUSH_APP = "app";
    public static String EXTRA_PUSH_ID = "id";
    public static String EXTRA_PUSH_TITLE = "title";
    public static String EXTRA_PUSH_CONTENT = "content";
    public static String EXTRA_PUSH_DNA = "dna";

    public static String EXTRA_PUSH_ACTION = "action";
    public static String EXTRA_PUSH_SMODE = "smode";
    public static String EXTRA_PUSH_VAL = "val";
    public static String EXTRA_PUSH_TP = "tp";
    public static String EXTRA_PUSH_MODE = "mode";

    public static String EXTRA_PUSH_EXTENTION = "ex";
    public static String EXTRA_PUSH_CATEGORY = "category";

}
