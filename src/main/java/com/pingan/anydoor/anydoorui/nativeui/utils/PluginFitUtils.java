/*
 * Computes pixel sizes for plugin tiles from the screen width and a scale factor that is picked
 * once per process. init buckets the display width into one of four reference widths and derives
 * mScale as that width divided by the 720 reference of 152. getDimen and getPluginGapPx multiply
 * resource dimensions by that scale, while getPluginWidthPx and getPartWidthPx split the screen
 * width, minus four gaps, into 22 parts. The holder singleton runs init only once, so if no
 * context was available on the first getInstance call, every size stays 0. substringFilter is
 * separate: it caps text length, counting non-ASCII characters as two.
 */
package com.pingan.anydoor.anydoorui.nativeui.utils;

import android.content.Context;
import android.content.res.Resources;
import android.text.InputFilter;
import android.text.Spanned;
import android.util.DisplayMetrics;

import com.pingan.anydoor.sdk.PAAnydoorInternal;
import com.pingan.anydoor.sdk.R;
import com.pingan.anydoor.sdk.module.plugin.ViewConfig;

/**
 * 
 * Plugin size fit different DPI screen
 * 
 * 
 */
public class PluginFitUtils {

    private static final int TYPE_480_VALUE = 136 ;

    private static final int TYPE_720_VALUE = 152 ;

    private static final int TYPE_1080_VALUE = 234 ;

    private static final int TYPE_1440_VALUE = 330 ;

    /**
     * Reference width chosen in init for the display bucket; it also acts as the flag that selects
     * the four-column split in getPluginWidthPx.
     */
    private int mPluginWidthPx;

    /**
     * Ratio of mPluginWidthPx to 152, e.g. 234 / 152 ≈ 1.54 in the 1080 bucket, or 0 when init
     * could not read the display.
     */
    private float mScale;

    private static PluginFitUtils sFitUtils = null;
    
    /**
     * Number of equal parts that the gap-free screen width is divided into.
     */
    private int part = 22;

    private int mScreenWidth;
    

    private PluginFitUtils() {
        init();
    }

    private static class SingletonHolder {
        static final PluginFitUtils instance = new PluginFitUtils();
    }
    
    public static PluginFitUtils getInstance() {
        return SingletonHolder.instance;
    }
    
    /**
     * @todo Return the default plugin size
     * @return the fit default plugin size
     */
    public int getDefaultPluginWidthPx() {
        return TYPE_720_VALUE;
    }
    
    /**
     * @todo Return the current plugin size
     * @return the fit plugin size
     */
    public int getPluginWidthPx() {
        if(mScreenWidth == 0){
            return 0;
        }
        // Available width is the screen minus four gaps; the 480 bucket gives a quarter of it, and
        // the others give 5/22 with integer division first, e.g. 1056 / 22 = 48, times 5 = 240.
        int width = (mScreenWidth - getPluginGapPx() * 4);
        if(mPluginWidthPx == 0){
            return 0;
        }
        if(mPluginWidthPx == TYPE_480_VALUE){
            width = width / 4;
        }else{
            width = width / part * 5;
        }
        return width;
    }

    public int getPartWidthPx() {
    if(mScreenWidth == 0){
        return 0;
    }
    // Two parts plus one gap, e.g. with 1056 px available and a 10 px gap: 1056 / 22 * 2 + 10 =
    // 106.
    return (mScreenWidth - getPluginGapPx() * 4)/part*2 + getPluginGapPx();
}
    /**
     * @todo Return the fit plugin gap,converted from the dimen res id
     * @return the fit plugin gap
     */
    public int getPluginGapPx() {
        if (PAAnydoorInternal.getInstance().getContext() == null) {
            return 0;
        }
        // The scaled gap is rounded to nearest by adding 0.5 before the int cast, and then reduced
        // by one pixel.
        return (int) (PAAnydoorInternal.getInstance().getContext().getResources().getDimension(
                R.dimen.rym_plugindefault_gap) * mScale + 0.5f) - 1;
    }

    /**
     * @todo convert a common resource dimen id to a fit dimen pixel value
     * @param dimenId the resource dimen id,converted with mScale
     * @return the converted px
     */
    public int getDimen(int dimenId) {
        if (PAAnydoorInternal.getInstance().getContext() == null) {
            return 0;
        }
        // E.g. a 10 px resource dimension with mScale 1.54 gives (int)(15.4 + 0.5) = 15.
        return (int) (PAAnydoorInternal.getInstance().getContext().getResources().getDimension(
                dimenId) * mScale + 0.5f);
    }

    private void init() {
        Context context = PAAnydoorInternal.getInstance().getContext();
        if(context == null){
            mPluginWidthPx = 0;
            mScale = 0;
			mScreenWidth = 0;
            return;
        }
		// mScreenWidth is set before the resource checks, so it can be non-zero while the early
		// returns below leave mPluginWidthPx and mScale at 0.
		mScreenWidth = ViewTools.getScreenWidth(context);
		Resources resources = context.getResources();
        if (resources == null) {
            mPluginWidthPx = 0;
            mScale = 0;
            return;
        }
        DisplayMetrics dm = resources.getDisplayMetrics();
        if (dm == null) {
            mPluginWidthPx = 0;
            mScale = 0;
            return;
        }
        // Buckets by display width: up to 576 px maps to 136, up to 864 to 152, up to 1296 to 234,
        // and wider screens to 330, or to 276 when the view config reports plugin type 1.
        if (dm.widthPixels <= 576) {
            mPluginWidthPx = TYPE_480_VALUE;
        } else if (dm.widthPixels <= 864) {
            mPluginWidthPx = TYPE_720_VALUE;
        } else if (dm.widthPixels <= 1296) {
            mPluginWidthPx = TYPE_1080_VALUE;
        } else {
            mPluginWidthPx = TYPE_1440_VALUE;
            /** 1440分辨率下，插件类型为1时宽度设置为276 */
            if(ViewConfig.getInstance().getAnyDoorViewConfig()!=null){
                if(ViewConfig.getInstance().getAnyDoorViewConfig().getPluginTpye() == 1){
                    mPluginWidthPx = 276;
                }
            }
        }
        mScale = mPluginWidthPx * 1.0F / TYPE_720_VALUE;
    }

    /** Input Filter for check max strlen */
    public InputFilter substringFilter(final int maxLen) {
        InputFilter lengthfilter = new InputFilter() {
            @Override
            public CharSequence filter(CharSequence source, int start, int end, Spanned dest,
                    int dstart, int dend) {
                // Budget counts characters below 128 as 1 and all others as 2. The existing text
                // is counted first; if it alone exceeds maxLen, the prefix of dest before the
                // character that crossed the limit is returned.
                int dindex = 0;
                int count = 0;
                while (count <= maxLen && dindex < dest.length()) {
                    char c = dest.charAt(dindex++);
                    if (c < 128) {
                        count = count + 1;
                    } else {
                        count = count + 2;
                    }
                }
                if (count > maxLen) {
                    return dest.subSequence(0, dindex - 1);
                }
                int sindex = 0;
                // Source characters are then added until the budget is passed, and the last one
                // taken is dropped, e.g. maxLen 4, dest "ab", source "中文": 中 makes 4, 文 makes 6,
                // so only "中" is kept.
                while (count <= maxLen && sindex < source.length()) {
                    char c = source.charAt(sindex++);
                    if (c < 128) {
                        count = count + 1;
                    } else {
                        count = count + 2;
                    }
                }
                if (count > maxLen) {
                    sindex--;
                }
                return source.subSequence(0, sindex);
            }
        };
        return lengthfilter;
    }
}
