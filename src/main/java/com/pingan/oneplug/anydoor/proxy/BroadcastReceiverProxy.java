/*
 * Relays a broadcast to a receiver class in an installed plugin package, both named by intent
 * extras. If that package's environment is not entered yet, a retargeted copy of the intent goes
 * to the activator, which loads the plugin and runs it. Otherwise the receiver is loaded through
 * the plugin's class loader and called directly with the plugin application as its context.
 */
package com.pingan.oneplug.anydoor.proxy;

import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.util.Log;

import com.pingan.oneplug.anydoor.ProxyEnvironment;
import com.pingan.oneplug.anydoor.api.TargetActivator;
import com.pingan.oneplug.anydoor.install.ApkInstallerImpl;
import com.pingan.oneplug.anydoor.pm.MAPackageManager;
import com.pingan.oneplug.anydoor.util.Util;

public class BroadcastReceiverProxy extends BroadcastReceiver {
	public static final String TAG = "BroadcastReceiverProxy";

	@Override
	public void onReceive(Context context, Intent intent) {
		if (intent != null) {
			try {
				String className = intent.getStringExtra("oneplug_extra_target_receiver");
				String packageNameTo = intent.getStringExtra("oneplug_extra_target_pacakgename");
				// The broadcast is dropped silently unless both extras are non-empty and the
				// package is installed.
				if(!TextUtils.isEmpty(className)&&!TextUtils.isEmpty(packageNameTo)&&MAPackageManager.getInstance(context).isPackageInstalled(packageNameTo)) {
					if (!ProxyEnvironment.isEnterProxy(packageNameTo)) {
						// The copy keeps the received intent unchanged while its component points
						// at the plugin receiver.
						Intent intentTo = new Intent(intent);
						intentTo.setComponent(new ComponentName(packageNameTo,className));
						Util.genProxyExtIntent(this, intentTo);
						TargetActivator.loadTargetAndRun(context,intentTo);
						return;
					}
					// The class must subclass BroadcastReceiver and have an accessible no-argument
					// constructor, or one of the exceptions below is thrown.
					BroadcastReceiver target = ProxyEnvironment.getInstance(packageNameTo).getDexClassLoader().loadClass(className).asSubclass(BroadcastReceiver.class).newInstance();
					target.onReceive(ProxyEnvironment.getInstance(packageNameTo).getApplication(), intent);
				}
			} catch (InstantiationException e) {
				if(ApkInstallerImpl.DEBUG) Log.e(TAG, e.toString());
			} catch (IllegalAccessException e) {
				if(ApkInstallerImpl.DEBUG) Log.e(TAG, e.toString());
			} catch (ClassNotFoundException e) {
				if(ApkInstallerImpl.DEBUG) Log.e(TAG, e.toString());
			} catch (Exception e) {
				// Every other exception is also swallowed, so a failing plugin receiver never
				// propagates out of onReceive.
				if(ApkInstallerImpl.DEBUG) Log.e(TAG, e.toString());
			}
		}
	}

}
