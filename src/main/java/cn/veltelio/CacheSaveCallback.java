/*
 * Upload callback for one stored event: on success it deletes the entry under its key from
 * EventStore and reports the upload through DeviceInfoUtils; on failure it does nothing.
 */
package cn.veltelio;

import cn.veltelio.common.http.HttpCallback;
import cn.veltelio.common.storage.EventStore;

class CacheSaveCallback implements HttpCallback<String> {

    final EventRetryHandler owner;
    final String key;

    CacheSaveCallback(EventRetryHandler owner, String key) {
        this.owner = owner;
        this.key = key;
    }

    @Override
    public void onSuccess(String result) {
        // Removing only after success means a failed upload leaves the event in the store.
        EventStore.remove(MWConfiguration.getContext(), key);
        cn.veltelio.common.util.DeviceInfoUtils.onUploadSuccess();
    }

    @Override
    public void onFailure(Exception e) {
        //do nothing
    }
}
