package cn.veltelio;

import android.app.Application;

import cn.veltelio.common.storage.EventStore;

/**
 * The event queue: follows the pages in front and uploads the stored events.
 */
final class TrackManager {
    private static final TrackManager INSTANCE = new TrackManager();
    final EventRetryHandler retryHandler = new EventRetryHandler();
    private Application application;

    static TrackManager getInstance() {
        return INSTANCE;
    }

    void prepare() {
        Application app = (Application) MWConfiguration.getContext();
        if (app != application) {
            application = app;
            app.registerActivityLifecycleCallbacks(TrackAgent.currentEvent());
        }
    }

    void sendEvents() {
        for (String key : EventStore.keys(MWConfiguration.getContext())) {
            retryHandler.upload(key);
        }
    }
}
