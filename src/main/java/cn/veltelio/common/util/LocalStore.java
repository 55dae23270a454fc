package cn.veltelio.common.util;

import java.util.Collection;
import java.util.HashSet;
import java.util.Set;

/**
 * The window keys the marketing data knows; a key outside it is reported to the server.
 */
public class LocalStore {
    private static final LocalStore INSTANCE = new LocalStore();
    private final Set<String> windowKeys = new HashSet<>();

    public static LocalStore getInstance() {
        return INSTANCE;
    }

    public synchronized boolean containsWindowKey(String windowKey) {
        return windowKeys.contains(windowKey);
    }

    public synchronized void setWindowKeys(Collection<String> keys) {
        windowKeys.clear();
        windowKeys.addAll(keys);
    }
}
