package com.pingan.anydoor.library.hfcache.bean;

/**
 * ManifestItemEntity Common Plugin Configuration
 * <p>
 * define plugin configure in manifest.json
 *
 */
public class PluginConfig {
    /**
     * There is no online url
     */
    public static final int PLUGIN_NORMAL = 0;
    /**
     * There must be a online url
     */
    public static final int PLUGIN_ONLINE = 1;

    public String root;
    public int type;

    @Override
    public String toString() {
        return "PluginConfig{" +
                "root='" + root + '\'' +
                ", type=" + type +
                '}';
    }
}
