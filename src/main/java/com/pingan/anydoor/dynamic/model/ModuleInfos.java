/*
 * Plain data holder for a public list of ModuleInfo, left null until something assigns it.
 */
package com.pingan.anydoor.dynamic.model;

import com.pingan.anydoor.library.module.ModuleInfo;

import java.util.List;

public class ModuleInfos {

	public List<ModuleInfo> moduleInfos;

}
