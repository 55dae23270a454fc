/*
 * Abstract storage contract for recorded events, sessions, pages and stats; subclasses supply the
 * queries, the inserts that return a long, and the deletes by record list, id, name, type or time
 * range.
 */
package com.tendcloud.tenddata.agent;

import java.util.List;
import java.util.Map;

abstract class EventDatabase {

    abstract long getLastEventTime(String appKey);

    abstract List<Records.EventRecord> queryAllEvents();

    abstract long getEventCount(String appKey);

    abstract List<Records.SessionRecord> querySessions(long sinceTime);

    abstract long getTotalDuration(String appKey);

    /**
     * Callers pass the session's start and end times together with a separate int duration, so the
     * duration is not derived here.
     */
    abstract long insertSession(String sessionId, long startTime, long endTime, int duration);

    abstract long insertPageEvent(String appKey, String accountId, long startTime, int level, String keyId, long duration);

    abstract long insertCustomEvent(String userId, String deviceId, String pagePath, long timestamp, Map<String, Object> params);

    abstract long insertEvents(List<Records.EventRecord> events);

    abstract List<Records.PageRecord> queryPages(String appKey, long timestamp);

    abstract void clearEvents();

    abstract long countEventsBefore(long timestamp);

    abstract long countEventsByName(String pagePath);

    abstract long deleteEvents(List<Records.EventRecord> events);

    abstract List<Records.StatsRecord> queryStats(String appKey, long timestamp);

    abstract long countEventsSince(long timestamp);

    abstract void closeDatabase();

    /**
     * Combines a time cutoff with an event type, unlike countEventsBefore, which filters by time
     * alone.
     */
    abstract long deleteEventsOfTypeBefore(long timestamp, String type);

    abstract long deleteEventsInRange(long startTime, long endTime);

    abstract long deleteEventsByName(String pagePath);

    abstract long deleteEventById(long id);

    abstract long deleteEventsByNameLimit(String pagePath, int eventType);
}
