/*
 * HTTP callback that ignores success and, on failure, asks the EventRetryHandler to retry the
 * event named by its stored key and event name.
 */
package cn.veltelio;

import cn.veltelio.common.http.HttpCallback;

class FailureRetryCallback implements HttpCallback<String> {

    final EventRetryHandler target;
    final String key;
    final String eventName;

    FailureRetryCallback(EventRetryHandler target, String key, String eventName) {
        this.target = target;
        this.key = key;
        this.eventName = eventName;
    }

    @Override
    public void onSuccess(String result) {
        //do nothing
    }

    @Override
    public void onFailure(Exception e) {
        // The exception is dropped; only the key and the event name reach the retry.
        target.retryEvent(key,eventName);
    }
}
