package cn.veltelio.common.domain.trackEvent;

import cn.veltelio.MWConfiguration;
import cn.veltelio.common.storage.EventStore;
import cn.veltelio.common.util.JsonUtils;

/**
 * An event of the SDK: its public fields go to the server as JSON under the class's name.
 */
public abstract class TrackEvent {

    /** Stores the event until TrackManager uploads it. */
    public void save() {
        EventStore.save(MWConfiguration.getContext(), getClass().getSimpleName(), JsonUtils.toJson(this));
    }
}
