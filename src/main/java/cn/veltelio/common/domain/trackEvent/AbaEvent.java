package cn.veltelio.common.domain.trackEvent;

/**
 * Return to the app that opened this one: a tag, the way back (p), the link that came in (pp) and its key (l).
 */
public class AbaEvent extends TrackEvent {
    public String a;
    public String p;
    public String pp;
    public String l;
}
