/*
 * Plain holder for startup settings: mask colour and ratio, message-centre switch and URL, app
 * sign data, personal config as a string and as a map, and message count and time limits. Fields
 * are public and also reachable through getters and setters, which store and return values with no
 * checks or copying. The SWITCH_STATE constants name the Y, N and H switch states; this class does
 * not compare against them itself.
 */
package com.pingan.anydoor.anydoorui.module.configure;

import java.util.HashMap;
import java.util.Map;

/**
 * 存储大触角在初始化时所需要的配置，包括黑灰遮蔽等
 * 
 */
public class InitialConfigData {
	
	/**
	 * 开关状态：Y-开
	 */
	public static final String SWITCH_STATE_OPEN = "Y";
	
	/**
	 * 开关状态：N-关
	 */
	public static final String SWITCH_STATE_CLOSE = "N";
	
	/**
	 * 开关状态：H-隐藏
	 */
	public static final String SWITCH_STATE_HIDE = "H";

	/**
	 * Defaults to 100 until setMessageCount changes it.
	 */
	public int messageCount = 100;// 消息数量

	/**
	 * 1000 * 600 evaluates to 600000 and is the default until setMessageTimeLimit changes it.
	 */
	public long messageTimeLimit = 1000 * 600;// 过期时间

	public String appSign;
	
	public String maskColor;
	
	public String maskRatio;

	public String msgCenterSwitch;
	
	/**
	 * Kept apart from personalCfg; nothing in this class derives one from the other.
	 */
	public String personalCfgList;
	
	public HashMap<String, String> personalCfg;

	public Map<String,String> appSignMap;
	
	public String msgCenterUrl;
	
	/**
	 * Returns the stored map itself, so changes made by the caller show up in this object.
	 */
	public HashMap<String, String> getPersonalCfg() {
        return this.personalCfg;
    }
	
    public String getAppSign() {
        return appSign;
    }

    public void setAppSign(String appSign) {
        this.appSign = appSign;
    }
	
	public Map<String, String> getAppSignMap() {
        return appSignMap;
    }

    public void setAppSignMap(Map<String, String> appSignMap) {
        this.appSignMap = appSignMap;
    }

    public void setPersonalCfg(HashMap<String, String> personalCfg) {
	    this.personalCfg = personalCfg;
	}

	public String getPersonalCfgList() {
		return personalCfgList;
	}

	public void setPersonalCfgList(String personalCfgList) {
		this.personalCfgList = personalCfgList;
	}

	public String getMsgCenterUrl() {
		return msgCenterUrl;
	}

	public void setMsgCenterUrl(String msgCenterUrl) {
		this.msgCenterUrl = msgCenterUrl;
	}

    public String getMaskColor() {
        return maskColor;
    }

    public void setMaskColor(String maskColor) {
        this.maskColor = maskColor;
    }

    public String getMaskRatio() {
        return maskRatio;
    }

    public void setMaskRatio(String maskRatio) {
        this.maskRatio = maskRatio;
    }
    
    public String getMsgCenterSwitch() {
        return msgCenterSwitch;
    }

    public void setMsgCenterSwitch(String msgCenterSwitch) {
        this.msgCenterSwitch = msgCenterSwitch;
    }

   
    public int getMessageCount() {
        return messageCount;
    }

    public void setMessageCount(int messageCount) {
        this.messageCount = messageCount;
    }

    public long getMessageTimeLimit() {
        return messageTimeLimit;
    }

    public void setMessageTimeLimit(long messageTimeLimit) {
        this.messageTimeLimit = messageTimeLimit;
    }

    /**
     * Prints every field; null fields appear as "null", and maps use their own toString.
     */
    @Override
    public String toString() {
        return "InitialConfigData{" +
                "appSign='" + appSign + '\'' +
                ", maskColor='" + maskColor + '\'' +
                ", maskRatio='" + maskRatio + '\'' +
                ", msgCenterSwitch='" + msgCenterSwitch + '\'' +
                ", personalCfgList='" + personalCfgList + '\'' +
                ", personalCfg=" + personalCfg +
                ", appSignMap=" + appSignMap +
                ", msgCenterUrl='" + msgCenterUrl + '\'' +
                ", messageCount=" + messageCount +
                ", messageTimeLimit=" + messageTimeLimit +
                '}';
    }
}
