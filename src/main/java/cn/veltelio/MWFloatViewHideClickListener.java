/*
 * Click handler that hides the floating view it was built with, with the hide call placed between
 * the click-trace enter and exit calls.
 */
package cn.veltelio;

import android.view.View;

import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;

@NBSInstrumented
class MWFloatViewHideClickListener implements View.OnClickListener {
    final MWFloatView floatView;

    MWFloatViewHideClickListener(MWFloatView mwFloatView) {
        this.floatView = mwFloatView;
    }

    @Override // android.view.View.OnClickListener
    public void onClick(View view) {
        NBSEventTraceEngine.onClickEventEnter(view, this);
        this.floatView.hide();
        NBSEventTraceEngine.onClickEventExit();
    }
}
