package com.pingan.anydoor.anydoorui.module.bulemsg.model;

/**
 * A message that the info bar plays: type 1 is an operation message, 2 one of the message centre.
 */
public class OperationMsg {
    private String title;
    private String url;
    private String startColor;
    private String endColor;
    private String fontColor;
    private String scrollSwitch;
    private String pluginId;
    private String id;
    private int type;
    private boolean unreadMsg;

    public String getTitle() {
        return title;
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

    public String getId() {
        return id;
    }

    public int getType() {
        return type;
    }

    public boolean isUnreadMsg() {
        return unreadMsg;
    }

    public void setTitle(String title) {
        this.title = title;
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

    public void setId(String id) {
        this.id = id;
    }

    public void setType(int type) {
        this.type = type;
    }

    public void setUnreadMsg(boolean unreadMsg) {
        this.unreadMsg = unreadMsg;
    }
}
