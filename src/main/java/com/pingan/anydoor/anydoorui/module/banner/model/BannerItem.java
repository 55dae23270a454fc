/*
 * Serializable value holder for one banner entry: every field is a string except the integer
 * display duration, and each is read and written only through its plain getter and setter, with no
 * checks, parsing or defaults beyond Java's null and zero. The start and end times and the
 * effective flag keep the raw strings they were set with, so any date parsing or flag
 * interpretation is left to callers. toString prints every field except bannerCode.
 */
package com.pingan.anydoor.anydoorui.module.banner.model;

import java.io.Serializable;

/**
 * Banner 条目
 */

public class BannerItem implements Serializable {


    private String bannerName;//横幅名称
    private String imgUrl;//横幅图片URL
    /**
     * Kept as a string, not a boolean; this class never interprets it, so whatever text was set is
     * returned unchanged.
     */
    private String isEffective;// 是否生效
    private String linkUrl; //链接URL
    private String loginType; // 登录类型
    /**
     * Start and end times are opaque strings here; no ordering between them is checked.
     */
    private String startTime; // 生效开始时间
    private String endTime;// 生效结束时间
    private String effectiveScene;// 生效场景
    private String imgType;//图片类型

    private String bannerCode;//banner code

    /**
     * Primitive int, so an item whose duration was never set reports 0 rather than null.
     */
    private int displayDuration;// 显示时长

    public void setDisplayDuration(int displayDuration) {
        this.displayDuration = displayDuration;
    }

    public int getDisplayDuration() {
        return displayDuration;
    }

    public String getImgType() {
        return imgType;
    }

    public void setImgType(String imgType) {
        this.imgType = imgType;
    }

    public String getBannerName() {
        return bannerName;
    }

    public void setBannerName(String bannerName) {
        this.bannerName = bannerName;
    }

    public String getImgUrl() {
        return imgUrl;
    }

    public void setImgUrl(String imgUrl) {
        this.imgUrl = imgUrl;
    }

    public String getIsEffective() {
        return isEffective;
    }

    public void setIsEffective(String isEffective) {
        this.isEffective = isEffective;
    }

    public String getLinkUrl() {
        return linkUrl;
    }

    public void setLinkUrl(String linkUrl) {
        this.linkUrl = linkUrl;
    }

    public String getLoginType() {
        return loginType;
    }

    public void setLoginType(String loginType) {
        this.loginType = loginType;
    }

    public String getStartTime() {
        return startTime;
    }

    public void setStartTime(String startTime) {
        this.startTime = startTime;
    }

    public String getEndTime() {
        return endTime;
    }

    public void setEndTime(String endTime) {
        this.endTime = endTime;
    }

    public String getEffectiveScene() {
        return effectiveScene;
    }

    public void setEffectiveScene(String effectiveScene) {
        this.effectiveScene = effectiveScene;
    }

    public String getBannerCode() {
        return bannerCode;
    }

    public void setBannerCode(String bannerCode) {
        this.bannerCode = bannerCode;
    }

    @Override
    public String toString() {
        // Built by plain concatenation, so an unset string field prints as null inside its quotes,
        // e.g. bannerName='null'.
        return "BannerItem{" +
                "bannerName='" + bannerName + '\'' +
                ", imgUrl='" + imgUrl + '\'' +
                ", isEffective='" + isEffective + '\'' +
                ", linkUrl='" + linkUrl + '\'' +
                ", loginType='" + loginType + '\'' +
                ", startTime='" + startTime + '\'' +
                ", endTime='" + endTime + '\'' +
                ", effectiveScene='" + effectiveScene + '\'' +
                ", imgType='" + imgType + '\'' +
                ", displayDuration=" + displayDuration +
                '}';
    }
}
