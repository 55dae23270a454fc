/*
 * Receives events of apiType 4 from the event bus and merges globally pending parameters with the
 * event's own attribute map. It then records each event against the current session. When no
 * session key exists yet, events are held in an in-memory list instead; flushCache later writes
 * that list to the store under the session key and empties it. One shared instance is created
 * lazily and registered with the bus when the class initializes, so calls flow from onEvent to
 * prepareEvent, dispatchEvent and then sendEvent.
 */
package com.tendcloud.tenddata.agent;

import com.tendcloud.tenddata.agent.ReportCore.EventParams;
import com.tendcloud.tenddata.agent.ReportCore.ReportTracker;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;
import java.util.TreeMap;

class EventCache extends EventListener<EventParams> {

    /**
     * volatile, so that the double-checked creation in getInstance publishes a fully constructed
     * object to other threads.
     */
    private static volatile EventCache instance = null;

    /**
     * Persists events; both sendEvent and flushCache write through it.
     */
    private EventStore reporter = ((ReportTracker)null).getStore(1);

    // 会话建立前产生的事件，暂存于内存
    private ArrayList<HashMap<String, Object>> cachedEvents;

    private EventCache() {
        cachedEvents = new ArrayList<HashMap<String,Object>>();
    }

    public static EventCache getInstance() {
        if (instance == null) {
            synchronized (EventCache.class) {
                if (instance == null) {
                    instance = new EventCache();
                }
            }
        }
        return instance;
    }

    /**
     * Only events whose apiType is 4 are handled, and all others are ignored. apiType must be
     * present and parse as an integer, otherwise parseInt throws.
     */
    private final void prepareEvent(EventParams params) {
        if(params != null && params.data != null && Integer.parseInt(String.valueOf(params.data.get("apiType"))) == 4){
            // 补充map
            Map<String, Object> eventMap = new TreeMap<String, Object>();
            String eventId = String.valueOf(params.data.get("eventId"));
            // 非 "__" 开头的事件 补充 key-value
            if(SdkConfig.pendingParams.size() > 0 && eventId != null && !eventId.startsWith("__")){
                for (Map.Entry<String, Object> entry: SdkConfig.pendingParams.entrySet()) {
                    String entryKey = entry.getKey();
                    Object entryValue = entry.getValue();
                    if (entryKey != null && !"".equals(entryKey)){
                        if (entryValue == null) {
                            entryValue = "";
                        }
                        eventMap.put(entryKey, entryValue);
                    }
                }
            }
            // 判断事件是否有附加属性
            Object customEventMap = params.data.get("map");
            if(customEventMap != null && customEventMap instanceof HashMap){
                for (Map.Entry<String, Object> entry: ((HashMap<String, Object>)customEventMap).entrySet()) {
                    String entryKey = entry.getKey();
                    Object entryValue = entry.getValue();
                    if (entryKey != null && !"".equals(entryKey)){
                        if (entryValue == null) {
                            entryValue = "";
                        }
                        eventMap.put(entryKey, entryValue);
                    }
                }
            }
            // This mutates the caller's data map. The merged map replaces the original "map"
            // entry, so dispatchEvent always takes its Map branch for events from here.
            params.data.put("controller", EventCache.getInstance());
            params.data.put("map", eventMap);
            dispatchEvent(params.data);
        }
    }

    /**
     * occurTime must be a numeric string, because it is converted with Long.valueOf when the event
     * is stored.
     */
    private final void sendEvent(String eventId, String eventLabel, String occurTime, Map<String, Object> eventMap){

        if (PrefStore.getSessionKey() != null && !PrefStore.getSessionKey().isEmpty()) {
            StringBuilder sb = new StringBuilder();
            sb.append(DebugLog.formatTime(occurTime));
            sb.append(" event # eventId: ");
            sb.append(eventId);
            sb.append(", eventLabel: ");
            sb.append(eventLabel);
            sb.append(", eventMap: ");
            sb.append(eventMap == null ? "null" : eventMap.toString());

            DebugLog.print(SdkConfig.appContext, sb.toString());
            reporter.insertEventWithParams(PrefStore.getSessionKey(), eventId, eventLabel, Long.valueOf(occurTime), eventMap);
        } else {
            HashMap<String, Object> cache = new HashMap<String, Object>();
            cache.put("id", eventId);
            cache.put("label", eventLabel);
            cache.put("time", occurTime);
            cache.put("map", eventMap);
            cachedEvents.add(cache);

            Logger2.info(String.format("session not exist, firstly event[%s,%s] save into memory cache", eventId, eventLabel));
        }

    }

    void dispatchEvent(HashMap<String, Object> params){
        // A value under "map" that is not a Map is dropped, and the event is sent with a null map.
        if(params.containsKey("map") && params.get("map") instanceof Map){
            sendEvent(String.valueOf(params.get("eventId")), String.valueOf(params.get("eventLabel")), String.valueOf(params.get("occurTime")), (Map<String, Object>)params.get("map"));
        } else {
            sendEvent(String.valueOf(params.get("eventId")), String.valueOf(params.get("eventLabel")), String.valueOf(params.get("occurTime")), null);
        }
    }

    /**
     * Call this only once a session key exists, because cached events are written with
     * PrefStore.getSessionKey(). Afterwards the list is cleared, so each cached event is written
     * once.
     */
    void flushCache() {

        if (!cachedEvents.isEmpty()) {

            for (HashMap<String, Object> cache : cachedEvents ) {
                String id = (String) cache.get("id");
                String label = (String) cache.get("label");
                String time = (String) cache.get("time");
                Map<String, Object> map = (Map<String, Object>) cache.get("map");

                StringBuilder sb = new StringBuilder();
                sb.append(DebugLog.formatTime(time));
                sb.append(" event # eventId: ");
                sb.append(id);
                sb.append(", eventLabel: ");
                sb.append(label);
                sb.append(", eventMap: ");
                sb.append(map == null ? "null" : map.toString());

                Logger2.info(String.format("cache event[%s,%s] save into DB", id, label));
                DebugLog.print(SdkConfig.appContext, sb.toString());
                reporter.insertEventWithParams(PrefStore.getSessionKey(), id, label, Long.valueOf(time), map);
            }

            // The list is cleared after the loop and not during it, because removing items inside
            // the for-each would throw ConcurrentModificationException.
            cachedEvents.clear();
        }
    }

    @Override
    public void onEvent(EventParams args) {
        prepareEvent(args);
    }

    static {
        // Registration runs at class initialization. Any Throwable is swallowed, so a failure in
        // the bus never stops the class from loading.
        try{
            // 订阅事件
            EventBus2.getInstance().register(EventCache.getInstance());
        }catch (Throwable t) {
            //ignore
        }
    }

}
