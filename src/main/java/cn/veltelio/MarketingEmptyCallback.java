/*
 * HTTP callback whose success and failure handlers both do nothing, for requests whose reply is
 * not acted on.
 */
package cn.veltelio;

import cn.veltelio.common.http.HttpCallback;

class MarketingEmptyCallback implements HttpCallback<String> {
    final MarketingHelper helper;

    MarketingEmptyCallback(MarketingHelper helper) {
        this.helper = helper;
    }

    @Override // cn.veltelio.common.http.HttpCallback
    public void onSuccess(String result) {
    }

    @Override // cn.veltelio.common.http.HttpCallback
    public void onFailure(Exception e) {
    }
}
