package cn.veltelio.common.domain.trackEvent;

import java.util.Map;

/**
 * A deep link opened: link key, activity key, its parameters, "globalKey,,page,," (p) and the
 * page (pp).
 */
public class MLinkEvent extends TrackEvent {
    public String l;
    public String ak;
    public Map<String, String> ps;
    public String p;
    public String pp;
}
