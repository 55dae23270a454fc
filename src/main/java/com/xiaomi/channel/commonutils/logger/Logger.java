package com.xiaomi.channel.commonutils.logger;

import android.util.Log;

/**
 * Log output of the common utils.
 */
public class Logger {

  private static final String TAG = "commonutils";

  public static void logException(Throwable throwable) {
    Log.e(TAG, "", throwable);
  }
}
