package cn.veltelio.common.domain.trackEvent;

/**
 * How long a campaign page was shown: start, end, window key, title and activity key.
 */
public class ActionViewEvent extends TrackEvent {
    public String st;
    public String et;
    public String l;
    public String t;
    public String ak;
}
