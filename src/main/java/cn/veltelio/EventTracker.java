/*
 * Builds tracking events and saves them: mobile-link, click, view-duration, share, impression and
 * window-key events. Activity keys and titles come from the current marketing configuration,
 * looked up with the same local key. View duration needs paired calls: onPageResume stores a start
 * time in the shared static timeMap, and onPagePause reads and clears it when it saves the
 * ActionViewEvent. A pause with no earlier resume for the same key saves whatever timeMap returns
 * for a missing entry as the start time.
 */
package cn.veltelio;

import android.content.Context;
import android.text.TextUtils;

import cn.veltelio.common.domain.trackEvent.ActionViewEvent;
import cn.veltelio.common.domain.trackEvent.ClickEvent;
import cn.veltelio.common.domain.trackEvent.ImpressionEvent;
import cn.veltelio.common.domain.trackEvent.MLinkEvent;
import cn.veltelio.common.domain.trackEvent.SocialEvent;
import cn.veltelio.common.domain.trackEvent.WindowKeyEvent;
import cn.veltelio.common.util.DeviceInfoUtils;
import cn.veltelio.common.util.JsonUtils;
import cn.veltelio.common.util.LocalStore;
import cn.veltelio.common.util.ObjectUtils;
import cn.veltelio.common.util.TimeMap;
import cn.veltelio.common.util.TrackUtils;

import org.json.JSONObject;

public class EventTracker {

    /**
     * Shared by all callers; it holds one start time per local key, stored under the key with
     * action_view_time_start appended.
     */
    private static final TimeMap timeMap = new TimeMap();

    public static void trackMLink(String linkKey, JSONObject jsonObject) {
        // An empty or null link key produces no event at all.
        if (!TextUtils.isEmpty(linkKey)) {
            MLinkEvent mLinkEvent = new MLinkEvent();
            mLinkEvent.l = linkKey;
            mLinkEvent.ak = MarketingHelper.currentMarketing(MWConfiguration.getContext()).getActivityKey(linkKey);
            if (JsonUtils.isNotEmpty(jsonObject)) {
                // Parameter parsing failures are swallowed, so the event is still saved, just
                // without ps.
                try {
                    mLinkEvent.ps = JsonUtils.parseParams(jsonObject);
                } catch (Exception e) {
                  //ignore
                }
            }
            // p is the global key, then the current page, each followed by two commas, e.g. G,,P,,
            // for global key G on page P.
            StringBuilder stringBuilder = new StringBuilder();
            stringBuilder.append(MarketingHelper.currentMarketing(MWConfiguration.getContext()).getMLinkGlobalKey(linkKey)).append(",,");
            stringBuilder.append(cn.veltelio.common.util.TrackUtils.currentPage()).append(",,");
            mLinkEvent.p = stringBuilder.toString();
            mLinkEvent.pp = cn.veltelio.common.util.TrackUtils.currentPage();
            mLinkEvent.save();
        }
    }

    public static void trackClick(String localKey) {
        ClickEvent clickEvent = new ClickEvent();
        clickEvent.st = TrackUtils.currentTime();
        clickEvent.l = localKey;
        clickEvent.ak = MarketingHelper.currentMarketing(MWConfiguration.getContext()).getActivityKey(localKey);
        clickEvent.save();
    }

    private static void recordViewStart(String localKey) {
        // A second resume before a pause overwrites the earlier start time for that key.
        timeMap.put(localKey + "action_view_time_start", TrackUtils.currentTime());
    }

    private static void recordViewEnd(String localKey, String endTime) {
        ActionViewEvent avev = new ActionViewEvent();
        avev.st = timeMap.get(localKey + "action_view_time_start");
        // Removing the entry right after reading it makes each start time count for one view only.
        timeMap.remove(localKey + "action_view_time_start");
        avev.et = endTime;
        avev.l = localKey;
        avev.t = MarketingHelper.currentMarketing(MWConfiguration.getContext()).getTitle(localKey);
        avev.ak = MarketingHelper.currentMarketing(MWConfiguration.getContext()).getActivityKey(localKey);
        avev.save();

    }

    static void trackSocial(String localKey, String shareWay) {
        SocialEvent sEvent = new SocialEvent();
        String sNetWork = DeviceInfoUtils.getNetworkType(MWConfiguration.getContext());
        sEvent.nw = sNetWork;
        sEvent.ak = MarketingHelper.currentMarketing(MWConfiguration.getContext()).getActivityKey(localKey);
        sEvent.sa = shareWay;
        sEvent.st = TrackUtils.currentTime();
        sEvent.save();
    }

    /**
     * 曝光事件
     */
    static void trackImpression(String localKey) {
        // A key that ObjectUtils treats as empty produces no impression event.
        if (!ObjectUtils.isEmpty((Object) localKey)) {
            ImpressionEvent iEvent = new ImpressionEvent();
            iEvent.ak = MarketingHelper.currentMarketing(MWConfiguration.getContext()).getActivityKey(localKey);
            iEvent.l = localKey;
            iEvent.st = TrackUtils.currentTime();
            iEvent.save();
        }
    }

    static void onPageResume(Context context,String localKey) {
        // The start time is taken before the current event resumes; on pause the order is
        // reversed, so the event pauses before the end time is taken.
        EventTracker.recordViewStart(localKey);
        TrackAgent.currentEvent().onResume(context);
    }

    static void onPagePause(Context context,String localKey) {
        TrackAgent.currentEvent().onPause(context);
        EventTracker.recordViewEnd(localKey, TrackUtils.currentTime());
    }

    static void trackWindowKey(String windowKey) {
        WindowKeyEvent windowKeyEvent = new WindowKeyEvent();
        // Nothing is saved for a window key that LocalStore already holds, although the event
        // object is still created.
        if (!LocalStore.getInstance().containsWindowKey(windowKey)) {
            windowKeyEvent.p = windowKey;
            windowKeyEvent.save();
        }
    }
}
