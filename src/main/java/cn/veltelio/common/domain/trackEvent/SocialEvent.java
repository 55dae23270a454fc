package cn.veltelio.common.domain.trackEvent;

/**
 * A campaign shared: network type, activity key, the way it was shared and the time.
 */
public class SocialEvent extends TrackEvent {
    public String nw;
    public String ak;
    public String sa;
    public String st;
}
