/*
 * Tile view for one plugin that stacks a full-size background icon, a title, a detail line and,
 * when enabled, a version badge and a scrolling detail text, all placed by hand in onMeasure and
 * onLayout. setData stores the PluginInfo as the view's tag, and later event handling and
 * reattachment read it back from there. Titles and details come from business data when the
 * business manager holds data for the plugin uid, otherwise from the PluginInfo. Each text is cut
 * to fit the tile width. While attached, the view is registered on the EventBus so it can refresh
 * its texts. Clicks read the PluginInfo from the clicked view's tag, are reported to analytics,
 * and then either toggle the second menu for SET items or open the plugin.
 */
package com.pingan.anydoor.anydoorui.nativeui.frame.plugin;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.BitmapDrawable;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.pingan.anydoor.anydoorui.R;
import com.pingan.anydoor.anydoorui.nativeui.frame.plugin.secondmenu.SecondMenu;
import com.pingan.anydoor.anydoorui.nativeui.utils.ColorTools;
import com.pingan.anydoor.anydoorui.nativeui.utils.PluginFitUtils;
import com.pingan.anydoor.anydoorui.nativeui.utils.ScrollTextView;
import com.pingan.anydoor.anydoorui.nativeui.utils.ViewTools;
import com.pingan.anydoor.library.event.EventBus;
import com.pingan.anydoor.library.hfbitmapfun.ImageFetcher;
import com.pingan.anydoor.library.hfbitmapfun.SimpleImageLoadingListener;
import com.pingan.anydoor.library.hflog.Logger;
import com.pingan.anydoor.sdk.PAAnydoorInternal;
import com.pingan.anydoor.sdk.common.configure.AnydoorConfigConstants;
import com.pingan.anydoor.sdk.common.talkingdata.TDManager;
import com.pingan.anydoor.sdk.common.utils.ClickTimeSpanUtil;
import com.pingan.anydoor.sdk.common.utils.ImageFetcherUtil;
import com.pingan.anydoor.sdk.module.bizmsg.ADCommonBusinessManager;
import com.pingan.anydoor.sdk.module.bizmsg.model.BizData;
import com.pingan.anydoor.sdk.module.plugin.ADOpenPluginManager;
import com.pingan.anydoor.sdk.module.plugin.PluginBusEvent;
import com.pingan.anydoor.sdk.module.plugin.ViewConfig;
import com.pingan.anydoor.sdk.module.plugin.model.PluginInfo;

import java.io.FileInputStream;
import java.io.IOException;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import pl.droidsonroids.gif.GifDrawable;

@NBSInstrumented
public class PluginItemView extends ViewGroup implements View.OnClickListener {

    /**
     * Pixel offsets of the title from the tile's left and top edges, read from dimension resources
     * in init. The detail line and the scroller are placed relative to them.
     */
    private int titleLeft = 0;
    private int titleTop = 0;

    private TextView detailView;
    private TextView titleView;
    /**
     * Null until setVersionView runs; onLayout pins it to the bottom-left corner.
     */
    private TextView versionView;
    /**
     * Null until scrolling detail text is switched on; each addScrollText call replaces it.
     */
    private ScrollTextView scrollView;
    /**
     * Fills the whole tile and carries the background color, the GIF, or the bitmap.
     */
    private PluginIconView iconView;
    
    /**
     * Last detail text and color chosen by setPluginData. The delayed runnable that swaps in the
     * scrolling text reads them when it runs.
     */
    private String detailText;
    private int detailColor;

    public PluginItemView(Context context) {
        super(context);
        init(context);
    }

    /**
     * Adds a new red-on-white TextView as a child; an empty or null string leaves its text unset.
     */
    public void setVersionView(String versiontext) {
        versionView = new TextView(getContext());
        versionView.setTextColor(Color.RED);
        if (!TextUtils.isEmpty(versiontext)) {
            versionView.setText(versiontext);
        }
        versionView.setBackgroundColor(Color.WHITE);
        addView(versionView);
    }
    public void addScrollText(String textstr, int color) {
        // Drops the previous scroller first so that one stays attached.
        removeView(scrollView);
        scrollView = new ScrollTextView(getContext(), textstr, color, PluginFitUtils.getInstance().getDimen(R.dimen.rym_plugindefault_detail_size));
        ViewGroup.LayoutParams lp = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        addView(scrollView, lp);
    }
    
    /**
     * Stopping takes effect at once. Resuming is posted with a 3000 ms delay, and the runnable
     * reads the scrollView field when it runs, so it acts on whichever scroller exists then.
     */
    public void setScrollTVStop(final boolean stopTmp) {
        if (scrollView != null) {
            if (stopTmp) {
                scrollView.setStop(stopTmp);
            } else {
                postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        scrollView.setStop(stopTmp);
                    }
                }, 3000);
            }
        }
    }
    

    public ImageView getImageView(){
        return iconView !=null ? iconView : null;
    }

    /**
     * Null data leaves the view unchanged. The tag is set first so that later events and
     * reattachment can find the PluginInfo through getTag.
     */
    public void setData(PluginInfo data) {
        if (data != null) {
            setTag(data);
            setItemBackGround(data);
            setPluginData(data);
        }
    }

    /**
     * EventBus delivers this on the main thread while the view is attached. A clear event restores
     * the plain PluginInfo texts, but only if the manager still reports data for this uid and the
     * event id equals the uid or is ALL. An update event reapplies setPluginData only for this
     * plugin's uid.
     */
    public void onEventMainThread(PluginBusEvent event) {
        switch (event.getType()) {
            case PluginBusEvent.EVENT_CLEAR_COMBIZ:
                String bizId = (String) event.getParam();
                PluginInfo info = (PluginInfo) getTag();
                if (ADCommonBusinessManager.getInstance().containsBizDataById(info.pluginUid)) {
                    if (bizId.equals(info.pluginUid) || "ALL".equals(bizId)) {
                        updateTexts(info);
                    }
                }
                break;
            case PluginBusEvent.EVENT_COMBIZ_DATA_UPDATED:
                String bizId2 = (String) event.getParam();
                PluginInfo info2 = (PluginInfo) getTag();
                if (info2 != null) {
                    if (hasBizData(info2)) {
                        if (bizId2.equals(info2.pluginUid)) {
                            setPluginData(info2);
                        }
                    }
                }
                break;
            default:
                break;
        }
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // This registration pairs with the unregister in onDetachedFromWindow, so only attached
        // tiles receive events. The background is reloaded from the tag because detaching clears
        // it.
        EventBus.getDefault().register(this);
        PluginInfo data = (PluginInfo) getTag();
        setItemBackGround(data);
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        EventBus.getDefault().unregister(this);
        // Drops the GIF or bitmap background set by loadBackground; onAttachedToWindow loads it
        // again.
        if (iconView != null) {
            iconView.setBackgroundDrawable(null);
        }
    }
    
    @Override
    public void setLayoutParams(LayoutParams params) {
        // Null params are ignored. The height is passed to the icon, which then scales bitmaps to
        // the tile height instead of reading the parent's.
        if (params != null) {
            super.setLayoutParams(params);
            if (iconView != null) {
                iconView.setImgviewHeight(params.height);
            }
        }
    }

    

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Children are measured unconstrained so that they report their natural sizes.
        // LayoutParams must already be set, because their raw width and height become this tile's
        // measured size.
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        detailView.measure(MeasureSpec.UNSPECIFIED, MeasureSpec.UNSPECIFIED);
        titleView.measure(MeasureSpec.UNSPECIFIED, MeasureSpec.UNSPECIFIED);
        if (iconView != null) {
            iconView.measure(MeasureSpec.UNSPECIFIED, MeasureSpec.UNSPECIFIED);
        }

        if (versionView != null) {
            versionView.measure(MeasureSpec.UNSPECIFIED, MeasureSpec.UNSPECIFIED);
        }

        if (scrollView != null) {
            scrollView.measure(MeasureSpec.UNSPECIFIED, MeasureSpec.UNSPECIFIED);
        }

        setMeasuredDimension(this.getLayoutParams().width, getLayoutParams().height);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        // The icon covers the whole tile. The title sits at (titleLeft, titleTop), the detail line
        // sits directly under the title at the same left offset, and the version badge hugs the
        // bottom-left corner.
        int width = getMeasuredWidth();
        int height = getMeasuredHeight();
        if (iconView != null) {
            iconView.layout(0, 0, width, height);
        }
        int tvwidth = titleView.getMeasuredWidth();
        int tvheight = titleView.getMeasuredHeight();
        titleView.layout(titleLeft, titleTop, tvwidth + titleLeft, titleTop + tvheight);

        if (versionView != null) {
            int vvwidth = versionView.getMeasuredWidth();
            int vvheight = versionView.getMeasuredHeight();
            versionView.layout(0, height - vvheight, vvwidth, height);
        }

        int width1 = detailView.getMeasuredWidth();
        int height1 = detailView.getMeasuredHeight();
        int top = titleTop + tvheight;
        detailView.layout(titleLeft, top, width1 + titleLeft, top + height1);

        if (scrollView != null) {
            int width2 = getMeasuredWidth();
            int height2 = titleTop + tvheight;
            // The scroller spans the full width in a fixed 60 px band that starts where the title
            // ends, the same top as the detail view it replaces. For example, a titleTop of 20 and
            // a title height of 30 give the band 50 to 110.
            scrollView.layout(0, height2, width2, height2 + 60);
        }

    }

    private void init(Context context) {
        // getDimension returns pixels, and the int cast drops the fraction.
        titleLeft = (int) getResources().getDimension(R.dimen.rym_plugindefault_title_to_left);
        titleTop = (int) getResources().getDimension(R.dimen.rym_plugindefault_title_to_top);
        detailView = new TextView(context);
        detailView.setTextColor(getResources().getColor(R.color.rym_white));
        detailView.setTextSize(TypedValue.COMPLEX_UNIT_PX, PluginFitUtils.getInstance().getDimen(R.dimen.rym_plugindefault_detail_size));

        float titleSize = PluginFitUtils.getInstance().getDimen(R.dimen.rym_plugindefault_title_size);
        int w = ViewTools.getScreenWidth(context);
        float dw = ViewTools.px2dip(context, w);
        // Screens wider than 450 px and narrower than 600 px whose dp width lies strictly between
        // 358 and 370 get a fixed 26 px title. For example, 540 px that converts to 360 dp
        // matches.
        if (w < 600 && w > 450 && dw > 358 && dw < 370) {
            titleSize = 26;
        }
        titleView = new TextView(context);
        titleView.setTextColor(getResources().getColor(R.color.rym_white));
        titleView.setTextSize(TypedValue.COMPLEX_UNIT_PX, titleSize);

        iconView = new PluginIconView(context);
        // MATRIX draws the bitmap at its own size from the top-left, which leaves sizing to
        // PluginIconView's zoom.
        iconView.setScaleType(ImageView.ScaleType.MATRIX);
        addView(iconView);
        // The detail and title views share one LayoutParams instance. Because of the order the
        // children are added in, both texts draw above the icon.
        ViewGroup.LayoutParams lp = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        addView(detailView, lp);

        addView(titleView, lp);
    }

    @Override
    public void onClick(View v) {
        NBSEventTraceEngine.onClickEventEnter(v, this);
        // Clicks that ClickTimeSpanUtil treats as repeats within 1000 ms are dropped. Every early
        // return still calls the trace exit hook so it balances the enter call.
        if (v == null || ClickTimeSpanUtil.isFastDoubleClick(1000L)) {
            NBSEventTraceEngine.onClickEventExit();
            return;
        }
        PluginInfo info = (PluginInfo) v.getTag();
        if (info == null) {
            NBSEventTraceEngine.onClickEventExit();
            return;
        }
        
        String pageName = "";
        // Screens 3 and 2 map to two fixed page names; any other screen leaves the name empty.
        int pos_page = ViewConfig.getInstance().getCurrentScreen();
        if (pos_page == 3) {
            pageName = "\u53f3\u5c4f";
        } else if (pos_page == 2) {
            pageName = "\u4e3b\u9875\u9762";
        }

        // Analytics are sent before the menu or plugin is opened.
        reportClick(info, pageName);

        if ("SET".equals(info.category)) {
            SecondMenu mSecondMenu = SecondMenu.getInstance();
            // A SET item toggles the second menu. Clicking the same plugin while its menu is
            // showing closes the menu; otherwise the menu is shown for the clicked view.
            if (mSecondMenu.isShow() && info.pluginUid.equals(mSecondMenu.getCurPluginUID())) {
                mSecondMenu.dismiss();
            } else {
                mSecondMenu.show(PAAnydoorInternal.getInstance().getContext(), v, pageName);
            }
        } else {
            // 打开插件
            ADOpenPluginManager.getInstance().openPlugin(info);
        }
        NBSEventTraceEngine.onClickEventExit();
    }

    /**
     *  埋点数据流信息
     * @param bean
     * @param pageName
     */
    private void reportClick(PluginInfo bean, String pageName) {
        // Builds the analytics field map. Loc and the page name can be overridden later depending
        // on single-line or square mode and on whether the plugin belongs to the switch set.
        Map<String, String> map = new HashMap<>();
        map.put("PluginId", bean.getPluginUid());
        map.put("IdeaId",bean.getIdeaId());
        map.put("Category", AnydoorConfigConstants.getClassTypeStr());
        map.put("Loc", bean.getLoc());
        //右屏不改页面名
        if (!"\u53f3\u5c4f".equals(pageName)) {
            // In square mode, a switch plugin reports the switch page name with switchMutLoc as
            // its Loc.
            if (!ViewConfig.getInstance().getSingleLine() && bean.isSwitch) {
                pageName = "\u6362\u4e00\u6362";
                //所在插件三端部分有自己的Loc 多端独有
                map.put("Loc",""+bean.switchMutLoc);
            } else if (ViewConfig.getInstance().getSingleLine()) {
                // In single-line mode, a plugin that is in the switch list but not in the main
                // list reports switchSingleLoc.
                if(ViewConfig.getInstance().getPluginSwitchInfos().contains(bean) && !ViewConfig.getInstance().getPluginInfos().contains(bean)){
                    pageName = "\u6362\u4e00\u6362";
                    map.put("Loc",""+bean.switchSingleLoc);
                }else{
                    // loc must be a decimal integer string, or parseInt throws out of reportClick
                    // and onClick. An index at or past the main list's size is reported under the
                    // same page name as screen 3, with its category type added.
                    if(Integer.parseInt(bean.loc) >= ViewConfig.getInstance().getPluginInfos().size()){
                        pageName = "\u53f3\u5c4f";
                        map.put("CategoryType",bean.getCategoryType());
                    }
                }
            }
        }
        if (ViewConfig.getInstance().getSingleLine()){
            map.put("Model","line");
        }else {
            map.put("Model","square");
        }
        map.put("DataFrom", bean.dataFrom);
        map.put("PluginTitle",bean.title);
        // The record data and link id are reset for this plugin before the event is sent. SET
        // items use a separate event label.
        TDManager.addRecordData(bean) ;
        TDManager.resetPLuginLinkId(bean.getPluginUid());

        if ("SET".equals(bean.category)){
            TDManager.setSDKPluginLinkTalkData(pageName, "归集插件点击", map);
        } else {
            TDManager.setSDKPluginLinkTalkData(pageName, "插件点击", map);
        }

    }

    /**
     * Business data for the plugin uid takes priority over the PluginInfo for the title and
     * subtitle. A lookup exception is logged and treated as having no business data.
     */
    private void setPluginData(PluginInfo data){
        if (data != null) {
            BizData bizData = null;
            try {
                bizData = ADCommonBusinessManager.getInstance().getBizDataById(data.getPluginUid());
            } catch (Exception e) {
                Logger.e("PluginItem", "Exception=" + e.toString());
            }
            String title = null;
            String subTitle = null;
            if (bizData != null) {
                title = bizData.getDisTitle();
                subTitle = bizData.getDisSubTitle();
            }
            // An empty business title falls back to the plugin title. An empty result leaves the
            // current title text unchanged.
            if (TextUtils.isEmpty(title)) {
                title = data.getTitle();
            }
            if (titleView != null) {
                if (!TextUtils.isEmpty(title)) {
                    title = truncateText(title, titleView);
                    titleView.setText(title);
                }
                if (!TextUtils.isEmpty(data.getTitleColor())) {
                    titleView.setTextColor(ColorTools.parseRGBColor(data.titleColor));
                }
            }
            if (!TextUtils.isEmpty(subTitle)) {
                detailText = subTitle;
            } else {
                detailText = data.getDetail();
            }
            // The detail color defaults to white, and a parsed value of -1 also falls back to
            // white.
            detailColor = getResources().getColor(R.color.rym_white);
            if (!TextUtils.isEmpty(data.getDetailColor())) {
                detailColor = ColorTools.parseRGBColor(data.detailColor);
                if (detailColor == -1) {
                    detailColor = getResources().getColor(R.color.rym_white);
                }
            }
            // Captured now because the runnable runs 3000 ms later. detailText and detailColor, by
            // contrast, are read from the fields at run time, so a newer setPluginData call made
            // in between wins.
            final String scrollSwitch = data.getScrollSwitch();
            if (detailView != null) {
                if (!TextUtils.isEmpty(detailText)) {
                    detailText = truncateText(detailText, detailView);
                    detailView.setText(detailText);
                }
                detailView.setTextColor(detailColor);
                detailView.setVisibility(View.VISIBLE);
                // The scrolling replacement is swapped in after 3000 ms; each one replaces the
                // scroll view an earlier call added.
                postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        if ("Y".equals(scrollSwitch)) {
                            detailView.setVisibility(View.GONE);
                            addScrollText(detailText, detailColor);
                        }
                    }
                }, 3000);
            }
        }
    }
    
    /**
     * Cuts a string so that its width at the view's text size fits the tile width minus two title
     * margins. It estimates a cut index in proportion to the width, then adjusts by one character.
     * For example, a 10-character text measuring 200 px with 150 px available gives index 7. If 7
     * characters are wider than 150 px it keeps 6; otherwise it tries 8 and keeps 8 only if they
     * fit. Null yields an empty string, and an exception is logged and returns the text as it
     * stood.
     */
    private String truncateText(String title, TextView textView) {
        try {
            if (title == null) {
                title = "";
            } else if (textView != null) {
                float textSize = textView.getTextSize();
                Paint paint = new Paint();
                paint.setTextSize(textSize);
                float len = paint.measureText(title);
                // A zero measured width, as for an empty string, returns an empty string.
                if (len <= 0) {
                    title = "";
                } else {
                    // Measuring here makes getMeasuredWidth reflect the LayoutParams width that
                    // onMeasure copies in.
                    this.measure(MeasureSpec.UNSPECIFIED, MeasureSpec.UNSPECIFIED);
                    float itemWidth = getMeasuredWidth() - 2 * PluginFitUtils.getInstance().getDimen(R.dimen.rym_plugindefault_title_to_left);
                    if (len <= itemWidth) {
                    } else {
                        int subIndex = (int) (itemWidth / len * title.length());
                        String tmp = title.substring(0, subIndex);
                        float catlen = paint.measureText(tmp);
                        if (catlen > itemWidth) {
                            tmp = title.substring(0, subIndex - 1);
                        } else {
                            if (subIndex + 1 <= title.length()) {
                                tmp = title.substring(0, subIndex + 1);
                                catlen = paint.measureText(tmp);
                                if (catlen <= itemWidth) {
                                    tmp = title.substring(0, subIndex + 1);
                                } else {
                                    tmp = title.substring(0, subIndex);
                                }
                            } else {
                                tmp = title.substring(0, subIndex);
                            }
                        }
                        title = tmp;
                    }

                }
            }
        } catch (Exception e) {
            Logger.e("PluginItem", e.toString());
        }
        return title;
    }

    /**
     * 设置插件背景
     * @param data
     */
    private void setItemBackGround(PluginInfo data) {
        // Only the first background image URL is used, and only if it contains http in any letter
        // case. The icon color is set first and stays when the load is skipped or fails.
        if (data != null && iconView != null) {
            String bgUrl = "";
            List<String> bgImgs = data.getBgImgs();
            if (bgImgs != null && bgImgs.size() > 0) {
                bgUrl = bgImgs.get(0);
            }

            iconView.setBackgroundColor(ColorTools.parseRGBColor(data.iconColor));
            if (!TextUtils.isEmpty(bgUrl) && bgUrl.toLowerCase(Locale.CHINA).contains("http")) {
                loadBackground(bgUrl, data.getColSpan(),data.getIconColor());
            }
        }
    }

    /**
     * Loads asynchronously. The URL, colSpan and iconColor must all be non-empty and a fetcher
     * must exist, or nothing is loaded. The callback posts its work to the main looper because
     * views may only be changed on that thread.
     */
    private void loadBackground(final String url, final String colSpan, final String iconColor) {
        if (TextUtils.isEmpty(url)) {
            return;
        }
        if (TextUtils.isEmpty(colSpan)) {
            return;
        }
        if (TextUtils.isEmpty(iconColor)) {
            return;
        }
        // 取得图片
        ImageFetcher imageFetcher = ImageFetcherUtil.getImageFetcher();
        if (imageFetcher == null) {
            return;
        }
        final ImageView icon = getImageView();
        imageFetcher.loadImage(url, new SimpleImageLoadingListener() {
            @Override
            public void onLoadingCompleteWithStream(String imageUri, final Bitmap loadedImage, final FileInputStream stream) {
                super.onLoadingCompleteWithStream(imageUri, loadedImage, stream);
                if (icon != null) {
                    new Handler(Looper.getMainLooper()).post(new Runnable() {
                        @Override
                        public void run() {
                            // A decodable GIF stream wins, and the static bitmap is used only when
                            // the GIF path did not take over.
                            boolean useBitmap = setGifBackground(icon, stream);
                            if (!useBitmap) {
                                return;
                            }
                            if (loadedImage != null) {
                                int outWidth = loadedImage.getWidth();
                                int outHeight = loadedImage.getHeight();
                                // For single-column tiles with a landscape or square image, a
                                // square cropped from the left edge becomes the background, and
                                // only on API 16 or later. For example, a 300x200 image becomes
                                // 200x200. Every other image goes through PluginIconView's height
                                // scaling.
                                if ("1".equals(colSpan) && outWidth >= outHeight) {
                                    Bitmap bitmap = cropSquare(loadedImage, false, outWidth, outHeight);
                                    if(Build.VERSION.SDK_INT >= 16) {
                                       icon.setBackground(new BitmapDrawable( bitmap));
                                    }
                                } else {
                                    icon.setImageBitmap(loadedImage);
                                }
                            }
                        }
                    });
                }
            }
        });
    }


    /**
     *  将bitmap裁剪成方形的
     * @param bitmap
     * @param recyled
     * @param outWidth
     * @param outHeight
     * @return
     */
    private Bitmap cropSquare(Bitmap bitmap, boolean recyled, int outWidth, int outHeight) {
        // Crops a square from the top-left corner whose side is the smaller of the two given
        // sizes. For example, 300x200 gives 200x200 at (0,0). The source bitmap is recycled only
        // when asked to, and only when a different bitmap was returned.
        Bitmap ret = null;
        if (bitmap != null) {
            int x = 0;
            int y = 0;
            int rewidth = 0;
            int reheight = 0;
            if (outWidth <= outHeight) {
                rewidth = outWidth;
                reheight = outWidth;
            } else {
                rewidth = outHeight;
                reheight = outHeight;
            }
            ret = Bitmap.createBitmap(bitmap, x, y, rewidth, reheight, null, false);
            if (recyled && (bitmap != null) && !bitmap.equals(ret) && !bitmap.isRecycled()) {
                bitmap.recycle();
            }
        }
        return ret;
    }

    // Returns false once the stream was shown as an animated GIF background, true if the bitmap is still needed.
    private boolean setGifBackground(final ImageView icon, final FileInputStream stream) {
        // Once the stream is non-null, it is closed in every case. A decode failure is logged at
        // info level and leaves useBitmap true.
        boolean useBitmap = true;
        if (stream != null) {
            try {
                GifDrawable gifdradoridsonroids = new GifDrawable(stream.getFD());
                icon.setBackgroundDrawable(gifdradoridsonroids);
                useBitmap = false;
            } catch (IOException e) {
                Logger.i("PluginItem", e.toString());
            } finally {
                if (stream != null) {
                    try {
                        stream.close();
                    } catch (IOException e) {
                        Logger.e(e);
                    }
                }
            }
        }
        return useBitmap;
    }
    
    /**
     * True only for a non-null plugin whose uid the business manager holds data for.
     */
    private boolean hasBizData(PluginInfo schemeData) {
        if (schemeData != null) {
            if (schemeData.pluginUid != null) {
                if (ADCommonBusinessManager.getInstance().containsBizDataById(schemeData.pluginUid)) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * Restores the plain PluginInfo title and detail, each cut to fit. Empty values leave the
     * current text in place.
     */
    private void updateTexts(PluginInfo data) {
        if(data != null && !TextUtils.isEmpty(data.title)) {
            String title = truncateText(data.title,titleView);
            titleView.setText(title);
        }
        if (data != null && !TextUtils.isEmpty(data.detail)) {
            String detail = truncateText(data.detail, detailView);
            detailView.setText(detail);
        }
    }
}
