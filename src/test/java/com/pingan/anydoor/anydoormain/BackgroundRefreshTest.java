package com.pingan.anydoor.anydoormain;

import static com.pingan.anydoor.anydoormain.AnydoorEnv.await;
import static com.pingan.anydoor.anydoormain.AnydoorEnv.replies;
import static com.pingan.anydoor.anydoormain.AnydoorEnv.requests;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.view.View;
import android.content.Intent;
import android.graphics.Bitmap;
import android.widget.ImageView;

import com.pingan.anydoor.anydoorui.nativeui.UIManager;
import com.pingan.anydoor.anydoorui.nativeui.maskview.GifBannerView;
import com.pingan.anydoor.sdk.module.plugin.model.PluginInfo;

import java.io.ByteArrayOutputStream;
import java.text.SimpleDateFormat;
import java.util.Date;
import android.widget.TextView;

import com.pingan.anydoor.anydoorui.module.app.ADAppManager;
import com.pingan.anydoor.anydoorui.module.app.model.AppInfo;
import com.pingan.anydoor.anydoorui.module.banner.ADBannerManager;
import com.pingan.anydoor.anydoorui.module.bulemsg.ADBlueOperationMsgManager;
import com.pingan.anydoor.anydoorui.module.moninotice.ADMonitorNoticeTime;
import com.pingan.anydoor.anydoorui.nativeui.AnydoorView;
import com.pingan.anydoor.anydoorui.nativeui.maskview.ADMaskView;
import com.pingan.anydoor.anydoorui.nativeui.maskview.NoFlickAnimtorInfoBar;
import com.pingan.anydoor.anydoorui.nativeui.maskview.ShakeView;
import com.pingan.anydoor.sdk.AnyDoorViewConfig;
import com.pingan.anydoor.sdk.common.preference.PreferencesUtils;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.io.File;

/**
 * The refreshes that the monitor notice starts: each business whose update time changed is
 * fetched from the server, stored, and shown by the bar.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class BackgroundRefreshTest {
    @After
    public void settle() throws Exception {
        AnydoorEnv.settle();
    }

    private static final String MONITOR = "/maam/monitornotice/getMonitorNoticeTime.do";
    private static final String[] BUSINESSES = {"isOpen", "getBlueSwitchMsg", "getYaoyiyaoServiceCfg", "getSdkSwitchMsg",
            "getServicerBubbleCfgList", "getAppLoadingList", "getBlueOperationMsg", "getSdkOperateBanner", "getRightScreenCfg"};

    private static void monitorAnswers(String time) {
        StringBuilder body = new StringBuilder();
        for (String business : BUSINESSES) {
            body.append(body.length() == 0 ? "" : ",").append("{\"business\":\"").append(business)
                    .append("\",\"updateTime\":\"").append(time).append("\"}");
        }
        replies.put(MONITOR, q -> "{\"code\":\"0\",\"body\":[" + body + "]}");
    }

    @Test
    public void changedBusinessesAreFetchedStoredAndShown() throws Exception {
        Application app = AnydoorEnv.init();
        String base = AnydoorEnv.base;
        replies.put("/maam/isOpen.do", q -> "{\"code\":\"0\",\"body\":{\"isOpen\":\"true\"}}");
        replies.put("/maam/blueswitch/getBlueSwitchMsg.do", q -> "{\"code\":\"0\",\"body\":{\"dataVersion\":\"v1\",\"data\":"
                + "{\"leftRightSwitch\":\"N\",\"upDownSwitch\":\"N\",\"isShowLSwitch\":\"Y\"}}}");
        replies.put("/maam/yaoyiyao/getYaoyiyaoServiceCfg.do", q -> "{\"code\":\"0\",\"body\":{\"appServiceOpen\":\"Y\","
                + "\"showIcon\":\"Y\",\"icon\":\"\",\"iconPosition\":\"left\",\"pluginUid\":\"P9\"}}");
        replies.put("/maam/sdkswitch/getSdkSwitchMsg.do", q -> "{\"code\":\"0\",\"body\":{\"data\":{\"sdkSwitch\":\"N\"}}}");
        replies.put("/maam/api/bubbleservice/getServicerBubbleCfgList.do", q -> "{\"code\":\"0\",\"body\":[{\"bubbleId\":\"b1\","
                + "\"pluginId\":\"P9\",\"imgUrl\":[\"" + base + "/b1.png\",\"" + base + "/b2.png\"]}]}");
        // An app with no Android package comes first; the apps after it are still listed.
        replies.put("/maam/getAppLoadingList.do", q -> "{\"code\":\"0\",\"body\":{\"data\":[{\"appId\":\"PA09900000000_01_IOS\","
                + "\"appName\":\"iOS App\"},{\"appId\":\"PA09900000000_01_NEW\","
                + "\"androidPkg\":\"com.example.newapp\",\"appName\":\"New App\",\"displayIndex\":\"1\",\"bgColor\":\"1,2,3\"}]}}");
        replies.put("/maam/blueopr/getBlueOperationMsg.do", q -> "{\"code\":\"0\",\"body\":{\"dataVersion\":\"v1\",\"data\":"
                + "[{\"content\":\"Hello from the bar\",\"id\":\"m1\",\"index\":\"1\",\"url\":\"" + base + "/m1.html\"}]}}");
        replies.put("/maam/banneropr/getSdkOperateBanner.do", q -> "{\"code\":\"0\",\"body\":{\"dataVersion\":\"v1\",\"data\":"
                + "{\"bannerCode\":\"B1\",\"imgUrl\":\"" + base + "/banner.png\",\"isEffective\":\"Y\"}}}");
        replies.put("/maam/getRightScreenCfg.do", q -> "{\"code\":\"0\",\"body\":{\"rowTitle1\":\"Funds\",\"titleUrl1\":\"" + base + "/funds\"}}");
        replies.put("/lottery/subMsg/api/redDotDisplay.do", q -> "{\"code\":\"0\",\"body\":{\"isDisplay\":\"Y\"}}");
        for (String picture : new String[]{"/b1.png", "/b2.png", "/banner.png"}) {
            replies.put(picture, q -> "picture");
        }
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        final AnydoorView[] bar = new AnydoorView[1];
        PAAnydoor.getInstance().createAnydoorView(host, new AnyDoorViewConfig(), view -> bar[0] = view);
        await(() -> bar[0].getWidth() > 0);
        // The centre screen asks once a day whether the red dot shows.
        await(() -> PreferencesUtils.getLong(app, "request_reddot_display_time", 0) > 0);

        AnydoorEnv.quiet();
        monitorAnswers("t1");
        ADMonitorNoticeTime.getInstance().requstMonitorNoticeTiem();
        await(() -> requests.contains("/banner.png") && requests.contains("/b2.png") && requests.contains("/maam/isOpen.do"));
        AnydoorEnv.awaitPool();
        await(() -> "Funds".equals(app.getSharedPreferences("rymRightCfgResult", Context.MODE_PRIVATE).getString("rowTitle1", "")));

        assertEquals("Y", PreferencesUtils.getString(app, "isShowLSwitch", ""));
        assertEquals("N", PreferencesUtils.getString(app, "rymPluginSwitch", ""));
        assertNotNull(ADBannerManager.getInstance().getBannerContent());
        assertEquals("B1", ADBannerManager.getInstance().getBannerContent().getBody().getData().getBannerCode());
        await(() -> {
            for (AppInfo info : ADAppManager.getInstance().getAppInfos()) {
                if ("New App".equals(info.appName)) {
                    return true;
                }
            }
            return false;
        });
        assertEquals("Hello from the bar", ADBlueOperationMsgManager.getInstance().getBlueBarPlayMsgs().get(0).getTitle());
        ADMaskView mask = AnydoorViewTest.find(bar[0], ADMaskView.class);
        NoFlickAnimtorInfoBar infoBar = AnydoorViewTest.find(mask, NoFlickAnimtorInfoBar.class);
        await(() -> "Hello from the bar".equals(String.valueOf(AnydoorViewTest.find(infoBar, TextView.class).getText())));
        ShakeView shake = AnydoorViewTest.find(mask, ShakeView.class);
        assertEquals("P9", shake.shakeBean.pluginUid);
        assertEquals(View.VISIBLE, shake.getVisibility());

        // The same times again: nothing is fetched a second time.
        requests.clear();
        ADMonitorNoticeTime.getInstance().requstMonitorNoticeTiem();
        await(() -> requests.contains(MONITOR));
        AnydoorEnv.quiet();
        assertEquals("[" + MONITOR + "]", requests.toString());
        // A new time for the app list only: the list alone is fetched.
        replies.put(MONITOR, q -> "{\"code\":\"0\",\"body\":[{\"business\":\"getAppLoadingList\",\"updateTime\":\"t2\"}]}");
        ADMonitorNoticeTime.getInstance().requstMonitorNoticeTiem();
        await(() -> requests.contains("/maam/getAppLoadingList.do"));
        assertFalse(requests.contains("/maam/getRightScreenCfg.do"));
    }

    @Test
    public void bannerShowsOverTheBarAndOpensItsPage() throws Exception {
        Application app = AnydoorEnv.init();
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        String from = format.format(new Date(System.currentTimeMillis() - 86400000L));
        String to = format.format(new Date(System.currentTimeMillis() + 86400000L));
        replies.put("/maam/banneropr/getSdkOperateBanner.do", q -> "{\"code\":\"0\",\"body\":{\"dataVersion\":\"v-" + from + "\",\"data\":"
                + "{\"bannerCode\":\"B2\",\"imgUrl\":\"" + AnydoorEnv.base + "/banner2.png\",\"isEffective\":\"Y\",\"startTime\":\"" + from
                + "\",\"endTime\":\"" + to + "\",\"linkUrl\":\"" + AnydoorEnv.base + "/offer.html\",\"loginType\":\"N\",\"displayDuration\":\"3\"}}}");
        Bitmap picture = Bitmap.createBitmap(40, 20, Bitmap.Config.ARGB_8888);
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        picture.compress(Bitmap.CompressFormat.PNG, 100, png);
        replies.put("/banner2.png", q -> png.toByteArray());
        ADBannerManager.getInstance().checkAndUpdateBannerInfo("tb-" + from);
        await(() -> requests.contains("/banner2.png"));
        AnydoorEnv.awaitPool();

        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        PAAnydoor.getInstance().createAnydoorView(host, new AnyDoorViewConfig(), null);
        await(() -> UIManager.getInstance().getAnydoorView().getWidth() > 0);
        GifBannerView banner = AnydoorViewTest.find(UIManager.getInstance().getAnydoorView(), GifBannerView.class);
        assertTrue(ADBannerManager.getInstance().isBannerShow());
        assertTrue(PreferencesUtils.getString(app, ADBannerManager.BANNER_LAST_SHOW_DATE, "").startsWith("B2,,"));
        AnydoorViewTest.find(banner, ImageView.class).performClick();
        Intent page = shadowOf(app).getNextStartedActivity();
        assertEquals(AnydoorEnv.base + "/offer.html", ((PluginInfo) page.getSerializableExtra("plugin")).url);
        assertFalse(ADBannerManager.getInstance().isBannerShow());
        assertNull(banner.getParent());
    }
}
