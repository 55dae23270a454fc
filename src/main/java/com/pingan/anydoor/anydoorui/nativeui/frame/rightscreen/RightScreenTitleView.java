/*
 * Builds a left-hand column of three stacked category titles for the right screen and wires each
 * title to open a plugin URL and send an analytics event. The constructor reads RightScreenDTO
 * from ADRightScreenCfg once, builds the rounded background, sizes the rows from PluginFitUtils
 * and attaches click handlers. refresh() later re-reads the same configuration and updates text,
 * text color, background color and handlers on the existing views without rebuilding them. All
 * three rows share one ShapeDrawable, so one color change reaches every row. A click opens the
 * plugin only when its URL is non-empty, but the analytics event is sent either way.
 */
package com.pingan.anydoor.anydoorui.nativeui.frame.rightscreen;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.ShapeDrawable;
import android.graphics.drawable.shapes.RoundRectShape;
import android.os.Build;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;
import com.pingan.anydoor.anydoorui.R;
import com.pingan.anydoor.anydoorui.module.rightscreencfg.ADRightScreenCfg;
import com.pingan.anydoor.anydoorui.module.rightscreencfg.model.RightScreenDTO;
import com.pingan.anydoor.anydoorui.nativeui.UIManager;
import com.pingan.anydoor.anydoorui.nativeui.utils.ColorTools;
import com.pingan.anydoor.anydoorui.nativeui.utils.PluginFitUtils;
import com.pingan.anydoor.library.hflog.Logger;
import com.pingan.anydoor.sdk.common.talkingdata.TDManager;
import com.pingan.anydoor.sdk.common.utils.ClickTimeSpanUtil;
import com.pingan.anydoor.sdk.module.plugin.ADOpenPluginManager;
import com.pingan.anydoor.sdk.module.plugin.model.PluginInfo;

import java.util.HashMap;
import java.util.Map;

/**
 * @类型名称：RightScreenTitleView 右屏的行分类左侧标题
 */
public class RightScreenTitleView extends RelativeLayout {

    /**
     * One rounded drawable set as background on all three rows, so recoloring its paint recolors
     * every row together.
     */
    private ShapeDrawable backgroundDrawable;
    /**
     * Row height in pixels from PluginFitUtils, also used as each title's height.
     */
    private int pluginWidth;
    /**
     * Placeholder text; initLayout overwrites all three titles from the configuration before any
     * view shows them.
     */
    private String titleText1 = "金融";

    /**
     * Column width and vertical gap between rows, both in pixels, read once in initLayout.
     */
    private int partWidth;
    private int gapWidth;

    private TextView titleView1;

    private String titleText2 = "非金融";

    private TextView titleView2;

    private String titleText3 = "服务";

    private TextView titleView3;


    /**
     * The whole layout is built here, so the right-screen configuration must be readable at
     * construction time.
     */
    public RightScreenTitleView(Context context) {
        super(context);
        initLayout();
    }

    /**
     * @方法说明：设置标题点击事件
     */
    private void setOnClikEvent(final RightScreenDTO dto) {
        // With a null dto nothing is attached and earlier listeners stay; otherwise each call
        // replaces the listeners on all three titles so they capture this dto.
        if (dto != null) {
            if (titleView1 != null) {
                titleView1.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Trace enter and exit bracket the handler; the early-return path also
                        // calls exit so every enter is matched.
                        NBSEventTraceEngine.onClickEventEnter(v, this);
                        if (ClickTimeSpanUtil.isFastDoubleClick(1000)) {
                            NBSEventTraceEngine.onClickEventExit();
                            return;
                        }
                        // The plugin opens only for a non-empty URL, yet the click is still
                        // reported below with whatever URL and plugin id the dto holds.
                        if (!TextUtils.isEmpty(dto.getTitleUrl1())) {
                            openPlugin(dto.getTitleUrl1());
                        }
                        // The reported category name is read from the view at click time, so after
                        // refresh() it is the new title.
                        reportPluginClick(dto.getTitleUrl1(),titleView1.getText().toString(),dto.getClassTypeStr(),dto.getPluginId1());
                        NBSEventTraceEngine.onClickEventExit();
                    }
                });
            }
            if (titleView2 != null) {
                titleView2.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        NBSEventTraceEngine.onClickEventEnter(v, this);
                        if (ClickTimeSpanUtil.isFastDoubleClick(1000)) {
                            NBSEventTraceEngine.onClickEventExit();
                            return;
                        }
                        // Same flow as the first title, using the second URL and plugin id.
                        if (!TextUtils.isEmpty(dto.getTitleUrl2())) {
                            openPlugin(dto.getTitleUrl2());
                        }
                        reportPluginClick(dto.getTitleUrl2(), titleView2.getText().toString(), dto.getClassTypeStr(), dto.getPluginId2());
                        NBSEventTraceEngine.onClickEventExit();
                    }
                });
            }
            if (titleView3 != null) {
                titleView3.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        NBSEventTraceEngine.onClickEventEnter(v, this);
                        if (ClickTimeSpanUtil.isFastDoubleClick(1000)) {
                            NBSEventTraceEngine.onClickEventExit();
                            return;
                        }

                        // Same flow again with the third URL and plugin id.
                        if (!TextUtils.isEmpty(dto.getTitleUrl3())) {
                            openPlugin(dto.getTitleUrl3());
                        }
                        reportPluginClick(dto.getTitleUrl3(),titleView3.getText().toString(),dto.getClassTypeStr(),dto.getPluginId3());
                        NBSEventTraceEngine.onClickEventExit();
                    }
                });
            }

        }
    }

    /**
     * @方法说明：数据上报
     */
    private void reportPluginClick(String pluginUrl, String typeName, String typeStr , String pluginId) {
        // Null values from the dto are stored as they are, since HashMap accepts null values.
        Map<String, String> clickMap = new HashMap<String, String>();
        clickMap.put("URL", pluginUrl);
        clickMap.put("CategoryType", typeName);
        clickMap.put("Category", typeStr);
        clickMap.put("PluginId", pluginId);
        TDManager.setSDKLinkTalkData("右屏", "插件分类标题点击", clickMap);
    }


    /**
     * Any exception from building the plugin info, opening it or switching the main screen is
     * logged and swallowed, so a failed open cannot escape the click handler.
     */
    private void openPlugin(String pluginUrl) {
        try {
            PluginInfo pluginInfo = new PluginInfo();
            pluginInfo.setUrl(pluginUrl);
            ADOpenPluginManager.getInstance().openPlugin(pluginInfo);

            // After the open request the host view is switched to its main-screen plugin view; the
            // -1 argument is passed through unchanged.
            UIManager.getInstance().getAnydoorView().showMainScreenPluginView(-1, true);
        } catch (Exception e) {
            Logger.e("RightLeftHead", e.getMessage());
        }
    }

    /**
     * Reapplies configuration to the views built by initLayout; it creates no views and changes no
     * sizes, so new widths or gaps from PluginFitUtils are not applied here.
     */
    public void refresh() {
        final RightScreenDTO dto = ADRightScreenCfg.getRightScreenCfg(getContext());
        String textColor = dto.getTextColor();
        titleText1 = dto.getRowTitle1();
        titleText2 = dto.getRowTitle2();
        titleText3 = dto.getRowTitle3();
        // Text color falls back to white when the configured color is empty or fails to parse; a
        // parse failure is logged and white is kept.
        int color = Color.WHITE;
        if (!TextUtils.isEmpty(textColor)) {
            try {
                color = ColorTools.parseRGBColor(textColor);
            } catch (Exception e) {
                Logger.e(e);
            }
        }

        // An empty or unparsable background color leaves the drawable's current color in place.
        if (null != backgroundDrawable && !TextUtils.isEmpty(dto.getTitleBgColor())) {
            try {
                backgroundDrawable.getPaint().setColor(ColorTools.parseRGBColor(dto.getTitleBgColor()));
            } catch (Exception e) {
                Logger.e(e);
            }
        }

        // Listeners are re-attached so their closures hold the freshly read dto instead of the one
        // from construction.
        if (titleView1 != null && titleView2 != null && titleView3 != null) {
            titleView1.setText(titleText1);
            titleView1.setTextColor(color);
            titleView2.setText(titleText2);
            titleView2.setTextColor(color);
            titleView3.setText(titleText3);
            titleView3.setTextColor(color);
            setOnClikEvent(dto);
        }

        this.invalidate();
    }

    /**
     * createBackground must run first because the configured background color below is written
     * into backgroundDrawable's paint.
     */
    private void initLayout() {
        createBackground();
        final RightScreenDTO dto = ADRightScreenCfg.getRightScreenCfg(getContext());
        String textColor = dto.getTextColor();
        titleText1 = dto.getRowTitle1();
        titleText2 = dto.getRowTitle2();
        titleText3 = dto.getRowTitle3();
        int color = Color.WHITE;
        if (!TextUtils.isEmpty(textColor)) {
            try {
                color = ColorTools.parseRGBColor(textColor);
            } catch (Exception e) {
                Logger.e(e);
            }

        }

        if (!TextUtils.isEmpty(dto.getTitleBgColor())) {
            try {
                backgroundDrawable.getPaint().setColor(ColorTools.parseRGBColor(dto.getTitleBgColor()));
            } catch (Exception e) {
                Logger.e(e);
            }
        }

        // These three sizes are read once; every row and title height below derives from them.
        pluginWidth = PluginFitUtils.getInstance().getPluginWidthPx();
        partWidth = PluginFitUtils.getInstance().getPartWidthPx();
        gapWidth = PluginFitUtils.getInstance().getPluginGapPx();

        LayoutParams layoutParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        // -1 equals RelativeLayout.TRUE, anchoring this view to the bottom-left of a
        // RelativeLayout parent.
        layoutParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT, -1);
        layoutParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM, -1);
        this.setLayoutParams(layoutParams);

        //标题容器
        LinearLayout leftContentLayout = new LinearLayout(getContext());
        // Height fits three rows plus two gaps; e.g. pluginWidth 100 and gapWidth 10 give 100 * 3
        // + 10 * 2 = 320 px.
        LinearLayout.LayoutParams contentParams = new LinearLayout.LayoutParams(partWidth, pluginWidth * 3 + gapWidth * 2);
        leftContentLayout.setOrientation(LinearLayout.VERTICAL);
        addView(leftContentLayout, contentParams);

        //第一个分类标题
        LinearLayout firstLayout = new LinearLayout(getContext());
        // Each row is pluginWidth tall with weight 1; only the first two rows get a gapWidth
        // bottom margin, matching the container height.
        LinearLayout.LayoutParams firstParams = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, pluginWidth, 1);
        firstParams.bottomMargin = gapWidth;
        firstLayout.setGravity(Gravity.CENTER);
        // setBackground exists only from API 16, so older devices use setBackgroundDrawable.
        if (Build.VERSION.SDK_INT >= 16) {
            firstLayout.setBackground(backgroundDrawable);
        } else {
            firstLayout.setBackgroundDrawable(backgroundDrawable);
        }

        leftContentLayout.addView(firstLayout, firstParams);

        titleView1 = createTitleView(color);
        titleView1.setText(titleText1);

        firstLayout.addView(titleView1);

        //第二个分类标题
        LinearLayout secondLayout = new LinearLayout(getContext());
        LinearLayout.LayoutParams secondParams = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, pluginWidth, 1);
        secondParams.bottomMargin = gapWidth;
        secondLayout.setGravity(Gravity.CENTER);
        if (Build.VERSION.SDK_INT >= 16) {
            secondLayout.setBackground(backgroundDrawable);
        } else {
            secondLayout.setBackgroundDrawable(backgroundDrawable);
        }

        leftContentLayout.addView(secondLayout, secondParams);

        titleView2 = createTitleView(color);
        titleView2.setText(titleText2);
        secondLayout.addView(titleView2);

        //第三个分类标题
        LinearLayout thirdLayout = new LinearLayout(getContext());
        LinearLayout.LayoutParams thirdParams = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, pluginWidth, 1);
        // No bottom margin on the last row, so rows and gaps add up exactly to the container
        // height.
        thirdLayout.setGravity(Gravity.CENTER);
        if (Build.VERSION.SDK_INT >= 16) {
            thirdLayout.setBackground(backgroundDrawable);
        } else {
            thirdLayout.setBackgroundDrawable(backgroundDrawable);
        }

        leftContentLayout.addView(thirdLayout, thirdParams);

        titleView3 = createTitleView(color);
        titleView3.setText(titleText3);
        thirdLayout.addView(titleView3);

        // The listener only traces, but setting it makes this view clickable, so taps on its area
        // are consumed instead of reaching views beneath.
        this.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                NBSEventTraceEngine.onClickEventEnter(v, this);
                NBSEventTraceEngine.onClickEventExit();
            }
        });

        // Attached last, after all three titles exist, because setOnClikEvent skips any title view
        // that is still null.
        setOnClikEvent(dto);
    }


    //创建圆角背景
    private void createBackground() {
        // Radii come in x/y pairs for top-left, top-right, bottom-right and bottom-left, so only
        // the left corners get a 20 px radius.
        float[] outerR = new float[]{20, 20, 0, 0, 0, 0, 20, 20};
        RoundRectShape rr = new RoundRectShape(outerR, null, null);
        backgroundDrawable = new ShapeDrawable(rr);
        // Default fill color, kept when the configuration gives no title background color.
        backgroundDrawable.getPaint().setColor(Color.parseColor("#2CA6E0"));
        backgroundDrawable.getPaint().setStyle(Paint.Style.FILL);
    }


    /**
     * Shared builder for the three titles; the color argument is the already parsed text color.
     */
    private TextView createTitleView(int color) {
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, pluginWidth);
        TextView titleView = new TextView(getContext());
        titleView.setGravity(Gravity.CENTER);
        titleView.setTextSize(TypedValue.COMPLEX_UNIT_PX, PluginFitUtils.getInstance().getDimen(R.dimen.rym_right_head_font));
        // One em wide with wrapping allowed, so a title breaks about one character per line and
        // stacks vertically, up to four lines; a three-character title shows as three lines.
        titleView.setEms(1);
        titleView.setSingleLine(false);
        titleView.setTextColor(color);
        titleView.setMaxLines(4);
        titleView.setLayoutParams(layoutParams);
        return titleView;
    }
}
