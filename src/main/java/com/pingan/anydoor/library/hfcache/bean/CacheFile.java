package com.pingan.anydoor.library.hfcache.bean;

/**
 * Manifest File Item Entity
 * <p>
 * separated entity object instead of using Pair&lt;String, Boolean&gt;
 * <p>
 * define a single element in manifest.json
 * <p>
 */
public class CacheFile {
    /**
     * One entry of manifest.json; all fields are public and filled directly by the parser.
     */
    public String path;
    public String checksum;
    public boolean state;
    public boolean encrypted;
}
