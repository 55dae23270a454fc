/*
 * Flat plugin description inside a Manifest2Body. Manifest2Body.toCachePlugin copies every field
 * except remark and turns the int increment into a boolean, so only 0 counts as non-incremental.
 */
package com.pingan.anydoor.library.hfcache.model;

public class Manifest2Plugins {
	public String checksum; 
	public String downloadURL; 
	public String id; 
	public int increment; 
	public String pluginFileName; 
	public String pluginName; 
	public int priority; 
	public String remark; 
	public String signature; 
	public long size;
	public String version;
	
	/**
	 * Quotes every value, numbers included, so a zero size prints as size='0' and a null field as
	 * checksum='null'.
	 */
	@Override
	public String toString() {
		return "Manifest2Plugins{" + "checksum='" + checksum + '\'' +
				               ", downloadURL='" + downloadURL + '\'' +
				               ", id='" + id + '\'' +
				               ", increment='" + increment + '\'' +
				               ", pluginFileName='" + pluginFileName + '\'' +
				               ", pluginName='" + pluginName + '\'' +
				               ", priority='" + priority + '\'' +
				               ", remark='" + remark + '\'' +
				               ", signature='" + signature + '\'' +
				               ", size='" + size + '\'' +
				               ", version='" + version + '\'' +
				               '}';
	}
}
