/*
 * Manifest response that lists plugins and converts into a CacheManifest.
 */
package com.pingan.anydoor.library.hfcache.model;

import com.pingan.anydoor.library.hfcache.bean.CacheManifest;
import com.pingan.anydoor.library.hfcache.bean.CachePlugin;

import java.util.ArrayList;

public class Manifest {
	public String appId;
	public String appVersion;
	public int resultCode;
	public String requestId;
	public ArrayList<ManifestPlugin> data;
	/**
	 * Copies appId, appVersion and resultCode but not requestId. Each ManifestPlugin is converted
	 * in list order, and plugins stays unset when data is null.
	 */
	public CacheManifest toCacheManifest() {
		CacheManifest result = new CacheManifest();
		result.appId = appId;
		result.appVersion = appVersion;
		result.resultCode = resultCode;
		if(data != null){
		    result.plugins = new ArrayList<CachePlugin>();
		    for (ManifestPlugin plugin : data) {
			    result.plugins.add(plugin.toCachePlugin());
		    }
		}
		
		return result;
	}
}
