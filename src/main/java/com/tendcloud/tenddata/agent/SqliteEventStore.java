package com.tendcloud.tenddata.agent;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * SQLite 中的事件、页面、异常记录；一张表，type 区分种类，sent 标记已上传.
 */
final class SqliteEventStore extends EventStore {
    static final String TYPE_RECORD = "record";
    static final String TYPE_EVENT = "event";
    static final String TYPE_SESSION = "session";
    static final String TYPE_CUSTOM = "custom";
    private static final String TABLE = "records";

    private Context context;
    private SQLiteOpenHelper helper;

    // 数据库跟随当前的应用 Context 打开
    private synchronized SQLiteDatabase db() {
        if (helper == null || context != SdkConfig.appContext) {
            context = SdkConfig.appContext;
            helper = new SQLiteOpenHelper(context, "SkyEyeRYM.db", null, 1) {
                @Override
                public void onCreate(SQLiteDatabase db) {
                    db.execSQL("CREATE TABLE " + TABLE + " (_id INTEGER PRIMARY KEY AUTOINCREMENT, type TEXT, name TEXT,"
                            + " label TEXT, session TEXT, time INTEGER, duration INTEGER, category INTEGER,"
                            + " priority INTEGER, content TEXT, sent INTEGER DEFAULT 0)");
                }

                @Override
                public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
                }
            };
        }
        return helper.getWritableDatabase();
    }

    private static ContentValues row(String type, String name, String label, long time) {
        ContentValues v = new ContentValues();
        v.put("type", type);
        v.put("name", name);
        v.put("label", label);
        v.put("session", PrefStore.getSessionKey());
        v.put("time", time);
        return v;
    }

    private long insert(ContentValues v) {
        return db().insert(TABLE, null, v);
    }

    private long count(String where, String... args) {
        return DatabaseUtils.queryNumEntries(db(), TABLE, where, args);
    }

    private long delete(String where, String... args) {
        return db().delete(TABLE, where, args);
    }

    private <T extends Records.BatchItem> List<T> query(Class<T> kind, String where, String[] args, String limit) {
        List<T> items = new ArrayList<T>();
        Cursor c = db().query(TABLE, null, where, args, null, null, "_id", limit);
        try {
            while (c.moveToNext()) {
                T item = kind.getDeclaredConstructor().newInstance();
                item.id = c.getLong(c.getColumnIndexOrThrow("_id"));
                item.type = c.getString(c.getColumnIndexOrThrow("type"));
                item.name = c.getString(c.getColumnIndexOrThrow("name"));
                item.label = c.getString(c.getColumnIndexOrThrow("label"));
                item.session = c.getString(c.getColumnIndexOrThrow("session"));
                item.time = c.getLong(c.getColumnIndexOrThrow("time"));
                item.duration = c.getLong(c.getColumnIndexOrThrow("duration"));
                item.category = c.getInt(c.getColumnIndexOrThrow("category"));
                item.priority = c.getInt(c.getColumnIndexOrThrow("priority"));
                item.content = c.getString(c.getColumnIndexOrThrow("content"));
                items.add(item);
            }
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        } finally {
            c.close();
        }
        return items;
    }

    private static ContentValues values(Records.BatchItem item) {
        ContentValues v = row(item.type, item.name, item.label, item.time);
        v.put("session", item.session);
        v.put("duration", item.duration);
        v.put("category", item.category);
        v.put("priority", item.priority);
        v.put("content", item.content);
        return v;
    }

    @Override
    long countRecordsInRange(long from, long to) {
        return count("time >= ? AND time <= ?", String.valueOf(from), String.valueOf(to));
    }

    @Override
    long deleteRecord(long recordId) {
        return delete("_id = ?", String.valueOf(recordId));
    }

    @Override
    long insertRecord(String record) {
        return insertRecordWithPriority(record, 0);
    }

    @Override
    long insertRecordForId(long recordId, String record) {
        ContentValues v = row(TYPE_RECORD, null, null, System.currentTimeMillis());
        v.put("_id", recordId);
        v.put("content", record);
        return db().insertWithOnConflict(TABLE, null, v, SQLiteDatabase.CONFLICT_REPLACE);
    }

    @Override
    long insertRecordWithPriority(String record, int priority) {
        ContentValues v = row(TYPE_RECORD, null, null, System.currentTimeMillis());
        v.put("priority", priority);
        v.put("content", record);
        return insert(v);
    }

    @Override
    long insertEventRecord(String eventName, String eventId, long duration, int category, String extras, long time) {
        ContentValues v = row(TYPE_EVENT, eventName, eventId, time);
        v.put("duration", duration);
        v.put("category", category);
        v.put("content", extras);
        return insert(v);
    }

    @Override
    long insertSessionRecord(String name, long timeFrom, long timeTo, int category) {
        ContentValues v = row(TYPE_SESSION, name, null, timeFrom);
        v.put("duration", timeTo - timeFrom);
        v.put("category", category);
        return insert(v);
    }

    @Override
    long insertEventWithParams(String sessionKey, String eventId, String eventLabel, long timestamp,
                               Map<String, Object> property) {
        ContentValues v = row(TYPE_CUSTOM, eventId, eventLabel, timestamp);
        v.put("session", sessionKey);
        v.put("category", 4);
        v.put("content", property == null ? null : new JSONObject(property).toString());
        return insert(v);
    }

    @Override
    long updateBatch(List<Records.BatchItem> records) {
        long n = 0;
        for (Records.BatchItem item : records) {
            n += db().update(TABLE, values(item), "_id = ?", new String[]{String.valueOf(item.id)});
        }
        return n;
    }

    @Override
    long insertBatch(List<Records.BatchItem> records) {
        long n = 0;
        for (Records.BatchItem item : records) {
            n += insert(values(item)) == -1 ? 0 : 1;
        }
        return n;
    }

    @Override
    long markSent(long recordId) {
        ContentValues v = new ContentValues();
        v.put("sent", 1);
        return db().update(TABLE, v, "_id = ?", new String[]{String.valueOf(recordId)});
    }

    @Override
    List<Records.RecentItem> queryLastNRecords(String fromType, long limit) {
        return query(Records.RecentItem.class, "_id IN (SELECT _id FROM " + TABLE + " WHERE type = ? ORDER BY _id DESC LIMIT ?)",
                new String[]{fromType, String.valueOf(limit)}, null);
    }

    @Override
    List<Records.TypedItem> queryRecordsByType(String type, long limit) {
        return query(Records.TypedItem.class, "type = ?", new String[]{type}, String.valueOf(limit));
    }

    @Override
    List<Records.HistoryItem> queryHistory(long pivot) {
        return query(Records.HistoryItem.class, "time <= ?", new String[]{String.valueOf(pivot)}, null);
    }

    @Override
    synchronized void closeDatabase() {
        if (helper != null) {
            helper.close();
        }
    }

    @Override
    void clearAll() {
        delete(null);
    }

    @Override
    long lastTimestamp(String opType) {
        return DatabaseUtils.longForQuery(db(), "SELECT IFNULL(MAX(time), 0) FROM " + TABLE + " WHERE type = ?",
                new String[]{opType});
    }

    @Override
    long countByName(String name) {
        return count("name = ?", name);
    }

    @Override
    long countRecordsByType(String type) {
        return count("type = ?", type);
    }

    @Override
    long removeByKey(String key) {
        return delete("name = ?", key);
    }

    @Override
    long deleteSentBefore(long beforeTimestamp) {
        return delete("sent = 1 AND time < ?", String.valueOf(beforeTimestamp));
    }

    @Override
    List<Records.BatchItem> loadAll() {
        return query(Records.BatchItem.class, "sent = 0", null, null);
    }
}
