/*
 * Builds and refreshes plugin icon views for a center screen and, when there are more than ten
 * plugins in multi-line mode, a right panel for the plugins that do not fit. It reacts to
 * PluginBusEvent messages that EventBus delivers on the main thread: it reloads the standard
 * plugin list, measures how many plugins fit the center width, builds views, and cycles "switch"
 * pages of extra plugins. It shares state with the ViewConfig singleton: the plugins that fit in
 * the center, the cached page map, and the page now shown. The view setters should run before
 * events arrive, and a measuring pass sets pluginCount, lastLocIndex and the ViewConfig plugin
 * list, which the right panel and page switching read later.
 */
package com.pingan.anydoor.anydoorui.nativeui.frame;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.widget.FrameLayout;

import com.pingan.anydoor.anydoorui.R;
import com.pingan.anydoor.anydoorui.nativeui.frame.rightscreen.RightScreenView;
import com.pingan.anydoor.anydoorui.nativeui.frame.centerscreen.ADCenterScreenView;
import com.pingan.anydoor.anydoorui.nativeui.frame.plugin.PluginItemView;
import com.pingan.anydoor.anydoorui.nativeui.utils.PluginFitUtils;
import com.pingan.anydoor.anydoorui.nativeui.utils.ViewTools;
import com.pingan.anydoor.library.event.EventBus;
import com.pingan.anydoor.library.hflog.Logger;
import com.pingan.anydoor.sdk.AnydoorInfoInternal;
import com.pingan.anydoor.sdk.PAAnydoorInternal;
import com.pingan.anydoor.sdk.common.talkingdata.TalkingDataLogic;
import com.pingan.anydoor.sdk.module.plugin.ADPluginManager;
import com.pingan.anydoor.sdk.module.plugin.PluginBusEvent;
import com.pingan.anydoor.sdk.module.plugin.ViewConfig;
import com.pingan.anydoor.sdk.module.plugin.model.PluginInfo;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class ADPluginViewPresenter {

    private final Context context;

    private ADFrameView frameView;
    private ADCenterScreenView centerScreenView;
    private RightScreenView rightPanel;

    /**
     * The four sizes are read once in the constructor. centerWidth is taken before any view setter
     * can run, so it always falls back to the screen width.
     */
    private int pluginWidthPx = 0;
    private int centerWidth = 0;
    private int pluginGapPx = 0;
    private int iconMarginPx = 0;

    /**
     * Right-panel views, with double-span plugins first and then single-span ones, both in list
     * order.
     */
    private final ArrayList<PluginItemView> sortedPluginItems = new ArrayList();
    private final ArrayList<PluginInfo> pluginInfoList = new ArrayList();
    /**
     * Plugins whose accumulated right edge lies within screenWidth; measurePlugins fills it and
     * reportExposure empties it.
     */
    private final ArrayList<PluginInfo> trackingPluginInfos = new ArrayList();
    private final ArrayList<PluginItemView> singleLineViews = new ArrayList();
    private final ArrayList<PluginItemView> multiLineViews = new ArrayList();
    /**
     * Running counter behind each plugin's loc string; updatePluginLayout resets it to 0 before
     * each measuring pass.
     */
    private int locCounter = 0;

    private boolean singleLine = false;
    private int screenWidth = 0;
    private int pluginCount = 0;

    /**
     * The right-panel list is built only once this is true; initSortedPlugins or a switch to
     * multi-line sets it.
     */
    private boolean initialized = false;
    /**
     * pluginsPerPage is the center width divided by plugin width plus gap, rounded up;
     * hasPartialPage records that it was rounded up.
     */
    private int pluginsPerPage = 0;
    private boolean hasPartialPage = false;
    /**
     * Scratch buffer for clones of the plugins that end within one plugin width past centerWidth,
     * handed to ViewConfig after each pass.
     */
    private ArrayList<PluginInfo> tempPluginInfos = new ArrayList();
    private ArrayList<PluginItemView> switchPluginViews = new ArrayList();
    /**
     * 0 shows the plugins that first fit the center; 1 to n pick pages from the ViewConfig switch
     * map.
     */
    private int switchPageIndex = 0;

    /**
     * Number of double-span plugins in the right panel; it offsets switchMutLoc in the page map.
     */
    private int doubleSpanCount = 0;
    /**
     * Loc given to the last center plugin when the first page is shown again.
     */
    private int lastLocIndex = 0;
    private boolean adjusted = false;

    /**
     * Registration sends bus events to onEventMainThread; onDestroy must unregister it.
     */
    public ADPluginViewPresenter(Context context) {
        this.context = context;
        initDimensions();
        screenWidth = ViewTools.getScreenWidth(this.context);
        EventBus.getDefault().register(this);
    }
    public void setFrameView(ADFrameView frameView) {
        this.frameView = frameView;
    }
    public void setCenterScreenView(ADCenterScreenView mCenterLayout) {
        this.centerScreenView = mCenterLayout;
    }
    public void setRightPanel(RightScreenView rightPanel) {
        this.rightPanel = rightPanel;
    }
    public void onDestroy() {
        EventBus.getDefault().unregister(this);
    }
    /**
     * True only above ten plugins, so 10 gives false and 11 gives true.
     */
    public boolean isMultiLineAvailable2() {
        return (pluginInfoList == null ? 0 : pluginInfoList.size()) > 10 ;
    }
    /**
     * Clears old exposure data and reloads the plugin list. It then re-measures with exposure
     * reporting, and only if both steps succeed does it push views and reset both panels' timers.
     * A plugin list that is null or empty leaves the screens unchanged.
     */
    public void showPlugins() {
        if (this.trackingPluginInfos != null) {
            this.trackingPluginInfos.clear();
        }
        if (loadStandardPlugins() && updatePluginLayout(true,true)) {
            refreshPluginViews2(false);
            if (centerScreenView != null ) {
                centerScreenView.resetTalkingTimer();
            }
            if (rightPanel != null ) {
                rightPanel.resetTalkingTime();
            }

            // The finish event goes out on the main looper two seconds after the refresh, not at
            // once.
            new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
                @Override
                public void run() {
                    EventBus.getDefault().post(new PluginBusEvent(PluginBusEvent.EVENT_PLUGIN_DATA_UPDATED_FINISH, null));
                }
            }, 2000L);
        }

    }
    public void onEventMainThread(PluginBusEvent data) {
        Logger.d("ADPluginViewPresenter", "receive BusEvent " + data.getType());
        switch (data.getType()) {
            case PluginBusEvent.EVENT_PLUGIN_DATA_UPDATED:
                showPlugins();
                break;
            // Single-line mode jumps to screen 2 and reuses existing single-line views. It
            // rebuilds them without clearing only when none exist, so nothing is added twice.
            case PluginBusEvent.EVENT_PLUGIN_ANIM_FINISH:
                updateSingleLineMode();
                if (singleLine) {
                    if (frameView != null) {
                        frameView.snapToScreen(2,-1);
                    }
                    if (singleLineViews.size() > 0) {
                        refreshPluginViews2(true);
                    } else {
                        if (updatePluginLayout(false,false)) {
                            refreshPluginViews2(true);
                        }
                    }
                }
                break;
            // Only acts when the right panel is set. Multi-line mode reuses views that are already
            // built, else rebuilds them, then dims the panel, hides its content and jumps to
            // screen 3.
            case PluginBusEvent.EVENT_PLUGIN_DISPLAY_MODE_SWITCH:
                updateSingleLineMode();
                if (rightPanel != null ) {
                    if (singleLine) {
                        rightPanel.setContentVisible(true);
                    } else {
                        if (!initialized) {
                            initialized = true;
                        }
                        if ((multiLineViews.size() > 0) && (sortedPluginItems.size() > 0)) {
                            refreshPluginViews2(true);
                        } else {
                            if (updatePluginLayout(false,false)) {
                                refreshPluginViews2(true);
                            }
                        }
                        rightPanel.setBackgroundAlpha(0.7F);
                        rightPanel.setContentVisible(false);
                        if (frameView != null) {
                            frameView.snapToScreen(3,-1);
                        }
                        EventBus.getDefault().post(new PluginBusEvent(PluginBusEvent.EVENT_PLUGIN_DATA_UPDATED_FINISH, false));
                    }
                }
                break;
            // In multi-line mode the right panel is built first; initSortedPlugins does nothing
            // after its first run. The center then moves to the next switch page.
            case PluginBusEvent.EVENT_PLUGIN_SWITCH:
                if (!singleLine) {
                    initSortedPlugins();
                }
                refreshSwitchPlugins();
                break;
            case PluginBusEvent.EVENT_PLUGIN_RIGHT_CFG:
                if (rightPanel != null) {
                    rightPanel.updateRowTitleView();
                }
                break;
            default:
                break;
        }
    }

    /**
     * Returns false when measurePlugins reports no plugins. With isAdjust false, singleLineViews
     * is kept, so single-line callers only pass false when that list is empty. The right panel is
     * filled from index pluginCount only when there are more than ten plugins, not all fit, and
     * initialized is set.
     */
    private boolean updatePluginLayout(boolean isNeedCollectExposureData,boolean isAdjust) {
        boolean bOk = false;
        locCounter = 0;
        if (isAdjust) {
            sortedPluginItems.clear();
            singleLineViews.clear();
        }
        pluginCount = measurePlugins(0);
        if (pluginCount != 0) {
            Logger.d("ADPluginViewPresenter", "size =" + pluginCount + "  : mPluginInfolInst.size()" + pluginInfoList.size());
            Logger.d("ADPluginViewPresenter", "是否会展示多行  isMultiLineAvailable()=" + isMultiLineAvailable2() + "  && mStartIndexInRight="
                    + (pluginCount != pluginInfoList.size()));
            if (isMultiLineAvailable2() && (pluginCount != pluginInfoList.size()) && initialized) {
                buildSortedItems(pluginCount);
            }
            if (isNeedCollectExposureData) {
                reportExposure();
            }
            bOk = true;
        }
        return bOk;
    }

    /**
     * Copies the tracked plugins before clearing, so the list passed to TalkingData is not
     * emptied, and reports them under the main-page label.
     */
    private synchronized void reportExposure() {
        ArrayList<PluginInfo> exposurePluginInfos = new ArrayList();
        exposurePluginInfos.addAll(trackingPluginInfos);
        if (trackingPluginInfos != null) {
            trackingPluginInfos.clear();
        }
        Logger.i("ADPluginViewPresenter", "init pluign 曝光埋点数据－－－－－ " + exposurePluginInfos.size());
        TalkingDataLogic.setTalkingData(exposurePluginInfos, "主页面");
    }

    /**
     * When isAdjust is true and a switch page is stored in ViewConfig, it rebuilds that page's
     * views instead of the stored center list. In single-line mode it appends the single-line
     * views past the page length; for example, 3 page plugins and 12 single-line views give 3 new
     * views plus views 3 to 11. The right panel is only updated in multi-line mode.
     */
    private void refreshPluginViews2(boolean isAdjust) {
        Logger.d("ADPluginViewPresenter", "refreshPluginViews(), mCenterLayout = " + centerScreenView + ", mRightLayout = " + rightPanel);
        if (centerScreenView != null) {
            ArrayList<PluginInfo> pSwitchPluginInfos = ViewConfig.getInstance().getPluginSwitchInfos();
            if (isAdjust && pSwitchPluginInfos.size() > 0) {
                ArrayList<PluginItemView> views = new ArrayList();
                for (int i = 0; i < pSwitchPluginInfos.size(); i++) {
                    PluginInfo plugInfo = pSwitchPluginInfos.get(i);
                    // The last page plugin gets the same loc rule that refreshSwitchPlugins uses
                    // when it returns to the first page.
                    if (i == pSwitchPluginInfos.size() - 1) {
                        if (this.singleLine) {
                            plugInfo.setLoc("" + (pSwitchPluginInfos.size() - 1));
                        } else
                            plugInfo.setLoc("" + lastLocIndex);
                    }
                    views.add(createPluginView(plugInfo, pluginWidthPx, 90.0F, false));
                }
                if (singleLine) {
                    for (int i = 0; i < this.singleLineViews.size(); i++) {
                        if (i < pSwitchPluginInfos.size())
                            continue;
                        views.add(singleLineViews.get(i));
                    }
                }
                centerScreenView.updatePluginView2(views);
            } else {
                if (singleLine) {
                    centerScreenView.updatePluginView2(singleLineViews);
                } else {
                    centerScreenView.updatePluginView2(multiLineViews);
                }
            }

        }
        if ((rightPanel != null) && (!singleLine)) {
            rightPanel.updatePluginViews(sortedPluginItems);
        }

    }


    /**
     * Builds the center screen plugin views and returns how many plugins were laid out.
     */
    private int measurePlugins(int offsetY) {
        // count increases before the null check, so null entries still count toward the returned
        // number and lastLocIndex.
        int count = 0;
        if (offsetY <= centerWidth) {
            if (!singleLine) {
                multiLineViews.clear();
            }
            count = 0;
            boolean isNoVersionView = false;
            PluginItemView itemVersionView = null;
            for (PluginInfo plugInfo : pluginInfoList) {
                count++;
                if (plugInfo == null) {
                    continue;
                }
                // Marks each plugin as center screen 2 and gives it the next locCounter value.
                assignLocation(plugInfo, 2);

                PluginItemView itemView = createPluginView(plugInfo, pluginWidthPx, 90.0F, false);
                itemVersionView = itemView;
                // Only the first plugin view built in a pass shows the version text.
                if (!isNoVersionView) {
                    itemView.setVersionView(getVersionText());
                    isNoVersionView = true;
                }
                if (singleLine) {
                    singleLineViews.add(itemView);
                } else {
                    multiLineViews.add(itemView);
                }
                // A plugin takes its width times getCategoryCount() plus one gap. For example,
                // with width 200, gap 20 and count 1, five plugins reach 1100.
                offsetY += pluginWidthPx * plugInfo.getCategoryCount() + pluginGapPx;
                if (offsetY <= screenWidth) {
                    if (trackingPluginInfos != null) {
                        trackingPluginInfos.add(plugInfo);
                    }
                }
                // With centerWidth 1080 and the numbers above, 1100 - 1080 = 20 < 200, so the
                // fifth, partly visible plugin is kept along with every earlier one.
                if (offsetY - centerWidth < pluginWidthPx) {
                    tempPluginInfos.add(plugInfo.clone());
                }

                // Multi-line mode stops at the first plugin that passes the center width;
                // single-line mode builds every plugin.
                if ((offsetY > centerWidth) && (!singleLine)) {
                    break;
                }
            }

            ViewConfig.getInstance().setPluginInfos(this.tempPluginInfos);
            this.tempPluginInfos.clear();

            // Set before any decrement, so it is the zero-based index of the last plugin counted.
            lastLocIndex = count - 1;
            Logger.d("ADPluginViewPresenter", "width = " + offsetY);
            // If the overflow exceeds the icon margin, the partly visible plugin is dropped from
            // the count and starts the right panel. Its loc is rewritten as an index past the
            // double-span plugins that lead the panel.
            if ((isMultiLineAvailable2()) && (!singleLine) && (offsetY - centerWidth > iconMarginPx)) {
                count--;
                if (null != itemVersionView) {
                    PluginInfo plugninfo = (PluginInfo) itemVersionView.getTag();
                    plugninfo.setLoc("" + adjustLocIndex(count));
                    itemVersionView.setTag(plugninfo);
                }
                adjusted = true;
            }
        }
        return count;
    }

    /**
     * Adds the number of colSpan "2" plugins from index count onward. For example, count 4 with
     * two such plugins at indexes 4 to 12 returns 6, which is also stored in lastLocIndex.
     */
    private int adjustLocIndex(int count) {
        for (int j = count; j < pluginInfoList.size(); j++) {
            if ("2".equals(pluginInfoList.get(j).colSpan)) {
                count++;
            }
        }
        lastLocIndex = count;
        return count;
    }

    /**
     * Empty in the prd environment; anywhere else it gives the SDK version, a dash and the
     * environment, then a fixed build stamp on a second line.
     */
    private String getVersionText() {
        String env = AnydoorInfoInternal.getInstance().environment;
        String versionsText = "";
        if (!"prd".equals(env)) {
            String sdkVersionstr = AnydoorInfoInternal.SDK_VERSION;
            if (TextUtils.isEmpty(sdkVersionstr)) {
                sdkVersionstr = "";
            }
            String timestampstr = "2018-01-30";
            if (TextUtils.isEmpty(timestampstr)) {
                timestampstr = "";
            }
            versionsText = sdkVersionstr + "-" + env + "\n" + timestampstr;
        }
        return versionsText;
    }

    /**
     * Splits plugins from the given index by colSpan and builds double-span views before
     * single-span ones. locCounter keeps running from the center pass.
     */
    private void buildSortedItems(int index) {
        this.sortedPluginItems.clear();
        ArrayList<PluginInfo> doubleSpanList = new ArrayList();
        ArrayList<PluginInfo> singleSpanList = new ArrayList();
        for (int i = index; i < pluginInfoList.size(); i++) {
            PluginInfo plugInfo = pluginInfoList.get(i);
            if (plugInfo != null) {
                if ("2".equals(plugInfo.colSpan)) {
                    doubleSpanList.add(plugInfo);
                } else {
                    singleSpanList.add(plugInfo);
                }
            }
        }
        doubleSpanCount = doubleSpanList.size();
        // After the partly visible plugin was dropped, stepping back one lets the right panel
        // reuse its loc. For example, center locs 0 to 4 leave the counter at 5, and the right
        // panel then starts at 4.
        if (adjusted) {
            this.locCounter -= 1;
        }

        this.sortedPluginItems.addAll(createItemViews(doubleSpanList));
        this.sortedPluginItems.addAll(createItemViews(singleSpanList));
        Logger.d("ADPluginViewPresenter", "sortedPluginItems.size() = " + this.sortedPluginItems.size());
    }

    /**
     * Marks each plugin as screen 3 and gives it consecutive locs in list order.
     */
    private ArrayList<PluginItemView> createItemViews(ArrayList<PluginInfo> infoList) {
        ArrayList<PluginItemView> pluginViews = new ArrayList();
        for (int i = 0; i < infoList.size(); i++) {
            PluginInfo plugInfo = infoList.get(i);
            assignLocation(plugInfo, 3);
            PluginItemView itemView = createPluginView(plugInfo, pluginWidthPx, 90.0F, false);
            pluginViews.add(itemView);
        }
        return pluginViews;
    }

    /**
     * Ten or fewer plugins always give single-line mode; above ten, the ViewConfig flag decides.
     * For example, 8 gives true, and 15 with the flag false gives multi-line.
     */
    public boolean updateSingleLineMode() {
        this.singleLine = ((this.pluginInfoList.size() <= 10) ? true : ViewConfig.getInstance().getSingleLine()) ? true : false;
        return this.singleLine;
    }

    /**
     * Changes the shared PluginInfo in place, and the counter goes up even when the same plugin is
     * placed again.
     */
    private void assignLocation(PluginInfo plugInfo, int screenLoc) {
        if (plugInfo != null) {
            plugInfo.screenLoc = screenLoc;
            plugInfo.loc = String.valueOf(this.locCounter++);
        }
    }

    /**
     * Uses the center view's measured width, or the screen width while it is unset or not yet laid
     * out (0).
     */
    private int getCenterWidth() {
        int width = 0;
        if (centerScreenView != null) {
            width = centerScreenView.getWidth();
        }
        if (width == 0) {
            width = ViewTools.getScreenWidth(PAAnydoorInternal.getInstance().getContext());
        }
        return width;
    }

    /**
     * Runs only on its first call. It uses pluginCount from the last measuring pass and pushes the
     * sorted views straight to the right panel.
     */
    public void initSortedPlugins() {
        if (!initialized) {
            initialized = true;
            if (isMultiLineAvailable2() && !ViewConfig.getInstance().getSingleLine()) {
                doubleSpanCount = 0;
                buildSortedItems(pluginCount);
                if (rightPanel != null) {
                    rightPanel.updatePluginViews(sortedPluginItems);
                }
            }
        }
    }

    /**
     * The page map is built once and cached in ViewConfig. Later calls only step through it.
     */
    private void refreshSwitchPlugins() {
        List<PluginInfo> infoList = ADPluginManager.getStandandPlugins();
        if ((infoList != null) && (centerScreenView != null)) {
            HashMap<Integer, ArrayList<PluginInfo>> pMaps = ViewConfig.getInstance().getSwitchPInfoMap();

            if (pMaps.size() == 0) {
                pMaps = new HashMap();

                // Pages start after the plugins already shown in the center. Only single-span
                // plugins enter a page, but singleLoc counts every plugin.
                int count = ViewConfig.getInstance().getPluginInfos().size();
                int mutLoc = count;
                int singleLoc = count;
                int mapIndex = 1;
                ArrayList<PluginInfo> itemList = new ArrayList();
                for (int i = count; i < infoList.size(); i++) {
                    PluginInfo pluginInfo = infoList.get(i);
                    if (!"2".equals(pluginInfo.colSpan)) {
                        pluginInfo.isSwitch = true;
                        pluginInfo.switchSingleLoc = singleLoc;
                        pluginInfo.switchMutLoc = (doubleSpanCount + mutLoc);
                        mutLoc++;

                        itemList.add(pluginInfo);
                    }
                    singleLoc++;
                    // A page is stored only once it holds pluginsPerPage items, so a short final
                    // group is not stored. For example, with 5 center plugins, 5 per page, 17
                    // plugins and one double-span plugin at 8, page 1 is 5, 6, 7, 9, 10, page 2 is
                    // 11 to 15, and 16 is left out.
                    if (itemList.size() == pluginsPerPage) {
                        pMaps.put(mapIndex, itemList);
                        mapIndex++;
                        itemList = new ArrayList();
                    }
                }
                ViewConfig.getInstance().setSwitchPInfoMap(pMaps);
            }

            this.switchPluginViews.clear();
            ArrayList<PluginInfo> pSwitchPluginInfos = new ArrayList();

            // Pages cycle 1, 2, ... n. When the index passes the last page, the original center
            // plugins come back and the index resets to 0.
            this.switchPageIndex += 1;
            PluginItemView pView;
            if (pMaps.size() < switchPageIndex) {
                ArrayList<PluginInfo> plugInfos = ViewConfig.getInstance().getPluginInfos();
                for (int i = 0; i < plugInfos.size(); i++) {
                    PluginInfo p = plugInfos.get(i);
                    if (i == plugInfos.size() - 1) {
                        if (!singleLine) {
                            p.setLoc("" + lastLocIndex);
                        } else {
                            p.setLoc("" + (plugInfos.size() - 1));
                        }
                    }

                    // Clones are stored for the original page, while pages from the map store the
                    // shared objects.
                    pSwitchPluginInfos.add(p.clone());

                    pView = createPluginView(p, pluginWidthPx, 90.0F, false);
                    switchPluginViews.add(pView);
                }

                this.switchPageIndex = 0;
            } else {
                ArrayList<PluginInfo> plugInfos = pMaps.get(switchPageIndex);
                int count = plugInfos.size();
                for (int i = 0; i < count; i++) {
                    PluginInfo p = plugInfos.get(i);
                    PluginItemView view = createPluginView(p, pluginWidthPx, 90.0F, false);
                    this.switchPluginViews.add(view);
                    pSwitchPluginInfos.add(p);
                }
            }
            // Stored so refreshPluginViews2(true) can rebuild the same page later.
            ViewConfig.getInstance().setPluginSwitchInfos(pSwitchPluginInfos);

            if (!singleLine) {
                centerScreenView.updatePluginView2(this.switchPluginViews);
            } else {
                // Single-line mode keeps the rest of the row after the first-page plugins.
                int tempIndex = ViewConfig.getInstance().getPluginInfos().size();
                for (int i = tempIndex; i < singleLineViews.size(); i++) {
                    switchPluginViews.add(singleLineViews.get(i));
                }
                centerScreenView.updatePluginView2(this.switchPluginViews);
            }


            // When the page size was rounded up for a partial slot, the last plugin is left out of
            // the switch exposure report.
            if (!hasPartialPage) {
                TalkingDataLogic.setTalkingData(pSwitchPluginInfos, "换一换");
            } else {
                ArrayList<PluginInfo> switchInfos = new ArrayList();
                for (int i = 0; i < pSwitchPluginInfos.size(); i++) {
                    if (i != pSwitchPluginInfos.size() - 1) {
                        switchInfos.add(pSwitchPluginInfos.get(i));
                    }
                }
                TalkingDataLogic.setTalkingData(switchInfos, "换一换");
            }


        }
    }


    /**
     * Category content spans two sides plus one gap, for example 200 * 2 + 20 = 420 wide. Each
     * view is its own click listener and uses the plugin uid as its content description.
     */
    private PluginItemView createPluginView(PluginInfo plugInfo, int sideLenPx, float angle, boolean isShowRotatedView) {
        PluginItemView itemView = new PluginItemView(context);

        int gapPx = PluginFitUtils.getInstance().getPluginGapPx();

        int width = plugInfo.isCategoryContent() ? sideLenPx * 2 + gapPx : sideLenPx;
        itemView.setLayoutParams(new FrameLayout.LayoutParams(width, sideLenPx));
        itemView.setData(plugInfo);
        itemView.setContentDescription(plugInfo.pluginUid);

        itemView.setOnClickListener(itemView);

        return itemView;
    }

    /**
     * Returns false only when the manager returns null. It replaces the list under the presenter's
     * lock, then recomputes the line mode from the new size.
     */
    private boolean loadStandardPlugins() {
        boolean bOk = false;
        List<PluginInfo> infoList = ADPluginManager.getStandandPlugins();
        if (infoList != null) {
            doubleSpanCount = 0;
            Logger.d("ADPluginViewPresenter", "插件数据更新" + infoList.size());
            synchronized (this) {
                if (this.pluginInfoList == null) {
                    return bOk;
                }
                this.pluginInfoList.clear();
                this.pluginInfoList.addAll(infoList);
            }
            updateSingleLineMode();
            Logger.d("ADPluginViewPresenter", "   mPluginInfoList.size() = " + this.pluginInfoList.size());
            bOk = true;
        }
        return bOk;
    }

    private void initDimensions() {
        this.pluginWidthPx = PluginFitUtils.getInstance().getPluginWidthPx();
        this.centerWidth = getCenterWidth();

        this.pluginGapPx = PluginFitUtils.getInstance().getPluginGapPx();
        this.iconMarginPx = (int) context.getResources().getDimension(R.dimen.rym_plugin_default_icon_margin);
        // For example, a width of 1080 with 200 + 20 per plugin gives 4 remainder 200, so there
        // are 5 per page and hasPartialPage is true.
        this.pluginsPerPage = (this.centerWidth / (this.pluginWidthPx + this.pluginGapPx));
        if (this.centerWidth % (this.pluginWidthPx + this.pluginGapPx) > 0) {
            pluginsPerPage ++;
            this.hasPartialPage = true;
        }
    }
}
