/*
 * Node in a manifest's file tree that flattens itself into CacheFile entries with slash-joined
 * paths.
 */
package com.pingan.anydoor.library.hfcache.model;

import com.pingan.anydoor.library.hfcache.bean.CacheFile;

import java.util.ArrayList;
import java.util.Collection;

public class ManifestFile {
	public String name;
	public boolean encrypted; 
	public String checksum;
	public ArrayList<ManifestFile> children;
	
	public Collection<? extends CacheFile> toCacheFiles(String prefix) {
		ArrayList<CacheFile> files = new ArrayList<CacheFile>();
		// Only leaves, meaning nodes with null or empty children, produce a CacheFile. A directory
		// adds its name and "/" to the prefix, so "css" holding "a.css" under prefix "" gives the
		// path "css/a.css" and no entry for "css" itself.
		if(children == null || children.size() == 0){
			CacheFile file = new CacheFile();
			file.checksum = checksum;
			file.encrypted = encrypted;
			file.path = prefix + name;
			files.add(file);
		}
		else{
			for (ManifestFile child : children){
				files.addAll(child.toCacheFiles(prefix + this.name+"/"));
			}
		}
		
		return files;
	}
}
