/*
 * Lays out right-screen plugin tiles in a three-row grid filled column by column, with tiles
 * spanning one or two columns, and scrolls it horizontally with a Scroller for flings. onLayout
 * does most of the work: it places children, records each tile's right edge, maps idea ids to the
 * configured row titles and sets contentWidth, which bounds the scroll range. reportExposedPlugins
 * reads those recorded edges to decide which tiles are in view, so it depends on a prior layout. A
 * Y-axis rotation of every tile is animated through the pluginRotate property. A bus event follows
 * a finished show animation, or comes one second after a finished fling.
 */
package com.pingan.anydoor.anydoorui.nativeui.frame.rightscreen;

import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.LinearInterpolator;
import android.widget.Scroller;

import com.pingan.anydoor.anydoorui.module.rightscreencfg.ADRightScreenCfg;
import com.pingan.anydoor.anydoorui.module.rightscreencfg.model.RightScreenDTO;
import com.pingan.anydoor.anydoorui.nativeui.utils.PluginFitUtils;
import com.pingan.anydoor.anydoorui.nativeui.utils.ViewTools;
import com.pingan.anydoor.library.event.EventBus;
import com.pingan.anydoor.library.hflog.Logger;
import com.pingan.anydoor.sdk.common.talkingdata.TDManager;
import com.pingan.anydoor.sdk.common.talkingdata.TalkingDataLogic;
import com.pingan.anydoor.sdk.module.plugin.PluginBusEvent;
import com.pingan.anydoor.sdk.module.plugin.model.PluginInfo;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class RightPluginView extends ViewGroup {

    /**行间距*/
    private int pluginGap = 0;
    /**
     * Most recent rotation animator; each animatePluginRotation call replaces it.
     */
    private ObjectAnimator rotationAnimator;
    /**是否从顶部开始排列*/
    private boolean reversed = false;
    /**
     * Cached child count, refreshed by measure, layout and setPluginRotate.
     */
    private int childCount;
    /**
     * Screen width in px, used to bound the exposure window.
     */
    private int screenWidth;
    /**
     * Width of one column; initView sets it equal to pluginWidth.
     */
    private int pluginSlotWidth;
    /**内容总宽度*/
    private int contentWidth = 0;
    /**是否正在惯性滑动*/
    private boolean flinging = false;
    private Scroller scroller;
    /**
     * Current pluginRotate value, 0 to 1 during the animations.
     */
    private float rotation;
    private int pluginWidth;
    /**
     * Maps each laid-out PluginInfo to its tile's right edge x; cleared and refilled on every
     * layout.
     */
    private Map pluginPositions;
    /**
     * Maps idea id to the row title assigned during layout; ids missing from it report an empty
     * category.
     */
    Map<String,String> ideaCategoryMap;
    /**
     * Right-screen configuration reloaded on every layout; supplies the row titles.
     */
    RightScreenDTO rightScreenCfg;

    public RightPluginView(Context context) {
        super(context);
        initView();
    }

    /**
     * 滑动
     * @param velocity
     */
    public synchronized void fling(float velocity) {
        // The flag lets computeScroll post the new-plugin check once the fling ends.
        this.flinging = true;
        int[] range = getScrollRange();
        if (this.scroller != null) {
            // Velocity is negated, so a positive swipe moves toward lower scrollX; the end point
            // is clamped to getScrollRange.
            this.scroller.fling(this.getScrollX(), 0, -(int) velocity, 0, range[0], range[1], 0, 0);
            this.invalidate();
        }
    }

    /**
     * Stops the scroller where it is; flinging stays set, so the next computeScroll pass still
     * posts the delayed event.
     */
    public void stopFling() {
        if (this.scroller != null) {
            this.scroller.forceFinished(true);
        }

    }

    /**
     * Animates pluginRotate 0→1 over 400 ms when showing and 1→0 over 200 ms when hiding;
     * ObjectAnimator finds getPluginRotate and setPluginRotate from the property name. Only the
     * show animation posts EVENT_PLUGIN_ANIM_FINISH, through post onto a later UI-thread pass.
     */
    public final void animatePluginRotation(final boolean show) {
        if (show) {
            this.rotationAnimator = ObjectAnimator.ofFloat(this, "pluginRotate", new float[]{0.0F, 1.0F});
            this.rotationAnimator.setDuration(400L);
        } else {
            this.rotationAnimator = ObjectAnimator.ofFloat(this, "pluginRotate", new float[]{1.0F, 0.0F});
            this.rotationAnimator.setDuration(200L);
        }

        this.rotationAnimator.addListener(new Animator.AnimatorListener() {
            public void onAnimationStart(Animator animation) {
            }

            public void onAnimationRepeat(Animator animation) {
            }

            public void onAnimationEnd(Animator animation) {

                if (show) {
                    RightPluginView.this.post(new Runnable() {
                        public void run() {
                            EventBus.getDefault().post(new PluginBusEvent(PluginBusEvent.EVENT_PLUGIN_ANIM_FINISH, Boolean.valueOf(show)));
                        }
                    });
                }

            }

            public void onAnimationCancel(Animator animation) {
            }
        });
        this.rotationAnimator.start();
    }

    public boolean isRotating() {
        return this.rotationAnimator != null && this.rotationAnimator.isRunning();
    }

    public float getPluginRotate() {
        return this.rotation;
    }

    /**
     * Maps r in 0..1 to each child's Y rotation of 0..90 degrees, e.g. 0.5 gives 45; children
     * added later are not rotated until the next call.
     */
    public void setPluginRotate(float r) {
        this.rotation = r;

        this.childCount = this.getChildCount();
        for(int i = 0; i < this.childCount; ++i) {
            View view = this.getChildAt(i);

            view.setRotationY(r * 90.0F);
        }

    }

    //num为2时按滚动终点计算曝光插件，否则按当前滚动位置计算
    public void reportExposedPlugins(int num) {
        // Nothing is reported while no positions are recorded, as before the first layout.
        List<PluginInfo> plugins = null;
        if(this.pluginPositions != null && this.pluginPositions.size() != 0) {
            plugins = new ArrayList();
            int currentX;
            if(2==num) {
                currentX = this.scroller.getFinalX();
            } else{
                currentX = this.getScrollX();
            }
            // A tile counts when its right edge is at most maxX and at least min past currentX.
            // E.g. slot 200, gap 20, screen 1080, currentX 0 give maxX 1180 and p 80: a tile
            // ending at 200 counts, one ending at 1300 does not, and a two-column tile needs its
            // edge 280 or more past currentX.
            int maxX = currentX + this.screenWidth + this.pluginSlotWidth / 2;
            int p = this.pluginSlotWidth - this.pluginSlotWidth / 2 - this.pluginGap;
            int min = 0;
            //遍历插件的位置
            Iterator it = this.pluginPositions.entrySet().iterator();

            // HashMap iteration order is unspecified, so the reported list is not in screen order.
            while(it.hasNext()) {
                Map.Entry pair = (Map.Entry)it.next();
                PluginInfo rightScreenCfg = (PluginInfo)pair.getKey();
                // Despite its name, this is the tile's right edge recorded by onLayout.
                int colSpan = ((Integer)pair.getValue()).intValue();
                if(rightScreenCfg != null) {
                    if("2".equals(rightScreenCfg.colSpan)) {
                        min = p + this.pluginSlotWidth;
                    } else {
                        min = p;
                    }
                }
                //在展示范围
                if(colSpan <= maxX && colSpan - currentX >= min) {
                    // Category comes from the map built in onLayout, or empty when the idea id is
                    // unmapped.
                    String categoryType = this.ideaCategoryMap.get(rightScreenCfg.getIdeaId());
                    if(categoryType == null) {
                        categoryType = "";
                    }

                    rightScreenCfg.setCategoryType(categoryType);
                    plugins.add(rightScreenCfg);
                }
            }

            // Here rightScreenCfg is the field, since the loop's local is out of scope; one
            // category exposure is sent for each of the three row titles.
            if(rightScreenCfg != null) {
                this.reportPluginExposure(this.rightScreenCfg.getTitleUrl1(), this.rightScreenCfg.getRowTitle1(), this.rightScreenCfg.getClassTypeStr(), this.rightScreenCfg.getPluginId1());
                this.reportPluginExposure(this.rightScreenCfg.getTitleUrl2(), this.rightScreenCfg.getRowTitle2(), this.rightScreenCfg.getClassTypeStr(), this.rightScreenCfg.getPluginId2());
                this.reportPluginExposure(this.rightScreenCfg.getTitleUrl3(), this.rightScreenCfg.getRowTitle3(), this.rightScreenCfg.getClassTypeStr(), this.rightScreenCfg.getPluginId3());
            }

            // The visible list is sent under the right-screen label even when it is empty.
            TalkingDataLogic.setTalkingData(plugins, "右屏");
        }
    }

    /**
     * Sends one category-exposure record holding the row's URL, title, plugin id and class type.
     */
    private void reportPluginExposure(String url, String rowTitle, String classTypeStr, String pluginId) {
        HashMap talkingdataStrMap = new HashMap();
        talkingdataStrMap.put("URL", url);
        talkingdataStrMap.put("CategoryType", rowTitle);
        talkingdataStrMap.put("PluginId", pluginId);
        talkingdataStrMap.put("Category", classTypeStr);
        TDManager.setTalkingData("右屏", "插件分类曝光", talkingdataStrMap);
    }

    /**
     * 设置scrollX
     * @param x
     * @param y
     */
    public void scrollTo(int x, int y) {
        //滑动范围 范围值
        int range[] = this.getScrollRange();
        // The lower bound is applied first, so an inverted range, e.g. [0, -width] before layout
        // when contentWidth is 0, leaves x at the upper bound.
        if(x < range[0]) {
            x = range[0];
        }

        if(x > range[1]) {
            x = range[1];
        }

        // An unchanged offset skips super.scrollTo entirely.
        if(x != this.getScrollX()) {
            super.scrollTo(x, y);
        }

    }

    /**
     * Advances the fling each frame through the clamping scrollTo; once the scroller is done after
     * a fling, the flag is cleared once and the new-plugin check event is posted 1000 ms later.
     */
    public void computeScroll() {
        if(this.scroller.computeScrollOffset()) {
            this.scrollTo(this.scroller.getCurrX(), this.scroller.getCurrY());
            this.postInvalidate();
        } else if(this.flinging) {
            this.flinging = false;
            this.postDelayed(new Runnable() {
                public void run() {
                    EventBus.getDefault().post(new PluginBusEvent(PluginBusEvent.EVENT_CHECK_NEW_PLUGIN_ANIMA, "RightPluginView comp"));
                }
            }, 1000L);
        }

    }

    /**
     * Dropping the listeners keeps a still-running show animation from posting its finish event
     * after detach.
     */
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        if(this.rotationAnimator != null) {
            this.rotationAnimator.removeAllListeners();
            this.rotationAnimator.removeAllUpdateListeners();
        }

    }

    /**
     * Each child is measured against the full parent specs; the height fits at most three rows,
     * e.g. child height 150 and gap 20 give 490 for three or more children, 320 for two and 150
     * for one, plus vertical padding.
     */
    protected final void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {

        int resultWidth = getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec);

        int childHeight = 0;
        childCount = getChildCount();
        for(int i = 0; i < childCount; i++){
            View view = getChildAt(i);
            measureChildWithMargins(view, widthMeasureSpec, 0, heightMeasureSpec, 0);
            childHeight = Math.max(view.getMeasuredHeight(), childHeight);
        }

        int resultHeight;
        if(childCount >= 3){
            resultHeight = 3 * childHeight + pluginGap * 2;
        }else{
            resultHeight = childCount * childHeight + (childCount - 1) * pluginGap;
        }

        // With no children the formula gives -gap, so it is clamped to 0.
        if (resultHeight < 0) {
            resultHeight = 0;
        }
        resultHeight += getPaddingBottom() + getPaddingTop();
        setMeasuredDimension(resultWidth, resultHeight);
    }

    /**
     * Fills each column row by row from the bottom, or from the top when reversed, three rows per
     * column; a two-column tile takes two slots of one row and the following tiles fill the rows
     * beside it. With only single tiles, three children go bottom, middle and top at left 0, then
     * colSpanSum reaches 3, top resets to startY and left moves by slot plus gap.
     */
    protected void onLayout(boolean changed, int l, int t, int r, int b) {

        // startY is the top of the first row filled and startYMax the top of the third, two rows
        // and two gaps away; not reversed, these are the bottom and top rows.
        int startY = getHeight() - pluginWidth - getPaddingBottom();
        int startYMax = startY - pluginWidth * 2 - pluginGap * 2;
        int rowIndex = 0;
        int colSpanSum = 0;
        int colSpan = 0;
        int left = 0;
        int right = 0;
        int preLeft = 0;
        if(reversed){
            startY = getPaddingTop();
            startYMax = getPaddingTop() + pluginWidth * 2 + pluginGap * 2;
        }

        int top = startY;
        int columnIndex = startY;
        childCount = getChildCount();
        if(pluginPositions != null){
            pluginPositions.clear();
        }else{
            pluginPositions = new HashMap();
        }

        PluginInfo session = null;
        rightScreenCfg = ADRightScreenCfg.getRightScreenCfg(this.getContext());
        // Row titles follow the child index modulo 3: 0 gives title 1, 1 gives title 2 and 2 gives
        // title 3, with setCategoryType called for the first two only. Layout stops at the first
        // child without a PluginInfo tag.
        for(rowIndex = 0; rowIndex < childCount; rowIndex++) {
            View itemView = getChildAt(rowIndex);
            session =(PluginInfo)itemView.getTag();
            if(session == null) {
                break;
            }

            if(rowIndex != 0 && rowIndex % 3 != 0) {
                if(rowIndex == 1 || (rowIndex - 1) % 3 == 0){
                    ideaCategoryMap.put(session.ideaId, rightScreenCfg.getRowTitle2());
                    session.setCategoryType(rightScreenCfg.getRowTitle2());
                }else if(rowIndex == 2 || (rowIndex - 2) % 3 == 0){
                    ideaCategoryMap.put(session.ideaId, rightScreenCfg.getRowTitle3());
                }
            }else{
                ideaCategoryMap.put(session.ideaId, rightScreenCfg.getRowTitle1());
                session.setCategoryType(rightScreenCfg.getRowTitle1());
            }

            itemView.setTag(session);

            // If parsing fails, colSpan keeps the previous tile's value, or 0 for the first tile.
            try {
                colSpan = Integer.parseInt(session.getColSpan());
            } catch (Exception e) {
                Logger.e("RightPluginView", e);
            }

            colSpanSum += colSpan;
            // A two-column tile also covers the gap between its columns: with slot 200 and gap 20
            // it is 420 px wide.
            right = left + colSpan * pluginSlotWidth;
            if(colSpan == 2) {
                right += pluginGap;
            }
            // reportExposedPlugins compares this right edge with the scroll window; contentWidth
            // ends as the last tile's right edge.
            pluginPositions.put(session, new Integer(right));
            itemView.layout(left, top, right, top + pluginWidth);
            contentWidth = right;

            // 记录跨两列插件的位置
            if(colSpan == 2){
                // The two-column tile's left and row are remembered so the tiles in the other rows
                // return to this column.
                preLeft = left;
                columnIndex = top;
            }

            // After a third-row tile, the next tile goes one row past the latest two-column tile's
            // row, or to the second row when there is none, unless the span total is a multiple of
            // 3, which starts a new column at startY. E.g. spans 2,1,1 give a total of 4 after the
            // third-row tile, so the next tile goes to the middle row.
            boolean lastRow = top == startYMax;
            if(lastRow) {
                if(reversed){
                    top = columnIndex + pluginWidth + pluginGap;
                }
                else{
                    top = columnIndex - pluginWidth - pluginGap;
                }
                if(colSpanSum % 3 == 0){
                    top = startY;
                }
            }else {
                if(reversed){
                    top += pluginWidth + pluginGap;
                }
                else{
                    top -= (pluginWidth + pluginGap);
                }
            }

            // Left moves only after a third-row tile: two columns on after a two-column tile, one
            // column when a new column starts, otherwise one column right of the remembered
            // two-column tile.
            if(lastRow){
                if(colSpan == 2){
                    left = left + pluginSlotWidth * 2 + pluginGap * 2;
                }else {
                    if(top == startY){
                        left = left + pluginSlotWidth + pluginGap;
                    }else {
                        left = preLeft + pluginSlotWidth + pluginGap;
                    }
                }
            }

        }

        // Keeping contentWidth at least the view width keeps the scroll range's upper bound at 0
        // or more.
        if(contentWidth < this.getWidth()) {
            contentWidth = this.getWidth();
        }

    }

    /**
     * Spans from 0 to the part of the content wider than the view, e.g. content 1500 in a 1080
     * view allows 0..420.
     */
    private int[] getScrollRange() {

        return new int[]{0, contentWidth - this.getWidth()};
    }

    private void initView() {

        reversed = false;
        pluginGap = PluginFitUtils.getInstance().getPluginGapPx();
        pluginWidth = PluginFitUtils.getInstance().getPluginWidthPx();
        screenWidth = ViewTools.getScreenWidth(this.getContext());

        // Columns are exactly one plugin wide.
        pluginSlotWidth = pluginWidth;

        scroller = new Scroller(this.getContext(), new LinearInterpolator());
        setClipToPadding(false);
        setClipChildren(false);
        // Both maps exist from construction, so reporting before layout finds empty maps rather
        // than null.
        this.pluginPositions = new HashMap();
        this.ideaCategoryMap = new HashMap();
    }
}
