/*
 * Dispatches module events to static methods of H5Interface by reflection: postEvent takes the
 * method name from the URI path and its argument from the "param" query value. The single instance
 * is created lazily and keeps the Context and IRoute given to init, which other code reads through
 * getContext and getRoute. Both stay null until init runs.
 */
package com.pingan.anydoor.hybird;

import android.content.Context;
import android.net.Uri;

import com.pingan.anydoor.library.hflog.Logger;
import com.pingan.anydoor.route.IModule;
import com.pingan.anydoor.route.IModuleCallback;
import com.pingan.anydoor.route.IRoute;

import java.lang.reflect.Method;

public class H5ContainerModule implements IModule {
    private Context mContext;
    private IRoute mRoute;
    private Class h5Interface = H5Interface.class;

    private static H5ContainerModule instance;

    public Context getContext() {
        return this.mContext;
    }

    public IRoute getRoute() {
        return this.mRoute;
    }

    public static synchronized H5ContainerModule getInstance() {
        if (instance == null) {
            instance = new H5ContainerModule();
        }

        return instance;
    }

    private H5ContainerModule() {
    }

    @Override
    public boolean init(Context context, IRoute route) {
        this.mRoute = route;
        this.mContext = context;

        return true;
    }

    @Override
    public void postEvent(Uri uri, Context context, IModuleCallback callback) {
        try {
            // For a path of /a/openUrl the segments are [a, openUrl], so openUrl is the method
            // looked up. A path with fewer than two segments, or a name with no match, throws and
            // ends in the catch.
            final String method = uri.getPathSegments().get(1);
            final String param = uri.getQueryParameter("param");

            final Method function = h5Interface.getMethod(method, String.class, Context.class, IModuleCallback.class);
            // Only public static methods taking exactly (String, Context, IModuleCallback) can be
            // reached, since the receiver passed is null.
            function.invoke(null, param, context, callback);
        } catch (Exception e) {
            Logger.e(e);
            if (callback != null) {
                callback.callback(false, e.toString());
            }
        }
    }

    @Override
    public String getModuleName() {
        return "h5Container";
    }
}
