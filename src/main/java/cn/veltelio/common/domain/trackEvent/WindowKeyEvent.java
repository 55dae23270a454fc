package cn.veltelio.common.domain.trackEvent;

/**
 * A window key the marketing data does not know.
 */
public class WindowKeyEvent extends TrackEvent {
    public String p;
}
