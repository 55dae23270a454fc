/*
 * Counts CPU cores by listing the entries under /sys/devices/system/cpu/ whose names match cpu
 * plus one digit. It falls back to 1 when the directory cannot be listed or the lookup throws.
 */
package com.pingan.anydoor.library.http.easyretrofit.utils;

import com.pingan.anydoor.library.hflog.Logger;

import java.io.File;
import java.io.FileFilter;
import java.util.regex.Pattern;

/**
 * 通用工具类
 */

public class CommonUtils {
    /**
     * Gets the number of cores available in this device, across all processors. Requires: Ability to peruse the
     * filesystem at "/sys/devices/system/cpu"
     *
     * @return The number of cores, or 1 if failed to get result
     */
    public static int getNumCores() {
        class _1CpuFilter implements FileFilter {
            @Override
            public boolean accept(File pathname) {
                // Pattern.matches tests the whole name, so cpu0 through cpu9 are accepted while
                // siblings such as cpufreq or cpuidle are not.
                if (Pattern.matches("cpu[0-9]", pathname.getName())) {
                    return true;
                }
                return false;
            }
        }

        try {
            // Get directory containing CPU info
            File dir = new File("/sys/devices/system/cpu/");
            // Filter to only list the devices we care about
            File[] files = dir.listFiles(new _1CpuFilter());
            // Return the number of cores (virtual CPU devices)
            return files != null ? files.length : 1;
        } catch (Exception e) {
            // listFiles yields null when the path is absent or unreadable, and the null check
            // covers that; any thrown exception is logged here and also maps to one core.
            Logger.i(e.toString());
            // Default to return 1 core
            return 1;
        }
    }
}
