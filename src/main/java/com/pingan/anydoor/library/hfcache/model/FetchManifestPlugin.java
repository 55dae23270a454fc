/*
 * The id and version of one plugin listed in a FetchManifest request.
 */
package com.pingan.anydoor.library.hfcache.model;

public class FetchManifestPlugin {
	public String pluginId;
	public String pluginVersion;
}
