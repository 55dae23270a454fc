/*
 * Single callback reporting whether a module event succeeded, with a string result.
 */
package com.pingan.anydoor.route;

public interface IModuleCallback {
	void callback(boolean isSuccess, String webKey);
}
