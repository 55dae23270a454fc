/*
 * Pairs a URL with a POST body; the byte array is cloned on the way in and out, so no caller ever
 * shares it with this object.
 */
package com.pingan.anydoor.hybird.model;

public class UrlInfo {

	private String url;

	private byte[] postData;

	public UrlInfo(String url, byte[] postData) {
		this.url = url;
		// A null postData throws NullPointerException here and in setPostData, so a body array is
		// required.
		this.postData = postData.clone();
	}

	public String getUrl() {
		return url;
	}

	public void setUrl(String url) {
		this.url = url;
	}

	public byte[] getPostData() {
		return postData.clone();
	}

	public void setPostData(byte[] postData) {
		this.postData = postData.clone();
	}

}
