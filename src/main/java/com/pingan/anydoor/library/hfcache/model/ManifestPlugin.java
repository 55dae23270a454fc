/*
 * One plugin entry in a Manifest, converted into a CachePlugin for the cache layer.
 */
package com.pingan.anydoor.library.hfcache.model;

import com.pingan.anydoor.library.hfcache.bean.CachePlugin;
import com.pingan.anydoor.library.hflog.Logger;

public class ManifestPlugin {
	public int resultCode;
	public String pluginId;
	public String pluginVersion;
	public ManifestPluginDetail pluginStructure;
	
	public CachePlugin toCachePlugin() {
		CachePlugin result = new CachePlugin();
		result.id = pluginId;
		result.version = pluginVersion;
		result.resultCode = resultCode;
		
		// Without pluginStructure, only id, version and resultCode are set.
		if(pluginStructure != null){
			result.size = pluginStructure.size;
			result.increment = pluginStructure.incremental;
			result.files = pluginStructure.toCacheFiles();
			// Only the first zip file supplies checksum and downloadURL; later entries are
			// ignored, and pluginStructure.priority is never copied.
			if(pluginStructure.files != null && pluginStructure.files.size() > 0){
				Logger.i("HFCache", "pluginStructure:"+pluginStructure.toString());
				ManifestPluginZipFile zipfile = pluginStructure.files.get(0);
				result.checksum = zipfile.checksum;
				result.downloadURL = zipfile.uri;
			}
		}
		
		return result;
	}
}
