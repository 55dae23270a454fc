/*
 * Route module named pluginmanager that turns a URI into a reflective call on PluginModuleActions.
 * init stores the route and context, and getRymRoute returns that route. postEvent reads the
 * method name from the second path segment and the argument from the param query value, using the
 * context passed to it rather than the one from init.
 */
package com.pingan.anydoor.sdk;

import android.content.Context;
import android.net.Uri;

import com.pingan.anydoor.route.IModule;
import com.pingan.anydoor.route.IModuleCallback;
import com.pingan.anydoor.route.IRoute;

import java.lang.reflect.Method;

public class PluginManagerModule implements IModule {

	private static PluginManagerModule instance;
	private Context mContext;
	private IRoute mRoute;
	
	private PluginManagerModule(){
		
	}
	
	
	/**
	 * Lazy singleton, synchronized so concurrent first calls create only one instance.
	 */
	public static synchronized PluginManagerModule getInstance(){
		if(PluginManagerModule.instance == null){
			PluginManagerModule.instance = new PluginManagerModule();
		}
		return PluginManagerModule.instance;
	}
	
	@Override
	public boolean init(Context context, IRoute irym) {
		mRoute = irym;
		mContext = context;
		return true;
	}

	@Override
	public void postEvent(Uri uri, Context context,IModuleCallback iModuleCallback) {
			// For path /a/b?param=c it calls the public static b("c", context, callback). A
			// missing segment, no matching method, or an exception inside it reports
			// callback(false, exception text), or nothing when the callback is null.
			try {
				String methodName = uri.getPathSegments().get(1);
				String param = uri.getQueryParameter("param");
				// the second path segment names a static action method
				Method method = PluginModuleActions.class.getMethod(methodName, String.class,Context.class,IModuleCallback.class);
				method.invoke(null,param,context,iModuleCallback);
			}catch (Exception e){
				if(iModuleCallback != null)
					iModuleCallback.callback(false,e.toString());
			}
	}
	

	public IRoute getRymRoute() {
		return mRoute;
	}
	
	@Override
	public String getModuleName() {
		return "pluginmanager";
	}

}
