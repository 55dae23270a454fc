/*
 * Converts comma-separated "r,g,b" strings either to an Android int color or to a "#rrggbb"
 * string, falling back to white or to an empty string when the input cannot be parsed.
 */
package com.pingan.anydoor.anydoorui.nativeui.utils;

import android.graphics.Color;
import android.text.TextUtils;

import com.pingan.anydoor.library.hflog.Logger;

import java.util.Arrays;

public class ColorTools {

	/**
	 * @todo Parse rgb color to int color
	 * @param rgb
	 *            r,g,b
	 */
	public static int parseRGBColor(String rgb) {
		// White is returned when fewer than three parts are given or any part fails to parse;
		// parts are not trimmed, so "255, 0, 0" also falls back to white.
		int color = Color.WHITE;
		try {
			String[] rgbStr = rgb.split(",");
			if (rgbStr.length >= 3)
				color = Color.rgb(Integer.parseInt(rgbStr[0]),
						Integer.parseInt(rgbStr[1]), Integer.parseInt(rgbStr[2]));
		} catch (Exception e) {
			Logger.e("", Arrays.toString(e.getStackTrace()));
		}
		return color;
	}

    public static String rgb2htmlColor(String color) {
        String htmlColor = "";
        if (TextUtils.isEmpty(color)) {
            return htmlColor;
        }
        try {
            String[] rgb = color.split(",");
            // Components beyond the third are ignored; with fewer than three parts, the empty
            // string is returned.
            if (rgb.length > 2) {
                int r = Integer.parseInt(rgb[0].trim());
                int g = Integer.parseInt(rgb[1].trim());
                int b = Integer.parseInt(rgb[2].trim());
                StringBuffer sb = new StringBuffer();
                String hr = Integer.toHexString(r);
                String hg = Integer.toHexString(g);
                String hb = Integer.toHexString(b);
                // Each channel is padded to two hex digits, e.g. "255,8,0" gives "ff", "08" and
                // "00", so the result is "#ff0800".
                if (hr.length() == 1)
                    hr = "0" + hr;
                if (hg.length() == 1)
                    hg = "0" + hg;
                if (hb.length() == 1)
                    hb = "0" + hb;
                htmlColor = sb.append("#").append(hr).append(hg).append(hb)
                        .toString();
            }
        } catch (Exception e) {
            Logger.e("ColorTools", e.toString());
        }
        return htmlColor;
    }
}
