/*
 * Lays out the personal-center container beside a red-dot arc view and updates it from bus events
 * while attached to a window. A finished plugin-data update with no parameter reloads the personal
 * plugins into the container. A personal-center update refreshes the profile data. A red-dot event
 * lights both the arc view and the container's message entry.
 */
package com.pingan.anydoor.anydoorui.nativeui.frame.leftscreen.pcenter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Build;
import android.widget.LinearLayout;

import com.pingan.anydoor.anydoorui.R;
import com.pingan.anydoor.anydoorui.nativeui.maskview.RedDotArcView;
import com.pingan.anydoor.library.event.EventBus;
import com.pingan.anydoor.library.hflog.Logger;
import com.pingan.anydoor.sdk.module.pcenter.ADPersonalCenterManager;
import com.pingan.anydoor.sdk.module.plugin.ADPluginManager;
import com.pingan.anydoor.sdk.module.plugin.PluginBusEvent;

import java.util.List;

/**
 * Description  个人中心View<br>
 *
 */
@SuppressLint(
    "ViewConstructor")
public class PCenterView extends LinearLayout
{
    private PCenterPluginContainer pluginContainer;
    private RedDotArcView arcView;

    public PCenterView(Context pContext, int pHeight)
    {
        super(pContext);
        initViews(pHeight);
    }

    public void onEventMainThread(PluginBusEvent pEvent)
    {
        switch (pEvent.getType())
        {
            case PluginBusEvent.EVENT_PLUGIN_DATA_UPDATED_FINISH:
                // An update carrying a parameter is ignored here. Only the parameterless form
                // reloads the plugins.
                if (pEvent.getParam() == null)
                {
                    refreshPlugins();
                }
                break;
            case PluginBusEvent.EVENT_PCENTER_UPDATE:
                pluginContainer.setPersonalInfo(ADPersonalCenterManager.getInstance()
                                                                       .getPersonalCenterInfo());
                break;
            case PluginBusEvent.EVENT_PLUGIN_REDDOT_DISPLAY_SHOW:
                arcView.showRedDot();
                // The container needs its message entry to have been built before this event
                // arrives.
                pluginContainer.showMessageDot();
                break;
            default:
                break;
        }
    }

    public RedDotArcView getArcView()
    {
        return arcView;
    }

    public void setArcViewRealWidth(int pRealWidth)
    {
        if (arcView != null)
        {
            arcView.setRealWidth(pRealWidth);
        }
    }

    private void initViews(int pHeight)
    {
        int width;
        // One specific device model reads a separate width dimension. Every other model uses the
        // standard one.
        if (Build.MODEL.equals("MI NOTE Pro"))
        {
            width = (int) getContext().getResources().getDimension(R.dimen.rym_pcenter_width_for_xiaomi);
        } else
        {
            width = (int) getContext().getResources().getDimension(R.dimen.rym_pcenter_width);
        }
        //****************************个人中心****************************
        arcView = new RedDotArcView(getContext(), pHeight);
        LayoutParams pCenterParam = new LayoutParams(width, pHeight);
        // The arc view is passed in so that tapping the message entry can clear its dot as well.
        pluginContainer = new PCenterPluginContainer(getContext(),arcView);
        this.addView(pluginContainer, pCenterParam);
        // The container is added before the arc view, so in this horizontal layout the arc view
        // comes after it.
        this.addView(arcView);
    }


    private void refreshPlugins()
    {
        List personalPlugins = ADPluginManager.getPersonalPlugins();
        Logger.i("PCenter", "time = " + System.currentTimeMillis() + "  size = " + personalPlugins.size());
        // An empty list leaves the container's current views unchanged, because setPluginInfos
        // ignores it.
        pluginContainer.setPluginInfos(personalPlugins);
    }

    public void showBubble()
    {
        if (pluginContainer != null)
        {
            pluginContainer.showGuideBubble();
        }
    }

    public void reportVisiblePlugins()
    {
        if (pluginContainer != null)
        {
            pluginContainer.reportVisiblePlugins();
        }
    }

    @Override
    protected void onDetachedFromWindow()
    {
        // Attach registers and detach unregisters, so events are only handled while the view is in
        // a window.
        super.onDetachedFromWindow();
        EventBus.getDefault()
                .unregister(this);
    }

    @Override
    protected void onAttachedToWindow()
    {
        super.onAttachedToWindow();
        EventBus.getDefault()
                .register(this);
    }
}
