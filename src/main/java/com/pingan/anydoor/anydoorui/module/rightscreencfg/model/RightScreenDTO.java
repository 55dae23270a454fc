/*
 * Plain data holder for one right-screen configuration entry: a classification type, three row
 * titles with three title URLs and three plugin ids, and title background and text colors. Every
 * field is set and read independently through its own accessor, and nothing here validates or
 * links them, except that conversionClassType4Str derives the display label in classTypeStr from a
 * type string the caller passes in.
 */
package com.pingan.anydoor.anydoorui.module.rightscreencfg.model;

import android.text.TextUtils;

public class RightScreenDTO {
    private String classifyType;
    private String rowTitle1;
    private String rowTitle2;
    private String rowTitle3;
    private String titleBgColor;
    private String textColor;
    private String titleUrl1;
    private String titleUrl2;
    private String titleUrl3;

    /**
     * Display label for the classification. Only setClassTypeStr or conversionClassType4Str fill
     * it; setting classifyType does not update it.
     */
    private String classTypeStr;

    public void setPluginId1(String pluginId1) {
        this.pluginId1 = pluginId1;
    }

    public void setPluginId2(String pluginId2) {
        this.pluginId2 = pluginId2;
    }

    public void setPluginId3(String pluginId3) {
        this.pluginId3 = pluginId3;
    }

    public String getPluginId1() {
        return pluginId1;
    }

    public String getPluginId2() {
        return pluginId2;
    }

    public String getPluginId3() {
        return pluginId3;
    }

    /**
     * Plugin ids paired by index with the row titles and title URLs; nothing here checks that all
     * three slots are filled.
     */
    private String pluginId1;
    private String pluginId2;
    private String pluginId3;

    public String getClassTypeStr() {
        return classTypeStr;
    }

    public void setClassTypeStr(String classTypeStr) {
        this.classTypeStr = classTypeStr;
    }

    /**
     * Maps a raw type string to a label and stores it in classTypeStr; the classifyType field is
     * neither read nor changed, so callers pass getClassifyType() in if they want the two to
     * match.
     */
    public void conversionClassType4Str(String classType) {
        // The empty check must come first because a switch on a null String throws
        // NullPointerException; null and "" both get the 未分类 label.
        if (TextUtils.isEmpty(classType)) {
            this.classTypeStr = "未分类";
        } else {
            // Matching is exact and case-sensitive: "row" gives 行分类, "column" gives 列分类, while
            // "Row", " row" or any other value falls to 未分类.
            switch (classType) {
                case "row":
                    this.classTypeStr = "行分类";
                    break;
                case "column":
                    this.classTypeStr = "列分类";
                    break;
                default:
                    this.classTypeStr = "未分类";
                    break;
            }
        }
    }

    public String getTitleUrl1() {
        return titleUrl1;
    }

    public String getTitleUrl2() {
        return titleUrl2;
    }

    public String getTitleUrl3() {
        return titleUrl3;
    }

    public void setTitleUrl1(String titleUrl1) {
        this.titleUrl1 = titleUrl1;
    }

    public void setTitleUrl2(String titleUrl2) {
        this.titleUrl2 = titleUrl2;
    }

    public void setTitleUrl3(String titleUrl3) {
        this.titleUrl3 = titleUrl3;
    }

    /**
     * Never returns null; a missing type comes back as "", so callers can compare or switch on it
     * without a null check.
     */
    public String getClassifyType() {
        if (classifyType == null) {
            return "";
        }
        return classifyType;
    }

    public void setClassifyType(String classifyType) {
        this.classifyType = classifyType;
    }

    public String getRowTitle1() {
        return rowTitle1;
    }

    public void setRowTitle1(String rowTitle1) {
        this.rowTitle1 = rowTitle1;
    }

    public String getRowTitle2() {
        return rowTitle2;
    }

    public void setRowTitle2(String rowTitle2) {
        this.rowTitle2 = rowTitle2;
    }

    public String getRowTitle3() {
        return rowTitle3;
    }

    public void setRowTitle3(String rowTitle3) {
        this.rowTitle3 = rowTitle3;
    }

    public String getTitleBgColor() {
        return titleBgColor;
    }

    public void setTitleBgColor(String titleBgColor) {
        this.titleBgColor = titleBgColor;
    }

    public String getTextColor() {
        return textColor;
    }

    public void setTextColor(String textColor) {
        this.textColor = textColor;
    }

    /**
     * Prints the raw fields, so an unset classifyType shows as null here even though
     * getClassifyType returns "" for it.
     */
    @Override
    public String toString() {
        return "RightScreenDTO{" +
                "classifyType='" + classifyType + '\'' +
                ", rowTitle1='" + rowTitle1 + '\'' +
                ", rowTitle2='" + rowTitle2 + '\'' +
                ", rowTitle3='" + rowTitle3 + '\'' +
                ", titleBgColor='" + titleBgColor + '\'' +
                ", textColor='" + textColor + '\'' +
                ", titleUrl1='" + titleUrl1 + '\'' +
                ", titleUrl2='" + titleUrl2 + '\'' +
                ", titleUrl3='" + titleUrl3 + '\'' +
                ", classTypeStr='" + classTypeStr + '\'' +
                ", pluginId1='" + pluginId1 + '\'' +
                ", pluginId2='" + pluginId2 + '\'' +
                ", pluginId3='" + pluginId3 + '\'' +
                '}';
    }
}
