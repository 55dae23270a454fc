package com.pingan.anydoor.anydoorui.module.app.model;

/**
 * One picture of the animation shown while an app opens; AppInfo compares its lists of them.
 */
public class ImgInfoVO {
    public String imgUrl;

    @Override
    public boolean equals(Object o) {
        return o instanceof ImgInfoVO && (imgUrl != null ? imgUrl.equals(((ImgInfoVO) o).imgUrl) : ((ImgInfoVO) o).imgUrl == null);
    }

    @Override
    public int hashCode() {
        return imgUrl != null ? imgUrl.hashCode() : 0;
    }
}
