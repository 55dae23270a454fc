/*
 * Single-method callback held in ADLoginManager's public mIPAADLoginListener field.
 */
package com.pingan.anydoor.sdk.module.login;

public interface IPAADLoginListener {
	void onCallbackLogin();
}
