package cn.veltelio.common.domain.trackEvent;

/**
 * A campaign shown: activity key, window key and time.
 */
public class ImpressionEvent extends TrackEvent {
    public String ak;
    public String l;
    public String st;
}
