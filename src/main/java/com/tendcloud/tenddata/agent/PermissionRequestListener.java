/*
 * Dialog click handler that requests one runtime permission from the given activity with request
 * code 123, which the activity's permission-result callback receives.
 */
package com.tendcloud.tenddata.agent;

import android.app.Activity;
import android.content.DialogInterface;
import android.os.Build;

final class PermissionRequestListener implements DialogInterface.OnClickListener {

    final Activity activity;
    final String permission;

    PermissionRequestListener(Activity activity, String permission) {
        this.activity = activity;
        this.permission = permission;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // Runtime permission requests exist only from API 23 on
        if (Build.VERSION.SDK_INT >= 23) {
            // The which argument is ignored, so any button of the dialog triggers the request.
            activity.requestPermissions(new String[]{permission}, 123);
        }
    }
}
