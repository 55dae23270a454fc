package cn.veltelio.common.storage;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.HashSet;
import java.util.Set;
import java.util.UUID;

/**
 * Events waiting for upload, kept on disk as JSON under "eventName:id" until the server has them.
 */
public class EventStore {

    private static SharedPreferences preferences(Context context) {
        return context.getSharedPreferences("veltelio_events", Context.MODE_PRIVATE);
    }

    /** Stores one event and returns its key. */
    public static String save(Context context, String eventName, String json) {
        String key = eventName + ":" + UUID.randomUUID();
        preferences(context).edit().putString(key, json).apply();
        return key;
    }

    public static String get(Context context, String key) {
        return preferences(context).getString(key, null);
    }

    public static void remove(Context context, String key) {
        preferences(context).edit().remove(key).apply();
    }

    /** The keys of every waiting event. */
    public static Set<String> keys(Context context) {
        return new HashSet<>(preferences(context).getAll().keySet());
    }

    public static String eventName(String key) {
        return key.substring(0, key.indexOf(':'));
    }
}
