/*
 * Module contract: named, initialized with a route, then sent URI events that report back through
 * callbacks.
 */
package com.pingan.anydoor.route;

import android.content.Context;
import android.net.Uri;

public interface IModule {
	String getModuleName();

	boolean init(Context context, IRoute irym);

	void postEvent(Uri uri, Context context, IModuleCallback iModuleCallback);
}
