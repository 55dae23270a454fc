/*
 * Subclasses the support library FileProvider without adding anything, which gives the app its own
 * provider class.
 */
package com.pingan.anydoor.anydoorui.module.app.model;

import android.support.v4.content.FileProvider;

public class MFileProvider extends FileProvider {

}
