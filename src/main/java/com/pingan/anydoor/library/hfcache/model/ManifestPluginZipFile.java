/*
 * Downloadable archive entry; ManifestPlugin copies its uri and checksum.
 */
package com.pingan.anydoor.library.hfcache.model;

public class ManifestPluginZipFile {
	public String uri;
	public int size;
	public String checksum;
	public boolean state; //文件状态：是否下载
}
