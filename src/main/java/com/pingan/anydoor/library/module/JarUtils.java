package com.pingan.anydoor.library.module;

/**
 * Names the class that installs and loads dynamic modules (set at SDK start).
 */
public class JarUtils {
    public static String moduleManager;
}
