/*
 * Handles the HTTP reply for deferred deep-link data: a non-blank body goes to the link object to
 * store, and otherwise its deferred URI is cleared.
 */
package cn.veltelio;

import android.net.Uri;

import cn.veltelio.common.http.HttpCallback;
import cn.veltelio.common.log.MWLog;
import cn.veltelio.common.util.CheckUtils;

class MLinkDplCallback implements HttpCallback<String> {
    final MLink mLink;

    MLinkDplCallback(MLink link) {
        this.mLink = link;
    }

    @Override // cn.veltelio.common.http.HttpCallback
    public void onSuccess(String result) {
        MWLog.info("mlink getDPLs success content = " + result);
        // A blank body is treated like a failure, so the deferred URI becomes Uri.EMPTY rather
        // than staying unset.
        if (!CheckUtils.isNotBlank(result)) {
            this.mLink.setDeferredUri(Uri.EMPTY);
        } else {
            this.mLink.saveMLinks(result);
        }
    }

    @Override // cn.veltelio.common.http.HttpCallback
    public void onFailure(Exception error) {
        MWLog.error("mlink getDPLs onFail error = " + error);
        this.mLink.setDeferredUri(Uri.EMPTY);
    }
}
