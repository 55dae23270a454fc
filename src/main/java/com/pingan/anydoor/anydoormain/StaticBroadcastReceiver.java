package com.pingan.anydoor.anydoormain;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.pingan.anydoor.dynamic.manager.ADAnydoorRoute;
import com.pingan.anydoor.dynamic.manager.ModuleInstallerImpl;
import com.pingan.anydoor.dynamic.utils.ModuleSaveUtils;
import com.pingan.anydoor.library.module.ModuleInfo;

import java.util.Arrays;
import java.util.Map;

public class StaticBroadcastReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        Map<String, ModuleInfo> modules = ModuleSaveUtils.getModuleInfo(context, ModuleInstallerImpl.MODULE_INSTALL_MAP);

        for (String moduleName : modules.keySet()) {
            ModuleInfo moduleInfo = modules.get(moduleName);
            // The list is text: the actions apart by commas, or a JSON array's text.
            if (moduleInfo.broadcastActionList != null
                    && Arrays.asList(moduleInfo.broadcastActionList.split("[\\[\\]\",\\s]+")).contains(intent.getAction())) {
                // The route takes anydoorsdk://anydoor/<module>/<method>?param=..., as the other modules do.
                ADAnydoorRoute.getInstance().postEvent("anydoorsdk://anydoor/" + moduleName + "/broadcast?param=" + intent.getAction(), context, null);
            }
        }

    }
}
