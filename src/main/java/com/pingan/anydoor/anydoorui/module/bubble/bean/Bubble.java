package com.pingan.anydoor.anydoorui.module.bubble.bean;

import java.io.Serializable;

/**
 * A guide bubble over a personal-centre plugin: its two pictures (normal, night).
 */
public class Bubble implements Serializable {
    private String bubbleId;
    private String pluginId;
    private String[] imgUrl;

    public String getBubbleId() {
        return bubbleId;
    }

    public String getPluginId() {
        return pluginId;
    }

    public String[] getImgUrl() {
        return imgUrl;
    }

    @Override
    public String toString() {
        return "Bubble{bubbleId=" + bubbleId + ", pluginId=" + pluginId + ", imgUrl=" + java.util.Arrays.toString(imgUrl) + "}";
    }
}
