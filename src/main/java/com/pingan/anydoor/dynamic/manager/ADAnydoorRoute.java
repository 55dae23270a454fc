/*
 * Keeps a process-wide list of IModule instances and routes URIs to them by name. init stores the
 * context, creates the list and registers this router with PAAnydoorInternal by reflection.
 * Modules are then added directly or loaded through a ModuleInfo's class loader, and each one is
 * initialised with the stored context before it joins the list. postEvent reads the first path
 * segment of an incoming URI and finds the module with that name, under the same lock that guards
 * adds and removals. It then hands the URI over and reports every failure through the callback.
 */
package com.pingan.anydoor.dynamic.manager;

import android.content.Context;
import android.net.Uri;

import com.pingan.anydoor.library.hflog.Logger;
import com.pingan.anydoor.library.module.ModuleInfo;
import com.pingan.anydoor.route.IModule;
import com.pingan.anydoor.route.IModuleCallback;
import com.pingan.anydoor.route.IRoute;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class ADAnydoorRoute implements IRoute {

	private String TAG = "rym-route";

	private Context context;

	private List<IModule> modules;

	private ADAnydoorRoute() {

	}

	private static class InstanceHolder {
		private static ADAnydoorRoute instance = new ADAnydoorRoute();
	}

	public static ADAnydoorRoute getInstance() {
		return InstanceHolder.instance;
	}

	/**
	 * Must run before addModule or postEvent, which use the list created here. A failed reflective
	 * registration is only logged, so modules can still be added and routed directly.
	 */
	public void init(Context context) {
		this.context = context;
		if (modules == null) {
			modules = new ArrayList<IModule>();
		}
		try {
			Class<?> c = Class
					.forName("com.pingan.anydoor.sdk.PAAnydoorInternal");
			Method get = c.getMethod("getInstance");
			Object appContext = get.invoke(null);
			Method setRymRoute = c.getMethod("setRymRoute", IRoute.class);
			setRymRoute.invoke(appContext, this);
		} catch (Exception e) {
			Logger.e(e);
		}
	}

	/**
	 * The module's init runs outside the lock; only the list change is synchronized.
	 */
	public void addModule(IModule imodule) {
		imodule.init(context, this);
		synchronized (this) {
			modules.add(imodule);
		}
	}

	/**
	 * Removes only the first module whose name equals info.moduleName; modules with a null name
	 * never match.
	 */
	public void removeModuleRoute(ModuleInfo info) {
		synchronized (this) {
			if (modules != null && info != null) {
				for (int i = 0; i < modules.size(); i++) {
					if (modules.get(i).getModuleName() != null
							&& modules.get(i).getModuleName()
									.equals(info.moduleName)) {
						modules.remove(modules.get(i));
						break;
					}
				}
			}
		}
	}

	public void addModuleRoute(ModuleInfo info) {
		try {
			// The class must have a public static getInstance that returns an IModule. Any
			// failure, including a bad cast, is logged and the module is skipped.
			Class<?> IModule = info.classLoader.loadClass(info.clsPath);
			Method getInstance = IModule.getMethod("getInstance");
			IModule iModule = (IModule) getInstance.invoke(null);
			addModule(iModule);
		} catch (Exception e) {
			Logger.e(e);
		}
	}

	public void addModuleRoute(Map<String, ModuleInfo> map) {
		if (map == null || map.size() == 0) {
			return;
		}
		Set<String> keySet = map.keySet();
		for (String name : keySet) {
			addModuleRoute(map.get(name));
		}
	}

	@Override
	public boolean postEvent(String uri, Context context, IModuleCallback callback) {
		try {
			Logger.i(TAG, "uri = " + uri);
			Uri _uri = Uri.parse(uri);
			String scheme = _uri.getHost();
			if (scheme == null || !scheme.equals("anydoor")) {
				Logger.i(TAG, "不是任意门路由scheme");
				invokeFailedCallback(callback, "调用失败,不是任意门路由scheme");
				return false;
			}
			// At least two segments are required, though only the first is read here.
			if (_uri.getPathSegments().size() < 2) {
				Logger.i(TAG, "参数不合法: size = "
						+ _uri.getPathSegments().size());
				invokeFailedCallback(callback, "参数不合法: size = "
						+ _uri.getPathSegments().size());
				return false;
			}
			String module = _uri.getPathSegments().get(0);
			Logger.i(TAG, "module = " + module);

			IModule tempModule = null;
			synchronized (this) {
				for (int i = 0; i < modules.size(); i++) {
					Logger.i(TAG, "name =  " + modules.get(i).getModuleName());
					if (modules.get(i).getModuleName() != null
							&& modules.get(i).getModuleName().equals(module)) {
						Logger.i(TAG, "找到了处理模块:"+ modules.get(i).getModuleName());
						tempModule = modules.get(i);
						break;
					}
				}
			}
			// True only means a module received the URI; this method calls no callback on that
			// path.
			if (tempModule != null) {
				tempModule.postEvent(_uri,context,callback);
				return true;
			} else {
				Logger.e(TAG, "目前还没有注册该组件，请稍后在使用：" + module);
				invokeFailedCallback(callback, "该模块未注册，调用失败");
			}
		} catch (Throwable e) {
			Logger.i(TAG, "调用出错:" + e.toString());
			invokeFailedCallback(callback, "调用出错:" + e.toString());
		}
		return false;
	}

	private void invokeFailedCallback(IModuleCallback callback, String msg) {
		if (callback != null) {
			callback.callback(false, msg);
		}
	}

}
