/*
 * Describes one app entry as a mutable bean. Fields whose names match the app entries in AppCache
 * sit beside run-time state such as download progress, install status and error text. Every field
 * is public and most also have a getter and setter, so callers may use either. getDisplayIndex
 * turns the stored string into an int and falls back to 0. equals and hashCode compare only the
 * descriptive fields plus smallDescVisible, so two objects for the same app still match while
 * their download or install state differs.
 */
package com.pingan.anydoor.anydoorui.module.app.model;

import com.pingan.anydoor.library.hflog.Logger;

import java.util.List;

public class AppInfo implements Cloneable{
    public String androidPkg;
    public String androidUrl;
    public String appId;
    public String appName;
    public String description;
    public String displayIndex;
    /**
     * Kept apart from displayIndex, it has no parsing getter and stays a raw string. It is also
     * left out of equals and hashCode.
     */
    public String frontDisplayIndex;
    public String picSrc;
    /**
     * Not part of equals or hashCode, so a change here alone does not make two entries unequal.
     */
    public String updateTime;
    
    /**
     * This field and the run-time fields below it (downloading, downloadid, isInstalled,
     * localExists) take no part in equals or hashCode, though toString prints them all.
     */
    public String errMsg;
    public boolean downloading;
    /**
     * Starts at -1 and keeps that value until setDownloadid is called, so -1 means no id has been
     * set yet.
     */
    public long	downloadid = -1;
    /**
     * A String rather than a boolean, so callers compare text values. It is null until set.
     */
    public String isInstalled;
    /**
     * Has no getter or setter, so it is read and written only as a public field.
     */
    public boolean localExists;
    public boolean smallDescVisible;  //是否显示小描述
    /**
     * Holds a string, not a boolean. Every cached entry in AppCache uses "Y".
     */
    public String androidIsShow; //是否显示
    
    /**
     * Null until set. equals compares it with List.equals, which checks size and then each element
     * in order with ImgInfoVO.equals.
     */
    public List<ImgInfoVO>    bgImgs; //进入各个APP的动画图片集合
    public String bgColor;  //进入各个APP的背景色
    public String appSize;  //APP的大小
    /**
     * Separate from androidUrl, and both take part in equals and hashCode. Two entries with the
     * same androidUrl but a different downloadUrl are therefore not equal.
     */
    public String downloadUrl;
    
    public String getFrontDisplayIndex() {
        return frontDisplayIndex;
    }

    public void setFrontDisplayIndex(String frontDisplayIndex) {
        this.frontDisplayIndex = frontDisplayIndex;
    }

    /**
     * @return displayIndex，无法解析时为0
     */
    public int getDisplayIndex() {
        // Starts at 0 so that a failed parse returns 0. For example, "7" gives 7, while null, ""
        // or "7a" make Integer.parseInt throw, and the result stays 0.
        int index = 0;
        try {
            index = Integer.parseInt(displayIndex);
        } catch (Exception e) {
            // Catches any Exception, not only NumberFormatException, and hands it to Logger.e
            // instead of rethrowing, so callers get 0 rather than an exception.
            Logger.e(e);
        }
        return index;
    }
    
    public void setDisplayIndex(String displayIndex) {
        this.displayIndex = displayIndex;
    }
    
    public String getDownloadUrl() {
		return downloadUrl;
	}

	public void setDownloadUrl(String downloadUrl) {
		this.downloadUrl = downloadUrl;
	}

	/**
     * @return androidPkg
     */
    public String getAndroidPkg() {
        return androidPkg;
    }
    /**
     * @param androidPkg 要设置的 androidPkg
     */
    public void setAndroidPkg(String androidPkg) {
        this.androidPkg = androidPkg;
    }
    /**
     * @return androidUrl
     */
    public String getAndroidUrl() {
        return androidUrl;
    }
    /**
     * @param androidUrl 要设置的 androidUrl
     */
    public void setAndroidUrl(String androidUrl) {
        this.androidUrl = androidUrl;
    }
    /**
     * @return appId
     */
    public String getAppId() {
        return appId;
    }
    /**
     * @param appId 要设置的 appId
     */
    public void setAppId(String appId) {
        this.appId = appId;
    }
    /**
     * @return appName
     */
    public String getAppName() {
        return appName;
    }
    /**
     * @param appName 要设置的 appName
     */
    public void setAppName(String appName) {
        this.appName = appName;
    }
    /**
     * @return description
     */
    public String getDescription() {
        return description;
    }
    /**
     * @param description 要设置的 description
     */
    public void setDescription(String description) {
        this.description = description;
    }
    /**
     * @return picSrc
     */
    public String getPicSrc() {
        return picSrc;
    }
    /**
     * @param picSrc 要设置的 picSrc
     */
    public void setPicSrc(String picSrc) {
        this.picSrc = picSrc;
    }
    /**
     * @return updateTime
     */
    public String getUpdateTime() {
        return updateTime;
    }
    /**
     * @param updateTime 要设置的 updateTime
     */
    public void setUpdateTime(String updateTime) {
        this.updateTime = updateTime;
    }
    /**
     * @return errMsg
     */
    public String getErrMsg() {
        return errMsg;
    }
    /**
     * @param errMsg 要设置的 errMsg
     */
    public void setErrMsg(String errMsg) {
        this.errMsg = errMsg;
    }
    
    /**
     * @return downloading
     */
    public boolean isDownloading() {
        return downloading;
    }
    /**
     * @param downloading 要设置的 downloading
     */
    public void setDownloading(boolean downloading) {
        this.downloading = downloading;
    }
    
    /**
     * @return downloadid
     */
    public long getDownloadid() {
        return downloadid;
    }
    /**
     * @param downloadid 要设置的 downloadid
     */
    public void setDownloadid(long downloadid) {
        this.downloadid = downloadid;
    }
    
    /**
     * @return isInstalled
     */
    public String getIsInstalled() {
        return isInstalled;
    }
    /**
     * @param isInstalled 要设置的 isInstalled
     */
    public void setIsInstalled(String isInstalled) {
        this.isInstalled = isInstalled;
    }
    
    /**
     * @return smallDescVisible
     */
    public boolean isSmallDescVisible() {
        return smallDescVisible;
    }
    /**
     * @param smallDescVisible 要设置的 smallDescVisible
     */
    public void setSmallDescVisible(boolean smallDescVisible) {
        this.smallDescVisible = smallDescVisible;
    }
    
    /**
     * @return androidIsShow
     */
    public String getAndroidIsShow() {
		return androidIsShow;
	}
	/**
	 * @param androidIsShow 要设置的 androidIsShow
	 */
	public void setAndroidIsShow(String androidIsShow) {
		this.androidIsShow = androidIsShow;
	}
	
	/**
	 * @return bgImgs 进入各个APP的动画图片集合
	 */
	public List<ImgInfoVO> getBgImgs() {
		return bgImgs;
	}

	/**
	 * @param bgImgs 进入各个APP的动画图片集合
	 */
	public void setBgImgs(List<ImgInfoVO> bgImgs) {
		this.bgImgs = bgImgs;
	}
	
	/**
	 * @return bgColor 进入各个APP的背景色
	 */
	public String getBgColor() {
		return bgColor;
	}

	/**
	 * @param bgColor 进入各个APP的背景色
	 */
	public void setBgColor(String bgColor) {
		this.bgColor = bgColor;
	}
	
	/**
	 * @return appSize APP的大小
	 */
	public String getAppSize() {
		return appSize;
	}

	/**
	 * @param appSize APP的大小
	 */
	public void setAppSize(String appSize) {
		this.appSize = appSize;
	}
	
	@Override
    public boolean equals(Object o) {
        // The same instance returns true at once. Null or a different runtime class, including a
        // subclass, returns false, which keeps equals symmetric.
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;

        AppInfo appInfo = (AppInfo) o;

        // Compares the primitive first, then each reference field with a null-safe check: two
        // nulls match, a single null does not, and otherwise String.equals or List.equals decides.
        if (smallDescVisible != appInfo.smallDescVisible) return false;
        if (androidIsShow != null ? !androidIsShow.equals(appInfo.androidIsShow) : appInfo.androidIsShow != null)
            return false;
        if (androidPkg != null ? !androidPkg.equals(appInfo.androidPkg) : appInfo.androidPkg != null) return false;
        if (androidUrl != null ? !androidUrl.equals(appInfo.androidUrl) : appInfo.androidUrl != null) return false;
        if (appId != null ? !appId.equals(appInfo.appId) : appInfo.appId != null) return false;
        if (appName != null ? !appName.equals(appInfo.appName) : appInfo.appName != null) return false;
        if (appSize != null ? !appSize.equals(appInfo.appSize) : appInfo.appSize != null) return false;
        if (bgColor != null ? !bgColor.equals(appInfo.bgColor) : appInfo.bgColor != null) return false;
        if (bgImgs != null ? !bgImgs.equals(appInfo.bgImgs) : appInfo.bgImgs != null) return false;
        if (description != null ? !description.equals(appInfo.description) : appInfo.description != null) return false;
        if (displayIndex != null ? !displayIndex.equals(appInfo.displayIndex) : appInfo.displayIndex != null)
            return false;
        if (downloadUrl != null ? !downloadUrl.equals(appInfo.downloadUrl) : appInfo.downloadUrl != null) return false;
        if (picSrc != null ? !picSrc.equals(appInfo.picSrc) : appInfo.picSrc != null) return false;

        // Reached only when all thirteen compared fields match. frontDisplayIndex, updateTime,
        // errMsg, downloading, downloadid, isInstalled and localExists are ignored.
        return true;
    }

    @Override
    public int hashCode() {
        // Folds in the same thirteen fields that equals compares, in a different order, with the
        // usual step 31 * result + h. A null contributes 0 and smallDescVisible contributes 1 or
        // 0, so equal objects hash alike. Adding a field here but not to equals, or the reverse,
        // would break hash-based collections. Because the fields are public and mutable, changing
        // one after the object is stored as a HashMap key or in a HashSet leaves it filed under
        // its old hash.
        int result = androidPkg != null ? androidPkg.hashCode() : 0;
        result = 31 * result + (androidUrl != null ? androidUrl.hashCode() : 0);
        result = 31 * result + (appId != null ? appId.hashCode() : 0);
        result = 31 * result + (appName != null ? appName.hashCode() : 0);
        result = 31 * result + (description != null ? description.hashCode() : 0);
        result = 31 * result + (displayIndex != null ? displayIndex.hashCode() : 0);
        result = 31 * result + (picSrc != null ? picSrc.hashCode() : 0);
        result = 31 * result + (smallDescVisible ? 1 : 0);
        result = 31 * result + (androidIsShow != null ? androidIsShow.hashCode() : 0);
        result = 31 * result + (bgImgs != null ? bgImgs.hashCode() : 0);
        result = 31 * result + (bgColor != null ? bgColor.hashCode() : 0);
        result = 31 * result + (appSize != null ? appSize.hashCode() : 0);
        result = 31 * result + (downloadUrl != null ? downloadUrl.hashCode() : 0);

        return result;
    }

    @Override
    public String toString() {
        // Prints every field, including the run-time ones left out of equality. bgImgs is printed
        // through the list's own toString.
        return "AppInfo{" +
                "androidPkg='" + androidPkg + '\'' +
                ", androidUrl='" + androidUrl + '\'' +
                ", appId='" + appId + '\'' +
                ", appName='" + appName + '\'' +
                ", description='" + description + '\'' +
                ", displayIndex='" + displayIndex + '\'' +
                ", picSrc='" + picSrc + '\'' +
                ", updateTime='" + updateTime + '\'' +
                ", frontDisplayIndex='" + frontDisplayIndex + '\'' +
                ", errMsg='" + errMsg + '\'' +
                ", downloading=" + downloading +
                ", downloadid=" + downloadid +
                ", isInstalled='" + isInstalled + '\'' +
                ", localExists=" + localExists +
                ", smallDescVisible=" + smallDescVisible +
                ", androidIsShow='" + androidIsShow + '\'' +
                ", bgImgs=" + bgImgs +
                ", bgColor='" + bgColor + '\'' +
                ", appSize='" + appSize + '\'' +
                ",downloadUrl='" + downloadUrl + '\'' +
                '}';
    }

}
