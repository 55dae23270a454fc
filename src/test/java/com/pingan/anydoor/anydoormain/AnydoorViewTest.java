package com.pingan.anydoor.anydoormain;

import static com.pingan.anydoor.anydoormain.AnydoorEnv.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ScrollView;
import android.widget.TextView;

import com.pingan.anydoor.anydoorui.nativeui.AnydoorView;
import com.pingan.anydoor.anydoorui.nativeui.frame.ADFrameView;
import com.pingan.anydoor.anydoorui.nativeui.frame.centerscreen.ADCenterScreenView;
import com.pingan.anydoor.anydoorui.nativeui.frame.centerscreen.CenterPluginView;
import com.pingan.anydoor.anydoorui.nativeui.frame.leftscreen.ADLeftScreenView;
import com.pingan.anydoor.anydoorui.nativeui.frame.plugin.PluginItemView;
import com.pingan.anydoor.anydoorui.nativeui.frame.rightscreen.RightScreenView;
import com.pingan.anydoor.anydoorui.nativeui.maskview.ADMaskView;
import com.pingan.anydoor.anydoorui.nativeui.maskview.NoFlickAnimtorInfoBar;
import com.pingan.anydoor.anydoorui.nativeui.utils.ScrollTextView;
import com.pingan.anydoor.hybird.activity.CacheableWebViewActivity;
import com.pingan.anydoor.sdk.AnyDoorViewConfig;
import com.pingan.anydoor.sdk.module.plugin.model.PluginInfo;
import com.pingan.anydoor.sdk.module.plugin.ViewConfig;

import org.junit.Before;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

/**
 * The bar in a host activity: its screens, overlay, clicks, and what the host drives.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class AnydoorViewTest {
    @After
    public void settle() throws Exception {
        AnydoorEnv.settle();
    }

    private Activity host;
    private AnydoorView bar;

    @Before
    public void createBar() throws Exception {
        AnydoorEnv.init();
        host = Robolectric.buildActivity(Activity.class).setup().get();
        AnyDoorViewConfig config = new AnyDoorViewConfig();
        config.setmPosition("bottom");
        config.setmTopPadding(200);
        PAAnydoor.getInstance().createAnydoorView(host, config, view -> bar = view);
        await(() -> bar != null && bar.getParent() != null && bar.getWidth() > 0);
    }

    @Test
    public void barShowsItsScreensAndOpensAPlugin() throws Exception {
        View frame = bar.getFrameView();
        assertNotNull(find(frame, ADLeftScreenView.class));
        assertNotNull(find(frame, ADCenterScreenView.class));
        assertNotNull(find(frame, RightScreenView.class));
        assertNotNull(find(find(bar, ADMaskView.class), NoFlickAnimtorInfoBar.class));
        List<View> icons = all(frame, PluginItemView.class);
        PluginInfo plugin = (PluginInfo) icons.get(1).getTag();
        assertEquals("N", plugin.needLogin);
        icons.get(1).performClick();
        AnydoorEnv.idle();
        Intent started = shadowOf(AnydoorEnv.app).getNextStartedActivity();
        assertEquals(CacheableWebViewActivity.class.getName(), started.getComponent().getClassName());
        assertEquals(plugin.pluginUid, ((PluginInfo) started.getSerializableExtra("plugin")).pluginUid);
    }

    @Test
    public void hostDrivesVisibilityPaddingsAndScroll() throws Exception {
        PAAnydoor anydoor = PAAnydoor.getInstance();
        anydoor.setAnyDoorVisible(false);
        assertEquals(View.INVISIBLE, bar.getVisibility());
        anydoor.setAnyDoorVisible(true);
        assertEquals(View.VISIBLE, bar.getVisibility());
        anydoor.setTopPadding(40);
        anydoor.setBottomPadding(30);
        assertEquals(40, anydoor.getTopPadding());
        assertEquals(30, anydoor.getBottomPadding());
        assertEquals((int) host.getResources().getDimension(com.pingan.anydoor.anydoorui.R.dimen.rym_bule_height), anydoor.getInfoBarHeight());
        anydoor.scrollAnydoorViewTo(0, 25);
        assertEquals(25, bar.getScrollY());

        // Scrolling the host's page down folds the plugins into the info bar, scrolling up brings
        // them back.
        ADFrameView frame = (ADFrameView) bar.getFrameView();
        NoFlickAnimtorInfoBar infoBar = find(find(bar, ADMaskView.class), NoFlickAnimtorInfoBar.class);
        ScrollView page = new ScrollView(host);
        TextView content = new TextView(host);
        content.setHeight(3000);
        page.addView(content);
        page.measure(View.MeasureSpec.makeMeasureSpec(320, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(400, View.MeasureSpec.EXACTLY));
        page.layout(0, 0, 320, 400);
        anydoor.onScollHostView(300, page, 0, 100);
        await(() -> frame.getCenterScreenVisibility() == View.INVISIBLE);
        assertEquals(View.VISIBLE, infoBar.getVisibility());
        AnydoorEnv.await(() -> !infoBarAnimating(infoBar));
        anydoor.onScollHostView(true, 0, true);
        await(() -> frame.getCenterScreenVisibility() == View.VISIBLE);
        assertEquals(View.INVISIBLE, infoBar.getVisibility());
    }

    @Test
    public void screensSnapToTheirPlaces() throws Exception {
        // Left screen shown at scroll 0, hidden at +width; the right one shown at 0, hidden at
        // -width; the centre's plugins follow, pushed aside by the screen that comes in.
        ADFrameView frame = (ADFrameView) bar.getFrameView();
        View left = find(frame, ADLeftScreenView.class);
        View right = find(frame, RightScreenView.class);
        CenterPluginView plugins = find(frame, CenterPluginView.class);
        int w = frame.getWidth();
        final boolean[] routed = new boolean[1];
        PAAnydoor.postEvent("anydoorsdk://anydoor/ui/goToSceen?param=left", (ok, msg) -> routed[0] = ok);
        assertTrue(routed[0]);
        await(bar, () -> left.getScrollX() == 0 && plugins.getFoldX() > 0);
        assertEquals(1, ViewConfig.getInstance().getCurrentScreen());

        assertTrue(PAAnydoor.getInstance().switchToCenterScreen());
        await(bar, () -> left.getScrollX() == w && right.getScrollX() == -w && plugins.getFoldX() == 0);
        assertEquals(2, ViewConfig.getInstance().getCurrentScreen());

        assertTrue(frame.snapToScreen(3, 100));
        await(bar, () -> right.getScrollX() == 0 && left.getScrollX() == w && plugins.getFoldX() == -w);
        assertEquals(3, ViewConfig.getInstance().getCurrentScreen());
    }

    @Test
    public void fastFlingsGoToTheScreenOnTheirSide() throws Exception {
        ADFrameView frame = (ADFrameView) bar.getFrameView();
        View left = find(frame, ADLeftScreenView.class);
        int w = frame.getWidth();
        PAAnydoor.postEvent("anydoorsdk://anydoor/ui/goToSceen?param=left", null);
        await(bar, () -> left.getScrollX() == 0);
        // a short fast fling to the left, above the left screen's app list: the centre comes back
        fling(frame, 10, 0.7f, 0.3f);
        await(bar, () -> left.getScrollX() == w);
        assertEquals(2, ViewConfig.getInstance().getCurrentScreen());
        // one to the right on the centre's plugins pulls the left screen in
        int[] at = new int[2];
        int[] plugins = new int[2];
        frame.getLocationInWindow(at);
        find(frame, CenterPluginView.class).getLocationInWindow(plugins);
        fling(frame, plugins[1] - at[1] + 5, 0.3f, 0.7f);
        await(bar, () -> left.getScrollX() == 0);
        assertEquals(1, ViewConfig.getInstance().getCurrentScreen());
    }

    private static void fling(View frame, float y, float fromX, float toX) {
        long t = SystemClock.uptimeMillis();
        int w = frame.getWidth();
        frame.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, w * fromX, y, 0));
        for (int i = 1; i <= 4; i++) {
            frame.dispatchTouchEvent(MotionEvent.obtain(t, t + 10 * i, MotionEvent.ACTION_MOVE, w * (fromX + (toX - fromX) * i / 4), y, 0));
        }
        frame.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, w * toX, y, 0));
    }

    @Test
    public void refreshedPluginKeepsOneScrollingText() throws Exception {
        PluginItemView item = (PluginItemView) all(bar.getFrameView(), PluginItemView.class).get(1);
        PluginInfo plugin = (PluginInfo) item.getTag();
        plugin.scrollSwitch = "Y";
        item.setData(plugin);
        item.setData(plugin);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(4));
        assertEquals(1, all(item, ScrollTextView.class).size());
    }

    private static boolean infoBarAnimating(View view) {
        return view.getAnimation() != null && !view.getAnimation().hasEnded();
    }

    static <T extends View> T find(View view, Class<T> type) {
        List<View> found = all(view, type);
        return found.isEmpty() ? null : type.cast(found.get(0));
    }

    static List<View> all(View view, Class<?> type) {
        List<View> found = new ArrayList<>();
        if (type.isInstance(view)) {
            found.add(view);
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                found.addAll(all(((ViewGroup) view).getChildAt(i), type));
            }
        }
        return found;
    }
}
