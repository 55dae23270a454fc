/*
 * Hands module installation for the given app context to ModuleInstaller.
 */
package com.pingan.anydoor.dynamic.manager;

import android.content.Context;

public class PADynamicManager {

    public void init(Context appContext) {
        ModuleInstaller.getInstance().install(appContext);
    }
}
