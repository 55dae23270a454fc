package com.pingan.oneplug.anydoor;

import android.content.Context;

import java.util.HashMap;
import java.util.Map;

/**
 * The running environment of one loaded plugin: its class loader and the context its components
 * run in. One per package name, created by TargetActivator.
 */
public class ProxyEnvironment {

    private static final Map<String, ProxyEnvironment> sEnvironments = new HashMap<>();

    private final ClassLoader dexClassLoader;
    private final Context application;

    private ProxyEnvironment(ClassLoader dexClassLoader, Context application) {
        this.dexClassLoader = dexClassLoader;
        this.application = application;
    }

    public static synchronized void enterProxy(String packageName, ClassLoader loader, Context application) {
        sEnvironments.put(packageName, new ProxyEnvironment(loader, application));
    }

    public static synchronized boolean isEnterProxy(String packageName) {
        return sEnvironments.containsKey(packageName);
    }

    public static synchronized ProxyEnvironment getInstance(String packageName) {
        return sEnvironments.get(packageName);
    }

    public ClassLoader getDexClassLoader() {
        return dexClassLoader;
    }

    public Context getApplication() {
        return application;
    }
}
