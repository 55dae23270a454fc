package com.pingan.anydoor.sdk.common.crop.model;

import java.io.Serializable;

/**
 * What a page asks of the crop: action 1 crop, 2 compress only; utype 1; ptype 1 PNG, 2 JPEG
 * (data-URI head); width/height the crop box's proportions; min/max the size in KB; quality 1..80.
 */
public class CropInfo implements Serializable {
    public int action;
    public int utype;
    public int ptype;
    public int width;
    public int height;
    public int min;
    public int max;
    public int quality;
    public Exparam exparam;

    @Override
    public String toString() {
        return "CropInfo{action=" + action + ", utype=" + utype + ", ptype=" + ptype + ", width=" + width
                + ", height=" + height + ", min=" + min + ", max=" + max + ", quality=" + quality
                + ", exparam=" + exparam + "}";
    }
}
