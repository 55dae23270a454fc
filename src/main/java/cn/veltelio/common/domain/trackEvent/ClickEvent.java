package cn.veltelio.common.domain.trackEvent;

/**
 * A click on a campaign: time, window key and activity key.
 */
public class ClickEvent extends TrackEvent {
    public String st;
    public String l;
    public String ak;
}
