package com.pingan.anydoor.anydoorui.module.bulemsg.model;

/**
 * One operation message as the server sends it and the table t_oprmsg keeps it.
 */
public class BlueOperationMsgVo {
    private String content;
    private String id;
    private String index;
    private String url;
    private String startColor;
    private String endColor;
    private String fontColor;
    private String scrollSwitch;
    private String pluginId;

    public String getContent() {
        return content;
    }

    public String getId() {
        return id;
    }

    public String getIndex() {
        return index;
    }

    public String getUrl() {
        return url;
    }

    public String getStartColor() {
        return startColor;
    }

    public String getEndColor() {
        return endColor;
    }

    public String getFontColor() {
        return fontColor;
    }

    public String getScrollSwitch() {
        return scrollSwitch;
    }

    public String getPluginId() {
        return pluginId;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setIndex(String index) {
        this.index = index;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public void setStartColor(String startColor) {
        this.startColor = startColor;
    }

    public void setEndColor(String endColor) {
        this.endColor = endColor;
    }

    public void setFontColor(String fontColor) {
        this.fontColor = fontColor;
    }

    public void setScrollSwitch(String scrollSwitch) {
        this.scrollSwitch = scrollSwitch;
    }

    public void setPluginId(String pluginId) {
        this.pluginId = pluginId;
    }

    @Override
    public String toString() {
        return "BlueOperationMsgVo{content=" + content + ", id=" + id + ", index=" + index + ", url=" + url + ", startColor=" + startColor + ", endColor=" + endColor + ", fontColor=" + fontColor + ", scrollSwitch=" + scrollSwitch + ", pluginId=" + pluginId + "}";
    }
}
