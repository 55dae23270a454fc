package com.pingan.anydoor.library.module;

/**
 * One dynamic module (a jar or an apk) as the module server describes it and as it is saved; the
 * field names are the JSON keys.
 */
public class ModuleInfo {
    public String moduleName;
    public String md5Value;
    public String clsPath;
    public String originSource;
    /** "jar" or "apk". */
    public String type;
    public String version;
    public String apkName;
    public String resPath;
    public String signature;
    public String downloadUrl;
    public String modulePath;
    public String sdPath;
    public String broadcastActionList;
    public int priority;
    public boolean wifi;
    public ClassLoader classLoader;

    public boolean isJar() {
        return "jar".equalsIgnoreCase(type);
    }
}
