package cn.veltelio.common.util;

import java.util.HashMap;
import java.util.Map;

/**
 * Time stamps kept under a name, safe to use from several threads.
 */
public class TimeMap {
    private final Map<String, String> times = new HashMap<>();

    public synchronized void put(String key, String time) {
        times.put(key, time);
    }

    public synchronized String get(String key) {
        return times.get(key);
    }

    public synchronized void remove(String key) {
        times.remove(key);
    }
}
