/*
 * Click listener that closes the owning WebViewActivity's web view through closeWebView, with the
 * click wrapped in trace enter and exit calls.
 */
package cn.veltelio;

import android.view.View;

import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;

@NBSInstrumented
class ActivityClickListener implements View.OnClickListener {
    final WebViewActivity activity;

    ActivityClickListener(WebViewActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        // Enter is paired with the exit below, so the work done by closeWebView falls inside this
        // traced click.
        NBSEventTraceEngine.onClickEventEnter(v, this);
        activity.closeWebView();
        NBSEventTraceEngine.onClickEventExit();
    }
}
