package com.pingan.anydoor.anydoorui;

import android.content.Context;
import android.net.Uri;

import com.pingan.anydoor.library.hflog.Logger;
import com.pingan.anydoor.route.IModule;
import com.pingan.anydoor.route.IModuleCallback;
import com.pingan.anydoor.route.IRoute;

public class UIModule implements IModule {

    private static UIModule instance=new UIModule();
    private Context mContext;
    private IRoute mRoute;

    public static UIModule getInstance() {
        return instance;
    }

    @Override
    public boolean init(Context context, IRoute iRoute) {

        mContext=context;
        mRoute=iRoute;
        return true;
    }

    @Override
    public void postEvent(Uri uri, Context context, IModuleCallback iModuleCallback) {
        try {
            String method=uri.getPathSegments().get(1);
            String param=uri.getQueryParameter("param");
            UIInterface.class.getMethod(method, String.class,Context.class,IModuleCallback.class).invoke(null,param,context,iModuleCallback);
        }catch (Exception e)
        {
            Logger.e(e);
            if(null!=iModuleCallback)
                iModuleCallback.callback(false,e.toString());
        }
    }

    @Override
    public String getModuleName() {
        return "ui";
    }

    public IRoute getRymRoute() {
        return mRoute;
    }


    public IRoute getRoute() {
        return mRoute;
    }
}
