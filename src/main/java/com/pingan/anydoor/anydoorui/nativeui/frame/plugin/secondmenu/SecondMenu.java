/*
 * Singleton that shows and removes the second-level menu of a plugin item. show reads the
 * PluginInfo tagged on the tapped item, rebuilds the menu through initSecondMenu with one row per
 * sub-plugin over a blurred crop of the item's icon, positions it with MenuPositioner, adds it to
 * the AnydoorView container and animates it in; dismiss animates it out, then detaches it. The
 * isAnimation, isShow and isDismiss flags are shared by both and by the animation callbacks.
 */
package com.pingan.anydoor.anydoorui.nativeui.frame.plugin.secondmenu;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;
import com.pingan.anydoor.anydoorui.R;
import com.pingan.anydoor.anydoorui.nativeui.AnydoorView;
import com.pingan.anydoor.anydoorui.nativeui.UIManager;
import com.pingan.anydoor.anydoorui.nativeui.frame.plugin.PluginItemView;
import com.pingan.anydoor.anydoorui.nativeui.utils.ViewTools;
import com.pingan.anydoor.library.hflog.Logger;
import com.pingan.anydoor.sdk.AnydoorInfoInternal;
import com.pingan.anydoor.sdk.common.configure.AnydoorConfigConstants;
import com.pingan.anydoor.sdk.common.talkingdata.TDManager;
import com.pingan.anydoor.sdk.common.utils.ClickTimeSpanUtil;
import com.pingan.anydoor.sdk.module.bizmsg.ADCommonBusinessManager;
import com.pingan.anydoor.sdk.module.bizmsg.model.BizData;
import com.pingan.anydoor.sdk.module.plugin.ADOpenPluginManager;
import com.pingan.anydoor.sdk.module.plugin.ViewConfig;
import com.pingan.anydoor.sdk.module.plugin.model.PluginInfo;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class SecondMenu {

    private static final int NUM_OF_DISPLAY_CHAR = 12;

    private SecondMenuLayout menuLayout;
    /**
     * "-1" until show has handled a tagged item.
     */
    private String curPluginUID = "-1";
    private static SecondMenu secondMenu;
    private RelativeLayout secondMenuView;
    /**
     * Set by show; cleared when the hide animation ends or through setIsShow.
     */
    private boolean isShow = false;
    /**
     * Set false by show and true as soon as dismiss starts hiding, before the animation ends.
     */
    private boolean isDismiss = true;
    /**
     * True while the show or hide animation runs; dismiss does nothing while it is set.
     */
    private boolean isAnimation = false;
    /**
     * Pixels from R.dimen.rym_pean_padding, reloaded on each initSecondMenu; adds to the menu
     * width and is passed to MenuPositioner.
     */
    private static int gap = 4;
    /**
     * How far, in pixels, the backdrop reaches past the content's sides and one vertical edge.
     */
    public static final int shadowWidth = 15;
    /**
     * Replaced by initData; initSecondMenu treats null like an empty list.
     */
    private List<PluginInfo> data = new ArrayList<PluginInfo>();
    private ViewGroup fm_center;
    private LinearLayout ll_second_content;
    private android.widget.RelativeLayout.LayoutParams ll_second_content_layoutParams;
    /**
     * Result of MenuPositioner.positionMenu, passed as top to both animations to pick the pivot
     * edge and slide direction; keeps its old value when the item is not a PluginItemView.
     */
    private boolean top;
    private static final String TAG = "SecondMenu";

    private SecondMenu() {
    }

    public static SecondMenu getInstance() {
        // Lazy creation under the class lock, so concurrent first calls share one instance.
        synchronized (SecondMenu.class) {
            if (secondMenu == null) {
                secondMenu = new SecondMenu();
            }
        }
        return secondMenu;
    }

    /**
     * Null unless the item is a PluginItemView with an ImageView. The source falls back from icon
     * drawable to icon background to item background, and toBitmap turns null into a gray square.
     * A top-left crop shaped like the menu is blurred; an out-of-memory error gives null, leaving
     * the content's background unchanged.
     */
    private Drawable getBackground(View parentMenuItem, int height, int width) {
        if (!(parentMenuItem instanceof PluginItemView)) {
            return null;
        }

        ImageView imageView = ((PluginItemView) parentMenuItem).getImageView();
        if (imageView == null) {
            return null;
        }

        Drawable source = imageView.getDrawable();
        if (source == null) {
            source = imageView.getBackground();
            if (source == null) {
                source = parentMenuItem.getBackground();
            }
        }

        Bitmap bitmap = BitmapBlurUtil.toBitmap(source);
        if (bitmap == null) {
            return null;
        }
        int newWidth;
        int newHeight;
        // True when the bitmap is relatively wider than the menu, so the full height is kept. E.g.
        // a 100x50 bitmap for a 300x200 menu: 50*300 = 15000 <= 100*200 = 20000, giving newHeight
        // 50 and newWidth 75.
        if (bitmap.getHeight() * width <= bitmap.getWidth() * height) {
            //根据高度拉伸
            newHeight = bitmap.getHeight();
            newWidth = (int) (1.0f * newHeight / height * width);
        } else {
            //根据宽度拉伸
            newWidth = bitmap.getWidth();
            newHeight = (int) (1.0f * newWidth / width * height);
        }

        //不能大于原图
        if (newWidth >= bitmap.getWidth()) {
            newWidth = newWidth / 3;
        }
        if (newHeight >= bitmap.getHeight()) {
            newHeight = newHeight / 3;
        }
        try {
            return BitmapBlurUtil.toDrawable(BitmapBlurUtil.blur(Bitmap.createBitmap(bitmap, 0, 0,
                    newWidth, newHeight)));
        } catch (OutOfMemoryError e) {
            Logger.e(TAG, e.toString());
            return null;
        }
    }

    /**
     * 初始化二级插件菜单
     */
    private void initSecondMenu(Context context, View positionView, String from) {
        // Does nothing for a null context or item. show always clears secondMenuView first, so the
        // layout and its width are rebuilt every time.
        if (context == null || positionView == null) {
            return;
        }
        initData(positionView);
        gap = (int) context.getResources().getDimension(R.dimen.rym_pean_padding);
        if (secondMenuView == null) {
            menuLayout = new SecondMenuLayout(context);
            secondMenuView = menuLayout.getRoot();
            ll_second_content = menuLayout.itemList;
            ll_second_content_layoutParams = (android.widget.RelativeLayout.LayoutParams) ll_second_content.getLayoutParams();
            int wdith = ViewTools.getScreenWidth(context);
            int[] locations = new int[2];
            positionView.getLocationInWindow(locations);
            // E.g. on a 1080 px screen the threshold is 280, so a 200 px item gets 200 + 270 +
            // gap, while a 300 px item keeps 300.
            if (positionView.getWidth() > wdith / 4 + 10) {
                ll_second_content_layoutParams.width = positionView.getWidth();
            } else {
                ll_second_content_layoutParams.width = positionView.getWidth() + wdith / 4 +gap;
            }
            ll_second_content.setLayoutParams(ll_second_content_layoutParams);
        }
        ll_second_content.removeAllViews();
        // No sub-plugins: zero-height content, a 0x0 backdrop, and no rows or click handlers.
        if (data == null || data.size() == 0) {
            ll_second_content_layoutParams.height = 0;
            ll_second_content.setLayoutParams(ll_second_content_layoutParams);
	
	
            RelativeLayout.LayoutParams shadowParam = new RelativeLayout.LayoutParams(0, 0);
            shadowParam.leftMargin = -shadowWidth;
            if (ViewConfig.getInstance().isPostionTop()) {
                shadowParam.topMargin = -shadowWidth;
            }
            menuLayout.backdrop.setLayoutParams(shadowParam);
            return;
        }
        for (int i = 0; i < data.size(); i++) {
            MenuItemHolder menuItemHolder = new MenuItemHolder(context);
            RelativeLayout rl = menuItemHolder.rootLayout;
            TextView tv_name = menuItemHolder.aliasText;

            RelativeLayout.LayoutParams params = (android.widget.RelativeLayout.LayoutParams) tv_name.getLayoutParams();
            tv_name.setLayoutParams(params);
            try {
                // If truncation throws UnsupportedEncodingException it is logged and the row keeps
                // its layout's text.
                tv_name.setText(TextTruncator.truncateToWidth(data.get(i).alias, NUM_OF_DISPLAY_CHAR));
            } catch (UnsupportedEncodingException e) {
                Logger.e(TAG, e.toString());
            }

            // The row index is sent later as Loc in the click analytics.
            data.get(i).setLoc("" + i);

            ll_second_content.addView(rl);
            rl.setTag(data.get(i));
            rl.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                	NBSEventTraceEngine.onClickEventEnter(v, this);
                	// Every exit calls onClickEventExit to pair the enter call; clicks that
                	// isFastDoubleClick(1000) flags are dropped.
                	if (v == null ||  ClickTimeSpanUtil.isFastDoubleClick(1000)) {
                		NBSEventTraceEngine.onClickEventExit();
                    	return;
                	}
                    Object obj = v.getTag();
                    String event_source = from;
                    if (obj != null) {
                        PluginInfo info = (PluginInfo) obj;

                        // 埋服务匿名点(点击二级插件)
                        Map<String, String> data = new HashMap<String, String>();

                        data.put("PluginId", info.getPluginUid());
                        data.put("IdeaId", info.getIdeaId());
                        data.put("Category", AnydoorConfigConstants.getClassTypeStr());

                        data.put("Loc", info.getLoc());
                        if (ViewConfig.getInstance().getSingleLine()) {
                            data.put("Model", "line");
                        } else {
                            data.put("Model", "square");
                        }
                        data.put("DataFrom", info.dataFrom);
                        // A switched plugin is reported with source "换一换" instead of from, and
                        // only source "右屏" adds CategoryType.
                        if (!info.isSwitch) {
                            data.put("Loc",info.getLoc());
                        } else {
                            event_source = "换一换";
                        }
                        if ("右屏".equals(event_source)) {
                            data.put("CategoryType", info.getCategoryType());
                        }
                        data.put("PluginTitle", info.title);

                        TDManager.resetPLuginLinkId(info.getPluginUid());
                        TDManager.setSDKPluginLinkTalkData(event_source, "二级插件点击", data);
                        dismiss();
                        ADOpenPluginManager.getInstance().openPlugin(info);
                    }
                    NBSEventTraceEngine.onClickEventExit();
                }
            });

            // measure(0, 0) uses UNSPECIFIED specs for the natural size; inside the loop it, the
            // blurred background and all sizes are redone after each row, and the last pass fits
            // every row.
            ll_second_content.measure(0, 0);
            int h = ll_second_content.getMeasuredHeight();
            int w = ll_second_content.getMeasuredWidth();
            Drawable drawable = getBackground(positionView, h, w);
            if (drawable != null) {
                ll_second_content.setBackgroundDrawable(drawable);
            }
            ll_second_content_layoutParams.height = h;
            ll_second_content.setLayoutParams(ll_second_content_layoutParams);
            // The backdrop is 2*shadowWidth wider and shadowWidth taller than the content and
            // shifted left by shadowWidth, so it overhangs both sides equally; shifted up it
            // overhangs the top, otherwise the bottom.
            RelativeLayout.LayoutParams shadowParam = new RelativeLayout.LayoutParams(ll_second_content_layoutParams.width + shadowWidth * 2,
                    ll_second_content_layoutParams.height + shadowWidth);
            shadowParam.leftMargin = -shadowWidth;
            if (ViewConfig.getInstance().isPostionTop()) {
                shadowParam.topMargin = -shadowWidth;
            }
            menuLayout.backdrop.setLayoutParams(shadowParam);

            RelativeLayout.LayoutParams contentViewParam = new RelativeLayout.LayoutParams(ll_second_content_layoutParams.width, ll_second_content_layoutParams.height);

            menuLayout.shape.setLayoutParams(contentViewParam);
        }
    }

    /**
     * The tag is cast to PluginInfo; an untagged view keeps the previous list.
     */
    private void initData(View v) {
        if (v != null) {
            Object obj = v.getTag();
            if (obj != null) {
                PluginInfo info = (PluginInfo) obj;
                data = info.getSubPluginInfos();
            }
        }
    }

    /**
     * 展示二级插件菜单
     */
    public void show(Context context, View v, String from) {
        // Nothing is shown for a null context, for appId equal to "APP_ID_PLACEHOLDER", or for a
        // null item.
        if (context == null || "APP_ID_PLACEHOLDER".equals(AnydoorInfoInternal.getInstance().appId)) {
            return;
        }
        if (v == null) {
            return;
        }
        // Blocks dismiss until the show animation's end callback clears the flag.
        isAnimation = true;
        Object obj = v.getTag();
        if (obj != null) {
            PluginInfo info = (PluginInfo) obj;
            curPluginUID = info.pluginUid;
            fm_center = UIManager.getInstance().getAnydoorView();
            // A menu already showing is stopped and detached first, which also makes
            // initSecondMenu rebuild the layout.
            if (secondMenuView != null) {
                removeAllAnimation();
                fm_center.removeView(secondMenuView);
                secondMenuView = null;
                ll_second_content = null;
            }
            initSecondMenu(context, v, from);
            if (v instanceof PluginItemView) {
                ImageView iv_icon = ((PluginItemView) v).getImageView();
                top = MenuPositioner.positionMenu(iv_icon, secondMenuView, gap);
            }

            fm_center.addView(secondMenuView);
            // Must follow initSecondMenu, as it walks the rows that call added.
            updateSecondMenuNum();
            isShow = true;
            isDismiss = false;
            AnimationUtil.animateMenu(ll_second_content, secondMenuView, true, top, new AnimationUtil.AnimationEndCallback() {

                @Override
                public void onAnimationFinished(ViewGroup group, View target, boolean show) {
                    isAnimation = false;
                }
            });
        }
    }

    /**
     * Needs both views non-null; show calls it only when a menu exists.
     */
    private void removeAllAnimation() {
        secondMenuView.clearAnimation();
        int count = ll_second_content.getChildCount();
        for (int i = 0; i < count; i++) {
            ll_second_content.getChildAt(i).clearAnimation();
        }
    }

    /**
     * 收起二级插件菜单
     */
    public void dismiss() {
        // isDismiss turns true at once, while isShow and isAnimation reset only in the end
        // callback, which also detaches the view.
        if (secondMenuView != null) {
            if (isAnimation) {
                return;
            }
            if (!isAnimation) {
                isAnimation = true;
                AnimationUtil.animateMenu(ll_second_content, secondMenuView, false, top, new AnimationUtil.AnimationEndCallback() {

                    @Override
                    public void onAnimationFinished(ViewGroup group, View target, boolean show) {

                        fm_center.removeView(secondMenuView);
                        secondMenuView = null;
                        ll_second_content = null;
                        isShow = false;
                        isAnimation = false;

                    }
                });
                isDismiss = true;


                // 300 ms matches the hide animation; then the container's frame view stops taking
                // clicks.
                new Handler().postDelayed(new Runnable() {

                    @Override
                    public void run() {
                        ((AnydoorView) fm_center).getFrameView().setClickable(false);
                    }
                }, 300);
            } else {
                removeAllAnimation();
                fm_center.removeView(secondMenuView);
                secondMenuView = null;
                ll_second_content = null;
                isShow = false;
                isAnimation = false;
            }
        }
    }

    public String getCurPluginUID() {
        return curPluginUID;
    }

    public boolean isShow() {
        return isShow;
    }

    public void setIsShow(boolean isShow) {
        this.isShow = isShow;
    }

    public boolean isDismiss() {
        return isDismiss;
    }

    public boolean isAnimation() {
        return isAnimation;
    }

    /**
     * Each row is taken to be a RelativeLayout tagged with its PluginInfo whose second child is
     * the count TextView. That view is made visible whenever biz data exists for the plugin, but
     * "(n)" is written only for a non-empty count other than "0", so "3" shows "(3)".
     */
    private void updateSecondMenuNum() {
        if (ll_second_content != null) {
            int childCount = ll_second_content.getChildCount();
            for (int i = 0; i < childCount; i++) {
                RelativeLayout childAt = (RelativeLayout) ll_second_content.getChildAt(i);
                TextView textMsg = (TextView) childAt.getChildAt(1);
                PluginInfo pi = (PluginInfo) childAt.getTag();
                if (isNeedUpdateBizCom(pi)) {
                    textMsg.setVisibility(View.VISIBLE);
                    BizData bizData = ADCommonBusinessManager.getInstance().getBizDataById(pi.getPluginUid());
                    if (bizData != null) {
                        String countString = bizData.getDisMsgCount();
                        if (!TextUtils.isEmpty(countString) && !"0".equals(countString)) {
                            textMsg.setText("(" + countString + ")");
                        }
                    }
                }
            }
        }
    }

    /**
     * True only for a non-null uid that ADCommonBusinessManager has biz data for.
     */
    private boolean isNeedUpdateBizCom(PluginInfo info) {
        if (info == null || info.pluginUid == null) {
            return false;
        }

        if (ADCommonBusinessManager.getInstance().containsBizDataById(info.pluginUid)) {
            return true;
        }
        return false;
    }
}
