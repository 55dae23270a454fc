/*
 * Router contract: posts a URL event with a context and a callback, and returns a boolean.
 */
package com.pingan.anydoor.route;

import android.content.Context;

public interface IRoute {

	String ANYDOOR_ROUTE = "anydoor";

	boolean postEvent(String url, Context context, IModuleCallback callBack);
}
