/*
 * Manifest fetch request carrying app identity, request id, device details and plugin versions.
 */
package com.pingan.anydoor.library.hfcache.model;

import java.util.ArrayList;

public class FetchManifest {
	public String appId;
	public String appVersion;
	public String requestId;
	public ExtraInfo extraInfo;
	public ArrayList<FetchManifestPlugin> plugins;
}
