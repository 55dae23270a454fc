/*
 * Click handler attached once an ad has rendered, which reports the click to the ad manager with
 * the view and the ad key held by the render listener that created it.
 */
package cn.veltelio;

import android.view.View;

import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;

@NBSInstrumented
class MWImageViewAdClickListener implements View.OnClickListener {
    final MWImageViewAdRenderListener renderListener;

    MWImageViewAdClickListener(MWImageViewAdRenderListener renderListener) {
        this.renderListener = renderListener;
    }

    @Override // android.view.View.OnClickListener
    public void onClick(View view) {
        NBSEventTraceEngine.onClickEventEnter(view, this);
        AdManager.click(view, this.renderListener.key);
        NBSEventTraceEngine.onClickEventExit();
    }
}
