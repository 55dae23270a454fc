/*
 * Copies jar modules bundled under the assets "module" folder into the app's private "module"
 * directory, describes each one with a ModuleInfo, and turns each verified jar into a
 * DexClassLoader. readJarModuleDirFromAssets passes each asset subfolder to
 * readJarModuleFileFromAssets, which parses that folder's .txt descriptor and copies its first
 * non-.txt file. loadOneJar or loadModuleInfoJar then checks the copy against its md5 value,
 * unpacks an optional resource and native libraries, and builds the loader. saveModuleInfo merges
 * results into a stored map, and the version-code pair records whether the assets were already
 * installed for the current app version.
 */
package com.pingan.anydoor.dynamic.manager;

import android.content.Context;
import android.content.pm.PackageManager;
import android.text.TextUtils;
import android.util.Log;

import com.pingan.anydoor.dynamic.utils.ModuleHelperUtils;
import com.pingan.anydoor.dynamic.utils.ModuleInstallUtils;
import com.pingan.anydoor.dynamic.utils.ModulePreferencesUtils;
import com.pingan.anydoor.dynamic.utils.ModuleSafeUtils;
import com.pingan.anydoor.dynamic.utils.ModuleSaveUtils;
import com.pingan.anydoor.library.hflog.Logger;
import com.pingan.anydoor.library.module.ModuleInfo;

import dalvik.system.DexClassLoader;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.HashMap;
import java.util.Map;
import java.util.jar.JarFile;
import java.util.zip.ZipEntry;

public class ModuleInstallerImpl {
	private static final String TAG = "hh-tag";	
	public static final String MODULE_REQUEST_MAP = "module_request_map";
	/**
	 * MODULE_INSTALL_MAP is the storage key that saveModuleInfo reads, merges into and writes
	 * back.
	 */
	public static final String MODULE_INSTALL_MAP = "module_install_map";
 
	/**
	 * Preferences key that holds the app versionCode last written by setFirstInstallJar.
	 */
	private static final String JAR_CODE_FOR_INSTALL = "jar_code_for_install";

	/**
	 * 读取组件目录列表
	 *
	 * @return 组件信息Map，读取失败时返回null
	 */
	public static Map<String, ModuleInfo> readJarModuleDirFromAssets(Context appContext) {
		Logger.d(TAG, "初始化jar组件 start");
		try {
			// Each entry under assets/module is treated as one module folder, and a missing or
			// empty listing returns null rather than an empty map.
			String[] jarDirArr = appContext.getAssets().list("module");
			if (jarDirArr == null || jarDirArr.length == 0) {
				Logger.d(TAG, "初始化jar组件 assets module dir is null");
				return null;
			}
			File moduleDir = appContext.getDir("module", Context.MODE_PRIVATE);
			if (moduleDir.exists()) {
				moduleDir.delete();
			}
			moduleDir.mkdir();
			Map<String, ModuleInfo> moduleInfoMap = new HashMap<>();
			for (String jarDir : jarDirArr) {
				ModuleInfo tempModuleInfo = readJarModuleFileFromAssets(appContext, jarDir);
				// One rejected folder ends the whole scan with null, so modules already read in
				// this call are dropped too.
				if(tempModuleInfo == null){
					return null;
				}
				// The map is keyed by moduleName, so when two folders declare the same name only
				// the later one is kept.
				moduleInfoMap.put(tempModuleInfo.moduleName, tempModuleInfo);
			}
			return moduleInfoMap;
		} catch (IOException e) {
			// An IOException from any listing or copy falls through to the final return null.
			Logger.d(TAG, "初始化jar组件 ssets do not have module dir");
		}
		Logger.d(TAG, "初始化jar组件 end");
		return null;
	}

	/**
	 * 读取组件文件列表
	 *
	 * @param jarDir 组件目录
	 * @return 组件信息，读取失败时返回null
	 * @throws IOException
	 */
	public static ModuleInfo readJarModuleFileFromAssets(Context appContext,String jarDir) throws IOException {
		Logger.d(TAG, "初始化jar组件 jar目录路径 = " + jarDir);
		String jarDirPath = "module" + File.separator + jarDir;
		String[] jarFileArr = appContext.getAssets().list(jarDirPath);
		// A module folder needs at least two entries, the .txt descriptor and the jar, so a folder
		// holding only info.txt is rejected.
		if (jarFileArr == null || jarFileArr.length < 2) {
			Logger.d(TAG, "初始化jar组件 assets " + jarDir + " dir is null");
			return null;
		}
		ModuleInfo moduleInfo = null;
		for (String tempJarFile : jarFileArr) {
			// Only the first .txt entry is parsed as the descriptor, and any further .txt files
			// are ignored.
			if (tempJarFile.endsWith(".txt")) {
				moduleInfo = ModuleInstallUtils.readTxtFileFromAssets(jarDirPath + File.separator + tempJarFile);
				Logger.d(TAG, "初始化jar组件 配置info文件 = " + jarDirPath + File.separator + tempJarFile);
				break;
			}
		}
		if (moduleInfo == null || TextUtils.isEmpty(moduleInfo.moduleName)) {
			return null;
		}
		// The target folder mirrors the asset folder name, so jarDir "pay" maps to <private module
		// dir>/pay.
		String jarParentFileDirPath = appContext.getDir("module", Context.MODE_PRIVATE).getAbsolutePath() + File.separator + jarDir;
		Logger.d(TAG, "初始化jar组件 sd 组件 path = " + jarParentFileDirPath);
		File jarParentFileDir = new File(jarParentFileDirPath);
		if (jarParentFileDir.exists()) {
			jarParentFileDir.delete();
		}
		jarParentFileDir.mkdir();
		for (String tempJarFile : jarFileArr) {
			Logger.d(TAG, "初始化jar组件 jar文件路径 = " + tempJarFile);
			// Only the first non-.txt entry is taken as the module jar: modulePath becomes its
			// folder, sdPath the copied file, and originSource records that it came from assets.
			if (!tempJarFile.endsWith(".txt")) {
				moduleInfo.modulePath = jarParentFileDirPath;
				moduleInfo.sdPath = jarParentFileDirPath + File.separator + tempJarFile;
				moduleInfo.originSource = "assets";
				//得到需要转存到sd卡里面的文件路径以及转存存到sd卡里面的路径
				String jarExtractFromAssetPath = jarDirPath + File.separator + tempJarFile;
				String jarExtractToSDPath = jarParentFileDirPath + File.separator + tempJarFile;
				// The fields are set before the copy, and an IOException here propagates to the
				// caller, which then returns null for the whole scan.
				ModuleInstallUtils.readAssetsToSd(jarExtractFromAssetPath,jarExtractToSDPath);
				break;
			}
		}
		return moduleInfo;
	}

	/**
	 * 加载一个jar
	 *
	 * @param moduleInfo ModuleInfo
	 */
	public static boolean  loadOneJar(Context appContext,ModuleInfo moduleInfo) {
		Logger.d(TAG, "info = " + moduleInfo.moduleName);
		boolean isLoaded = false;
		// Nothing is extracted or loaded unless the copied file at sdPath matches md5Value; false
		// is then returned and classLoader keeps its previous value.
		if (ModuleSafeUtils.checkResourceValid(moduleInfo.sdPath, moduleInfo.md5Value)) {
			// Descriptor values are plain strings, so the literal text "null" is treated the same
			// as an absent resource path.
			if (!TextUtils.isEmpty(moduleInfo.resPath) && !"null".equals(moduleInfo.resPath)) {
				readModuleInfoRes(moduleInfo);
			}
			// Native libraries go to <modulePath>/lib/, and the same folder is passed as the
			// loader's native library search path.
			File libDirFile = new File(moduleInfo.modulePath + "/lib/");
			if (!libDirFile.exists()) {
				libDirFile.mkdirs();
			}
			//install so lib
			ModuleHelperUtils.installNativeLibrary(moduleInfo.sdPath, moduleInfo.modulePath + "/lib/");
			//install dex jar
			File dexOutFile = appContext.getDir("dex", Context.MODE_PRIVATE);
			// Optimized dex output goes to the shared private "dex" directory, and the app's own
			// loader is the parent, so module code can resolve host classes.
			moduleInfo.classLoader = new DexClassLoader(moduleInfo.sdPath, dexOutFile.getAbsolutePath(), moduleInfo.modulePath + "/lib/", appContext.getClassLoader());
			isLoaded = true;
		}
		return isLoaded;
	}


	/**
	 * 加载一个jar
	 *
	 * @param moduleInfo ModuleInfo
	 */
	public static void loadModuleInfoJar(Context appContext,ModuleInfo moduleInfo) {
		Logger.d(TAG, "info = " + moduleInfo.moduleName);
		// Runs the same steps as loadOneJar but reports nothing, so callers can only tell success
		// by whether moduleInfo.classLoader was set.
		if (ModuleSafeUtils.checkResourceValid(moduleInfo.sdPath, moduleInfo.md5Value)) {
			if (!TextUtils.isEmpty(moduleInfo.resPath) && !"null".equals(moduleInfo.resPath)) {
				readModuleInfoRes(moduleInfo);
			}
			File libDirFile = new File(moduleInfo.modulePath + "/lib/");
			if (!libDirFile.exists()) {
				libDirFile.mkdirs();
			}
			//install so lib
			ModuleHelperUtils.installNativeLibrary(moduleInfo.sdPath, moduleInfo.modulePath + "/lib/");
			//install dex jar
			File dexOutFile = appContext.getDir("dex", Context.MODE_PRIVATE);
			moduleInfo.classLoader = new DexClassLoader(moduleInfo.sdPath, dexOutFile.getAbsolutePath(), moduleInfo.modulePath + "/lib/", appContext.getClassLoader());
		}
	}

	/**
	 * 加载资源
	 *
	 * @param moduleInfo 组件信息
	 */
	private static void readModuleInfoRes(ModuleInfo moduleInfo) {
		try {
			JarFile jarFile = new JarFile(moduleInfo.sdPath);//通过给定的文件路径创建一个JarFile类
			// resPath is an entry name inside the module jar; a missing entry makes the copy
			// throw, and that failure is caught and only logged.
			ZipEntry jarEntry = jarFile.getEntry(moduleInfo.resPath);//获取要导出资源的entry
			InputStream ips = jarFile.getInputStream(jarEntry);  //构建JarFile的输入流   
			String outPutFilePath = moduleInfo.modulePath + File.separator + moduleInfo.resPath;
			// The folder is cut at the last '/', so modulePath ".../pay" with resPath "res/a.png"
			// yields ".../pay/res"; a resPath without '/' yields modulePath itself.
			String outPutFileDirPath = outPutFilePath.substring(0, outPutFilePath.lastIndexOf('/'));
			File outPutFileDir = new File(outPutFileDirPath);
			if (outPutFileDir.exists()) {
				outPutFileDir.delete();
			}
			outPutFileDir.mkdirs();
			copyIsToSd(ips, moduleInfo.modulePath + File.separator + moduleInfo.resPath);
			Log.d(TAG, "haohua success");
		} catch (Exception e) {
			Log.d(TAG, "haohua failed" + e.toString());
		}

	}

	/**
	 * 把一个InputStream拷贝到目标文件
	 *
	 * @param is         InputStream
	 * @param targetPath sd对应路径
	 * @throws IOException
	 */
	private static void copyIsToSd(InputStream is, String targetPath) throws IOException {
		// Copies in 1 KB chunks and closes both streams, so the caller's input stream is used up
		// and closed afterwards.
		FileOutputStream fos = new FileOutputStream(new File(targetPath));
		byte[] temp = new byte[1024];
		int len = 0;
		while ((len = is.read(temp)) != -1) {
			fos.write(temp, 0, len);
		}
		fos.flush();
		is.close();
		fos.close();
	}

	/**
	 * 保存组件信息
	 *
	 * @param context {@link Context}
	 * @param moduleInfoMap 保存的Map集合
	 */
	public static synchronized void saveModuleInfo(Context context, Map<String, ModuleInfo> moduleInfoMap) {
		// A null map is ignored, leaving the stored map unchanged.
		if (moduleInfoMap == null) {
			return;
		}
		Map<String, ModuleInfo> oldInfoMap = ModuleSaveUtils.getModuleInfo(context, MODULE_INSTALL_MAP);
		// New entries replace stored ones that have the same module name, while stored modules
		// missing from the new map are kept.
		oldInfoMap.putAll(moduleInfoMap);
		ModuleSaveUtils.saveModuleInfo(context, oldInfoMap, MODULE_INSTALL_MAP);
	}

	/**
	 *判断已记录的安装版本是否与当前APP的版本一致
	 *@param context
	 */
	public static boolean isFirstInstallJar(Context context){
		int versionCode = -1;
		try {
			versionCode = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionCode;
		} catch (PackageManager.NameNotFoundException e) {
			// If the package lookup fails, versionCode stays -1 and is still compared.
			Logger.i(e.toString());
		}
		// Returns true when the stored code equals the current versionCode, which happens once
		// setFirstInstallJar has run for this app version.
		return ModulePreferencesUtils.getInt(context,JAR_CODE_FOR_INSTALL) == versionCode;
	}

	/**
	 *设置当前APP的版本
	 *@param context
	 */
	public static void setFirstInstallJar(Context context){
		int versionCode = -1;
		try {
			versionCode = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionCode;
		} catch (PackageManager.NameNotFoundException e) {
			Logger.i(e.toString());
		}
		// Stores the current versionCode, or -1 if the lookup failed, so isFirstInstallJar keeps
		// returning true until the app's versionCode changes.
		ModulePreferencesUtils.putInt(context,JAR_CODE_FOR_INSTALL,versionCode);
	}
}
