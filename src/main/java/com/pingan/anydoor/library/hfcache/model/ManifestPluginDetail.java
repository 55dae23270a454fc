/*
 * Describes a plugin package: a file tree in content and downloadable archives in files. Only
 * content is flattened here; loadDirect and priority are carried as they are.
 */
package com.pingan.anydoor.library.hfcache.model;

import com.pingan.anydoor.library.hfcache.bean.CacheFile;

import java.util.ArrayList;

public class ManifestPluginDetail {
	public long size;
	public String description;
	public ArrayList<ManifestFile> content;
	public ArrayList<ManifestPluginZipFile> files;
	public boolean loadDirect; //是否直接运行还是预下载模式
	public boolean incremental; //是否增量模式
	public int priority; //优先权
	
	/**
	 * Flattens each top-level entry with an empty prefix, keeping content order. A null or empty
	 * content gives an empty list, never null, so callers can iterate over it without a check.
	 */
	public ArrayList<CacheFile> toCacheFiles() {
		ArrayList<CacheFile> files = new ArrayList<CacheFile>();
		
		if(content != null)
		{
			for (ManifestFile file : content) {
				files.addAll(file.toCacheFiles(""));
			}
		}
		
		return files;
	}
	
	@Override
	public String toString() {
		return "ManifestPluginDetail{" +
				"size=" + size +
				", description='" + description + '\'' +
				", content=" + content +
				", loadDirect=" + loadDirect +
				", incremental=" + incremental +
				", priority=" + priority +
				", files=" + files +
				'}';
	}
}
