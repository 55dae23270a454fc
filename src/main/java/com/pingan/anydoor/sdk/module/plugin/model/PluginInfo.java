/*
 * Holds one plugin entry as a serializable, cloneable bean whose fields are mostly strings copied
 * as-is from a JSON object. getPluginInfoByJson fills a new instance one key at a time and
 * recurses into the pluginSet and subPluginInfos arrays. getPluginInfoListByJson applies it to
 * each element of a JSON array. Identity through equals rests on pluginUid alone, and clone gives
 * a shallow copy that shares its list fields with the source. Most fields are public, so callers
 * can read and write them directly as well as through the accessors, which act on the same fields.
 */
package com.pingan.anydoor.sdk.module.plugin.model;

import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSJSONArrayInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSJSONObjectInstrumentation;
import com.pingan.anydoor.library.hflog.Logger;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * No serialVersionUID is declared, so the serialized form relies on the UID computed from the
 * class, and adding or changing fields can stop instances stored earlier from being read back.
 */
@SuppressWarnings("serial")
@NBSInstrumented
public class PluginInfo implements Serializable,Cloneable {
    /**
     * Unlike the other fields it is private, and getPluginInfoByJson never fills it, so it stays
     * null until setCategoryType is called.
     */
    private String categoryType;
    public String ideaId;
    public String pluginUid;
    public String name;
    public String type;
    public String category;
    public String colSpan;
    public String company;
    public String version;
    public String title;
    public String detail;
    public String url;
    public String icon;
    public String iconColor;
    public String h5BaseUrl;
    public String h5Cacheable;
    public String updatedDate;
    public String loc;
    /**
     * Set by the parser only from a non-empty bgImgs array. It stays null when the key is missing
     * or the array is empty.
     */
    public List<String> bgImgs;
    public String iconImg;
    // 消息提示的红点
    public String hasMessage;
    public String h5Time;
    public String md5Sign;
    public String needLogin;
    public String userSystem;
    public String scrollSwitch;

    /**
     * Holds child entries parsed recursively from the pluginSet array. A child that fails to parse
     * is stored as a null element, so code that walks this list must allow for nulls.
     */
    public List<PluginInfo> pluginSet;
    /**
     * Filled from subPluginInfos in the same way as pluginSet, with the same null elements and the
     * same null when the array is empty.
     */
    public List<PluginInfo> subPluginInfos;
    public String alias;
    public String url4BadNetWork;
    public String titleColor;
    public String detailColor;
    public String shape;
    /**
     * Read with getInt, so the JSON value must be a number or a numeric string, otherwise the
     * whole entry parses to null. It is 0 when the key is absent.
     */
    public int screenLoc;
    public String messageUrl;
    public String iconType;
    public String iconTimeSpan;
    public String iconStartTime;
    public String iconEndTime;
    public String iconVersion;
    public String displayScenarios;
    //是否隐藏,"1"为隐藏，"0"为不隐藏
    public String isHide;
    public String modle;
    public String isNewPlugin;
    public String pluginVersion;

    public String navigationVersion;
    public String isJumpingApp;
    public String jumpingLink;
    public String jumpAppPackageAndroid;
    public String jumpAppVersionAndroid;

    public String dataFrom;
    public String navigationUrl;
    public String navigationImg;
    public String isShowIcon;

    /**
     * switchSingleLoc, switchMutLoc, isSwitch and openType are never set by the parser and have no
     * accessors here, so they hold only what callers assign directly.
     */
    public int switchSingleLoc;
    public int switchMutLoc;
    public boolean isSwitch = false;
    public String openType;

    /**
     * Not read from JSON; it changes only through setCenter or direct assignment.
     */
    public boolean isCenter;

    /**
     * Leaves every field at its default: null references, 0 for the ints and false for the
     * booleans.
     */
    public PluginInfo() {

    }

    /**
     * Sets only pluginUid, which is all that equals compares, so such an instance can serve as a
     * lookup key for List.contains or indexOf.
     */
    public PluginInfo(String pluginUid) {
        this.pluginUid = pluginUid;
    }

    public void setCategoryType(String categoryType) {
        this.categoryType = categoryType;
    }

    public String getCategoryType() {
        return categoryType;
    }

    public void setIdeaId(String ideaId) {
        this.ideaId = ideaId;
    }

    public String getIdeaId() {
        return ideaId;
    }

    public void setPluginVersion(String pluginVersion) {
        this.pluginVersion = pluginVersion;
    }

    public String getPluginVersion() {
        return pluginVersion;
    }

    /**
     * Has the same effect as setIsNewPlugin; both names write isNewPlugin.
     */
    public void setIsNewPlugins(String isNewPlugin) {
        this.isNewPlugin = isNewPlugin;
    }

    public String getIsNewPlugin() {
        return isNewPlugin;
    }

    public String getDisplayScenarios() {
        return displayScenarios;
    }

    public void setDisplayScenarios(String displayScenarios) {
        this.displayScenarios = displayScenarios;
    }

    public String getIconVersion() {
        return iconVersion;
    }

    public void setIconVersion(String iconVersion) {
        this.iconVersion = iconVersion;
    }

    public String getIconEndTime() {
        return iconEndTime;
    }

    public void setIconEndTime(String iconEndTime) {
        this.iconEndTime = iconEndTime;
    }

    public String getIconStartTime() {
        return iconStartTime;
    }

    public void setIconStartTime(String iconStartTime) {
        this.iconStartTime = iconStartTime;
    }

    public String getIconTimeSpan() {
        return iconTimeSpan;
    }

    public void setIconTimeSpan(String iconTimeSpan) {
        this.iconTimeSpan = iconTimeSpan;
    }

    public String getIconType() {
        return iconType;
    }

    public void setIconType(String iconType) {
        this.iconType = iconType;
    }

    public void setMessageUrl(String messageUrl) {
        this.messageUrl = messageUrl;
    }

    public String getMessageUrl() {
        return messageUrl;
    }

    public int getScreenLoc() {
        return screenLoc;
    }

    public void setScreenLoc(int screenLoc) {
        this.screenLoc = screenLoc;
    }


    public String getShape() {
        return shape;
    }

    public void setShape(String shape) {
        this.shape = shape;
    }

    public String getTitleColor() {
        return titleColor;
    }

    public void setTitleColor(String titleColor) {
        this.titleColor = titleColor;
    }

    public String getDetailColor() {
        return detailColor;
    }

    public void setDetailColor(String detailColor) {
        this.detailColor = detailColor;
    }


    /**
     * getUrl4BadNetwork and getUrl4BadNetWork, and their setters, differ only in letter case and
     * share the url4BadNetWork field.
     */
    public String getUrl4BadNetwork() {
        return url4BadNetWork;
    }

    public void setUrl4BadNetwork(String url4BadNetWork) {
        this.url4BadNetWork = url4BadNetWork;
    }

    public String getAlias() {
        return alias;
    }

    public void setAlias(String alias) {
        this.alias = alias;
    }

    public List<PluginInfo> getSubPluginInfos() {
        return subPluginInfos;
    }

    public void setSubPluginInfos(List<PluginInfo> subPluginInfos) {
        this.subPluginInfos = subPluginInfos;
    }

    public List<PluginInfo> getPluginSet() {
        return pluginSet;
    }

    public void setPluginSet(List<PluginInfo> pluginSet) {
        this.pluginSet = pluginSet;
    }

    public String getUserSystem() {
        return userSystem;
    }

    public void setUserSystem(String userSystem) {
        this.userSystem = userSystem;
    }

    public String getNeedLogin() {
        return needLogin;
    }

    public void setNeedLogin(String needLogin) {
        this.needLogin = needLogin;
    }

    public String getH5Time() {
        return h5Time;
    }

    public void setH5Time(String h5Time) {
        this.h5Time = h5Time;
    }

    public String getMd5Sign() {
        return md5Sign;
    }

    public void setMd5Sign(String md5Sign) {
        this.md5Sign = md5Sign;
    }

    /**
     * getMessage and setMessage act on hasMessage, the same field used by getHasMessage and
     * setHasMessage.
     */
    public String getMessage() {
        return hasMessage;
    }

    public void setMessage(String hasMessage) {
        this.hasMessage = hasMessage;
    }

    public List<String> getBgImgs() {
        return bgImgs;
    }

    public void setBgImgs(List<String> bgImgs) {
        this.bgImgs = bgImgs;
    }

    public String getIconImg() {
        return iconImg;
    }

    public void setIconImg(String iconImg) {
        this.iconImg = iconImg;
    }

    public String getCategory() {
        return category;
    }

    public void setCategory(String category) {
        this.category = category;
    }

    public String getColSpan() {
        return colSpan;
    }

    public void setColSpan(String colSpan) {
        this.colSpan = colSpan;
    }

    public String getLoc() {
        return loc;
    }

    public void setLoc(String loc) {
        this.loc = loc;
    }

    public String getPluginUid() {
        return pluginUid;
    }

    public void setPluginUid(String pluginUid) {
        this.pluginUid = pluginUid;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    /**
     * Only the exact string "2" counts, so a null colSpan or "02" gives false.
     */
    public boolean isCategoryContent() {
        return "2".equals(getColSpan());
    }

    /**
     * Turns colSpan into a count: "2" gives 2, and any other value, null included, gives 1.
     */
    public int getCategoryCount() {
        return (isCategoryContent() ? 2 : 1);
    }

    public String getCompany() {
        return company;
    }

    public void setCompany(String company) {
        this.company = company;
    }

    public String getVersion() {
        return version;
    }

    public void setVersion(String version) {
        this.version = version;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getDetail() {
        return detail;
    }

    public void setDetail(String detail) {
        this.detail = detail;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getIcon() {
        return icon;
    }

    public void setIcon(String icon) {
        this.icon = icon;
    }

    public String getIconColor() {
        return iconColor;
    }

    public void setIconColor(String iconColor) {
        this.iconColor = iconColor;
    }

    public String getH5BaseUrl() {
        return h5BaseUrl;
    }

    public void setH5BaseUrl(String h5BaseUrl) {
        this.h5BaseUrl = h5BaseUrl;
    }

    public String getH5Cacheable() {
        return h5Cacheable;
    }

    public void setH5Cacheable(String h5Cacheable) {
        this.h5Cacheable = h5Cacheable;
    }

    public String getUpdatedDate() {
        return updatedDate;
    }

    public void setUpdatedDate(String updatedDate) {
        this.updatedDate = updatedDate;
    }

    @Override
    public PluginInfo clone(){
        // super.clone copies each field reference as-is, so the copy shares bgImgs, pluginSet and
        // subPluginInfos with the original. Changing one of those lists through either object
        // shows in both.
        try {
            return (PluginInfo) super.clone();
        } catch (CloneNotSupportedException e) {
        }
        // Because the class implements Cloneable, Object.clone does not throw
        // CloneNotSupportedException here, so callers receive the copy rather than this null.
        return null;
    }

    public String getHasMessage() {
        return hasMessage;
    }

    public void setHasMessage(String hasMessage) {
        this.hasMessage = hasMessage;
    }

    public void setModle(String modle) {
        this.modle = modle;
    }

    public String getModle() {
        return modle;
    }

    public String getIsHide() {
        return isHide;
    }

    public void setIsHide(String isHide) {
        this.isHide = isHide;
    }

    public String getScrollSwitch() {
        return scrollSwitch;
    }

    public void setScrollSwitch(String scrollSwitch) {
        this.scrollSwitch = scrollSwitch;
    }

    public String getNavigationVersion() {
        return navigationVersion;
    }

    public void setNavigationVersion(String navigationVersion) {
        this.navigationVersion = navigationVersion;
    }

    public String getJumpingLink() {
        return jumpingLink;
    }

    public void setJumpingLink(String jumpingLink) {
        this.jumpingLink = jumpingLink;
    }

    public String getIsJumpingApp() {
        return isJumpingApp;
    }

    public void setIsJumpingApp(String isJumpingApp) {
        this.isJumpingApp = isJumpingApp;
    }

    public void setIsNewPlugin(String isNewPlugin) {
        this.isNewPlugin = isNewPlugin;
    }

    public String getUrl4BadNetWork() {
        return url4BadNetWork;
    }

    public void setUrl4BadNetWork(String url4BadNetWork) {
        this.url4BadNetWork = url4BadNetWork;
    }

    public boolean isCenter() {
        return isCenter;
    }

    public void setCenter(boolean center) {
        isCenter = center;
    }

    public String getJumpAppPackageAndroid() {
        return jumpAppPackageAndroid;
    }

    public void setJumpAppPackageAndroid(String jumpAppPackageAndroid) {
        this.jumpAppPackageAndroid = jumpAppPackageAndroid;
    }

    public String getJumpAppVersionAndroid() {
        return jumpAppVersionAndroid;
    }

    public void setJumpAppVersionAndroid(String jumpAppVersionAndroid) {
        this.jumpAppVersionAndroid = jumpAppVersionAndroid;
    }

    /**
     * 重写equals方法，重写后两个PluginInfo对象只需要pulginUid相同，就认为是同一对象
     */
    @Override
    public boolean equals(Object o) {
        // Compares only pluginUid, with the other object's value as the receiver: a equals b when
        // b.pluginUid is non-null and equals a.pluginUid. An instance whose pluginUid is null
        // equals no object, itself included. Every other field is ignored, so two entries with the
        // same uid but different content count as equal.
        return o != null && o instanceof PluginInfo && ((PluginInfo) o).getPluginUid() != null && ((PluginInfo) o).getPluginUid().equals(pluginUid);
    }

    @Override
    public String toString() {
        // Prints every field except categoryType. Nested lists print through their own toString,
        // so pluginSet and subPluginInfos children appear recursively.
        return "PluginInfo{" +
                "ideaId='" + ideaId + '\'' +
                ", pluginUid='" + pluginUid + '\'' +
                ", name='" + name + '\'' +
                ", type='" + type + '\'' +
                ", category='" + category + '\'' +
                ", colSpan='" + colSpan + '\'' +
                ", company='" + company + '\'' +
                ", version='" + version + '\'' +
                ", title='" + title + '\'' +
                ", detail='" + detail + '\'' +
                ", url='" + url + '\'' +
                ", icon='" + icon + '\'' +
                ", iconColor='" + iconColor + '\'' +
                ", h5BaseUrl='" + h5BaseUrl + '\'' +
                ", h5Cacheable='" + h5Cacheable + '\'' +
                ", updatedDate='" + updatedDate + '\'' +
                ", loc='" + loc + '\'' +
                ", bgImgs=" + bgImgs +
                ", iconImg='" + iconImg + '\'' +
                ", hasMessage='" + hasMessage + '\'' +
                ", h5Time='" + h5Time + '\'' +
                ", md5Sign='" + md5Sign + '\'' +
                ", needLogin='" + needLogin + '\'' +
                ", userSystem='" + userSystem + '\'' +
                ", pluginSet=" + pluginSet +
                ", subPluginInfos=" + subPluginInfos +
                ", alias='" + alias + '\'' +
                ", url4BadNetWork='" + url4BadNetWork + '\'' +
                ", titleColor='" + titleColor + '\'' +
                ", detailColor='" + detailColor + '\'' +
                ", shape='" + shape + '\'' +
                ", screenLoc=" + screenLoc +
                ", messageUrl='" + messageUrl + '\'' +
                ", iconType='" + iconType + '\'' +
                ", iconTimeSpan='" + iconTimeSpan + '\'' +
                ", iconStartTime='" + iconStartTime + '\'' +
                ", iconEndTime='" + iconEndTime + '\'' +
                ", iconVersion='" + iconVersion + '\'' +
                ", displayScenarios='" + displayScenarios + '\'' +
                ", isHide='" + isHide + '\'' +
                ", modle='" + modle + '\'' +
                ", isNewPlugin='" + isNewPlugin + '\'' +
                ", pluginVersion='" + pluginVersion + '\'' +
                ", navigationVersion='" + navigationVersion + '\'' +
                ", isJumpingApp='" + isJumpingApp + '\'' +
                ", jumpingLink='" + jumpingLink + '\'' +
                ", jumpAppPackageAndroid='" + jumpAppPackageAndroid + '\'' +
                ", jumpAppVersionAndroid='" + jumpAppVersionAndroid + '\'' +
                ", scrollSwitch='" + scrollSwitch + '\'' +
                ", dataFrom='" + dataFrom + '\'' +
                ", navigationUrl='" + navigationUrl + '\'' +
                ", navigationImg='" + navigationImg + '\'' +
                ", isShowIcon='" + isShowIcon + '\'' +
                ", switchSingleLoc=" + switchSingleLoc +
                ", switchMutLoc=" + switchMutLoc +
                ", isSwitch=" + isSwitch +
                ", openType='" + openType + '\'' +
                ", isCenter=" + isCenter +
                '}';
    }

    /**
     * Returns a list only when the input parses as a JSON array with at least one element. An
     * empty array, text that is not a JSON array, or any other exception gives null rather than an
     * empty list, so callers must check for null.
     */
    public static List<PluginInfo> getPluginInfoListByJson(String apps) {
        try {
            JSONArray appList = NBSJSONArrayInstrumentation.init(apps);
            List<PluginInfo> result = new ArrayList<PluginInfo>();
            // With no elements, control falls through to the final return null. For example, "[]"
            // gives null, while an array holding one valid object gives a one-element list.
            if (appList.length() > 0) {
                for (int i = 0; i < appList.length(); i++) {
                    // getString returns each element's string form, so an object element is turned
                    // back into JSON text and parsed again by getPluginInfoByJson.
                    PluginInfo pluginInfo = getPluginInfoByJson(appList.getString(i));
                    // Elements that fail to parse come back null and are dropped, so the result
                    // can be shorter than the array. For example, "[1]" fails on its only element
                    // and returns an empty list, not null.
                    if (pluginInfo != null) {
                        result.add(pluginInfo);
                    }
                }
                return result;
            }
        } catch (Exception e) {
            Logger.e(e);
            return null;
        }
        return null;
    }

    /**
     * Builds an entry by copying each known key that is present; absent keys leave their field at
     * its default. Any exception during the copy, such as input that is not an object, a bgImgs
     * that is not an array or a screenLoc that is not numeric, discards the partly filled object
     * and returns null. One bad key therefore rejects the whole entry.
     */
    public static PluginInfo getPluginInfoByJson(String pluginJson) {
        PluginInfo pluginInfo = null;
        try {
            // Created before parsing and set back to null in the catch, so a failure never returns
            // a half-filled instance.
            pluginInfo = new PluginInfo();
            JSONObject jo = NBSJSONObjectInstrumentation.init(pluginJson);
            // has only checks that the key is present, and getString turns numbers and booleans
            // into text, so a numeric pluginUid of 12 is stored as "12".
            if (jo.has("pluginUid")) {
                pluginInfo.setPluginUid(jo.getString("pluginUid"));
            }
            if (jo.has("name")) {
                pluginInfo.setName(jo.getString("name"));
            }
            if (jo.has("type")) {
                pluginInfo.setType(jo.getString("type"));
            }
            if (jo.has("category")) {
                pluginInfo.setCategory(jo.getString("category"));
            }
            if (jo.has("colSpan")) {
                pluginInfo.setColSpan(jo.getString("colSpan"));
            }
            if (jo.has("company")) {
                pluginInfo.setCompany(jo.getString("company"));
            }
            if (jo.has("version")) {
                pluginInfo.setVersion(jo.getString("version"));
            }
            if (jo.has("title")) {
                pluginInfo.setTitle(jo.getString("title"));
            }
            if (jo.has("detail")) {
                pluginInfo.setDetail(jo.getString("detail"));
            }
            if (jo.has("url")) {
                pluginInfo.setUrl(jo.getString("url"));
            }
            if (jo.has("icon")) {
                pluginInfo.setIcon(jo.getString("icon"));
            }
            if (jo.has("iconColor")) {
                pluginInfo.setIconColor(jo.getString("iconColor"));
            }
            if (jo.has("h5BaseUrl")) {
                pluginInfo.setH5BaseUrl(jo.getString("h5BaseUrl"));
            }
            if (jo.has("h5Cacheable")) {
                pluginInfo.setH5Cacheable(jo.getString("h5Cacheable"));
            }
            if (jo.has("updatedDate")) {
                pluginInfo.setUpdatedDate(jo.getString("updatedDate"));
            }
            if (jo.has("loc")) {
                pluginInfo.setLoc(jo.getString("loc"));
            }
            if (jo.has("bgImgs")) {
                JSONArray bgImgs = jo.getJSONArray("bgImgs");
                if (bgImgs != null && bgImgs.length() > 0) {
                    List<String> bgimgs = new ArrayList<String>();
                    // Each element is stored through toString, so a number becomes text such as
                    // "1" and a nested object becomes its JSON text.
                    for (int i = 0; i < bgImgs.length(); i++) {
                        bgimgs.add(bgImgs.get(i).toString());
                    }
                    pluginInfo.setBgImgs(bgimgs);
                }
            }
            if (jo.has("iconImg")) {
                pluginInfo.setIconImg(jo.getString("iconImg"));
            }
            if (jo.has("hasMessage")) {
                pluginInfo.setHasMessage(jo.getString("hasMessage"));
            }
            if (jo.has("h5Time")) {
                pluginInfo.setH5Time(jo.getString("h5Time"));
            }
            if (jo.has("md5Sign")) {
                pluginInfo.setMd5Sign(jo.getString("md5Sign"));
            }
            if (jo.has("needLogin")) {
                pluginInfo.setNeedLogin(jo.getString("needLogin"));
            }
            if (jo.has("userSystem")) {
                pluginInfo.setUserSystem(jo.getString("userSystem"));
            }
            if (jo.has("pluginSet")) {
                // getJSONArray throws when pluginSet holds a value that is not an array, which
                // makes this whole entry null.
                JSONArray pluginSets = jo.getJSONArray("pluginSet");
                if (pluginSets != null && pluginSets.length() > 0) {
                    List<PluginInfo> plugInfos = new ArrayList<PluginInfo>();
                    for (int i = 0; i < pluginSets.length(); i++) {
                        // Recursion depth follows how deeply pluginSet is nested in the JSON. A
                        // child that returns null is still added, unlike the top-level list, which
                        // skips nulls.
                        plugInfos.add(getPluginInfoByJson(pluginSets.get(i).toString()));
                    }
                    pluginInfo.setPluginSet(plugInfos);
                }
            }
            if (jo.has("subPluginInfos")) {
                JSONArray pluginSets = jo.getJSONArray("subPluginInfos");
                if (pluginSets != null && pluginSets.length() > 0) {
                    List<PluginInfo> plugInfos = new ArrayList<PluginInfo>();
                    for (int i = 0; i < pluginSets.length(); i++) {
                        // Same recursion as pluginSet, so failed children also appear here as null
                        // elements.
                        plugInfos.add(getPluginInfoByJson(pluginSets.get(i).toString()));
                    }
                    pluginInfo.setSubPluginInfos(plugInfos);
                }
            }
            if (jo.has("alias")) {
                pluginInfo.setAlias(jo.getString("alias"));
            }
            if (jo.has("url4BadNetWork")) {
                // The JSON key is url4BadNetWork, and both setter spellings write the same field.
                pluginInfo.setUrl4BadNetwork(jo.getString("url4BadNetWork"));
            }
            if (jo.has("titleColor")) {
                pluginInfo.setTitleColor(jo.getString("titleColor"));
            }
            if (jo.has("detailColor")) {
                pluginInfo.setDetailColor(jo.getString("detailColor"));
            }
            if (jo.has("shape")) {
                pluginInfo.setShape(jo.getString("shape"));
            }
            if (jo.has("screenLoc")) {
                // getInt accepts a numeric string such as "3" as 3, while a value such as "left"
                // throws and nulls the whole entry.
                pluginInfo.setScreenLoc(jo.getInt("screenLoc"));
            }
            if (jo.has("messageUrl")) {
                pluginInfo.setMessageUrl(jo.getString("messageUrl"));
            }
            if (jo.has("iconType")) {
                pluginInfo.setIconType(jo.getString("iconType"));
            }
            if (jo.has("iconTimeSpan")) {
                pluginInfo.setIconTimeSpan(jo.getString("iconTimeSpan"));
            }
            if (jo.has("iconStartTime")) {
                pluginInfo.setIconStartTime(jo.getString("iconStartTime"));
            }
            if (jo.has("iconEndTime")) {
                pluginInfo.setIconEndTime(jo.getString("iconEndTime"));
            }
            if (jo.has("iconVersion")) {
                pluginInfo.setIconVersion(jo.getString("iconVersion"));
            }
            if (jo.has("displayScenarios")) {
                pluginInfo.setDisplayScenarios(jo.getString("displayScenarios"));
            }
            if (jo.has("isHide")) {
                pluginInfo.setIsHide(jo.getString("isHide"));
            }
            if (jo.has("modle")) {
                pluginInfo.setModle(jo.getString("modle"));
            }
            if (jo.has("isNewPlugin")) {
                pluginInfo.setIsNewPlugin(jo.getString("isNewPlugin"));
            }
            if (jo.has("pluginVersion")) {
                pluginInfo.setPluginVersion(jo.getString("pluginVersion"));
            }
            if (jo.has("ideaId")) {
                pluginInfo.setIdeaId(jo.getString("ideaId"));
            }
            if (jo.has("navigationVersion")) {
                pluginInfo.setNavigationVersion(jo.getString("navigationVersion"));
            }
            if (jo.has("isJumpingApp")) {
                pluginInfo.setIsJumpingApp(jo.getString("isJumpingApp"));
            }
            if (jo.has("jumpingLink")) {
                pluginInfo.setJumpingLink(jo.getString("jumpingLink"));
            }
            if (jo.has("jumpAppPackageAndroid")) {
                pluginInfo.setJumpAppPackageAndroid(jo.getString("jumpAppPackageAndroid"));
            }
            if (jo.has("jumpAppVersionAndroid")) {
                pluginInfo.setJumpAppVersionAndroid(jo.getString("jumpAppVersionAndroid"));
            }

            // dataFrom, navigationUrl, navigationImg and isShowIcon have no accessors, so they are
            // assigned directly.
            if (jo.has("dataFrom")) {
                pluginInfo.dataFrom = jo.getString("dataFrom");
            }
            if (jo.has("navigationUrl")) {
                pluginInfo.navigationUrl = jo.getString("navigationUrl");
            }
            if (jo.has("navigationImg")) {
                pluginInfo.navigationImg = jo.getString("navigationImg");
            }
            if (jo.has("isShowIcon")) {
                pluginInfo.isShowIcon = jo.getString("isShowIcon");
            }
            if (jo.has("scrollSwitch")) {
                pluginInfo.scrollSwitch = jo.getString("scrollSwitch");
            }
        } catch (Exception e) {
            // Drops the partial object so that callers never see an entry holding only the keys
            // read before the failure.
            pluginInfo = null;
            Logger.e(e);
        }
        return pluginInfo;
    }
}
