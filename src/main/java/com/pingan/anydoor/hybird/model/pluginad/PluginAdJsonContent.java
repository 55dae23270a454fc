package com.pingan.anydoor.hybird.model.pluginad;

/**
 * The page ad list reply: {"code", "message", "body":{"data":[...]}}.
 */
public class PluginAdJsonContent {
	private String code;
	private String message;
	private PluginAdBody body;

	public PluginAdBody getBody() {
		return body;
	}
}
