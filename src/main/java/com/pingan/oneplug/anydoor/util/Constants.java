package com.pingan.oneplug.anydoor.util;

/**
 * Switches of the plugin loader. DEBUG is set by PAAnydoor from the host's environment.
 */
public class Constants {
    public static boolean DEBUG = false;

    /** Assets folder and private dir (Context.getDir) that hold the plugin apks. */
    public static final String PLUGIN_DIR = "oneplug";

    public static final String EXTRA_TARGET_RECEIVER = "oneplug_extra_target_receiver";
    public static final String EXTRA_TARGET_PACKAGE = "oneplug_extra_target_pacakgename";
}
