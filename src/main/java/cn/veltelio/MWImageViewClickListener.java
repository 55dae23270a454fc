/*
 * Default click handler for the image view: it logs the window key and that key's display type,
 * then passes the prepared click parameters to the current marketing instance.
 */
package cn.veltelio;

import android.view.View;

import cn.veltelio.common.log.MWLog;

import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;

@NBSInstrumented
class MWImageViewClickListener implements View.OnClickListener {
    final ClickParamsBuilder builder;
    final MWImageView imageView;

    MWImageViewClickListener(MWImageView mwImageView, ClickParamsBuilder builder) {
        this.imageView = mwImageView;
        this.builder = builder;
    }

    @Override // android.view.View.OnClickListener
    public void onClick(View view) {
        NBSEventTraceEngine.onClickEventEnter(view, this);
        // The display type is looked up through the clicked view's context, while the click itself
        // goes through the image view's context.
        MWLog.debug("origin listener windowKey:" + this.builder.windowKey + ",type:" + MarketingHelper.currentMarketing(view.getContext()).getDisplayType(this.builder.windowKey));
        MarketingHelper.currentMarketing(this.imageView.getContext()).clickWithParams(this.builder);
        NBSEventTraceEngine.onClickEventExit();
    }
}
