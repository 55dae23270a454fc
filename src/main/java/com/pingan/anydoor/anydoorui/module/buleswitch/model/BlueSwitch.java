/*
 * Response wrapper for the switch request, holding a code, a message and a body with the data
 * version and switch values; ADBlueSwitchManager reads only the body and never checks the code.
 */
package com.pingan.anydoor.anydoorui.module.buleswitch.model;

public class BlueSwitch {

	private BlueSwitchBody body;
	private String code;
	private String message;

	@Override
	public String toString() {
		return "BlueSwitch{" +
				"body=" + body +
				", code='" + code + '\'' +
				", message='" + message + '\'' +
				'}';
	}

	/**
	 * Leaves every field null, which is why the manager null-checks the body and its data before
	 * use.
	 */
	public BlueSwitch() {
		super();
	}

	public BlueSwitch(BlueSwitchBody body, String code, String message) {
		super();
		this.body = body;
		this.code = code;
		this.message = message;
	}

	public BlueSwitchBody getBody() {
		return body;
	}

	public void setBody(BlueSwitchBody body) {
		this.body = body;
	}

	public String getCode() {
		return code;
	}

	public void setCode(String code) {
		this.code = code;
	}

	public String getMessage() {
		return message;
	}

	public void setMessage(String message) {
		this.message = message;
	}


}
