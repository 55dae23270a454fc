package com.pingan.anydoor.sdk.module.bizmsg.model;

import java.util.List;

/**
 * The business-message server's reply; field names are the JSON keys. code "0" is success.
 */
public class CommonBusiMessage {
	private String code;
	private List<CommonBussinsessInfo> body;

	public String getCode() {
		return code;
	}

	public List<CommonBussinsessInfo> getBody() {
		return body;
	}

	@Override
	public String toString() {
		return "CommonBusiMessage{code=" + code + ", body=" + body + "}";
	}
}
