/*
 * Body of a Manifest2 response; toCachePlugin turns its single plugin description into a
 * CachePlugin.
 */
package com.pingan.anydoor.library.hfcache.model;

import com.pingan.anydoor.library.hfcache.bean.CachePlugin;

public class Manifest2Body {
	public int resultCode;
	public Manifest2Plugins plugins;

	public CachePlugin toCachePlugin() {
		CachePlugin result = new CachePlugin();
		// With no plugins, the result keeps only default values, and even resultCode is not
		// copied.
		if(plugins != null){
			result.id = plugins.id;
			result.version = plugins.version;
			result.resultCode = resultCode;
			result.size = plugins.size;
			// The int flag becomes a boolean: 0 gives false, and any other value, such as 1 or -1,
			// gives true.
			if(plugins.increment == 0) {
				result.increment = false;
			}else {
				result.increment = true;
			}
			result.checksum = plugins.checksum;
			result.downloadURL = plugins.downloadURL;
			result.pluginFileName = plugins.pluginFileName;
			result.pluginName = plugins.pluginName;
			result.signature = plugins.signature;
			result.priority = plugins.priority;
		}
		
		return result;
	}
}
