/*
 * Declares the storage operations that a concrete store must supply, with no bodies here. They
 * cover inserting plain, id-keyed, prioritised, event, session and parameterised-event records;
 * inserting and updating Records.BatchItem lists; counting; typed, recent and history queries;
 * marking records sent; deleting; closing; and clearing. Most operations return a long, and
 * queries return lists of Records' nested item types. The class and all its members are
 * package-private.
 */
package com.tendcloud.tenddata.agent;

import java.util.List;
import java.util.Map;

abstract class EventStore {

    /**
     * Arguments come as from, then to. Whether the bounds are inclusive is left to the
     * implementation.
     */
    abstract long countRecordsInRange(long from, long to);

    abstract long deleteRecord(long recordId);

    abstract long insertRecord(String record);

    abstract long insertRecordForId(long recordId, String record);

    abstract long insertRecordWithPriority(String record, int priority);

    abstract long insertEventRecord(final String eventName, String eventId, final long duration, final int category,
        final String extras, final long time);

    abstract long insertSessionRecord(String name, long timeFrom, long timeTo, int category);

    abstract long insertEventWithParams(String eventId, String eventLabel, String eventParams, long timestamp,
        Map<String, Object> property);

    abstract long updateBatch(List<Records.BatchItem> records);

    abstract long insertBatch(List<Records.BatchItem> records);

    abstract long markSent(long recordId);

    abstract List<Records.RecentItem> queryLastNRecords(String fromType, long limit);

    abstract List<Records.TypedItem> queryRecordsByType(String type, long limit);

    abstract List<Records.HistoryItem> queryHistory(long pivot);

    abstract void closeDatabase();

    abstract void clearAll();

    abstract long lastTimestamp(String opType);

    abstract long countByName(String name);

    abstract long countRecordsByType(String type);

    abstract long removeByKey(String key);

    abstract long deleteSentBefore(long beforeTimestamp);

    abstract List<Records.BatchItem> loadAll();
}
