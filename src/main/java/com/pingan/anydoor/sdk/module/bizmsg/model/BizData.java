/*
 * Holds six string fields for one business-message entry: a title, subtitle and message count,
 * each paired with a "dis" variant. They are exposed through plain getters and setters with no
 * validation, so any field may be null.
 */
package com.pingan.anydoor.sdk.module.bizmsg.model;

public class BizData{
	private String disSubTitle;
	private String disTitle;
	/**
	 * Counts are kept as strings, so callers must parse them to use them as numbers.
	 */
	private String disMsgCount;
	private String title;
	private String subTitle;
	private String msgCount;

	public String getDisSubTitle() {
		return disSubTitle;
	}

	public void setDisSubTitle(String disSubTitle) {
		this.disSubTitle = disSubTitle;
	}

	public String getDisTitle() {
		return disTitle;
	}

	public void setDisTitle(String disTitle) {
		this.disTitle = disTitle;
	}

	public String getDisMsgCount() {
		return disMsgCount;
	}

	public void setDisMsgCount(String disMsgCount) {
		this.disMsgCount = disMsgCount;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getSubTitle() {
		return subTitle;
	}

	public void setSubTitle(String subTitle) {
		this.subTitle = subTitle;
	}

	public String getMsgCount() {
		return msgCount;
	}

	public void setMsgCount(String msgCount) {
		this.msgCount = msgCount;
	}
}
