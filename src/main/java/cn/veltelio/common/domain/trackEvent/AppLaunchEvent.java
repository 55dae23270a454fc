package cn.veltelio.common.domain.trackEvent;

/**
 * The app started: start and end time.
 */
public class AppLaunchEvent extends TrackEvent {
    public String st;
    public String et;
}
