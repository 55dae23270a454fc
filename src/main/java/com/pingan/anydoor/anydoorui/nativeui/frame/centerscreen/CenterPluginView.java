/*
 * Lays out plugin views in one horizontal row, scrolls it with a Scroller on fling, and drives a
 * rebound spring whose value shifts and tilts children toward a center plugin. A fling sets the
 * scroll target, picks centerIndex from that target and steers the spring toward 1. When the
 * spring reaches 1 it is steered back to 0, and every second landing on 0 triggers a visibility
 * report for the target position. foldPlugins instead applies a static parallax fold and detaches
 * the spring. Layout fills pluginPositions, contentWidth and visibleCount, which scrolling,
 * folding and reporting all read.
 */
package com.pingan.anydoor.anydoorui.nativeui.frame.centerscreen;

import android.content.Context;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.widget.Scroller;

import com.facebook.rebound.Spring;
import com.facebook.rebound.SpringConfig;
import com.facebook.rebound.SpringListener;
import com.facebook.rebound.SpringSystem;
import com.pingan.anydoor.anydoorui.nativeui.frame.plugin.PluginItemView;
import com.pingan.anydoor.anydoorui.nativeui.utils.PluginFitUtils;
import com.pingan.anydoor.anydoorui.nativeui.utils.ViewTools;
import com.pingan.anydoor.library.event.EventBus;
import com.pingan.anydoor.library.hflog.Logger;
import com.pingan.anydoor.sdk.common.talkingdata.TalkingDataLogic;
import com.pingan.anydoor.sdk.module.plugin.PluginBusEvent;
import com.pingan.anydoor.sdk.module.plugin.model.PluginInfo;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

/** 
 * 插件中心-可flling的插件view
 */
public class CenterPluginView extends ViewGroup implements SpringListener {

    /**
     * Origami tension and friction for the spring built in initView.
     */
    private static final int DEFAULT_SPRING_TENSION = 5;
    private static final int DEFAULT_SPRING_FRICTION = 5;

    private int screenWidth;
    private int pluginWidth;
    /**
     * Horizontal gap in px placed between neighbouring children, read from PluginFitUtils in
     * initView.
     */
    private int gapPx = 0;
    /**
     * Includes the gaps; set by layoutPlugins, it bounds scrolling through getScrollRange.
     */
    private int contentWidth; //all plugins summed width
    /**
     * When true, children are placed from the top of this view; otherwise their bottoms line up
     * with its bottom.
     */
    private boolean bottomAligned = false;
    private boolean springPaused;//是否停止使用弹簧
    private boolean flinging = false;//是否使用了惯性滑动
    /**
     * Incremented each time a spring update lands exactly on 0; every even count schedules a
     * report.
     */
    private long foldCount = 0;//记录弹簧动画产生了多少次折叠

    private Scroller scroller;
    /**
     * Assigned only when the runnable posted in initView runs, so it is null before that.
     */
    private Spring spring;
    /**
     * True means the next toggleSpring call targets 1 and false means it targets 0; each effective
     * call flips it.
     */
    private volatile boolean springReady;

    /**
     * Spring value captured by pauseSpring and restored by resumeSpring.
     */
    private double savedSpringPosition;
    /**
     * The ratio |velocityX / velocityY| of the last fling, or 0 when that ratio is infinite or
     * NaN; it scales the spring's rotation and per-index translation.
     */
    private float velocityScale;
    private int centerIndex = 0;//记录当前处于中间位置的插件
    /**
     * Maps each tagged child's PluginInfo to its right edge x in content coordinates; rebuilt by
     * every layout.
     */
    private Map pluginPositions;//保存所有插件信息
    /**
     * Last dx applied by foldPlugins; a repeat of the same dx returns early.
     */
    private int foldX = 0;
    /**
     * Computed by layoutPlugins as the number of fully fitting children plus one.
     */
    private int visibleCount = 0;//记录插件中心屏幕可以同时呈现的最大插件个数
    private ScrollListener scrollListener;


    public interface ScrollListener {
        void onScrolled(int x);
    }

    public CenterPluginView(Context context) {
        super(context);
        initView(context);
    }

    /**
     * return true if the scroll animation was in progress and has been aborted.
     */
    public boolean abortScroll() {
        if (scroller != null && !scroller.isFinished()) {
            scroller.abortAnimation();
            return true;
        }
        return false;
    }

    /**
     * 上报可见插件数据
     *
     * @param launchMode 为2时按滚动终点计算
     */
    public void reportVisiblePlugins(int launchMode) {

        if (pluginPositions == null || pluginPositions.size() == 0) {
            return;
        }

        //收集可见的插件列表
        ArrayList<PluginInfo> visiblePlugins = new ArrayList<PluginInfo>();

        // Mode 2 measures against where the running fling will stop rather than against the
        // current offset.
        int scrollX = (2 == launchMode) ? scroller.getFinalX() : getScrollX();

        //最右插件的最大横坐标计算 = 中心屏幕的最大横坐标 + 半个插件宽度（两列插件的宽度不做区分，向上补齐）
        int maxItemX = scrollX + screenWidth + pluginWidth / 2;

        //初始化最左插件的最大横坐标（最左一个为1列插件）
        int minItemX = pluginWidth - pluginWidth / 2 - gapPx;

        // Example with pluginWidth 200, gapPx 20, screenWidth 1080 and scrollX 0: maxItemX is 1180
        // and minItemX is 80, so a one-column plugin counts when its right edge lies in 80..1180,
        // and a two-column one needs a right edge of at least 280. HashMap iteration order is
        // unspecified, so the list does not follow layout order.
        Iterator iterator = pluginPositions.entrySet().iterator();
        while (iterator.hasNext()) {
            Map.Entry entry = (Map.Entry) iterator.next();
            PluginInfo pluginInfo = (PluginInfo) entry.getKey();//key存的就是info
            int pluginMaxX = (int) entry.getValue();//value存的是x坐标

            //两列插件的最小横坐标多加一个插件宽度
            int currentMinX = minItemX;
            if (pluginInfo != null && pluginInfo.colSpan != null && pluginInfo.colSpan.equals("2")) {
                currentMinX += pluginWidth;
            }
            if (pluginMaxX <= maxItemX && pluginMaxX - scrollX >= currentMinX) {
                visiblePlugins.add(pluginInfo); //收集可见的插件
            }
        }
        // The list is reported with a fixed label, even when the map has entries but none of them
        // qualify.
        TalkingDataLogic.setTalkingData(visiblePlugins, "\u4e3b\u9875\u9762");
    }

    @Override
    public void computeScroll() {
        // While the scroller runs, each frame scrolls to its current x through the clamping
        // scrollTo and requests another frame.
        if (scroller.computeScrollOffset()) {
            int newX = scroller.getCurrX();
            scrollTo(newX, scroller.getCurrY());
            postInvalidate();
        } else if (flinging) {
            flinging = false;
            int scrollX = getScrollX();
            if (scrollX == 0) {
                EventBus.getDefault().post(new PluginBusEvent(PluginBusEvent.EVENT_SINGLE_LINE_SCROLLED_TO_LEFT, false));
            }
            if (!springPaused) {
                springReady = false;
                toggleSpring();
            }
        }
    }

    /**
     * 根据横向偏移对可见子view做折叠
     *
     * @param dx 折叠偏移量
     */
    public void foldPlugins(int dx, int dy) {
        // Zeroing the spring and dropping its listeners stops onSpringUpdate from overwriting the
        // fold's translations.
        if (spring != null) {
            spring.setCurrentValue(0);
            spring.removeAllListeners();
        }

        if (dx == foldX || (spring != null && spring.getCurrentValue() != 0.0)) {
            Logger.d("CenterPluginView", "No need to fold!");
            return;
        }

        int width = getWidth();
        foldX = dx;

        // parallax is dx as a fraction of the width; for example, dx -500 on a 1000 px view gives
        // -0.5.
        float parallax = (float) dx / width;
        int count = getChildCount();
        for (int i = 0; i < count; i++) {

            View child = getChildAt(i);
            if (child != null) {
                child.clearAnimation();
                // Only the first visibleCount children move. At dx equal to minus the width, v is
                // 1 and the offset is minus the child's right edge, so each such child ends with
                // its right edge at 0.
                if (i < visibleCount && dx == -width) {

                    float v = (dx < 0 ? -1 : 1) * parallax;
                    float offset = ((dx < 0 ? 0 : width) - child.getRight()) * v;
                    child.setTranslationX(offset);

                    // A few device models matched on Build.MODEL keep the translation but get no
                    // rotation.
                    if (Build.MODEL.startsWith("MHA-AL00") || Build.MODEL.startsWith("EVA-AL00") || Build.MODEL.endsWith("NXT-AL10")) {
                        continue;
                    }
                    child.setRotationY(60 * Math.abs(parallax));
                } else if (i < visibleCount) {

                    // Other dx values use the left edge. With dx -500 on a 1000 px view, v is 0.5,
                    // so a child at left 300 moves by -150 px and is rotated 30 degrees. For
                    // positive dx the offset is measured from the view's width instead.
                    float v = (dx < 0 ? -1 : 1) * parallax;
                    float offset = ((dx < 0 ? 0 : width) - child.getLeft()) * v;//translation
                    child.setTranslationX(offset);
                    if (Build.MODEL.startsWith("MHA-AL00") || Build.MODEL.startsWith("EVA-AL00") || Build.MODEL.endsWith("NXT-AL10")) {
                        continue;
                    }
                    child.setRotationY(60 * Math.abs(parallax));
                }
            }

        }

    }

    /**
     * 设置滚动文字是否停止
     */
    public void setScrollTextViewStop(boolean bool) {
        // Every child is cast to PluginItemView; a child of another type throws, which is logged
        // and ends the loop early.
        try {
            int count = getChildCount();
            for (int i = 0; i < count; i++) {
                PluginItemView child = (PluginItemView) getChildAt(i);
                if (child != null && i < visibleCount) {
                    child.setScrollTVStop(bool);
                }
            }
        } catch (Exception e) {
            Logger.e(e);
        }
    }

    public int getFoldX() {
        return foldX;
    }

    /**
     * @return is bigger than width of the view to be scrolled
     */
    public boolean isOverflowing() {
        // contentWidth is only set by layout, so before the first layout this compares 0 with the
        // width and returns false.
        return contentWidth > getWidth();
    }

    /**
     * fling the scroller and restart the spring animation.
     *
     * @return the final scroll x
     */
    public synchronized int fling(float velocityX, float velocityY) {
        // A zero velocityY would make this Infinity or NaN, so the spring translations and
        // rotations then get no velocity part.
        float scale = Math.abs(velocityX / velocityY);
        velocityScale = (Float.isInfinite(scale) || Float.isNaN(scale)) ? 0 : scale;
        // The range is [0, contentWidth - width], or [0, 0] when the content fits.
        int[] range = getScrollRange();

        int finalX = 0;
        flinging = true;//表示本次动画中使用了惯性

        if (scroller != null) {
            // Velocity is halved and negated so that a positive velocityX lowers scrollX; the
            // scroller keeps its final x within the range.
            scroller.fling(getScrollX(), 0, -(int) (velocityX * 0.5), 0, range[0], range[1], 0, 0);
            finalX = scroller.getFinalX();
        }

        // Must follow scroller.fling, since updateCenterIndex reads scroller.getFinalX().
        updateCenterIndex();

        // Re-registers this view as the only listener and re-seeds the spring at its current
        // value, marked at rest; toggleSpring then sets the next end value.
        double curValue = spring.getCurrentValue();
        spring.removeAllListeners();
        spring.addListener(this);
        spring.setCurrentValue(curValue, true);
        toggleSpring();
        invalidate();
        return finalX;
    }

    /**
     * force the scroller to finish immediately
     */
    public void forceStopSpring() {
        // Acts on the scroller only, and only once the spring exists; the spring keeps its current
        // target.
        if (spring != null) {
            scroller.forceFinished(true);
        }
    }

    /**
     * pause the spring animation, saving its current value
     */
    public synchronized void pauseSpring() {
        // The value is saved on every call, but the spring is stopped and detached only during a
        // fling that is not already paused.
        savedSpringPosition = spring.getCurrentValue();
        if (flinging && !springPaused) {
            springPaused = true;
            spring.setAtRest();
            spring.removeAllListeners();
        }
    }

    /**
     * resume the spring animation from where it is paused
     */
    public synchronized void resumeSpring() {
        // Acts only after a pause. Setting springReady false makes toggleSpring target 0, so the
        // spring settles back from the saved value.
        if (springPaused && spring != null) {
            spring.addListener(this);
            spring.setCurrentValue(savedSpringPosition, true);
            springPaused = false;
            springReady = false;
            toggleSpring();
        }
    }

    @Override
    public void scrollTo(int x, int y) {
        // Clamps x to getScrollRange; for example, contentWidth 1500 on a 1080 px view gives [0,
        // 420], so 500 becomes 420. The listener hears only real changes.
        int[] range = getScrollRange();
        if (x < range[0]) {
            x = range[0];
        }
        if (x > range[1]) {
            x = range[1];
        }

        if (x != getScrollX()) {
            super.scrollTo(x, y);
            if (scrollListener != null) {
                scrollListener.onScrolled(x);
            }
        }
    }

    public void setOnScrollListener(ScrollListener listener) {
        this.scrollListener = listener;
    }

    /**
     * 弹簧调整当前可见插件位置
     * <p/>
     * spring will adjust the view plugins' position
     */
    @Override
    public void onSpringUpdate(Spring spring) {
        int count = getChildCount();
        // centerIndex can equal the child count when the last child is two-column; in that case
        // nothing is moved.
        if (centerIndex < count) {
            float currentValue = (float) spring.getCurrentValue();
            // Tilt grows with the fling's axis ratio and the spring value; for example,
            // velocityScale 0.5 at value 1.0 gives 20 degrees.
            float rotation = velocityScale * Math.abs(currentValue) * 40;
            float tmpCurrentValue = 0;
            View view = null;

            // From the center leftwards, each child pivots on its left edge and shifts right by 50
            // px per index step, times velocityScale and the value. It also shifts by an
            // accumulated half width plus 18 px for each two-column child passed.
            for (int i = centerIndex; i >= 0; i--) {
                view = getChildAt(i);
                if (view != null) {
                    view.clearAnimation();
                    view.setPivotX(0);
                    view.setPivotY(view.getHeight() / 2.0F);
                    if (!(Build.MODEL.startsWith("MHA-AL00") || Build.MODEL.startsWith("EVA-AL00") || Build.MODEL.endsWith("NXT-AL10"))) {
                        view.setRotationY(rotation);
                    }
                    if (i != centerIndex) {
                        PluginInfo previousPlugin = (PluginInfo) view.getTag();
                        // A child with no tag or colSpan is skipped before its translation is set,
                        // so it keeps its previous offset.
                        if (previousPlugin == null || previousPlugin.colSpan == null) {
                            continue;
                        }
                        if (previousPlugin.colSpan.equals("2")) {
                            tmpCurrentValue += (currentValue) * (view.getWidth() / 2 + 18);
                        }
                    }

                    // Example: velocityScale 1, value 0.5, centerIndex 5 and no two-column
                    // children give child 3 a shift of 50 px.
                    view.setTranslationX(tmpCurrentValue + velocityScale * (centerIndex - i) * currentValue * 50);
                }
            }

            tmpCurrentValue = 0;
            // Children right of the center mirror this with negative shifts. Here the two-column
            // check reads the preceding child's tag, so the center child's width counts for its
            // first right neighbour.
            for (int j = centerIndex + 1; j < count; j++) {
                view = getChildAt(j);
                if (view != null) {
                    view.clearAnimation();
                    view.setPivotX(0);
                    view.setPivotY(view.getHeight() / 2.0F);
                    if (!(Build.MODEL.startsWith("MHA-AL00") || Build.MODEL.startsWith("EVA-AL00") || Build.MODEL.endsWith("NXT-AL10"))) {
                        view.setRotationY(rotation);
                    }

                    View previousView = getChildAt(j - 1);
                    if (previousView == null) {
                        continue;
                    }
                    PluginInfo previousPlugin = (PluginInfo) previousView.getTag();
                    if (previousPlugin == null || previousPlugin.colSpan == null) {
                        continue;
                    }

                    if (previousPlugin.colSpan.equals("2")) {
                        tmpCurrentValue += (currentValue) * ((previousView.getWidth() / 2) + 18);
                    }
                    view.setTranslationX(-tmpCurrentValue - velocityScale * (j - centerIndex) * currentValue * 50);
                }
            }

            // An exact string match detects the spring landing on 1; toggleSpring then sends it
            // back toward 0.
            if (String.valueOf(currentValue).equals("1.0")) {
                this.spring.removeAllListeners();
                this.spring.addListener(this);
                toggleSpring();
            }

            // Each exact landing on 0 is counted, and every second one schedules a report of the
            // plugins visible at the scroller's final position.
            if (String.valueOf(currentValue).equals("0.0")) {
                foldCount++;
                if (foldCount != 0 && foldCount % 2 == 0) {

                    scheduleFoldAgain();
                }
            }
        }
    }

    private synchronized void scheduleFoldAgain() {
        // After 100 ms, reportVisiblePlugins runs in mode 2 on the UI thread through this view's
        // post queue.
        postDelayed(new Runnable() {
            @Override
            public void run() {
                reportVisiblePlugins(2);
            }
        }, 100);
    }

    @Override
    public void onSpringAtRest(Spring spring) {
    }

    @Override
    public void onSpringActivate(Spring spring) {
    }

    @Override
    public void onSpringEndStateChange(Spring spring) {
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Width follows the spec, and height is that of the tallest child. Each child is measured
        // with the full parent specs and no used space, so child layout params must be margin
        // params.
        int computedWidth = getDefaultSize(getSuggestedMinimumWidth(),
                widthMeasureSpec);

        int maxHeight = 0;
        int count = getChildCount();
        for (int i = 0; i < count; i++) {
            View child = getChildAt(i);
            measureChildWithMargins(child, widthMeasureSpec, 0, heightMeasureSpec, 0);
            maxHeight = Math.max(child.getMeasuredHeight(), maxHeight);
        }
        setMeasuredDimension(computedWidth, maxHeight);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        layoutPlugins();
        int count = getChildCount();
        for (int i = 0; i < count; i++) {
            final View child = getChildAt(i);
            // After positioning, each child ends with its pivot at its left edge and rotationY 0,
            // clearing fold and spring tilt; translations are kept.
            child.setRotationY(85);
        }
        for (int i = 0; i < count; i++) {
            View child = getChildAt(i);
            child.setPivotX(0);
            child.setRotationY(0);
        }

    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        int count = getChildCount();
        for (int i = 0; i < count; i++) {
            View view = getChildAt(i);
            if (view != null) {
                // Clears child click listeners and removes every child, so the row is empty if the
                // view is attached again.
                view.removeCallbacks(null);
                view.setOnClickListener(null);
            }
        }
        removeAllViews();
    }

    /**
     * 计算每个插件的位置
     * <p/>
     * layout child plugins
     */
    private void layoutPlugins() {
        int viewHeight = getHeight();
        // Rebuilt on every layout; children without a PluginInfo tag are neither laid out nor
        // counted and take no room.
        pluginPositions = new HashMap<PluginInfo, Integer>();
        int childCount = getChildCount();
        int pLeft = 0;
        visibleCount = 0;
        for (int i = 0; i < childCount; i++) {
            View child = getChildAt(i);
            PluginInfo pluginInfo = (PluginInfo) child.getTag();
            if (pluginInfo != null) {
                int childWidth = child.getMeasuredWidth();
                int childHeight = child.getMeasuredHeight();
                //為什麽加上childWidth,因為右邊已經確定了
                pluginPositions.put(pluginInfo, pLeft + childWidth);

                int childRight, childBottom, childTop;
                // With bottomAligned false, child bottoms line up with this view's bottom; with
                // true, children are placed from the top.
                childTop = bottomAligned ? 0 : viewHeight - childHeight;
                childRight = pLeft + childWidth;
                childBottom = bottomAligned ? childHeight : viewHeight;

                child.layout(pLeft, childTop, childRight, childBottom);
                // The gap follows every child except the last index. With a 1080 px screen, 200 px
                // children and a 20 px gap, pLeft reaches 880 after four children and 1100 after
                // the fifth, so visibleCount becomes 4 + 1 = 5.
                pLeft += (i != childCount - 1 ? childWidth + gapPx : childWidth);
                if (pLeft <= screenWidth) {
                    visibleCount++;
                }
            }
        }
        // contentWidth includes the gaps; for example, three 200 px children with 20 px gaps give
        // 640.
        contentWidth = pLeft;
        visibleCount += 1;
    }

    /**
     * if there are no more than 10 child plugins, do NOT animate with spring
     */
    private synchronized void toggleSpring() {
        int childCount = getChildCount();
        // With 10 children or fewer, or before the spring exists, nothing changes, springReady
        // included.
        if (childCount <= 10 || spring == null)
            return;
        spring.setEndValue(springReady ? 1 : 0);
        springReady = !springReady;
    }

    private int[] getScrollRange() {
        int range[] = new int[2];

        int width = getWidth();
        int scrollAbleRange = (contentWidth > width) ? contentWidth - width : 0;

        range[0] = 0;
        range[1] = scrollAbleRange;

        return range;
    }

    /**
     * 计算当前哪个插件处于中间
     * <p/>
     * update the centerIndex i.e. which plugin view will be in the center when the scroll ends
     */
    private synchronized void updateCenterIndex() {
        int childCount = getChildCount();
        if (childCount > 0) {
            centerIndex = 0;
            // step is the content x that sits at this view's horizontal center once the fling
            // stops. The first child whose center lies within half its width of step is chosen,
            // and 0 stays if none does.
            int step = scroller.getFinalX() + getWidth() / 2;
            int tmpLeft;
            View view = null;
            int count = getChildCount();
            for (int i = 0; i < count; i++) {
                view = getChildAt(i);
                if (view != null) {
                    int halfWidth = view.getWidth() / 2;
                    tmpLeft = Math.abs(step - (view.getLeft() + halfWidth));
                    if (tmpLeft <= halfWidth) {
                        // Children up to the fourth from last are taken as they are; later ones
                        // are shifted past two-column plugins.
                        if (i <= childCount - 4) {
                            centerIndex = i;
                            break;
                        }
                        PluginInfo currentPlugin = (PluginInfo) view.getTag();
                        // A tagless or colSpan-less child near the end is passed over and the
                        // search continues.
                        if (currentPlugin == null || currentPlugin.colSpan == null) {
                            continue;
                        }
                        if (!currentPlugin.colSpan.equals("2")) {
                            centerIndex = i;
                            break;
                        } else {
                            // A two-column match moves to the next child, or two children on when
                            // that one is two-column too. Of 20 children, a two-column match at 17
                            // gives 18 when followed by a one-column child, and 19 when followed
                            // by a two-column one.
                            centerIndex = i + 1; // 两列插件时先后移一位
                            // When i + 1 is the last index, there is no break, and the loop
                            // continues with centerIndex at i + 1.
                            if (centerIndex < childCount - 1) {
                                View nextView = getChildAt(i + 1);
                                if (nextView != null) {
                                    PluginInfo nextPlugin = (PluginInfo) nextView.getTag();
                                    if (nextPlugin == null || nextPlugin.colSpan == null) {
                                        continue;
                                    }
                                    if (nextPlugin.colSpan.equals("2")) {
                                        centerIndex = i + 2;
                                    }
                                    break;
                                }
                            }
                        }
                    }
                }
            }
        }
    }


    private void initView(Context context) {
        scroller = new Scroller(getContext(), new AccelerateDecelerateInterpolator());
        gapPx = PluginFitUtils.getInstance().getPluginGapPx();

        bottomAligned = false;

        // The spring is built in a runnable posted to the main looper, so it stays null and
        // springReady stays false until that runs. springReady then starts true, making the first
        // toggle target 1.
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                SpringSystem springSystem = SpringSystem.create();
                spring = springSystem.createSpring()
                        .setSpringConfig(SpringConfig.fromOrigamiTensionAndFriction(DEFAULT_SPRING_TENSION,
                                DEFAULT_SPRING_FRICTION))
                        .setOvershootClampingEnabled(false).addListener(CenterPluginView.this);
                springReady = true;
            }
        });

        springPaused = false;
        screenWidth = ViewTools.getScreenWidth(context);
        pluginWidth = PluginFitUtils.getInstance().getPluginWidthPx();

    }

}
