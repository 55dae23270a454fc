/*
 * Click handler for the floating view's return button: it turns the floating view off for the link
 * object, records an event with a fixed tag, and asks the link API to return to the origin app
 * with the view's dt value.
 */
package cn.veltelio;

import android.app.Activity;
import android.view.View;

import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;

@NBSInstrumented
class MWFloatViewReturnClickListener implements View.OnClickListener {
    final MWFloatView floatView;

    MWFloatViewReturnClickListener(MWFloatView mwFloatView) {
        this.floatView = mwFloatView;
    }

    @Override // android.view.View.OnClickListener
    public void onClick(View view) {
        NBSEventTraceEngine.onClickEventEnter(view, this);
        // The view's context is cast to Activity, and when it is null the view is only hidden and
        // nothing is recorded.
        Activity currentActivity = (Activity) view.getContext();
        if (currentActivity != null) {
            MLink.getInstance(this.floatView.mContext).setFloatViewEnable(false);
            AbaEventReporter.saveAbaEvent("abab");
            this.floatView.mLinkAPI.returnOriginApp(currentActivity, this.floatView.dt);
        } else {
            this.floatView.hide();
        }
        NBSEventTraceEngine.onClickEventExit();
    }
}
