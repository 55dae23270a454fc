/*
 * Builds the personal-center header: a square portrait next to either a title/subtitle login
 * prompt or the user's name. setPluginInfo stores the plugin and its title, and shows the prompt
 * while logged out. setPersonalInfo switches to the logged-in state and loads the name and
 * portrait, or goes back to the prompt when given null. Portrait images are fetched asynchronously
 * and applied on the main thread. A click opens the stored plugin and sends an analytics event,
 * and the PluginIconProvider getters report the portrait's window position and size.
 */
package com.pingan.anydoor.anydoorui.nativeui.frame.leftscreen.pcenter;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.text.InputFilter;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;
import com.pingan.anydoor.anydoorui.R;
import com.pingan.anydoor.anydoorui.nativeui.PluginIconProvider;
import com.pingan.anydoor.anydoorui.nativeui.utils.PluginFitUtils;
import com.pingan.anydoor.library.hfbitmapfun.FailReason;
import com.pingan.anydoor.library.hfbitmapfun.ImageFetcher;
import com.pingan.anydoor.library.hfbitmapfun.ImageLoadingListener;
import com.pingan.anydoor.library.hflog.Logger;
import com.pingan.anydoor.sdk.common.configure.AnydoorConfigConstants;
import com.pingan.anydoor.sdk.common.talkingdata.TDManager;
import com.pingan.anydoor.sdk.common.utils.ClickTimeSpanUtil;
import com.pingan.anydoor.sdk.common.utils.ImageFetcherUtil;
import com.pingan.anydoor.sdk.module.login.ADLoginManager;
import com.pingan.anydoor.sdk.module.pcenter.ADPersonalCenterManager;
import com.pingan.anydoor.sdk.module.pcenter.model.PersonalData;
import com.pingan.anydoor.sdk.module.plugin.ADOpenPluginManager;
import com.pingan.anydoor.sdk.module.plugin.model.PluginInfo;

import java.io.FileInputStream;
import java.util.HashMap;

public class PersonalInfoView extends LinearLayout implements PluginIconProvider {
    private static final String TAG = PersonalInfoView.class.getSimpleName();
    private PortraitImageView portraitView;
    private TextView titleView;
    private TextView nameView;
    private PluginInfo pluginInfo;
    private TextView subtitleView;
    /**
     * Instance initializers run before the constructor body, so these pixel sizes are already read
     * when initView uses them; the float dimensions are truncated to int.
     */
    int portraitWidth = (int) getContext().getResources().getDimension(R.dimen.rym_portrait_width);
    int nameTextSize = (int) getContext().getResources().getDimension(R.dimen.rym_pcenter_name);
    int personTextSize = (int) getContext().getResources().getDimension(R.dimen.rym_pcenter_person);
    int loginTextSize = (int) getContext().getResources().getDimension(R.dimen.rym_pcenter_login);

    public PersonalInfoView(Context context, int iconStyle) {
        super(context);
        initView(iconStyle);
    }

    private void initView(int iconStyle) {
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER);
        View inflate = null;
        // Style 0 uses the icon2 layout with a centered, unmargined portrait; any other value uses
        // the other layout and gives the portrait a left margin.
        if (iconStyle == 0) {
            inflate = View.inflate(getContext(), R.layout.rym_left_pecter_head_icon2, null);
        } else {
            inflate = View.inflate(getContext(), R.layout.rym_left_pecter_head_icon, null);
        }
        if (inflate != null) {
            RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
            addView(inflate, layoutParams);

            RelativeLayout rl1 = (RelativeLayout) inflate.findViewById(R.id.rl1);

            // The portrait is a square of portraitWidth on each side and starts with the default
            // head drawable until a real portrait is applied.
            LinearLayout.LayoutParams layoutParams1 = new LinearLayout.LayoutParams(portraitWidth, portraitWidth);
            portraitView = new PortraitImageView(getContext());
            portraitView.setImageDrawable(getContext().getResources().getDrawable(R.drawable.rym_left_pecter_head));
            if (iconStyle == 0) {
                portraitView.setScaleType(ImageView.ScaleType.CENTER);
            } else {
                int imargin = (int) getContext().getResources().getDimension(R.dimen.rym_pcenter_p_to_left);
                layoutParams1.leftMargin = imargin;
            }
            rl1.addView(portraitView, layoutParams1);

            titleView = (TextView) inflate.findViewById(R.id.rym_t1);
            titleView.setTextSize(TypedValue.COMPLEX_UNIT_PX, personTextSize);
            titleView.setTextColor(Color.WHITE);

            // The title goes through PluginFitUtils' substring filter with a limit of 8.
            titleView.setFilters(new InputFilter[]{
                    PluginFitUtils.getInstance().substringFilter(8)});
            subtitleView = (TextView) inflate.findViewById(R.id.rym_t2);
            subtitleView.setTextSize(TypedValue.COMPLEX_UNIT_PX, loginTextSize);
            subtitleView.setTextColor(Color.WHITE);

            nameView = (TextView) inflate.findViewById(R.id.rym_name);
            nameView.setTextColor(Color.WHITE);
            nameView.setTextSize(TypedValue.COMPLEX_UNIT_PX, nameTextSize);


            // The whole view is the click target, not just the portrait.
            this.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    NBSEventTraceEngine.onClickEventEnter(view, this);
                    // Until setPluginInfo has stored a plugin there is nothing to open. Every
                    // return path calls onClickEventExit so that it pairs with the enter call
                    // above.
                    if (pluginInfo == null) {
                        NBSEventTraceEngine.onClickEventExit();
                        return;
                    }
                    if (view != null) {
                        // When isFastDoubleClick(1000) reports a repeat click, it is dropped, so
                        // the plugin is not opened twice.
                        if (ClickTimeSpanUtil.isFastDoubleClick(1000)) {
                            NBSEventTraceEngine.onClickEventExit();
                            return;
                        }
                        // The link id is reset for this plugin's uid before the plugin is opened
                        // and the click is recorded.
                        TDManager.resetPLuginLinkId(pluginInfo.getPluginUid());
                        ADOpenPluginManager.getInstance().openPlugin(pluginInfo);


                        // Event payload holding the plugin's id, idea id, configured category,
                        // location, data source and title.
                        HashMap<String,String> datamap = new HashMap<>();
                        datamap.put("PluginId",pluginInfo.getPluginUid());
                        datamap.put("IdeaId",pluginInfo.getIdeaId());
                        datamap.put("Category", AnydoorConfigConstants.getClassTypeStr());
                        datamap.put("Loc",pluginInfo.loc);
                        datamap.put("DataFrom",pluginInfo.dataFrom);
                        datamap.put("PluginTitle",pluginInfo.title);

                        TDManager.setSDKPluginLinkTalkData("左屏", "插件点击", datamap);
                        TDManager.addRecordData(pluginInfo);
                        NBSEventTraceEngine.onClickEventExit();
                    }else {
                        NBSEventTraceEngine.onClickEventExit();
                    }
                }
            });
        }
    }


    private void showLoginPrompt(String titletext) {

        // The prompt state shows title and subtitle, hides the name and puts back the default head
        // image, so a former user's portrait does not remain.
        titleView.setVisibility(View.VISIBLE);
        subtitleView.setVisibility(View.VISIBLE);
        nameView.setVisibility(View.GONE);
        portraitView.setImageDrawable(getContext().getResources().getDrawable(R.drawable.rym_left_pecter_head));
    }

    private void setUsername(String usernametext) {

        // A null or empty name clears the field. Otherwise processLength shortens it to fit within
        // the rym_pcenter_name_max dimension for nameView.
        if (TextUtils.isEmpty(usernametext))
            nameView.setText("");
        else {

            ADPersonalCenterManager adPersonalCenterManager = ADPersonalCenterManager.getInstance();
            int dimen = PluginFitUtils.getInstance().getDimen(R.dimen.rym_pcenter_name_max);

            String processLength = adPersonalCenterManager.
                    processLength(true, usernametext, nameView, dimen);
            nameView.setText(processLength);

        }

    }

    /**
     * This is the reverse of showLoginPrompt; only the name is visible.
     */
    private void showLoggedInState() {

        subtitleView.setVisibility(View.GONE);
        titleView.setVisibility(View.GONE);
        nameView.setVisibility(View.VISIBLE);
    }

    /**
     * A non-empty URL is loaded asynchronously, and the current image stays until a callback
     * arrives. An empty URL shows the logged-in default head at once. When no fetcher is
     * available, the portrait is left unchanged.
     */
    private void setPortrait(String portraiturl) {
        if (!TextUtils.isEmpty(portraiturl)) {
            ImageFetcher imageFetcher = ImageFetcherUtil.getImageFetcher();
            if (imageFetcher != null) {
                imageFetcher.loadImage(portraiturl, new ImageLoadingListener() {
                    @Override
                    public void onLoadingStarted(String imageUri) {

                    }

                    @Override
                    public void onLoadingFailed(String imageUri, FailReason failReason) {
                        Logger.i(TAG, "PersonInfo headurl onLoadingFailed");
                        // Loader callbacks may arrive off the UI thread, so view updates are
                        // posted to the main looper.
                        new Handler(Looper.getMainLooper()).post(new Runnable() {
                            @Override
                            public void run() {
                                portraitView.setImageDrawable(getContext().getResources().getDrawable(R.drawable.rym_left_pecter_head));
                                // The fallback image is drawn with CENTER_INSIDE, unlike the
                                // CENTER used at setup for style 0.
                                portraitView.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
                            }
                        });
                    }

                    @Override
                    public void onLoadingCancelled(String imageUri) {

                    }

                    @Override
                    public void onLoadingCompleteWithStream(String imageUri, Bitmap x, FileInputStream fileInputStream) {

                    }

                    @Override
                    public void onLoadingComplete(String s, final Bitmap bitmap) {
                        new Handler(Looper.getMainLooper()).post(new Runnable() {
                            @Override
                            public void run() {

                                // The bitmap is applied as delivered, without a null check.
                                portraitView.setImageBitmap(bitmap);
                            }
                        });
                    }
                });
            }
        } else {
            portraitView.setImageDrawable(getContext().getResources().getDrawable(R.drawable.rym_left_pecter_head_lodin));

        }
    }

    public void setPluginInfo(PluginInfo pluginInfo) {
        // A null plugin is ignored and keeps the previous one. The title text is always set, but
        // the prompt is only forced while the user is logged out.
        if (pluginInfo != null) {
            this.pluginInfo = pluginInfo;
            String title = this.pluginInfo.getTitle();
            titleView.setText(title);
            if (!ADLoginManager.getInstance().isLogin()) {
                showLoginPrompt(title);
            }

        }
    }

    public void setPersonalInfo(PersonalData pData) {
        // With data, the view switches to the logged-in state before the name and portrait are
        // filled in. A null value returns to the prompt and the default head.
        if (pData != null) {
            String username = pData.name;
            String userPic = pData.headurl;
            showLoggedInState();
            setUsername(username);
            setPortrait(userPic);
        } else {
            showLoginPrompt("");
        }


    }

    @Override
    public int getIconTop() {
        // getLocationInWindow fills [x, y] in window coordinates, so index 1 is the top edge and
        // index 0 the left edge.
        int[] location = new int[2];
        portraitView.getLocationInWindow(location);
        return location[1];
    }

    @Override
    public int getIconLeft() {
        int[] location = new int[2];
        portraitView.getLocationInWindow(location);
        return location[0];
    }

    @Override
    public PluginInfo getPluginId() {
        return pluginInfo != null ? pluginInfo : null;
    }

    @Override
    public int getIconWidth() {
        // The measured width is 0 until a measure pass has run.
        return portraitView.getMeasuredWidth();
    }
}
