/*
 * Keeps an in-memory, ordered registry of HFCachePlugin objects and matches them by plugin id or
 * by host web-root URL prefix. addPlugin replaces any entry with the same id, then appends the new
 * one. Per-plugin CacheUnzipTask instances are built on first request and reused after that. The
 * current and previous plugins are not stored here; they are read from the shared HFCache. Most
 * writers are synchronized, but the lookups and clearPlugins are not, so they read the list
 * without holding the lock.
 */
package com.pingan.anydoor.library.hfcache;

import android.content.Context;
import android.os.Build;
import android.text.TextUtils;

import com.pingan.anydoor.library.hfcache.manager.CacheUnzipTask;
import com.pingan.anydoor.library.hfcache.model.HFCachePlugin;
import com.pingan.anydoor.library.hflog.Logger;

import java.util.ArrayList;
import java.util.HashMap;

public class CachePluginManager {

	private static final String tag = CachePluginManager.class.getSimpleName();
	private Context context;
	private HFCache hfCache;
	/**
	 * List order matters: findPluginByUrl returns the first prefix match. The field is null after
	 * clearPlugins until getPlugins or addPlugin creates a new list.
	 */
	private ArrayList<HFCachePlugin> plugins;
	/**
	 * Keyed by plugin id and filled lazily by getPluginManager. Nothing in this class removes an
	 * entry from it.
	 */
	private HashMap<String, CacheUnzipTask> pluginCaches;
	private boolean newApiEnabled;

	/**
	 * If either argument is null, only the error is logged and every field keeps its default. The
	 * plugin list is created later on demand, but pluginCaches stays null.
	 */
	public CachePluginManager(Context context, HFCache hfCache) {
		if (context == null || hfCache == null) {
			Logger.e(tag, "Context is null");
		} else {
			this.context = context;
			this.hfCache = hfCache;
			plugins = new ArrayList<HFCachePlugin>();
			pluginCaches = new HashMap<String, CacheUnzipTask>();
			
			// HONEYCOMB is API level 11, so newApiEnabled is true on API 11 and above.
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
				setNewApiEnabled(true);
			} else {
				setNewApiEnabled(false);
			}
		}
	}

	public boolean getNewApiEnabled() {
		return newApiEnabled;
	}
	
	public synchronized void setNewApiEnabled(boolean hfUseNewApi) {
		this.newApiEnabled = hfUseNewApi;
	}

	/**
	 * Returns the live list rather than a copy, and recreates it if clearPlugins left it null.
	 */
	public ArrayList<HFCachePlugin> getPlugins() {
		if (plugins == null) {
			plugins = new ArrayList<HFCachePlugin>();
		}
		return plugins;
	}

	public synchronized void addPlugin(HFCachePlugin hfPlugin) {
		if (null == hfPlugin) {
			Logger.e(tag, "null == hfPlugin");
			return;
		}
		if (plugins == null) {
			plugins = new ArrayList<HFCachePlugin>();
		}
		// The loop keeps the last entry whose id equals the new plugin's id. That entry is
		// removed, so a re-added plugin moves to the end of the list.
		HFCachePlugin hfPluginFinded = null;
		for (HFCachePlugin j : plugins) {
			if (j.getPluginId().equals(hfPlugin.getPluginId())) {
				hfPluginFinded = j;
			}
		}
		if (hfPluginFinded != null) {
			plugins.remove(hfPluginFinded);
		}
		// The copy-done flag for this id is stored through the context before the plugin becomes
		// visible in the list.
		PluginCacheUtils.setCopyFileDone(context, hfPlugin.getPluginId(), true);
		
		if (plugins != null) {
			plugins.add(hfPlugin);
		}
	}

	public synchronized void removePlugin(HFCachePlugin hfPlugin) {
		if (null == hfPlugin) {
			Logger.e(tag, "null == hfPlugin");
		} else {
			if (plugins != null && plugins.contains(hfPlugin)) {
				plugins.remove(hfPlugin);
			}
		}
	}

	/**
	 * Checks plugins in list order against their host web root. Plugins that are null or have an
	 * empty root are skipped. Returns null for an empty url or an empty list.
	 */
	public HFCachePlugin findPluginByUrl(String url) {
		if (TextUtils.isEmpty(url)) {
			return null;
		}
		if (plugins == null || plugins.size() <= 0) {
			return null;
		}
		for (final HFCachePlugin j : plugins) {
			if (j == null) {
				continue;
			}
			final String pluginHostWebroot = j.getHostWebroot();
			if (TextUtils.isEmpty(pluginHostWebroot)) {
				continue;
			}
			if (PluginCacheUtils.isUrlPrefixMatch(url, pluginHostWebroot)) {
				return j;
			}
		}
		return null;
	}

	public HFCachePlugin getPluginById(String pluginId) {
		if (TextUtils.isEmpty(pluginId)) {
			return null;
		}
		if (plugins == null || plugins.size() <= 0) {
			return null;
		}
		for (final HFCachePlugin j : plugins) {
			if (j == null) {
				continue;
			}
			final String id = j.getPluginId();
			if (TextUtils.isEmpty(id)) {
				continue;
			}
			if (id.equals(pluginId)) {
				return j;
			}
		}
		return null;
	}

	public ArrayList<String> getPluginIds() {
		ArrayList<String> ids = new ArrayList<String>();
		if (plugins == null || plugins.size() <= 0) {
			return ids;
		}
		for (final HFCachePlugin j : plugins) {
			if (j == null) {
				continue;
			}
			ids.add(j.getPluginId());
		}
		return ids;
	}

	public synchronized void setPluginUpdated(String pluginId, boolean isUpdated) {
		if (TextUtils.isEmpty(pluginId)) {
			return;
		}
		if (plugins == null || plugins.size() <= 0) {
			return;
		}
		for (final HFCachePlugin j : plugins) {
			if (j == null) {
				continue;
			}
			final String id = j.getPluginId();
			if (TextUtils.isEmpty(id)) {
				continue;
			}
			if (id.equals(pluginId)) {
				j.setIsUpdated(isUpdated);
				break;
			}
		}
	}

	/**
	 * The first call for an id with a registered plugin builds a CacheUnzipTask and stores it.
	 * Later calls return that same task even if the plugin object was replaced meanwhile. An
	 * unknown id returns null and stores nothing.
	 */
	public CacheUnzipTask getPluginManager(String pluginId) {
		if (TextUtils.isEmpty(pluginId)) {
			return null;
		}
		CacheUnzipTask cache = null;
		if (!pluginCaches.containsKey(pluginId)) {
			HFCachePlugin hfPlugin = getPluginById(pluginId);
			if (hfPlugin != null) {
				cache = new CacheUnzipTask(context, hfPlugin);
				pluginCaches.put(pluginId, cache);
			}
		} else {
			cache = pluginCaches.get(pluginId);
		}
		return cache;
	}

	/**
	 * The list field ends up null, so the lookup methods return null or empty results until a
	 * plugin is added again.
	 */
	public void clearPlugins() {
		if (plugins != null) {
			for (int i = 0; i < plugins.size(); i++) {
				plugins.remove(i);
			}
		}
		plugins = null;
	}

	/**
	 * Both accessors delegate to hfCache, so they need a manager built with a non-null HFCache.
	 */
	public HFCachePlugin getCurrentPlugin() {
		return hfCache.getHFPlugin();
	}

	public HFCachePlugin getPrePlugin() {
		return hfCache.getPrePlugin();
	}

}
