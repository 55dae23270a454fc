/*
 * Renders a one-line message bar for the "center" or "left" position. It fills a ViewFlipper with
 * messages from the matching message manager and records clicks and exposures. Setup is posted to
 * the main looper: preference switches pick displayMode, the flipper is built, and a looping
 * background color animation starts. refreshMessages then fills the flipper with one TextView
 * (mode 0), a MessageBarView (mode 1), a set of vertically flipping TextViews (mode 2), or one
 * default text when the list is empty. setVisibility, the bus events and the click listeners then
 * drive scrolling, flipping, color animation and plugin opening through the shared position,
 * displayMode, flipper and colorAnimator fields, and exposure counts are throttled to once per 30
 * minutes per key using timestamps kept in preferences.
 */
package com.pingan.anydoor.anydoorui.nativeui.maskview;

import android.animation.ArgbEvaluator;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.content.res.Resources;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.text.TextPaint;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.ViewFlipper;

import com.pingan.anydoor.anydoorui.R;
import com.pingan.anydoor.anydoorui.module.bulemsg.ADBlueOperationMsgManager;
import com.pingan.anydoor.anydoorui.module.bulemsg.model.OperationMsg;
import com.pingan.anydoor.anydoorui.module.bulemsgleft.ADLeftBlueOperationMsgManager;
import com.pingan.anydoor.anydoorui.nativeui.UIManager;
import com.pingan.anydoor.anydoorui.nativeui.utils.ColorTools;
import com.pingan.anydoor.anydoorui.nativeui.utils.PluginFitUtils;
import com.pingan.anydoor.anydoorui.nativeui.utils.ViewTools;
import com.pingan.anydoor.library.event.EventBus;
import com.pingan.anydoor.library.hflog.Logger;
import com.pingan.anydoor.sdk.AnydoorInfoInternal;
import com.pingan.anydoor.sdk.PAAnydoorInternal;
import com.pingan.anydoor.sdk.common.configure.AnydoorConfigConstants;
import com.pingan.anydoor.sdk.common.preference.PreferencesUtils;
import com.pingan.anydoor.sdk.common.talkingdata.TDManager;
import com.pingan.anydoor.sdk.common.utils.ClickTimeSpanUtil;
import com.pingan.anydoor.sdk.module.plugin.ADOpenPluginManager;
import com.pingan.anydoor.sdk.module.plugin.PluginBusEvent;
import com.pingan.anydoor.sdk.module.plugin.ViewConfig;
import com.pingan.anydoor.sdk.module.plugin.model.PluginInfo;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Mainscreen InfoBar
 */
public class NoFlickAnimtorInfoBar extends LinearLayout {

    /**
     * Context passed to the constructor; only createFlipper reads it, and a null value leaves the
     * bar without a flipper until refreshMessages tries again.
     */
    private Context context;

    /**
     * 自回滚view
     */
    private MessageBarView messageBarView;

    private boolean enabled = true;
    // 0:单条 1:左右滚动 2:上下滚动
    private int displayMode = -1;

    /**
     * Compared with "center" and "left"; any other value keeps displayMode at -1 but still gets
     * the resource background animation, and the center-only tracking and click paths are skipped.
     */
    private String position = "center";

    /**
     * Holds the message views, has its children replaced on each refresh, and is the target of the
     * color animator, so it must exist before animateColors first runs.
     */
    private ViewFlipper flipper;
    // 翻转动画是否已结束
    private boolean animationDone = true;

    /**
     * 中间蓝条类型控制
     */
    private String leftRightSwitch;

    /**
     * "Y" here, with leftRightSwitch not "Y", selects vertical flipping (mode 2) for the center
     * bar; it is read from the preference key "upDownSwtich".
     */
    private String upDownSwitch;

    /**
     * 左侧屏蓝条类型控制
     */
    private String upDownLSwitch;

    /**
     * Left-screen counterpart of leftRightSwitch; "Y" here alone selects mode 1 for position
     * "left".
     */
    private String leftRightLSwitch;

    /**
     * Created on the first animateColors call and reused afterwards; it stays null for position
     * "left", because applyBackground skips that position and applyGradient runs only for
     * "center", so the start and stop helpers do nothing for that bar.
     */
    private ValueAnimator colorAnimator;

    public NoFlickAnimtorInfoBar(Context context, String position) {
        super(context);
        this.context = context;
        this.position = position;
        // Posting defers setup until the main looper runs the runnable, so the view is empty right
        // after construction; later posts, such as the one in setVisibility, queue behind this one
        // and find the flipper built. The order inside matters: the switches must be read before
        // refreshMessages switches on displayMode, and setupView creates the flipper that
        // applyBackground animates.
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                loadPreferences();
                setupView();
                applyBackground();
                refreshMessages();
            }
        });
    }

    /**
     * Used for message TextViews in modes 0 and 2; the OperationMsg travels in the view tag.
     */
    private final View.OnClickListener centerClickListener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            Logger.d("InfoBar", "蓝条点击事件－－－－－－");
            // Clicks within 1000 ms of the previous one are ignored so a double tap does not open
            // the target twice.
            if (ClickTimeSpanUtil.isFastDoubleClick(1000)) {
                return;
            }

            if (v.getTag() instanceof OperationMsg) {
                OperationMsg operationMsg = (OperationMsg) v.getTag();

                String url = operationMsg.getUrl();
                if (!TextUtils.isEmpty(url)) {
                    // For the center bar a type 2 message only records the click and opens
                    // nothing; for any other position the URL is always opened.
                    if (position.equals("center")) {
                        TDManager.resetPLuginLinkId(operationMsg.getPluginId());
                        if (operationMsg.getType() != 2) {
                            openUrl(url);
                        }

                        Map<String, String> eventAttribute = new HashMap<>();
                        eventAttribute.put("URL", url);
                        eventAttribute.put("PluginId", operationMsg.getPluginId());//插件ID
                        eventAttribute.put("Category", AnydoorConfigConstants.getClassTypeStr());//插件类别
                        TDManager.setSDKPluginLinkTalkData("蓝条", "消息条点击", eventAttribute);
                    } else {
                        openUrl(url);
                        Map<String, String> eventAttribute = new HashMap<>();
                        eventAttribute.put("URL", url);
                        TDManager.setSDKLinkTalkData("左屏", "资讯条点击", eventAttribute);
                    }

                } else {
                    // Without a URL only the center bar reacts, by showing the main screen plugin
                    // view with -1; a left bar click with no URL does nothing beyond the log line.
                    if (PAAnydoorInternal.getInstance() != null && UIManager.getInstance().getAnydoorView() !=
                            null && position.equals("center")) {
                        Map<String, String> eventAttribute = new HashMap<>();
                        eventAttribute.put("URL", "");
                        eventAttribute.put("PluginId", "");
                        eventAttribute.put("Category", AnydoorConfigConstants.getClassTypeStr());
                        TDManager.setSDKLinkTalkData("蓝条", "消息条点击", eventAttribute);
                        UIManager.getInstance().getAnydoorView().showMainScreenPluginView(-1,true);
                    }
                }
            } else {
                // A view with no OperationMsg tag gets the same empty-URL handling as above.
                if (PAAnydoorInternal.getInstance() != null && UIManager.getInstance().getAnydoorView() !=
                        null && position.equals("center")) {
                    Map<String, String> eventAttribute = new HashMap<>();
                    eventAttribute.put("URL", "");
                    eventAttribute.put("PluginId", "");
                    eventAttribute.put("Category", AnydoorConfigConstants.getClassTypeStr());
                    TDManager.setSDKLinkTalkData("蓝条", "消息条点击", eventAttribute);
                    UIManager.getInstance().getAnydoorView().showMainScreenPluginView(-1,true);
                }
            }
        }
    };

    /**
     * Attached to the default text shown when no messages exist; it ignores tags and position and
     * always goes to the main screen plugin view.
     */
    private final View.OnClickListener sideClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            Logger.d("InfoBar", "蓝条点击事件－－－－－－");
            if (ClickTimeSpanUtil.isFastDoubleClick(1000)) {
                return;
            }

            // 打开二级页面
            if (PAAnydoorInternal.getInstance() != null && UIManager.getInstance().getAnydoorView() != null) {
                UIManager.getInstance().getAnydoorView().showMainScreenPluginView(-1,true);
            }
        }
    };

    /**
     * Opens the URL as a plugin, then shows the main screen plugin view; any exception, including
     * one from openPlugin, is logged and skips the remaining step.
     */
    private void openUrl(String url){

        try {
            PluginInfo info = new PluginInfo();
            info.setUrl(url);
            ADOpenPluginManager.getInstance().openPlugin(info);
            UIManager.getInstance().getAnydoorView().showMainScreenPluginView(-1,true);

        }catch (Exception e){
            Logger.e("InfoBar", e.getMessage());
        }
    }

    /**
     * 加载配置文件
     */
    private void loadPreferences() {
        // Values are compared only with "Y", so anything else, null included, counts as off.
        leftRightSwitch = readPreference("leftRightSwitch");
        upDownSwitch = readPreference("upDownSwtich");
        leftRightLSwitch = readPreference("leftRightLSwitch");
        upDownLSwitch = readPreference("upDownLSwtich");

        // Must run after the four reads, since resolveDisplayMode decides from these fields.
        resolveDisplayMode();
    }

    private String readPreference(String key) {
        // Reads through the SDK context rather than this view's context, so the SDK instance must
        // exist before the bar is set up.
        return PreferencesUtils.getString(PAAnydoorInternal.getInstance().getContext(), key);
    }

    private void applyBackground() {
        // Skipped for "left", which keeps the static background from setupView; every other
        // position starts the looping resource color animation, which applyGradient may replace
        // with the first message's colors.
        if (PAAnydoorInternal.getInstance().getContext() != null && !position
                .equals("left")) {
            Resources resources = PAAnydoorInternal.getInstance().getContext().getResources();
            animateColors(resources.getColor(R.color.rym_blue_bar_mbg_01), resources.getColor(R.color
                    .rym_blue_bar_mbg_010));
        }
    }

    private void setupView() {
        setOrientation(LinearLayout.VERTICAL);
        setContentDescription("lineMessage");
        createFlipper();

        // This colors the bar itself; the flipper drawn on top of it is what receives the animated
        // color.
        int backgroundColorId = R.color.rym_blue_bar_mbg_01;
        if (position.equals("left")) {
            backgroundColorId = R.color.rym_pcenter_background;
        }

        setBackgroundColor(getResources().getColor(backgroundColorId));

        // generateViewId exists from API 17; older devices keep the view without an id.
        if (Build.VERSION.SDK_INT >= 17) {
            setId(generateViewId());
        }
    }

    private void createFlipper() {

        if (context == null) {
            Logger.d("InfoBar", "Context=null!!!!!!!!");
            return;
        }
        // Flip interval of 5000 ms is how long each message stays before the next slides in during
        // mode 2.
        flipper = new ViewFlipper(context);
        flipper.setLayoutParams(new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));

        flipper.setFlipInterval(5000);

        // These params replace the ones set above when passed to addView, so the flipper fills the
        // width and takes its height from rym_bule_height.
        ViewGroup.LayoutParams lp = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, (int)getContext()
                .getResources().getDimension(R.dimen
                        .rym_bule_height));

        addView(flipper, lp);
    }

    /*
     * set message
     */
    private void refreshMessages() {
        if (!animationDone) {
        }
        Logger.d("InfoBar", "Update Bluebar Information!");
        List<OperationMsg> msgList;

        // Center and left read from separate managers, so each bar only shows its own list.
        if (position.equals("center")) {
            msgList = ADBlueOperationMsgManager.getInstance().getBlueBarPlayMsgs();

        } else {
            msgList = ADLeftBlueOperationMsgManager.getInstance().getLeftBlueBarPlayMsgs();
        }

        // start refresh
        if (flipper == null) {
            // If the constructor could not create the flipper because context was null, one more
            // try is made here; if that fails too, the refresh is dropped.
            createFlipper();
            if (null == flipper) {
                return;
            }
        }
        // Every refresh rebuilds from scratch, discarding old message views including any
        // MessageBarView.
        flipper.removeAllViews();

        if (msgList != null && msgList.size() > 0) {
            OperationMsg topMsg = msgList.get(0);

            if (position.equals("center")) {
                // Only the first message's colors drive the gradient, and only for the center bar.
                applyGradient(topMsg);
            }
            // displayMode -1, the unknown-position case, matches no branch and leaves the flipper
            // empty even when messages exist.
            switch (displayMode) {
                case 0:
                    addMessageView(msgList.get(0), true);
                    break;
                case 1:
                    showTextList(msgList);
                    break;
                case 2:
                    addFlippingMessages(msgList);
                    break;
                default:
                    break;
            }
        } else {
            // addDefaultMessage overwrites displayMode with 0; only a later loadPreferences
            // restores the configured mode.
            addDefaultMessage();
        }
    }

    /**
     * top color
     *
     * @param topMsg
     */
    private void applyGradient(OperationMsg topMsg) {
        String startColor = "", endColor = "";

        if (topMsg != null) {
            startColor = topMsg.getStartColor();
            endColor = topMsg.getEndColor();
        }
        int start = 0;
        int end = 0;

        // Both colors must be non-empty to be parsed, and values parsed before an exception are
        // kept. Example: start parses and end throws, so end stays 0 and the fallback below is
        // skipped because start is non-zero.
        if (!TextUtils.isEmpty(startColor) && !TextUtils.isEmpty(endColor)) {
            try {
                start = ColorTools.parseRGBColor(startColor);
                end = ColorTools.parseRGBColor(endColor);
            } catch (Exception e) {
                Logger.e("InfoBar", e);
            }
        }

        // The resource pair is used only when both are 0, whether missing, unparsable or both
        // parsing to 0.
        if (start == 0 && end == 0 && PAAnydoorInternal.getInstance().getContext() != null) {
            start = PAAnydoorInternal.getInstance().getContext().getResources().getColor(R.color
                    .rym_blue_bar_mbg_01);
            end = PAAnydoorInternal.getInstance().getContext().getResources().getColor(R.color
                    .rym_blue_bar_mbg_010);
        }

        // With the animation flag set to "close" nothing new starts here, so any animation
        // applyBackground started keeps running.
        if (!"close".equals(AnydoorInfoInternal.getInstance().isOpenBulueAnima)) {
            animateColors(start, end);
        }
    }

    @Override
    public void setVisibility(final int visibility) {
        // ViewConfig is told at once while the real visibility change waits for the main looper,
        // so getVisibility() reports the old value until the post runs.
        ViewConfig.getInstance().setInfoBarVisible(visibility);
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                NoFlickAnimtorInfoBar.super.setVisibility(visibility);
                // Restarts the color animation even when hiding; stopScrolling ends it again in
                // the hidden branch.
                startColorAnimation();
                // Read after super.setVisibility, so it reflects the new value; INVISIBLE and GONE
                // both count as hidden.
                if (isBarVisible()) {
                    startScrolling();
                    // trackBarShown throttles itself, so repeated show calls record at most one
                    // bar exposure per 30 minutes.
                    trackBarShown();
                } else {
                    stopScrolling();
                }
            }
        });
    }

    public void stopScrolling() {
        // end() moves the animator to its end value rather than freezing it mid-blend.
        stopColorAnimation();
        // Mode 2 stops the ViewFlipper; mode 1 and the unset -1 go to the MessageBarView if one
        // was built; mode 0 has nothing to stop.
        if (displayMode == 2) {
            stopFlipping();
        } else if ((displayMode == 1 || displayMode == -1) && messageBarView != null) {
            messageBarView.stopScroll();
        }
    }

    public void startScrolling() {
        if (displayMode == 2) {
            // Mirrors stopScrolling mode by mode, without touching the color animation.
            startFlipping();
        } else if ((displayMode == 1 || displayMode == -1) && messageBarView != null) {
            messageBarView.startScroll();
        }
    }

    /**
     * add single message
     *
     * @param operationMsg
     * @param isClickable
     */
    private void addMessageView(OperationMsg operationMsg, boolean isClickable) {

        // createTextView returns null when building the view throws, and then this message is not
        // shown.
        TextView view = createTextView();
        if (view != null && flipper != null) {
            String ellipsizedText = ellipsizeText(view, operationMsg.getTitle());
            view.setTextColor(parseTextColor(operationMsg.getFontColor()));
            view.setText(ellipsizedText);

            // Exposure is recorded as soon as the view is added, not when it is actually
            // displayed.
            trackMessageExposure(operationMsg);

            // Only clickable views carry the message tag; the default message uses
            // sideClickListener and so never opens a URL.
            if (isClickable) {
                view.setTag(operationMsg);
                view.setOnClickListener(centerClickListener);
            } else {
                view.setOnClickListener(sideClickListener);
            }
            flipper.addView(view);
        }
    }

    private void showTextList(List<OperationMsg> list) {
        // The check uses the SDK context while MessageBarView is built with getContext(); without
        // the SDK context mode 1 shows nothing.
        if (PAAnydoorInternal.getInstance().getContext() == null ) {

            return;
        }
        setBlueBarText(list);

    }

    /**
     * add flipping messages
     *
     * @param msgList
     */
    private void addFlippingMessages(List<OperationMsg> msgList) {
        // Null entries and views that fail to build are skipped, so the child count can be lower
        // than the list size.
        for (OperationMsg operationMsg : msgList) {
            TextView view = createTextView();
            if (view != null && operationMsg != null) {
                String ellipsizedText = ellipsizeText(view, operationMsg.getTitle());
                view.setTextColor(parseTextColor(operationMsg.getFontColor()));
                view.setText(ellipsizedText);
                view.setTag(operationMsg);
                view.setOnClickListener(centerClickListener);
                flipper.addView(view);

                // A single message is added twice so the flipper has two children; startFlipping
                // refuses to start with exactly one child, so this keeps the lone message sliding
                // in and out.
                if (msgList.size() == 1) {
                    TextView view2 = createTextView();
                    if (view2 != null) {
                        view2.setTextColor(parseTextColor(operationMsg.getFontColor()));
                        view2.setText(ellipsizedText);
                        view2.setTag(operationMsg);
                        view2.setOnClickListener(centerClickListener);
                        flipper.addView(view2);
                    }
                }

            }
        }
        // Must run before the listener is attached, because getInAnimation() returns the animation
        // created there; each refresh makes fresh animations and a fresh listener.
        setupAnimations();
        flipper.getInAnimation().setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
                // Marks a slide in progress; onAnimationEnd sets it back once the new message has
                // settled.
                animationDone = false;
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                animationDone = true;
                // Once the in-animation ends the new message is current, so its exposure is
                // counted here, subject to the 30-minute throttle.
                View shownView = flipper.getCurrentView();
                if (shownView != null && shownView.getTag() instanceof OperationMsg) {
                    trackMessageExposure((OperationMsg) shownView.getTag());
                }
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
                // 上下轮播的时候，每一个循环，进行一次曝光打点，以类型+ID 为一条数据。
                View view = flipper.getCurrentView();
                if (view != null) {
                    OperationMsg tmpOperationMsg = (OperationMsg) view.getTag();
                    trackMessageExposure(tmpOperationMsg);
                }
            }
        });
    }

    /**
     * add local message
     */
    private void addDefaultMessage() {
        // Without the SDK context no default title can be loaded and the flipper is left empty.
        if (PAAnydoorInternal.getInstance().getContext() == null) {

            return;
        }
        List<OperationMsg> operationMsgList = new ArrayList<OperationMsg>();
        OperationMsg msg = new OperationMsg();
        // One string resource for the center bar and another for every other position.
        if (position.equals("center")) {
            msg.setTitle(PAAnydoorInternal.getInstance().getContext().getResources()
                    .getString(R.string.rym_center_bule_text));
        } else {
            msg.setTitle(PAAnydoorInternal.getInstance().getContext().getResources()
                    .getString(R.string.rym_left_bule_text));
        }

        operationMsgList.add(msg);

        // Forces single-message mode so startScrolling and stopScrolling treat the default text as
        // static.
        displayMode = 0;
        addMessageView(operationMsgList.get(0), false);

    }

    private void resolveDisplayMode() {

        // Each position has its own pair of switches, and exactly one "Y" picks a moving mode.
        // Example: leftRightSwitch "Y" with upDownSwitch "N" gives 1, while both "Y" or neither
        // gives 0. A position other than "center" or "left" leaves displayMode unchanged.
        switch (position) {
            case "center":
                if (leftRightSwitch != null && "Y".equals(leftRightSwitch) && (upDownSwitch == null
                        || !"Y"
                        .equals(upDownSwitch))) {
                    displayMode = 1;
                } else if (upDownSwitch != null && "Y".equals(upDownSwitch) && (leftRightSwitch
                        == null ||
                        !"Y".equals(leftRightSwitch))) {
                    displayMode = 2;
                } else {
                    displayMode = 0;
                }
                break;

            case "left":
                if (leftRightLSwitch != null && "Y".equals(leftRightLSwitch) && (upDownLSwitch == null
                        ||
                        !"Y".equals(upDownLSwitch))) {
                    displayMode = 1;
                } else if (upDownLSwitch != null && "Y".equals(upDownLSwitch) && (leftRightLSwitch
                        == null ||
                        !"Y".equals(leftRightLSwitch))) {
                    displayMode = 2;
                } else {
                    displayMode = 0;
                }
                break;
            default:
                break;

        }

    }

    private void setBlueBarText(List<OperationMsg> list) {
        // Each call builds a new MessageBarView; the field holds the latest one, which
        // startScrolling and stopScrolling drive.
        messageBarView = new MessageBarView(getContext(), list, getTextSize());
        messageBarView.setListener(new MessageBarView.MessageClickListener() {

            @Override
            public void onMessageClick(OperationMsg operationMsg) {
                // Same 1000 ms double-tap guard as the click listeners.
                if (ClickTimeSpanUtil.isFastDoubleClick(1000)) {
                    return;
                }
                String url = operationMsg.getUrl();
                if (!TextUtils.isEmpty(url)) {
                    // Unlike centerClickListener, here the plugin link id is reset and type 2 is
                    // skipped for the left bar as well.
                    TDManager.resetPLuginLinkId(operationMsg.getPluginId());
                    if (operationMsg.getType() != 2) {
                        openUrl(url);
                    }

                    // Tracking differs by position: plugin link data for center, and link data
                    // with only the URL for left.
                    if (position.equals("center")) {
                        Map<String, String> eventAttribute = new HashMap<>();
                        eventAttribute.put("URL", url);
                        eventAttribute.put("PluginId", operationMsg.getPluginId());//插件ID
                        eventAttribute.put("Category", AnydoorConfigConstants.getClassTypeStr());//插件类别
                        TDManager.setSDKPluginLinkTalkData("蓝条", "消息条点击", eventAttribute);
                    } else {
                        Map<String, String> eventAttribute = new HashMap<>();
                        eventAttribute.put("URL", url);
                        TDManager.setSDKLinkTalkData("左屏", "资讯条点击", eventAttribute);
                    }
                } else {
                    // An empty URL only acts on the center bar, and unlike centerClickListener it
                    // reports the message's plugin id.
                    if (PAAnydoorInternal.getInstance() != null && UIManager.getInstance()
                            .getAnydoorView() != null && position.equals("center")) {
                        Map<String, String> eventAttribute = new HashMap<>();
                        eventAttribute.put("URL", "");
                        eventAttribute.put("PluginId", operationMsg.getPluginId());
                        eventAttribute.put("Category", AnydoorConfigConstants.getClassTypeStr());
                        TDManager.setSDKLinkTalkData("蓝条", "消息条点击", eventAttribute);
                        UIManager.getInstance().getAnydoorView().showMainScreenPluginView(-1,true);
                    }
                }
            }

            @Override
            public void onMessageShow(OperationMsg operationMsg) {
                // MessageBarView reports each message it shows, and each report passes through the
                // same throttled exposure count.
                trackMessageExposure(operationMsg);
            }
        });
        // messageBarView cannot be null right after construction, so the flipper check decides
        // whether it is added.
        if (messageBarView != null && flipper != null) {
            flipper.addView(messageBarView);
        }
    }

    /**
     * 中间的条曝光一次
     */
    private void trackBarShown() {
        // Only the center bar counts bar exposures.
        if (position.equals("center")) {
            Long tsLong = System.currentTimeMillis();
            // 0.5小时以上才统计
            Long exposureTime_Last1 = PreferencesUtils.getLong(PAAnydoorInternal.getInstance().getContext(),
                    "infobar_talkingdata", 0L);
            // The stored default of 0 makes the first check pass. 30 * 60 * 1000 is 1,800,000 ms,
            // so a bar last counted at time t is counted again from t + 1,800,000 ms; Math.abs
            // also lets a clock moved back by that much count again.
            if (Math.abs(tsLong - exposureTime_Last1) >= 30 * 60 * 1000) {
                TDManager.setSDKLinkTalkData("蓝条", "蓝条曝光", null);
                // The key is shared in preferences, so the throttle holds across bar instances.
                PreferencesUtils.putLong(PAAnydoorInternal.getInstance().getContext(), "infobar_talkingdata",
                        tsLong);
            }
        }
    }

    private boolean isBarVisible() {
        if (getVisibility() == View.VISIBLE) {
            return true;
        }
        return false;
    }

    /**
     * 跑马灯曝光一次
     */
    private void trackMessageExposure(OperationMsg operationMsg) {
        // Messages without an id share the key "OTHER_MESSAGE" and therefore one throttle; the id
        // is written into the message object itself.
        if (TextUtils.isEmpty(operationMsg.getId())) {
            operationMsg.setId("OTHER_MESSAGE");
        }
        if (position.equals("center")) {
            Long tsLong = System.currentTimeMillis();
            // The default is the current time, so a message with no stored time gives a difference
            // of 0.
            Long exposureTimeStamp = PreferencesUtils.getLong(PAAnydoorInternal.getInstance().getContext(),
                    operationMsg.getId(), tsLong);
            // 0.5小时以上才统计
            if (Math.abs(tsLong - exposureTimeStamp) >= 30 * 60 * 1000 || Math.abs(tsLong - exposureTimeStamp) <= 0) {
                Map<String, String> eventAttribute = new HashMap<>();
                eventAttribute.put("URL", operationMsg.getUrl());
                eventAttribute.put("PluginId", operationMsg.getPluginId());
                eventAttribute.put("Category", AnydoorConfigConstants.getClassTypeStr());
                TDManager.setTalkingData("蓝条", "消息条曝光", eventAttribute);
                // The time is stored under the message id itself, in the same preferences that
                // hold "infobar_talkingdata".
                PreferencesUtils.putLong(PAAnydoorInternal.getInstance()
                        .getContext(), operationMsg.getId(), tsLong);
            }
        }
    }

    // 处理插件总线事件
    public void onEventMainThread(PluginBusEvent pluginBUsEvent) {

        // HOMEMSG_DATA_INIT rebuilds without rereading the switches, so displayMode keeps its last
        // value, including 0 left by addDefaultMessage. Only the left-message update calls
        // startScrolling after the rebuild.
        switch (pluginBUsEvent.getType()) {
            case PluginBusEvent.EVENT_HOMEMSG_DATA_UPDATED:
                loadPreferences();
                refreshMessages();
                break;
            case PluginBusEvent.EVENT_LEFTMSG_DATA_UPDATED:
                loadPreferences();
                refreshMessages();
                startScrolling();
                break;
            case PluginBusEvent.EVENT_HOMEMSG_DATA_INIT:
                refreshMessages();
                break;
            default:
                break;

        }
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();

        // Registration follows attachment, and onDetachedFromWindow unregisters, so the bar is
        // only registered while attached.
        EventBus.getDefault().register(this);
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();

        EventBus.getDefault().unregister(this);
    }

    private void setupAnimations() {
        TranslateAnimation animationUp;
        TranslateAnimation animationDown;
        // For a bar at the top, messages move downward: the new one enters from one parent height
        // above and the old one leaves downward; otherwise the new one enters from below and the
        // old one leaves upward, each over 650 ms.
        if (ViewConfig.getInstance().isPostionTop()) {
            animationUp = new TranslateAnimation(
                    Animation.RELATIVE_TO_PARENT, 0.0f, Animation.RELATIVE_TO_PARENT, 0.0f,
                    Animation.RELATIVE_TO_PARENT, 0.0f, Animation.RELATIVE_TO_PARENT, 1.0f);

            animationDown = new TranslateAnimation(
                    Animation.RELATIVE_TO_PARENT, 0.0f, Animation.RELATIVE_TO_PARENT, 0.0f,
                    Animation.RELATIVE_TO_PARENT, -1.0f, Animation.RELATIVE_TO_PARENT, 0.0f);

        } else {
            animationUp = new TranslateAnimation(
                    Animation.RELATIVE_TO_PARENT, 0.0f, Animation.RELATIVE_TO_PARENT, 0.0f,
                    Animation.RELATIVE_TO_PARENT, 0.0f, Animation.RELATIVE_TO_PARENT, -1.0f);

            animationDown = new TranslateAnimation(
                    Animation.RELATIVE_TO_PARENT, 0.0f, Animation.RELATIVE_TO_PARENT, 0.0f,
                    Animation.RELATIVE_TO_PARENT, 1.0f, Animation.RELATIVE_TO_PARENT, 0.0f);
        }

        animationUp.setDuration(650);
        animationDown.setDuration(650);

        if (flipper != null) {
            flipper.setInAnimation(animationDown);
            flipper.setOutAnimation(animationUp);
        }
    }

    private void startFlipping() {
        // A flipper with exactly one child is never started, which is why addFlippingMessages
        // duplicates a lone message.
        if (flipper != null && !flipper.isFlipping() && flipper.getChildCount() != 1) {
            flipper.startFlipping();
        }
    }

    private void stopFlipping() {
        if (flipper != null && flipper.isFlipping()) {
            flipper.stopFlipping();
        }
    }

    private float getTextSize() {
        // Example: a 540 px wide screen at density 1.5 is 360 dp, inside both ranges, so the size
        // becomes 8 * 3.25 = 26 px; other screens keep the dimen value. createTextView repeats
        // this rule, so mode 1 and the TextView modes get the same size.
        float defaultSize = PluginFitUtils.getInstance().getDimen(R.dimen.rym_center_bule_text);

        int width2 = ViewTools.getScreenWidth(getContext());
        float width = ViewTools.px2dip(getContext(), width2);
        if (width2 < 600 && width2 > 450) {
            if (width > 358 && width < 370) {
                defaultSize = 8 * 3.25f;
            }
        }
        return defaultSize;
    }

    private String ellipsizeText(TextView view, String text) {
        if (text == null) {
            return "";
        }
        TextPaint textPaint = view.getPaint();
        float textSize = view.getTextSize();
        // A zero text size returns empty text, which also keeps the division below from producing
        // infinity.
        if (textSize < 0.000001 && textSize > -0.000001) {
            return "";
        }
        // textSize * (screenWidth / textSize) gives back the screen width, so the limit is the
        // screen width, not the bar width. Example: a 1080 px screen, 40 px left padding and 24 px
        // for "..." leave 1016 px before ellipsize adds its own ellipsis.
        float divideFactor = ViewTools.getScreenWidth(getContext()) / textSize;
        float maxWidth = textSize * divideFactor - view.getPaddingRight() - view.getPaddingLeft();
        String omitsText = "...";
        float omitsTextWidth = textPaint.measureText(omitsText);
        maxWidth -= omitsTextWidth;
        return (String) TextUtils.ellipsize(text, textPaint, maxWidth, TextUtils.TruncateAt.END);
    }

    private int parseTextColor(String fontColor) {
        int textColor = getContext().getResources().getColor(R.color.rym_white);
        // Empty or unparsable colors fall back to white.
        if (!TextUtils.isEmpty(fontColor)) {
            try {
                textColor = ColorTools.parseRGBColor(fontColor);
            } catch (Exception e) {
                textColor = getContext().getResources().getColor(R.color.rym_white);
                Logger.e("InfoBar", e);
            }
        }
        return textColor;
    }

    private TextView createTextView() {
        try {
            // Text size is set in px using the same screen rule as getTextSize.
            TextView textView = new TextView(getContext());
            textView.setLayoutParams(new LinearLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));


            textView.setGravity(Gravity.CENTER_VERTICAL);
            textView.setSingleLine(true);
            textView.setPadding((int) getContext().getResources().getDimension(R.dimen
                    .rym_bule_padding_left), 0, 0, 0);

            textView.setTextColor(getContext().getResources().getColor(R.color.rym_white));

            float defaultSize = PluginFitUtils.getInstance().getDimen(R.dimen.rym_center_bule_text);

            int width2 = ViewTools.getScreenWidth(getContext());
            float width = ViewTools.px2dip(getContext(), width2);
            if (width2 < 600 && width2 > 450) {
                if (width > 358 && width < 370) {
                    defaultSize = 8 * 3.25f;
                }
            }

            textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, defaultSize);

            return textView;
        } catch (Exception e) {
            Logger.e("InfoBar", e);
        }
        return null;
    }

    private void animateColors(final int startColor, final int endColor) {
        // A reused animator has any running cycle ended first, then gets the new colors; its
        // target stays the flipper chosen at creation.
        if (colorAnimator != null) {
            if (colorAnimator.isRunning()) {
                colorAnimator.end();
            }
            colorAnimator.setIntValues(startColor, endColor);
        } else {
            // Animates the flipper's background through its setBackgroundColor setter, looked up
            // by property name.
            colorAnimator = ObjectAnimator.ofInt(flipper,
                    "backgroundColor",
                    startColor,
                    endColor);
        }

        colorAnimator.setDuration(2000);
        // ArgbEvaluator blends each color channel separately, where plain int steps would pass
        // through unrelated colors; each direction takes 2000 ms and the animation reverses until
        // end() is called.
        colorAnimator.setEvaluator(new ArgbEvaluator());
        colorAnimator.setRepeatCount(Animation.INFINITE);
        colorAnimator.setRepeatMode(ValueAnimator.REVERSE);
        colorAnimator.start();
    }

    private void startColorAnimation() {
        // Only resumes an animator that exists and has stopped; it never creates one, so left bars
        // stay static.
        if (!"close".equals(AnydoorInfoInternal.getInstance().isOpenBulueAnima)) {
            if (colorAnimator != null && !colorAnimator.isRunning()) {
                colorAnimator.start();
            }
        }
    }

    private void stopColorAnimation() {
        if (colorAnimator != null && colorAnimator.isRunning()) {
            colorAnimator.end();
        }
    }
}
