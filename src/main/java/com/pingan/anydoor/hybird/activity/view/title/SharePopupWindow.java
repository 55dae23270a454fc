/*
 * A bottom-sheet style popup that offers share targets and page operations (refresh, copy link, an
 * optional personal-center entry) for a hybrid web page. The constructor inflates the layout,
 * builds both item lists with initShareData and binds the operation grid at once, while the share
 * grid is bound lazily by showShareGrid or updateShareGrid. Clicks are forwarded to the host share
 * listener or to a ShareActionListener, which also receives tracking events. The caller sets the
 * entity, URL and listener before showing. showFromBottom arms an exit animation, and dismiss
 * plays it before the window really closes.
 */
package com.pingan.anydoor.hybird.activity.view.title;

import android.app.Activity;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.os.Handler;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.TranslateAnimation;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.pingan.anydoor.h5container.R;
import com.pingan.anydoor.library.hflog.Logger;
import com.pingan.anydoor.sdk.extramodule.share.PAAnydoorShare;
import com.pingan.anydoor.sdk.extramodule.share.shareDB.ShareEntity;
import com.pingan.anydoor.sdk.extramodule.share.shareDB.ShareItem;
import com.pingan.anydoor.sdk.module.plugin.ADPluginManager;
import com.pingan.anydoor.sdk.module.plugin.model.PluginInfo;

import java.net.MalformedURLException;
import java.net.URL;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class SharePopupWindow extends BasePopupWindow {

    private Activity activity;
    private List<ShareItem> shareItems;
    private List<ShareItem> operationItems;
    private GridView shareGrid;
    private GridView operationGrid;
    private String pageUrl;
    private TextView titleText;
    private TextView domainText;
    /**
     * Static, so it is shared by every instance; it picks the tracking label for share clicks and
     * suppresses tracking of operation clicks when true.
     */
    public static boolean isPageCall;
    private Button cancelButton;
    private View shareGridLayout;
    private ShareActionListener actionListener;
    private ShareEntity shareEntity;
    /**
     * Duration in milliseconds for both the translate and alpha parts of the enter and exit
     * animations.
     */
    private final int animDuration = 300;
    /**
     * Set when shareGrid has an adapter, so showShareGrid binds it only once.
     */
    private boolean shareGridLoaded = false;
    /**
     * True only between showFromBottom and the next dismiss; it tells dismiss to animate first
     * instead of closing at once.
     */
    private boolean isAnimatingOut = false;
    private boolean showPersonal = true;
    private boolean shareVisible = true;
    /**
     * Direction the sheet slides out; stays TOP unless showFromBottom switches it to BOTTOM.
     */
    private int gravity = Gravity.TOP;
    /**
     * Closes the popup after the exit animation set ends.
     */
    private Animation.AnimationListener animationListener = new Animation.AnimationListener() {
        @Override
        public void onAnimationStart(Animation animation) {

        }

        @Override
        public void onAnimationEnd(Animation animation) {
            // The dismiss is posted to a Handler on the current thread's looper, so it runs after
            // the animation callback returns; isShowing skips it if the window is already gone.
            // isAnimatingOut is false by then, so this dismiss reaches super.dismiss directly.
            new Handler().post(new Runnable() {
                @Override
                public void run() {
                    if (isShowing()) {
                        dismiss();
                    }
                }
            });
        }

        @Override
        public void onAnimationRepeat(Animation animation) {

        }
    };

    public SharePopupWindow(Context context) {
        super(View.inflate(context, R.layout.rym_share_popwindow, null));
        // When the base class has no anchorView, every field stays null and no listener is
        // attached.
        if (anchorView == null) {
            return;
        }
        // activity must be assigned before initShareData, which loads drawables through
        // activity.getResources().
        activity = (Activity) context;
        shareGrid = (GridView) findViewById(R.id.rym_web_share_gridview);
        operationGrid = (GridView) findViewById(R.id.rym_web_operation_gridview);
        titleText = (TextView) findViewById(R.id.rym_share_title);
        domainText = (TextView) findViewById(R.id.rym_share_web_domain);
        cancelButton = (Button) findViewById(R.id.btn_cancel_share);
        shareGridLayout = findViewById(R.id.rym_share_gridview_layout);

        initShareData();
        bindOperationGrid();

        shareGrid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View v, int position, long id) {

                // The +1 here and the -1 below cancel out, so shareItems is indexed by the clicked
                // position itself.
                position += 1;
                Resources res = v.getResources();
                if (res == null || actionListener == null || activity == null) {
                    return;
                }

                // The label comes from the item's TextView; a view that is not a LinearLayout
                // leaves des null, and the click returns without dismissing.
                String des = null;
                if (v instanceof LinearLayout) {
                    TextView text = (TextView) ((LinearLayout) v).findViewById(R.id.text);
                    des = text.getText().toString().trim();
                    Logger.d("PASharePopupWindow", "des:" + des);
                }
                if (des == null) {
                    return;
                }
                if (PAAnydoorShare.getInstance().getShareByHostListener() != null) {
                    try {
                        // A non-empty shareId is sent to the host listener, otherwise the visible
                        // label is sent; any exception from the host is logged so the popup still
                        // dismisses.
                        if (!TextUtils.isEmpty(shareItems.get(position - 1).shareId)) {
                            PAAnydoorShare.getInstance().getShareByHostListener()
                                    .shareData(shareItems.get(position - 1).shareId, shareEntity);
                        } else {
                            PAAnydoorShare.getInstance().getShareByHostListener()
                                    .shareData(des, shareEntity);
                        }

                    } catch (Exception ex) {
                        Logger.e(ex.toString());
                    }

                    HashMap<String, String> params = new HashMap<>();
                    params.put("PageURL", pageUrl);
                    // Tracking runs only when a host share listener exists, using a page-call
                    // label or a navigation label according to isPageCall.
                    if (isPageCall) {
                        actionListener.onTrack("页面调用分享", des);
                    } else {
                        actionListener.onTrack("新导航", des);
                    }
                }
                dismiss();
            }
        });

        operationGrid.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
                Resources res = v.getResources();
                if (res == null || actionListener == null) {
                    return;
                }
                HashMap<String, String> params = new HashMap<>();
                params.put("PageURL", pageUrl);

                // Positions follow the order of operationItems from initShareData, so position 2
                // exists only when the personal-center item was added.
                if (position == 0) { // refresh
                    actionListener.onRefresh();
                    if (!isPageCall) {
                        actionListener.onTrack("新导航", "刷新");
                    }
                } else if (position == 1) { // url
                    copyLink();
                    if (!isPageCall) {
                        actionListener.onTrack("新导航", "复制链接");
                    }

                } else if (position == 2) { // personal center
                    actionListener.onUserCenter();
                    if (!isPageCall) {
                        actionListener.onTrack("新导航", "用户中心");
                    }
                }
                dismiss();
            }
        });

        cancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });

        anchorView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
    }


    /**
     * Also refreshes the domain line from shareEntity's URL, so setShareEntity must be called
     * first.
     */
    public void setTitle(String title, RelativeLayout.LayoutParams lp, int gravity) {
        titleText.setText(title);
        titleText.setLayoutParams(lp);
        titleText.setGravity(gravity);
        updateDomainText();

    }

    public void showShareGrid(boolean showShareGrid) {
        // The section is hidden when the caller asks, when no share items exist, or when
        // setShareLayoutVisible(false) was called; otherwise it is shown and bound on first use.
        if (!showShareGrid || shareItems == null || shareItems.size() <= 0 || !shareVisible) {
            findViewById(R.id.rym_web_share_layout).setVisibility(View.GONE);
        } else {
            findViewById(R.id.rym_web_share_layout).setVisibility(View.VISIBLE);
            if (!shareGridLoaded){
                shareGridLoaded = true;
                bindGrid(shareGrid, shareItems, 1);
            }
        }
    }

    /**
     * Rebuilds both lists (shareItems is reloaded too) but rebinds only the operation grid, adding
     * or dropping the personal-center entry.
     */
    public void setPersonalEnabled(boolean enabled) {
        this.showPersonal = enabled;
        initShareData();
        bindGrid(operationGrid, operationItems, 2);
    }

    public void clearBackIcon() {
        ((ImageView) (findViewById(R.id.rym_back_menu))).setImageDrawable(null);
    }

    /**
     * The flag is remembered so later showShareGrid and updateShareGrid calls keep the section
     * hidden.
     */
    public void setShareLayoutVisible(boolean visible) {
        shareVisible = visible;
        if (visible) {
            findViewById(R.id.rym_web_share_layout).setVisibility(View.VISIBLE);
        } else {
            findViewById(R.id.rym_web_share_layout).setVisibility(View.GONE);
        }
    }

    public void setPageUrl(String pageUrl) {
        this.pageUrl = pageUrl;
    }

    public void updateShareGrid(boolean showShare) {
        // When binding is allowed, the flag ends up false, so the next qualifying call binds
        // again; a call right after showShareGrid skips one bind and then clears the flag.
        if (showShare && shareItems != null && shareItems.size() != 0 && shareVisible) {
            if (!shareGridLoaded) {
                shareGridLoaded = true;
                bindGrid(shareGrid, shareItems, 1);
            }
            shareGridLoaded = false;
        } else {
            findViewById(R.id.rym_web_share_layout).setVisibility(View.GONE);
        }
    }

    private void bindOperationGrid() {
        bindGrid(operationGrid, operationItems, 2);
    }

    /**
     * Builds the fixed operation list: refresh, copy link, and a personal-center item only if
     * plugins allow it and showPersonal is true.
     */
    private void initShareData() {
        shareItems = PAAnydoorShare.getInstance().getShareResData();
        operationItems = new ArrayList<>();
        operationItems.add(new ShareItem("刷新页面", activity.getResources().getDrawable(R.drawable.rym_share_refresh_selector)));
        operationItems.add(new ShareItem("复制链接", activity.getResources().getDrawable(R.drawable.rym_share_copy_selector)));
        if (ADPluginManager.isPersonalShow() && showPersonal) {
            String title = "";
            List<PluginInfo> personalList = ADPluginManager.getPersonalPlugins();
            if (personalList != null) {
                // When several plugins match one of the three UIDs, the last match supplies the
                // title. A title of "ABCDEFGH" is cut to "ABCDEF". With no match the item keeps an
                // empty label.
                for (PluginInfo info : personalList) {
                    if ("PA01100000000_02_RYMGRZX".equals(info.getPluginUid())
                            || "PA01100000000_02_GRZX_F".equals(info.getPluginUid())
                            || "PA01100000000_02_GRZX".equals(info.getPluginUid())) {
                        title = info.title.trim();
                        if (title.length() > 6) {
                            title = title.substring(0, 6);
                        }
                    }
                }
            }
            operationItems.add(new ShareItem(title, activity.getResources().getDrawable(R.drawable.rym_share_my_selector)));
        }
    }

    /**
     * Sizes the grid to a single row with one column per item; type is passed to ShareItemAdapter
     * to tell share items (1) from operation items (2).
     */
    private void bindGrid(GridView grid, List<ShareItem> items, int type) {
        grid.setSelector(new ColorDrawable(Color.TRANSPARENT));
        grid.setOverScrollMode(View.OVER_SCROLL_NEVER);
        int width = (int) grid.getResources().getDimension(R.dimen.rym_share_img_width);
        int size = items.size();
        int gap = (int) grid.getResources().getDimension(R.dimen.comm_padding_size_1_2);
        LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) grid.getLayoutParams();
        // The width is the item widths plus one gap per item plus two edge gaps; for 3 items,
        // width 60 and gap 10, this gives 180 + 30 + 20 = 230. The grid's layout params must be
        // LinearLayout.LayoutParams.
        layoutParams.width = size * width + size * gap + (2 * gap);
        grid.setLayoutParams(layoutParams);
        grid.setColumnWidth(width);
        grid.setHorizontalSpacing(gap);
        grid.setStretchMode(GridView.NO_STRETCH);
        grid.setNumColumns(size);
        ShareItemAdapter adapter = new ShareItemAdapter(activity, items, type);
        grid.setAdapter(adapter);
    }


    private void copyLink() {

        Resources res = activity.getResources();
        if (res == null) {
            return;
        }
        // The check looks at shareEntity's URL, but the text placed on the clipboard is pageUrl.
        if (!isUrlEmpty()) {
            ClipboardManager cmb = (ClipboardManager) (activity.getSystemService(Context.CLIPBOARD_SERVICE));
            Logger.i("PASharePopupWindow", "API version = " + Build.VERSION.SDK_INT);

            cmb.setText(pageUrl);
            Toast.makeText(activity, res.getString(R.string.share_copy_success), Toast.LENGTH_SHORT).show();
        }
        else {
            Toast.makeText(activity, res.getString(R.string.share_copy_no_url), Toast.LENGTH_SHORT).show();
            Logger.e("PASharePopupWindow","There is no data to share!");
        }
    }

    private boolean isUrlEmpty() {
        // An entity that is null, has a null URL or has an empty URL all count as empty.
        return shareEntity == null || shareEntity.mUrl == null || shareEntity.mUrl.equals("");
    }

    public void setShareEntity(ShareEntity data) {
        shareEntity = data;
        // Any message type outside 1..4 becomes 4, so 0 or 7 become 4 while 3 is kept.
        if (shareEntity.mMsgType > 4 || shareEntity.mMsgType <= 0) {
            shareEntity.mMsgType = 4;
        }
    }

    public void setTitleBarColor(int color) {
        findViewById(R.id.rym_share_title_container).setBackgroundColor(color);
    }

    public void setTitleColor(int color) {
        titleText.setTextColor(color);
    }

    public void setActionListener(ShareActionListener listener) {
        this.actionListener = listener;
    }

    private void updateDomainText() {
        domainText.setText("网页由 " + getHost2() + " 提供");
    }

    /**
     * Returns only the host part of shareEntity's URL; a malformed URL is logged and yields "",
     * which leaves a blank host in the domain sentence.
     */
    private String getHost2() {
        try {
            URL url = new URL(shareEntity.mUrl);
            return url.getHost();
        } catch (MalformedURLException e) {
            Logger.e("PASharePopupWindow",e.toString());
            return "";
        }
    }

    public void showFromBottom(View parent) {
        // Arms the animated dismiss. The title bar is hidden, and the sheet is laid out at the
        // bottom and slid in from below.
        this.isAnimatingOut = true;
        ((RelativeLayout) anchorView).setGravity(Gravity.BOTTOM);
        anchorView.findViewById(R.id.rym_share_title_container).setVisibility(View.GONE);
        gravity = Gravity.BOTTOM;
        showAtLocation(parent,Gravity.BOTTOM,0,0);
        // measure(0, 0) uses UNSPECIFIED specs, so getMeasuredHeight gives the layout's natural
        // height, used as the starting offset for the slide-up and fade-in.
        shareGridLayout.measure(0, 0);
        AnimationSet animationSet = createAnimationSet(shareGridLayout.getMeasuredHeight(),0,0,1);
        shareGridLayout.startAnimation(animationSet);
    }

    @Override
    public void dismiss() {
        // Without a preceding showFromBottom, or on the second call made from the animation
        // listener, the window closes immediately.
        if (!isAnimatingOut) {
            super.dismiss();
            return;
        }
        // Cleared first, so the dismiss posted when the animation ends goes straight to
        // super.dismiss.
        isAnimatingOut = false;
        shareGridLayout.measure(0, 0);
        // With TOP gravity the sheet slides up by its own height (a negative offset); with BOTTOM
        // gravity it slides down, fading from 1 to 0 either way.
        AnimationSet animationSet = createAnimationSet(0, gravity == Gravity.TOP ? -shareGridLayout.getMeasuredHeight()
                : shareGridLayout.getMeasuredHeight(), 1,0);
        shareGridLayout.startAnimation(animationSet);
        animationSet.setAnimationListener(animationListener);
        // The entity is dropped as soon as the exit starts, so a copy-link action after this point
        // finds no URL.
        shareEntity = null;
    }

    /**
     * Offsets are absolute pixels on the Y axis. Both animations share the set's interpolator, and
     * fillAfter keeps the final frame, so a faded-out sheet stays invisible until the window
     * closes.
     */
    private AnimationSet createAnimationSet(float fromYValue, float toYValue, float fromAlpha, float toAlpha) {
        TranslateAnimation translateAnimation = new TranslateAnimation(0, 0, fromYValue, toYValue);
        translateAnimation.setDuration(animDuration);
        AlphaAnimation alphaAnimation=new AlphaAnimation(fromAlpha,toAlpha);
        alphaAnimation.setDuration(animDuration);
        AnimationSet animationSet = new AnimationSet(true);
        animationSet.addAnimation(alphaAnimation);
        animationSet.addAnimation(translateAnimation);
        animationSet.setFillAfter(true);
        animationSet.setFillEnabled(true);
        return animationSet;
    }

    /**
     * Callbacks for operation clicks and for analytics; onTrack receives an event name and the
     * clicked item's label.
     */
    public interface ShareActionListener {
        void onRefresh();

        void onTrack(String event, String label);

        void onUserCenter();
    }
}
