/*
 * Fills a ViewFlipper with the messages from ADBlueOperationMsgManager and animates the flipper's
 * background between two colors. updateBlueBarInfo rebuilds the flipper's children and builds a
 * new color animator. It runs when a home-message event arrives from the EventBus, or the first
 * time the bar becomes visible. setVisibility then starts or stops the color animator and the
 * flipping to match visibility. Because updateBlueBarInfo, startAnimation and stopAnimation share
 * the animator and the flipper, a rebuilt animator only runs once startAnimation is called. Each
 * time the bar becomes visible it also logs an exposure event, at most once per half hour, using a
 * time kept in preferences.
 */
package com.pingan.anydoor.anydoorui.nativeui.maskview;

import android.animation.ArgbEvaluator;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.text.TextPaint;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.ViewFlipper;

import com.pingan.anydoor.anydoorui.R;
import com.pingan.anydoor.anydoorui.module.bulemsg.ADBlueOperationMsgManager;
import com.pingan.anydoor.anydoorui.module.bulemsg.model.OperationMsg;
import com.pingan.anydoor.anydoorui.nativeui.utils.ColorTools;
import com.pingan.anydoor.anydoorui.nativeui.utils.PluginFitUtils;
import com.pingan.anydoor.anydoorui.nativeui.utils.ScrollTextView;
import com.pingan.anydoor.anydoorui.nativeui.utils.ViewTools;
import com.pingan.anydoor.library.event.EventBus;
import com.pingan.anydoor.library.hflog.Logger;
import com.pingan.anydoor.sdk.AnydoorInfoInternal;
import com.pingan.anydoor.sdk.PAAnydoorInternal;
import com.pingan.anydoor.sdk.common.preference.PreferencesUtils;
import com.pingan.anydoor.sdk.common.talkingdata.TDManager;
import com.pingan.anydoor.sdk.module.plugin.PluginBusEvent;

import java.util.List;

/**
 * 任意门主界面的information信息条，用来显示一些提示信息。
 * Here is the message bar in anydoor main page which shows some information.
 */
public class InfoBar extends LinearLayout {
    /**
     * Cycles the flipper's background between the start and end colors; it is replaced on each
     * update and only startAnimation starts it.
     */
    private ValueAnimator colorAnimator;
    private ObjectAnimator blinkAnimator;
    /**
     * True until the bar is first made visible, which triggers the first data load.
     */
    private boolean firstShow = true;
    private ViewFlipper flipper;
    private OnClickListener clickListener;

    /**
     * Clears the flipper and rebuilds it. One message gives a single scrolling or ellipsized view,
     * several messages give one clickable view each, and no messages give a default scrolling
     * text. Colors for the background animation come from the first message that is not unread.
     */
    public void updateBlueBarInfo(){
        Logger.d("InfoBar","Update Bluebar Information!");
        List<OperationMsg> blueBarPlayMsgs=ADBlueOperationMsgManager.getInstance().getBlueBarPlayMsgs();
        //用于蓝条翻页动画的颜色取值
        String sColor="";
        String eColor="";
        // Removing first keeps repeated updates from stacking old views behind the new ones.
        flipper.removeAllViews();
        if(blueBarPlayMsgs!=null&&blueBarPlayMsgs.size()>0){
            //取第一条蓝条的数据,用于设置动画初始化时的颜色取值
            OperationMsg bulemsg=blueBarPlayMsgs.get(0);
            if(bulemsg!=null){
                // An unread first message gives no colors, so the second message is used instead;
                // if there is none, both strings stay empty and the default colors apply below.
                if(!bulemsg.isUnreadMsg()) {
                    sColor=bulemsg.getStartColor();
                    eColor=bulemsg.getEndColor();
                }else if(blueBarPlayMsgs.size()>1){//处理蓝条轮播第一条为未读新手提示的情况
                    OperationMsg antherbulemsg=blueBarPlayMsgs.get(1);
                    sColor=antherbulemsg.getStartColor();
                    eColor=antherbulemsg.getEndColor();
                }
            }

            if(1==blueBarPlayMsgs.size()){
                String scrollSw=blueBarPlayMsgs.get(0).getScrollSwitch();
                String title=blueBarPlayMsgs.get(0).getTitle();
                // Only the exact string Y selects the scrolling view; any other value, including
                // null, takes the static branch.
                if("Y".equals(scrollSw)){
                    String fontcolor   = blueBarPlayMsgs.get(0).getFontColor();

                    // White is the fallback when the font color is empty or ColorTools throws
                    // while parsing it.
                    int color = getContext().getResources().getColor(R.color.rym_white);
                    if(!TextUtils.isEmpty(fontcolor)) {

                        try {
                            color = ColorTools.parseRGBColor(fontcolor);
                        }catch (Exception e){
                            color=getContext().getResources().getColor(R.color.rym_white);
                            Logger.e("InfoBar",e);
                        }
                    }
                    if (PAAnydoorInternal.getInstance().getContext() != null) {
                        addScrollText(title, color);
                    }

                }else{
                    TextView textView = createTextView();

                    if(null!= textView&&null!=flipper) {
                        title = ellipsizeText(textView, title);
                        textView.setText(title);
                        flipper.addView(textView);
                    }

                    // A single static view carries no tag, so the click is handled on the bar
                    // itself rather than on the child.
                    setOnClickListener(clickListener);//单条
                }
            }else{

                for (OperationMsg msg : blueBarPlayMsgs) {
                    TextView textView = createTextView();
                    if (null != textView && null != msg) {
                        String title=ellipsizeText(textView,msg.getTitle());;

                        // Every view in the carousel takes the font color of the first message,
                        // not its own.
                        String fontcolor=blueBarPlayMsgs.get(0).getFontColor();
                        int color = getContext().getResources().getColor(R.color.rym_white);
                        if(!TextUtils.isEmpty(fontcolor)) {

                            try {
                                color = ColorTools.parseRGBColor(fontcolor);
                            }catch (Exception e){
                                color=getContext().getResources().getColor(R.color.rym_white);
                                Logger.e("InfoBar",e);
                            }
                        }
                        textView.setTextColor(color);

                        textView.setText(title);
                        // The message is stored as the tag so the shared click listener can tell
                        // which item was tapped.
                        textView.setTag(msg);
                        textView.setOnClickListener(clickListener);
                        flipper.addView(textView);

                    }
                }
            }
        }else{

            // With no messages, a default string from resources scrolls in white and the whole bar
            // handles clicks.
            if (PAAnydoorInternal.getInstance().getContext() != null) {
                addScrollText(PAAnydoorInternal
                        .getInstance().getContext().getResources()
                        .getString(R.string.rym_center_bule_text), getContext().getResources().getColor(R.color.rym_white));
                setOnClickListener(clickListener);
            }
        }


        int sValue = 0;
        int eValue = 0;
        if(!TextUtils.isEmpty(sColor)&&!TextUtils.isEmpty(eColor)){

            try {
                sValue = ColorTools.parseRGBColor(sColor);
                eValue = ColorTools.parseRGBColor(eColor);
            }catch (Exception e){
                Logger.e("InfoBar",e);
            }


        }

        // Zero here means no usable color: either both strings were empty, or parsing threw before
        // either value was set. If sColor parses but eColor throws, sValue is nonzero, so this
        // fallback is skipped and the animation runs toward zero.
        if(sValue == 0 && eValue == 0 && PAAnydoorInternal.getInstance().getContext() != null){
            //用于蓝条翻页动画的默认颜色
            sValue=PAAnydoorInternal.getInstance().getContext().getResources().getColor(R.color.rym_blue_bar_mbg_01);
            eValue=PAAnydoorInternal.getInstance().getContext().getResources().getColor(R.color.rym_blue_bar_mbg_010);
        }

        //配置开关决定是否开启蓝条翻页动画
        if(!"close".equals(AnydoorInfoInternal.getInstance().isOpenBulueAnima)){
            // When the switch is close, no new animator is built, so any earlier one is kept.
            startColorAnimation(sValue, eValue);
        }

        //界面显示 启动动画
        if (isBarVisible()) {
            // Stopping first ends the old animation and flipping, so startAnimation starts the
            // newly built animator. An update made while hidden waits for setVisibility to start
            // it.
            stopAnimation();
            startAnimation();
        }
    }

    /**
     * The scrolling view gets the same text size as the static views.
     */
    private void addScrollText(String text, int fontColor) {
        ScrollTextView scrollTextView = new ScrollTextView(getContext(), text, fontColor, getTextSize());
        if (null != scrollTextView&&null!=flipper) {
            flipper.addView(scrollTextView);
        }
    }
    private float getTextSize() {
        float textSize = PluginFitUtils.getInstance().getDimen(R.dimen.rym_center_bule_text);
        int width = ViewTools.getScreenWidth(getContext());
        float ddpi = ViewTools.px2dip(getContext(), width);
        // For example, a 540 px wide screen whose px2dip value is 360 falls in both ranges and
        // gets 26 px instead of the dimension.
        if (width < 600 && width > 450 && ddpi > 358 && ddpi < 370) {    // 特定屏幕宽度与密度下使用固定字号
            textSize = 26.0f;
        }
        return textSize;
    }

    /**
     * Returns s cut with a trailing ellipsis to fit the screen width. It returns an empty string
     * for null input or a zero text size, and the zero check also keeps the division below from
     * dividing by zero.
     */
    private String ellipsizeText(TextView textView, String s) {
        if (s == null) {
            return "";
        }

        final TextPaint paint = textView.getPaint();
        float textSize = textView.getTextSize();
        if (textSize < 0.000001 && textSize > -0.000001) {
            return "";
        }

        float ratio = ViewTools.getScreenWidth(getContext()) / textSize;

        // textSize times ratio is just the screen width, so on a 1080 px screen with 30 px left
        // padding maxWidth is 1050; the measured width of three dots is then subtracted from that.
        float maxWidth = textSize * ratio - textView.getPaddingRight() - textView.getPaddingLeft();
        float oldWidth = maxWidth - paint.measureText("...");

        final TextUtils.TruncateAt truncateAt = TextUtils.TruncateAt.END;
        String ellipsizedString = (String) TextUtils.ellipsize(s, paint, oldWidth, truncateAt);
        return ellipsizedString;
    }

    /**
     * EventBus calls this on the main thread for each posted PluginBusEvent; only the home message
     * update type rebuilds the bar.
     */
    public void onEventMainThread(PluginBusEvent event) {
        switch (event.getType()) {
            case PluginBusEvent.EVENT_HOMEMSG_DATA_UPDATED: // 刷新蓝条
                updateBlueBarInfo();
                break;
            default:
                break;
        }
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Registration lasts only while the view is attached, paired with the unregister in
        // onDetachedFromWindow, so a detached bar receives no events.
        EventBus.getDefault().register(this);
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void setVisibility(int visibility) {
        // Calling super first makes isBarVisible reflect the new state. Only VISIBLE counts;
        // INVISIBLE and GONE both stop the animations.
        super.setVisibility(visibility);
        if (isBarVisible()) {
            if (firstShow) {
                Logger.i("InfoBar","infoBar  首次可见   数据刷新 ");
                updateBlueBarInfo();
                firstShow = false;
            }
            startAnimation();
            // This runs every time the bar is set visible, but reportTalkingData limits how often
            // a report is sent.
            reportTalkingData();
        } else {
            stopAnimation();
        }
    }

    private void reportTalkingData() {
        Long curTime = System.currentTimeMillis();
        // Zero is the default, so the first ever call reports and stores the time; later calls
        // count from the stored time.
        Long last = PreferencesUtils.getLong(PAAnydoorInternal.getInstance().getContext(), "infobar_talkingdata", 0L);
        // The gap is 1,800,000 ms, thirty minutes. Because of Math.abs, a clock set back by that
        // much also triggers a report.
        if (Math.abs(curTime - last) >= 1000 * 60 * 30) {
            TDManager.setSDKLinkTalkData("主页面", "蓝条曝光", null);
            PreferencesUtils.putLong(PAAnydoorInternal.getInstance().getContext(), "infobar_talkingdata", curTime);
        }

    }

    /**
     * 初始化开始动画
     *
     * @param background
     * @param foreground
     */
    private void startColorAnimation(int background, int foreground) {
        //在动画过程中中取消动画;结束动画;
        if(colorAnimator != null && colorAnimator.isRunning()){
            // Ending the running animator before replacing it means no earlier animation keeps
            // updating the flipper's background.
            colorAnimator.end();
        }
        //新生成动画
        colorAnimator = ObjectAnimator.ofInt(flipper,
                "backgroundColor", background, foreground);
        // Each pass takes two seconds, repeats forever and reverses, so the color swings from
        // background to foreground and back.
        colorAnimator.setDuration(2000);
        // ArgbEvaluator interpolates each color channel separately; plain int interpolation would
        // blend the packed channels into unrelated colors.
        colorAnimator.setEvaluator(new ArgbEvaluator());
        colorAnimator.setRepeatCount(ValueAnimator.INFINITE);
        colorAnimator.setRepeatMode(ValueAnimator.REVERSE);
    }

    private boolean isBarVisible() {
        return getVisibility() == View.VISIBLE;
    }

    /**
     * Returns a full-size, single-line white view with left padding, or null if any resource
     * lookup throws; callers check for null before adding it.
     */
    private TextView createTextView() {

        TextView textView = null;
        try {
            textView = new TextView(getContext());
            textView.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                    LinearLayout.LayoutParams.MATCH_PARENT));

            textView.setGravity(Gravity.CENTER_VERTICAL);
            textView.setSingleLine(true);
            textView.setPadding((int) getContext().getResources().getDimension(R.dimen.rym_bule_padding_left), 0, 0, 0);
            textView.setTextColor(getContext().getResources().getColor(R.color.rym_white));
            // Same size rule as in getTextSize.
            float textSize = PluginFitUtils.getInstance().getDimen(R.dimen.rym_center_bule_text);
            int width = ViewTools.getScreenWidth(getContext());
            float ddpi = ViewTools.px2dip(getContext(), width);
            if (width < 600 && width > 450 && ddpi > 358 && ddpi < 370) {  // 特定屏幕宽度与密度下使用固定字号
                textSize = 26.0f;
            }
            textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);

        } catch (Exception e) {
            Logger.e("InfoBar",e);
            textView = null;
        }
        return textView;

    }
    /**
     * 蓝条动画开始
     */
    private void startAnimation() {
        // This is the same switch as in updateBlueBarInfo; it controls the color animation but not
        // the flipping.
        if(!"close".equals(AnydoorInfoInternal.getInstance().isOpenBulueAnima)){//配置开关决定是否开启蓝条翻页动画
            if (colorAnimator != null && !colorAnimator.isRunning()) {
                colorAnimator.start();
            }
            if (blinkAnimator!=null&&!blinkAnimator.isRunning()) {
                blinkAnimator.start();
            }
        }

        // A single child is not flipped, so one message stays in place; a flipper with zero
        // children still passes this check.
        if (flipper!=null&&!flipper.isFlipping()  && flipper.getChildCount() != 1) {
            flipper.startFlipping();
        }
    }
    /**
     * 动画停止
     */
    private void stopAnimation() {
        // The isRunning guards keep each stop a no-op when that animation or the flipping is
        // already stopped.
        if(colorAnimator != null && colorAnimator.isRunning()){
            colorAnimator.end();
        }

        if(blinkAnimator != null && blinkAnimator.isRunning()){
            blinkAnimator.end();
        }

        if (flipper != null && flipper.isFlipping()) {
            flipper.stopFlipping();
        }
    }

    protected InfoBar() {
        super(null);
    }
}
