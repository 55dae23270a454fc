/*
 * Static helpers for the screen width in pixels and for conversion between pixels and
 * density-independent pixels; each returns 0 when the context, resources or display metrics are
 * missing.
 */
package com.pingan.anydoor.anydoorui.nativeui.utils;

import android.content.Context;
import android.content.res.Resources;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.WindowManager;

import com.pingan.anydoor.library.hflog.Logger;

public class ViewTools {

	/**
	 * @todo 获取屏幕宽度
	 * @param context
	 * @return 屏幕宽度(px)
	 */
	public static int getScreenWidth(Context context) {
		// Stays 0 when the context is null, when the default display is null, or when the window
		// service lookup throws.
		int width = 0;
		if (context == null) {
		} else {
			try {
				WindowManager wm = (WindowManager) context
						.getSystemService(Context.WINDOW_SERVICE);
				DisplayMetrics dm = new DisplayMetrics();
				Display dp = wm.getDefaultDisplay();
				if (dp != null) {
					dp.getMetrics(dm);
					width = dm.widthPixels;
				}
			} catch (Exception e) {
				Logger.e(e);
			}
		}
		return width;
	}

	public static float px2dip(Context context, float pxValue) {
        if(context == null){
            return 0;
        }
        Resources resources = context.getResources();
        if (resources == null) {
            return 0;
        }
        DisplayMetrics dm = resources.getDisplayMetrics();
        if (dm == null) {
            return 0;
        }
        final float scale = dm.density;
        // Returns a float with 0.5 added, e.g. 100 px at density 2.0 gives 50.5.
        return pxValue / scale + 0.5f;
    }
	
	
	/**
	 * 将dip转换为px
	 * @param context
	 * @param dip
	 *
	 */
	public static int dip2px(Context context, float dip) {
		if (context == null) {
			return  0;
		}
		Resources resources = context.getResources();
		if (resources == null) {
			return 0;
		}
		DisplayMetrics dm = resources.getDisplayMetrics();
		if (dm == null) {
			return 0;
		}
		// Adding 0.5 before the int cast rounds to nearest, e.g. 15 dip at density 1.5 gives 22.5
		// + 0.5 = 23.
		return (int) (dm.density * dip + 0.5f);
	}
}
