/*
 * Click listener that moves the owning activity's WebView one page back in its history, bracketed
 * by trace enter and exit calls.
 */
package cn.veltelio;

import android.view.View;

import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;

@NBSInstrumented
class BackClickListener implements View.OnClickListener {
    final WebViewActivity activity;

    BackClickListener(WebViewActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        NBSEventTraceEngine.onClickEventEnter(v, this);
        // The webView field is read at click time, so it must already be set when a click arrives.
        activity.webView.goBack();
        NBSEventTraceEngine.onClickEventExit();
    }
}
