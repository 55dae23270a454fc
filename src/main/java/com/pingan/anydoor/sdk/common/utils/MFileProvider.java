/*
 * Empty subclass of the support-library FileProvider; all file-sharing behavior is inherited
 * unchanged.
 */
package com.pingan.anydoor.sdk.common.utils;

import android.support.v4.content.FileProvider;

public class MFileProvider extends FileProvider {
}
