/*
 * Builds and stores a tracking event tagged with a caller-supplied string, filling its fields from
 * values held in the shared preference store.
 */
package cn.veltelio;

import cn.veltelio.common.domain.trackEvent.AbaEvent;
import cn.veltelio.common.util.CheckUtils;
import cn.veltelio.common.util.PreferenceStore;
import cn.veltelio.common.util.TimeMap;

import java.util.HashSet;
import java.util.Set;

public class AbaEventReporter {
    private static final TimeMap timeMap = new TimeMap();
    private static String lastTag = "";
    private static Set<String> seenKeys = new HashSet<>();

    /**
     * Field p is always copied, while pp and l are copied only when the stored value is non-empty,
     * so empty ones keep the event's defaults.
     */
    static void saveAbaEvent(String tag) {
        AbaEvent event = new AbaEvent();
        event.a = tag;
        event.p = PreferenceStore.getInstance().getAbaP();
        if (CheckUtils.isNotEmpty(PreferenceStore.getInstance().getAbaPp())) {
            event.pp = PreferenceStore.getInstance().getAbaPp();
        }
        if (CheckUtils.isNotEmpty(PreferenceStore.getInstance().getAbaL())) {
            event.l = PreferenceStore.getInstance().getAbaL();
        }
        event.save();
    }
}
