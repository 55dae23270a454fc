package cn.veltelio;

import java.util.HashMap;
import java.util.Map;

/**
 * Config values held in memory: each window's display type, and the return button's background and
 * text colours.
 */
class ConfigCache {
    private static final Map<String, String> marketingSy = new HashMap<>();
    static volatile String abasBc;
    static volatile String abasTc;

    static synchronized void putMarketingSy(String windowKey, String sy) {
        marketingSy.put(windowKey, sy);
    }

    static synchronized String getMarketingSy(String windowKey) {
        return marketingSy.get(windowKey);
    }

    static void setAbasBc(String bc) {
        abasBc = bc;
    }

    static void setAbasTc(String tc) {
        abasTc = tc;
    }
}
