package com.pingan.anydoor.hybird.model.pluginad;

/**
 * The buoy list reply: {"code", "message", "body":{"data":[...]}}.
 */
public class TuchaoInfoJsonContent {
	private String code;
	private String message;
	private TucaoBody body;

	public TucaoBody getBody() {
		return body;
	}
}
