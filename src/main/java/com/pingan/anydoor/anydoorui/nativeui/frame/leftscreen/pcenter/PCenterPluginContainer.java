/*
 * Builds the left screen's personal-center panel from a list of plugin entries. The first entry
 * fills a main personal-info view. When there are more entries, up to three of the following ones
 * become evenly spaced icons in a bottom row, built only after that row has been measured. Every
 * rebuild re-collects the icon views into pluginViews, which showGuideBubble searches to place a
 * guide image above the icon that a stored bubble names. Tapping the message entry opens it,
 * records analytics, and clears its red dot together with the shared arc view's dot and the stored
 * dot flag.
 */
package com.pingan.anydoor.anydoorui.nativeui.frame.leftscreen.pcenter;

import android.annotation.TargetApi;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Handler;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.networkbench.agent.impl.instrumentation.NBSBitmapFactoryInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.pingan.anydoor.anydoorui.R;
import com.pingan.anydoor.anydoorui.nativeui.PluginIconProvider;
import com.pingan.anydoor.anydoorui.module.bubble.ADBubbleManager;
import com.pingan.anydoor.anydoorui.module.bubble.bean.Bubble;
import com.pingan.anydoor.anydoorui.module.bubble.bean.BubbleMsg;
import com.pingan.anydoor.anydoorui.nativeui.frame.leftscreen.ADLeftScreenView;
import com.pingan.anydoor.anydoorui.nativeui.maskview.RedDotArcView;
import com.pingan.anydoor.anydoorui.nativeui.utils.PluginFitUtils;
import com.pingan.anydoor.library.hflog.Logger;
import com.pingan.anydoor.sdk.PAAnydoorInternal;
import com.pingan.anydoor.sdk.common.configure.AnydoorConfigConstants;
import com.pingan.anydoor.sdk.common.preference.PreferencesUtils;
import com.pingan.anydoor.sdk.common.talkingdata.TDManager;
import com.pingan.anydoor.sdk.common.talkingdata.TalkingDataLogic;
import com.pingan.anydoor.sdk.common.utils.ClickTimeSpanUtil;
import com.pingan.anydoor.sdk.common.utils.SaveObjUtil;
import com.pingan.anydoor.sdk.common.utils.Tools;
import com.pingan.anydoor.sdk.module.pcenter.ADPersonalCenterManager;
import com.pingan.anydoor.sdk.module.pcenter.model.PersonalData;
import com.pingan.anydoor.sdk.module.plugin.ADOpenPluginManager;
import com.pingan.anydoor.sdk.module.plugin.model.PluginInfo;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

@NBSInstrumented
public class PCenterPluginContainer extends LinearLayout
{

    private PluginEntryView messagePluginView;
    private PersonalInfoView mainPluginView;
    private LinearLayout bottomRow;
    private List<PluginIconProvider> pluginViews = new ArrayList<PluginIconProvider>();

    /**
     * These are loaded during field initialisation, which runs before setupLayout in either
     * constructor, so every entry view built later can use them.
     */
    private Drawable defaultIcon = getContext().getResources().getDrawable(R.drawable.rym_pcenter_9511);
    private Drawable messageIcon = getContext().getResources().getDrawable(R.drawable.rym_pcenter_message);
    private String defaultTitle = getContext().getResources().getString(R.string.rym_pcenter_9511);
    private String messageSubtitle = getContext().getResources().getString(R.string.rym_pcenter_message_sub);

    /**
     * Holds the last non-empty list given to setPluginInfos. Index 0 is the main entry and the
     * rest belong to the bottom row.
     */
    private List<PluginInfo> pluginInfos;

    /**
     * Reused buffer, cleared at the start of every reportVisiblePlugins call.
     */
    private ArrayList<PluginInfo> visiblePlugins = new ArrayList<>();
    /**
     * Only the two-argument constructor sets this. The message entry's click handler calls it
     * directly.
     */
    private RedDotArcView arcView;

    public PCenterPluginContainer(Context context, AttributeSet pAttributeSet)
    {
        super(context, pAttributeSet);
        setupLayout();
    }

    public PCenterPluginContainer(Context context, RedDotArcView arcView)
    {
        super(context);
        this.arcView = arcView;
        setupLayout();
    }

    private void setupLayout()
    {
        setGravity(Gravity.CENTER_VERTICAL);
        setOrientation(HORIZONTAL);
        // API 11 and above use a plain color resource. Older levels use the drawable form of the
        // same background.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB)
        {
            setBackgroundColor(getContext().getResources().getColor(R.color.rym_pcenter_background));
        } else
        {
            setBackgroundDrawable(getContext().getResources().getDrawable(R.drawable.rym_pcenter_background));
        }
    }

    /**
     * Null or empty input is ignored, and the current views stay as they are. Otherwise each entry
     * gets its list index as loc and screen location 1, and the panel is rebuilt from scratch.
     * With more than one entry, the horizontal layout splits the width 3:2 by weight between the
     * main view and the bottom row.
     */
    public void setPluginInfos(List<PluginInfo> pPluginInfos)
    {
        if (pPluginInfos == null || pPluginInfos.size() == 0)
        {
            return;
        }
        pluginInfos = pPluginInfos;
        for (int i = 0; i < pPluginInfos.size(); i++)
        {
            pPluginInfos.get(i).setLoc(String.valueOf(i));
            pPluginInfos.get(i).setScreenLoc(1);
        }
        this.removeAllViews();
        if (pPluginInfos.size() > 1)
        {
            LinearLayout.LayoutParams rowParams = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);

            mainPluginView = new PersonalInfoView(getContext(), 1);
            rowParams.weight = 3;
            this.addView(mainPluginView, rowParams);

            bottomRow = new LinearLayout(getContext());
            bottomRow.setOrientation(HORIZONTAL);
            bottomRow.setGravity(Gravity.CENTER_VERTICAL);
            LayoutParams bottomParams = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
            bottomParams.weight = 2;
            this.addView(bottomRow, bottomParams);
            //第一个元素是main plugin
            addPluginRow((ArrayList) pPluginInfos);
        } else
        {
            mainPluginView = new PersonalInfoView(getContext(), 0);
            LayoutParams mainPluginParams = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
            mainPluginParams.gravity = Gravity.CENTER;
            this.addView(mainPluginView, mainPluginParams);
            // A bottomRow from an earlier multi-entry build was already removed by removeAllViews.
            // It is also set to GONE so that reportVisiblePlugins stops adding entries from index
            // 1 onward.
            if (bottomRow != null)
            {
                bottomRow.setVisibility(GONE);
            }
        }

        // This runs before layout, so the bottom icons do not exist yet. This refresh only
        // collects what is already in the tree, and the layout listener refreshes again once the
        // icons are added.
        mainPluginView.setPluginInfo(pPluginInfos.get(0));
        setPersonalInfo(ADPersonalCenterManager.getInstance()
                                                .getPersonalCenterInfo());
        refreshPluginViews();

    }

    /**
     * The limit counts the main entry, so the bottom row shows at most three icons.
     */
    private int maxColumns = 4;//每行最多显示的插件数
    /**
     * Reassigned for each bottom entry inside the layout listener. Each value ends up as a child
     * of that call's row.
     */
    LinearLayout currentRow = null;

    /**
     * Adds an empty row to bottomRow right away and fills it when the next global layout runs.
     * Filling has to wait until then because the spacing depends on bottomRow's measured width,
     * which is 0 before layout.
     */
    private synchronized void addPluginRow(final ArrayList<PluginInfo> pPluginInfoList)
    {
        final LinearLayout row = new LinearLayout(getContext());
        LayoutParams rowParams = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        row.setOrientation(HORIZONTAL);
        // The listener removes itself on its first call, so each addPluginRow fills its row
        // exactly once.
        bottomRow.getViewTreeObserver()
                              .addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener()
                              {
                                  @TargetApi(Build.VERSION_CODES.JELLY_BEAN)
                                  @Override
                                  public void onGlobalLayout()
                                  {

                                      // A shallow copy of the list taken when layout runs. The
                                      // click handlers below read entries from it by index.
                                      final ArrayList<PluginInfo> btmPluginInfoList = (ArrayList<PluginInfo>) pPluginInfoList.clone();
                                      if (Build.VERSION.SDK_INT >= 16)
                                      {

                                          bottomRow.getViewTreeObserver()
                                                               .removeOnGlobalLayoutListener(this);
                                      } else
                                      {
                                          bottomRow.getViewTreeObserver()
                                                               .removeGlobalOnLayoutListener(this);
                                      }

                                      // With 6 entries, pluginSize is 4 and the loop shows indices
                                      // 1 to 3. With 2 entries, pluginSize is 2 and only index 1
                                      // is shown.
                                      int pluginSize = btmPluginInfoList.size() >= maxColumns ? maxColumns : btmPluginInfoList.size();//个数
                                      int pluginW = bottomRow.getMeasuredWidth();//总宽
                                      int iconW =
                                              PluginFitUtils.getInstance()
                                                            .getDimen(R.dimen.rym_icon_imagewidth);//单个icon宽度

                                      final int distance;

                                      // Example: a 600px row, 100px icons and pluginSize 4 give
                                      // tempSize 3 and distance (600-300)/4/2 = 37 in integer
                                      // math. pluginSize 2 keeps tempSize at 2, so distance =
                                      // (600-200)/3/2 = 66.
                                      int tempSize = (pluginSize == 2 ? 2 : (pluginSize - 1));//去除掉messagePlugin后的pluginSize
                                      distance = (pluginW - iconW * tempSize) / (tempSize + 1) / 2;
                                      Logger.i("PCenterPluginContainer", "iconWidth:" + iconW + "===" + "distance:" + distance + "===pluginW:" + pluginW);
                                      for (int i = 1; i <= pluginSize - 1; i++)
                                      {
                                          final PluginInfo info = btmPluginInfoList.get(i);
                                          currentRow = new LinearLayout(getContext());
                                          final LinearLayout.LayoutParams subParams =
                                                  new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
                                          final PluginEntryView sPluginView =
                                                  new PluginEntryView(getContext(), defaultIcon, defaultTitle);
                                          currentRow.addView(sPluginView, subParams);
                                          sPluginView.setPluginInfo(info);
                                          Logger.i("PCenterPluginContainer", " PluginUid:" + info.getPluginUid());
                                          // The entry with this uid is kept for showMessageDot. It
                                          // shows a red dot at build time when the stored flag is
                                          // "Y".
                                          if (info.getPluginUid()
                                                  .equals("PA01100000000_02_DYZX"))
                                          {
                                              messagePluginView = sPluginView;
                                              if (PreferencesUtils.getString(PAAnydoorInternal.getInstance().getContext(),
                                                      "request_reddot_display_result", "N").equalsIgnoreCase("Y"))
                                              {
                                                  sPluginView.showRedDot();
                                              }

                                          }

                                          //平均分布item居中显示，pluginSize等于2的时候，左右边距平均分布
                                          final LinearLayout.LayoutParams termParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, 1);
                                          // Only the outer cells get padding, which pulls the
                                          // group of icons in from both edges. With one bottom
                                          // icon (pluginSize 2), the cell is pushed right by a
                                          // left margin. Example: 600 - 100 - 66*4 = 236px, plus
                                          // the padding on both sides.
                                          switch (pluginSize)
                                          {
                                              case 2:
                                                  if (i == 1)
                                                  {
                                                      termParams.setMargins(pluginW - iconW - distance * 4, 0, 0, 0);
                                                      currentRow.setGravity(Gravity.RIGHT);
                                                      currentRow.setPadding(distance, 0, distance, 0);
                                                  }
                                                  break;
                                              case 3:
                                                  if (i == 1)
                                                  {
                                                      currentRow.setPadding(distance, 0, 0, 0);
                                                  } else if (i == 2)
                                                  {
                                                      currentRow.setPadding(0, 0, distance, 0);
                                                  }
                                                  break;
                                              case 4:
                                                  if (i == 1)
                                                  {
                                                      currentRow.setPadding(distance, 0, 0, 0);
                                                  } else if (i == 3)
                                                  {
                                                      currentRow.setPadding(0, 0, distance, 0);
                                                  }
                                                  break;
                                          }
                                          currentRow.setLayoutParams(termParams);
                                          currentRow.setGravity(Gravity.CENTER);
                                          currentRow.setClickable(true);
                                          // The loop index is captured so the handler can look up
                                          // the same entry in the copied list.
                                          final int pos = i;
                                          currentRow.setOnClickListener(new View.OnClickListener()
                                          {
                                              @Override
                                              public void onClick(View v)
                                              {
                                                  NBSEventTraceEngine.onClickEventEnter(v, this);
                                                  openPluginWithStats(info);
                                                  // Only the message entry clears its own dot, the arc
                                                  // view's dot and the stored flag. Other entries just
                                                  // open.
                                                  if (btmPluginInfoList.get(pos)
                                                                       .getPluginUid()
                                                                       .equals("PA01100000000_02_DYZX"))
                                                  {
                                                      sPluginView.hideRedDot();
                                                      arcView.hideRedDot();
                                                      PreferencesUtils.putString(PAAnydoorInternal.getInstance().getContext(), "request_reddot_display_result", "N");
                                                  }
                                                  NBSEventTraceEngine.onClickEventExit();
                                              }
                                          });

                                          row.addView(currentRow);
                                      }
                                      // Re-collects the views now that the icons are in the tree,
                                      // so showGuideBubble can find them.
                                      refreshPluginViews();
                                  }
                              });
        bottomRow.addView(row, rowParams);

    }

    private void refreshPluginViews()
    {
        pluginViews.clear();
        collectPluginViews(this);
    }

    /**
     * Walks the tree depth first. Views that provide an icon are collected and not searched
     * further. Other ViewGroups are searched recursively.
     */
    private void collectPluginViews(ViewGroup container)
    {
        if (container == null || container.getChildCount() <= 0)
        {
            return;
        }

        for (int i = 0; i < container.getChildCount(); i++)
        {
            if (container.getChildAt(i) instanceof PluginIconProvider)
            {
                pluginViews.add((PluginIconProvider) container.getChildAt(
                        i));
            } else if (container.getChildAt(i) instanceof ViewGroup)
            {
                collectPluginViews((ViewGroup) container.getChildAt(
                        i));
            }
        }
    }

    /**
     * Works 300ms after the call, on a Handler for the calling thread. The call must come from a
     * thread with a Looper, normally the UI thread, since the work touches views.
     */
    public void showGuideBubble()
    {
        Handler handler = new Handler();
        handler.postDelayed(new Runnable()
        {
            @Override
            public void run()
            {
                BubbleMsg bubbleMsg = (BubbleMsg) SaveObjUtil.restoreFromFile(ADBubbleManager.getInstance()
                                                                                              .getObjSavePath());
                // With no saved message or no body, nothing is shown.
                if (bubbleMsg == null || bubbleMsg.getBody() == null)
                {
                    return;
                }

                String lastShownId =
                        PreferencesUtils.getString(PAAnydoorInternal.getInstance().getContext(), "LAST_SHOW_BUBBLE_ID");
                // Only the first bubble in the body is considered. It is skipped when its id
                // equals the last id stored as shown.
                if (bubbleMsg.getBody().length > 0)
                {
                    final Bubble bubble = bubbleMsg.getBody()[0];
                    if (bubble != null)
                    {
                        if (!bubble.getBubbleId()
                                   .equals(lastShownId))
                        {
                            for (int i = 0; i < pluginViews.size(); i++)
                            {
                                final PluginIconProvider provider = pluginViews.get(i);
                                final PluginInfo pluginInfo = provider.getPluginId();
                                // The plugin id is compared case-insensitively. The break after a
                                // match means only the first matching icon gets the bubble, and
                                // the continue skips every other icon.
                                if (bubble.getPluginId()
                                          .equalsIgnoreCase(pluginInfo.getPluginUid()))
                                {
                                    FrameLayout container =
                                            new FrameLayout(PAAnydoorInternal.getInstance()
                                                                             .getContext());
                                    ImageView imageView = new ImageView(PAAnydoorInternal.getInstance()
                                                                                         .getContext());
                                    imageView.setScaleType(ImageView.ScaleType.FIT_XY);

                                    // The guide image is 175x63dp, converted to pixels for this
                                    // screen.
                                    int width = Tools.dip2px(PAAnydoorInternal.getInstance()
                                                                              .getContext(), 175F);
                                    int height = Tools.dip2px(PAAnydoorInternal.getInstance()
                                                                               .getContext(), 63F);

                                    FrameLayout.LayoutParams layoutParams =
                                            new FrameLayout.LayoutParams(width, height);

                                    int iconLeft = provider.getIconLeft();
                                    int spanLeft = iconLeft + provider.getIconWidth() / 2;
                                    // If the icon's centre lies further right than the image is
                                    // wide, the image ends at the icon's centre and uses the
                                    // second URL. Otherwise it starts at the centre and uses the
                                    // first. Example: with iconLeft 400 and iconWidth 100 the
                                    // centre is 450, and a 525px-wide image starts at 450.
                                    if (provider.getIconWidth() / 2 + iconLeft > width)
                                    {
                                        layoutParams.leftMargin = spanLeft - width;
                                        showBubbleImage(bubble.getImgUrl()[1], imageView, container, bubble);
                                    } else
                                    {
                                        layoutParams.leftMargin = spanLeft;
                                        showBubbleImage(bubble.getImgUrl()[0], imageView, container, bubble);
                                    }
                                    // The image sits 65dp above the icon's top, 2dp more than its
                                    // own height.
                                    layoutParams.topMargin = provider.getIconTop() - Tools.dip2px(PAAnydoorInternal.getInstance()
                                                                                                                   .getContext(), 65F);

                                    container.addView(imageView, layoutParams);

                                    // Tapping the overlay removes it from the root view at once
                                    // and records a click.
                                    container.setOnClickListener(new OnClickListener()
                                    {
                                        @Override
                                        public void onClick(View v)
                                        {
                                            NBSEventTraceEngine.onClickEventEnter(v, this);
                                            v.clearAnimation();
                                            ((ViewGroup) getRootView()).removeView(v);
                                            trackBubbleClick(bubble.getBubbleId(), pluginInfo);
                                            NBSEventTraceEngine.onClickEventExit();
                                        }
                                    });
                                    // The exposure is recorded after showBubbleImage returns,
                                    // whether or not that call attached the overlay.
                                    trackBubbleExposure(bubble.getBubbleId(), pluginInfo);
                                    Logger.d("PCenterPluginContainer", "显示新功能引导");
                                } else
                                {
                                    continue;

                                }
                                break;
                            }

                        } else
                        {
                            Logger.d("PCenterPluginContainer", "已经显示过了");
                        }
                    }
                }
            }
        }, 300);

    }

    /**
     * The overlay stays fully visible for 3000ms, fades out over 1500ms, and is then taken out of
     * the root view.
     */
    private void fadeOutAndRemove(final View container)
    {
        AlphaAnimation animation =
                new AlphaAnimation(1.0f, 0.0f);
        animation.setDuration(1500);
        animation.setRepeatCount(0);
        animation.setStartOffset(3000);
        animation.setAnimationListener(new Animation.AnimationListener()
        {
            @Override
            public void onAnimationStart(Animation animation)
            {

            }

            @Override
            public void onAnimationEnd(Animation animation)
            {
                container.clearAnimation();
                ((ViewGroup) getRootView()).removeView(container);
            }

            @Override
            public void onAnimationRepeat(Animation animation)
            {

            }
        });
        container.startAnimation(animation);
    }

    /**
     * Decodes the image from the local path that the bubble manager maps the URL to. An empty URL
     * or a failed decode shows nothing.
     */
    private void showBubbleImage(String imgUrl,
                                 ImageView imageView,
                                 final View container,
                                 Bubble bubble)
    {
        if (!TextUtils.isEmpty(imgUrl))
        {
            try
            {
                Bitmap bitmap =
                        NBSBitmapFactoryInstrumentation.decodeFile(ADBubbleManager.getInstance()
                                                                                  .getImgPath(imgUrl));
                if (bitmap != null)
                {
                    // Expects the grandparent to be ADLeftScreenView. Any other parent type
                    // throws, and the catch below logs it. The overlay is only added while that
                    // screen is at its start position.
                    boolean isLeftScreenShowing =
                            ((ADLeftScreenView) getParent().getParent()).isAtStart();
                    if (isLeftScreenShowing)
                    {
                        ((ViewGroup) getRootView()).addView(container, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
                        fadeOutAndRemove(container);
                        imageView.setImageBitmap(bitmap);

                        // The id is stored only when the bubble is actually shown, so a skipped
                        // bubble is tried again on the next call.
                        PreferencesUtils.putString(PAAnydoorInternal.getInstance()
                                                                    .getContext(), "LAST_SHOW_BUBBLE_ID", bubble.getBubbleId());
                    }
                }
            } catch (Exception pE)
            {
                Logger.e(pE);
            }
        }
    }

    /**
     * Null entries are ignored. A second tap within 1000ms of the last one opens nothing and
     * records nothing.
     */
    private void openPluginWithStats(PluginInfo info)
    {
        if (info != null)
        {
            if (!ClickTimeSpanUtil.isFastDoubleClick(1000))
            {
                ADOpenPluginManager.getInstance()
                                   .openPlugin(info);
                // The link id is reset before the click event is recorded, which ties the record
                // to this opening.
                TDManager.resetPLuginLinkId(info.getPluginUid());
                //TD统计
                Map<String, String> sPluginData = new HashMap<>();
                sPluginData.put("PluginId", info.getPluginUid());
                sPluginData.put("IdeaId", info.getIdeaId());
                sPluginData.put("Category", AnydoorConfigConstants.getClassTypeStr());
                sPluginData.put("Loc", info.loc);
                sPluginData.put("DataFrom", info.dataFrom);
                sPluginData.put("PluginTitle", info.title);
                TDManager.setSDKPluginLinkTalkData("左屏",
                        "插件点击",
                        sPluginData);
                TDManager.addRecordData(info);
            }
        }
    }

    /**
     * Records that a guide image was shown. Any failure is logged so that the display is not
     * interrupted.
     */
    private void trackBubbleExposure(String bubbleId, PluginInfo pluginInfo)
    {
        try
        {
            Map<String, String> exposures = new HashMap<>();
            exposures.put("PluginId", pluginInfo.getPluginUid());
            exposures.put("Category", AnydoorConfigConstants.getClassTypeStr());
            exposures.put("BubbleId", bubbleId);
            TDManager.setTalkingData("新功能引导", "引导图片曝光", exposures);
        } catch (Exception pE)
        {
            Logger.e(pE);
        }
    }

    /**
     * Same payload as the exposure, recorded as a click through the link-data call.
     */
    private void trackBubbleClick(String bubbleId, PluginInfo pluginInfo)
    {
        try
        {
            Map<String, String> exposures = new HashMap<>();
            exposures.put("PluginId", pluginInfo.getPluginUid());
            exposures.put("Category", AnydoorConfigConstants.getClassTypeStr());
            exposures.put("BubbleId", bubbleId);
            TDManager.setSDKLinkTalkData("新功能引导", "引导图片点击", exposures);
        } catch (Exception pE)
        {
            Logger.e(pE);
        }
    }

    public void setPersonalInfo(PersonalData pPersonalData)
    {
        if (mainPluginView != null)
        {
            mainPluginView.setPersonalInfo(pPersonalData);
        }
    }

    /**
     * Relies on the message entry having been built by the layout listener. Before that, or when
     * no entry has the message uid, the field is null.
     */
    public void showMessageDot()
    {
        messagePluginView.showRedDot();
    }

    /**
     * Reports nothing while the panel is not visible. The list is still cleared.
     */
    public void reportVisiblePlugins()
    {

        visiblePlugins.clear();
        if (getVisibility() == View.VISIBLE)
        {


            // 获取私人管家的数据
            if (pluginInfos != null && pluginInfos.size() > 0 && mainPluginView != null &&
                    mainPluginView.getVisibility() == View.VISIBLE)
            {
                visiblePlugins.add(pluginInfos.get(0));
            }
            if (bottomRow != null && bottomRow.getVisibility() == View.VISIBLE)
            {
                // Adds every entry from index 1 onward, taken from the stored list and not from
                // the views.
                for (int i = 1; i < pluginInfos.size(); i++)
                {
                    visiblePlugins.add(pluginInfos.get(i));
                }
            }

            TalkingDataLogic.setTalkingData(visiblePlugins, "左屏");
        }
    }
}
