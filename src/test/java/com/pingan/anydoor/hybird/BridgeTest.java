package com.pingan.anydoor.hybird;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.ClipboardManager;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.os.Environment;
import android.provider.ContactsContract;
import android.telephony.TelephonyManager;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.webkit.WebView;

import com.pingan.anydoor.dynamic.manager.ADAnydoorRoute;
import com.pingan.anydoor.h5container.R;
import com.pingan.anydoor.hybird.activity.CacheableWebViewActivity;
import com.pingan.anydoor.library.event.EventBus;
import com.pingan.anydoor.library.hybrid.HFHybridEvent;
import com.pingan.anydoor.route.IModule;
import com.pingan.anydoor.route.IModuleCallback;
import com.pingan.anydoor.route.IRoute;
import com.pingan.anydoor.sdk.AnydoorInfoInternal;
import com.pingan.anydoor.sdk.PAAnydoorLocationManager;
import com.pingan.anydoor.sdk.common.crop.ImageCropActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

/** Each group of the JS bridge as a page calls it: prompt message, native method, javascript: reply. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class BridgeTest {

    /** Every reply the bridge sends to a page, as "status:text". */
    public static class Replies {
        final List<String> got = new ArrayList<>();

        public void onEventMainThread(HFHybridEvent event) {
            got.add(event.getStatus() + ":" + event.getReturnJson());
        }
    }

    /** The host's modules that the SDK doesn't hold: a scanner and a voice module. */
    static class HostModule implements IModule {
        final String name;

        HostModule(String name) {
            this.name = name;
        }

        @Override
        public boolean init(Context context, IRoute route) {
            return true;
        }

        @Override
        public void postEvent(Uri uri, Context context, IModuleCallback callback) {
            if ("qrcode".equals(name)) {
                ((Activity) context).startActivityForResult(new Intent("SCAN"), Integer.parseInt(uri.getQueryParameter("param")));
            } else {
                callback.callback(true, uri.getPathSegments().get(1));
            }
        }

        @Override
        public String getModuleName() {
            return name;
        }
    }

    private ActivityController<CacheableWebViewActivity> page;
    private CacheableWebViewActivity activity;
    private WebView webView;
    private final Replies replies = new Replies();

    @Before
    public void setUp() throws Exception {
        Application app = H5Env.init();
        ADAnydoorRoute.getInstance().addModule(new HostModule("qrcode"));
        ADAnydoorRoute.getInstance().addModule(new HostModule("smartvoice"));
        shadowOf(app).grantPermissions(Manifest.permission.READ_PHONE_STATE, Manifest.permission.ACCESS_FINE_LOCATION,
                Manifest.permission.ACCESS_COARSE_LOCATION);
        page = H5Env.open(H5Env.plugin("PA_BRIDGE", "/bridge.html"));
        activity = page.get();
        webView = activity.getWebview();
        EventBus.getDefault().register(replies);
    }

    @After
    public void tearDown() {
        EventBus.getDefault().unregister(replies);
        page.pause().stop().destroy();
        H5Env.done("qrcode", "smartvoice");
    }

    @Test
    public void common() {
        H5Env.call(webView, "ADH5IfCommon", "loadingControl", "{\"showOrNot\":0}");
        assertEquals(View.VISIBLE, activity.findViewById(R.id.webview_circle_loading).getVisibility());
        assertEquals("javascript:ok('success')", H5Env.js(webView));

        H5Env.call(webView, "ADH5IfCommon", "sendMessage", "[\"getDeviceInfo\"]");
        assertTrue(H5Env.js(webView), H5Env.js(webView).matches("javascript:ok\\('\\{.*\"appId\":\"PA00000000000_01_TEST\".*'\\)"));

        H5Env.call(webView, "ADH5IfCommon", "setShareData", "{\"k1\":\"v1\"}");
        H5Env.call(webView, "ADH5IfCommon", "getShareData", "[\"k1\"]");
        assertEquals("javascript:ok('{\"k1\":\"v1\"}')", H5Env.js(webView));
        // a quote or backslash in a reply stays inside the script's string
        H5Env.call(webView, "ADH5IfCommon", "setShareData", "{\"k2\":\"it's a/b\"}");
        H5Env.call(webView, "ADH5IfCommon", "getShareData", "[\"k2\"]");
        assertEquals("javascript:ok('{\"k2\":\"it\\'s a\\\\/b\"}')", H5Env.js(webView));

        replies.got.clear();
        H5Env.call(webView, "ADH5IfCommon", "putTextToClipboard", "{\"content\":\"hello\"}");
        ClipboardManager clipboard = (ClipboardManager) activity.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals("hello", clipboard.getPrimaryClip().getItemAt(0).getText().toString());
        assertEquals(List.of("1001:('{\"result\":\"sucess\"}')"), replies.got);

        replies.got.clear();
        assertEquals("true", H5Env.call(webView, "ADH5IfCommon", "goBackOrForward", -1));
        assertEquals(List.of("1001:('{\"result\":\"true\"}')"), replies.got);
    }

    @Test
    public void commonSavesAnImageByUrl() throws Exception {
        H5Env.replies.put("/img.png", body -> "PNGDATA");
        File pictures = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES);
        pictures.mkdirs();
        H5Env.call(webView, "ADH5IfCommon", "saveImageToAlbum", "{\"imgUrl\":\"" + H5Env.base + "/img.png\"}");
        H5Env.await("the saved image", () -> H5Env.js(webView).startsWith("javascript:ok("));
        assertEquals("javascript:ok({\"code\":0,\"message\":\"图片保存成功\"})", H5Env.js(webView));
        File[] saved = pictures.listFiles();
        assertEquals(1, saved.length);
        assertEquals("PNGDATA", new String(Files.readAllBytes(saved[0].toPath()), "UTF-8"));
    }

    @Test
    public void commonPageChromeAndBackKey() {
        H5Env.call(webView, "ADH5IfCommon", "webNavigationBarShowOrHidden", "{\"isShow\":\"n\"}", "{\"returnType\":\"Object\"}");
        assertEquals(View.GONE, activity.findViewById(R.id.webview_title).getVisibility());
        assertEquals("javascript:ok({\"result\":\"success\"})", H5Env.js(webView));
        H5Env.call(webView, "ADH5IfCommon", "webNavigationBarShowOrHidden", "{\"isShow\":\"n\"}", "{}");
        assertEquals("javascript:err('error')", H5Env.js(webView));

        H5Env.call(webView, "ADH5IfCommon", "takeOverBackMenu", "{\"isTakeOver\":\"y\"}");
        assertEquals("javascript:ok('{\"result\":\"y\"}')", H5Env.js(webView));
        activity.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertEquals("javascript:ok()", H5Env.js(webView));
        assertFalse(activity.isFinishing());

        H5Env.call(webView, "ADH5IfCommon", "closeNativeWebview", "");
        assertTrue(activity.isFinishing());
        assertEquals("javascript:ok('success')", H5Env.js(webView));
    }

    @Test
    public void commonQrScanResultReachesThePage() {
        H5Env.call(webView, "ADH5IfCommon", "scanQRCode", "{}");
        ShadowActivity.IntentForResult scan = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(101, scan.requestCode);
        shadowOf(activity).receiveResult(scan.intent, Activity.RESULT_OK, new Intent().putExtra("result", "QR-1"));
        assertEquals("javascript:ok({\"qrcode\":\"QR-1\"})", H5Env.js(webView));
    }

    @Test
    public void withoutTheHostsModulesThePageGetsItsFailureCallback() throws Exception {
        H5Env.done("qrcode", "smartvoice");
        H5Env.init();
        H5Env.call(webView, "ADH5IfCommon", "scanQRCode", "{}");
        assertEquals("javascript:err('该模块未注册，调用失败')", H5Env.js(webView));
        H5Env.call(webView, "ADH5IfVoice", "getParamsData", "{}");
        assertEquals("javascript:err('该模块未注册，调用失败')", H5Env.js(webView));
    }

    /** The phone's contacts, as the picker's provider answers. */
    public static class Contacts extends ContentProvider {
        @Override
        public boolean onCreate() {
            return true;
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
            MatrixCursor cursor = new MatrixCursor(projection);
            cursor.addRow(new Object[]{"Ann", "13800000000"});
            return cursor;
        }

        @Override
        public String getType(Uri uri) {
            return null;
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            return null;
        }

        @Override
        public int delete(Uri uri, String selection, String[] args) {
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] args) {
            return 0;
        }
    }

    @Test
    public void contactPickResultReachesThePage() throws Exception {
        Robolectric.setupContentProvider(Contacts.class, ContactsContract.AUTHORITY);
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.GET_ACCOUNTS,
                Manifest.permission.READ_CONTACTS, Manifest.permission.WRITE_CONTACTS);
        H5Env.call(webView, "ADH5IfCommon", "getContacts", "{}");
        H5Env.idle();
        ShadowActivity.IntentForResult picker = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(102, picker.requestCode);
        assertEquals(Intent.ACTION_PICK, picker.intent.getAction());
        shadowOf(activity).receiveResult(picker.intent, Activity.RESULT_OK,
                new Intent().setData(Uri.withAppendedPath(ContactsContract.CommonDataKinds.Phone.CONTENT_URI, "1")));
        H5Env.await("the contact", () -> H5Env.js(webView).startsWith("javascript:ok("));
        assertEquals("javascript:ok('{\"name\":\"Ann\",\"phone\":\"13800000000\"}')", H5Env.js(webView));
    }

    @Test
    public void app() {
        String installed = "{\"deviceType\":\"ANDROID\",\"package\":\"" + activity.getPackageName() + "\"}";
        assertEquals("true", H5Env.call(webView, "ADH5IfApp", "getAppInstalled", installed, "{\"returnType\":\"Object\"}"));
        assertEquals("javascript:ok({\"result\":\"true\"})", H5Env.js(webView));

        H5Env.call(webView, "ADH5IfApp", "openApp", "", "");
        assertEquals("javascript:err({\"code 4\" : \"参数个数不对\"})", H5Env.js(webView));
    }

    @Test
    public void shareShowsTheSharePopupForAValidLink() {
        H5Env.call(webView, "ADH5IfShare", "shareMessage", "{\"title\":\"T\",\"content\":\"C\",\"url\":\"http://127.0.0.1/s\","
                + "\"imageUrl\":\"\",\"messageType\":\"4\",\"shareThumbImage\":\"\"}");
        assertEquals("javascript:ok('success')", H5Env.js(webView));
        assertTrue(shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().isShowing());

        H5Env.call(webView, "ADH5IfShare", "shareMessage", "{\"title\":\"T\",\"content\":\"C\",\"url\":\"\","
                + "\"imageUrl\":\"\",\"messageType\":\"4\",\"shareThumbImage\":\"\"}");
        assertEquals("javascript:err('1001')", H5Env.js(webView));
    }

    @Test
    public void loginGivesTheReturnUrl() {
        H5Env.call(webView, "ADH5IfLogin", "getReturnURL", "");
        assertEquals("javascript:ok('{\"returnURL\":\"" + H5Env.base.replace("/", "\\\\/") + "\\\\/bridge.html\"}')", H5Env.js(webView));
    }

    @Test
    public void voiceRecordingGoesThroughTheVoiceModule() {
        H5Env.call(webView, "ADH5IfVoice", "record", "{\"status\":\"start\"}");
        assertEquals("javascript:ok('invokeModule')", H5Env.js(webView));
        H5Env.call(webView, "ADH5IfVoice", "record", "{\"status\":\"stop\"}");
        assertEquals("javascript:ok('stopRecording')", H5Env.js(webView));
    }

    @Test
    public void cropOpensTheCropScreen() {
        H5Env.call(webView, "ADH5IfCrop", "takeAndCropPicure", "{\"action\":1,\"utype\":1,\"ptype\":1,\"width\":100,"
                + "\"height\":100,\"min\":0,\"max\":100,\"quality\":50,\"exparam\":{\"actionType\":1}}", "{\"returnType\":\"Json\"}");
        assertEquals(ImageCropActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void screenBrightnessBackPositionAndDeviceId() {
        H5Env.call(webView, "ADH5IfSpx", "setScreenBrightness", "{\"action\":\"1\"}", "{\"returnType\":\"Json\"}");
        WindowManager.LayoutParams window = activity.getWindow().getAttributes();
        assertEquals(1f, window.screenBrightness, 0.001);
        assertTrue((window.flags & WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON) != 0);
        H5Env.call(webView, "ADH5IfSpx", "setScreenBrightness", "{\"action\":\"0\"}", "{\"returnType\":\"Json\"}");
        assertEquals(0, activity.getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        H5Env.call(webView, "ADH5IfSpx", "setScreenBrightness", "{\"action\":\"0\"}", "{}");
        assertEquals("javascript:err('error')", H5Env.js(webView));

        H5Env.call(webView, "ADH5IfSpx", "setGoBackPosition", "{\"position\":\"1\"}", "{\"returnType\":\"Json\"}");
        page.pause();
        assertEquals("javascript:goQr()", H5Env.js(webView));
        page.resume();

        TelephonyManager telephony = (TelephonyManager) activity.getSystemService(Context.TELEPHONY_SERVICE);
        shadowOf(telephony).setDeviceId("IMEI-1");
        H5Env.call(webView, "ADH5IfSpx", "getDeviceId");
        assertEquals("javascript:ok('{\"deviceId\":\"IMEI-1\"}')", H5Env.js(webView));
    }

    @Test
    public void locationComesFromTheHost() {
        PAAnydoorLocationManager.getInstance().setRequestLocationListener(
                () -> PAAnydoorLocationManager.getInstance().setLocationInfo(121.5, 31.2));
        H5Env.call(webView, "ADH5IfLocation", "getCurrentPosition");
        assertTrue(H5Env.js(webView), H5Env.js(webView).startsWith("javascript:ok('{\"latitude\":\"31.2\",\"longitude\":\"121.5\""));
        replies.got.clear();
        activity.onRequestPermissionsResult(102, new String[]{Manifest.permission.READ_CONTACTS}, new int[]{0});
        assertEquals(List.of(), replies.got);
        PAAnydoorLocationManager.getInstance().setRequestLocationListener(null);
        PAAnydoorLocationManager.getInstance().setUpdateLocationListener(null);
        PAAnydoorLocationManager.getInstance().setLocationInfo(Double.MIN_VALUE, Double.MIN_VALUE);
    }

    @Test
    public void shakeInfo() {
        boolean initShake = AnydoorInfoInternal.getInstance().isInitShake;
        AnydoorInfoInternal.getInstance().isInitShake = false;
        H5Env.call(webView, "ADH5ifShake", "setShakeInfo", "{\"shakeState\":\"N\"}");
        assertEquals("javascript:err('fail: app turns off the shake switch')", H5Env.js(webView));
        AnydoorInfoInternal.getInstance().isInitShake = true;
        H5Env.call(webView, "ADH5ifShake", "setShakeInfo", "{\"shakeState\":\"N\"}");
        assertEquals("javascript:ok('set shakeInfo successfully')", H5Env.js(webView));
        H5Env.call(webView, "ADH5ifShake", "getShakeInfo");
        assertEquals("javascript:ok('{\"isSupportShake\":\"N\",\"sdkShakeState\":\"N\"}')", H5Env.js(webView));
        AnydoorInfoInternal.getInstance().isInitShake = initShake;
    }
}
