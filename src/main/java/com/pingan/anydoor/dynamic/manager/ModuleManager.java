/*
 * Keeps one shared registry of loaded modules and fills it in the background from the app's
 * assets. initAssetsModule stores the context and then, on a pool thread, extracts the jar modules
 * under assets/module into private storage. Each jar is loaded into a DexClassLoader, recorded in
 * map, and given routes, and then the built-in apk plugins are installed. When that install
 * reports completion, readApkModuleDir loads each apk described under assets/oneplug and adds it
 * to apkMap and the routes. getModuleInfo checks map first and then apkMap, and initAssetsModule
 * must run before the asset-reading methods because they use the stored context.
 */
package com.pingan.anydoor.dynamic.manager;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.pingan.anydoor.dynamic.utils.ModuleHelperUtils;
import com.pingan.anydoor.dynamic.utils.ModuleSafeUtils;
import com.pingan.anydoor.library.hflog.Logger;
import com.pingan.anydoor.library.module.ModuleInfo;
import com.pingan.anydoor.sdk.common.utils.ThreadPoolUtil;
import com.pingan.oneplug.anydoor.ProxyEnvironment;
import com.pingan.oneplug.anydoor.api.ITargetLoadedCallBack;
import com.pingan.oneplug.anydoor.api.TargetActivator;
import com.pingan.oneplug.anydoor.pm.MAPackageManager;

import dalvik.system.DexClassLoader;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.lang.reflect.Field;
import java.util.HashMap;
import java.util.Map;
import java.util.jar.JarFile;
import java.util.zip.ZipEntry;

public class ModuleManager {
	private static final String MODULE_JAR_DIR_NAME = "module";
	private static final String MODULE_APK_DIR_NAME = "oneplug";
	private String TAG = "rym-loadModule";
	/**
	 * Jar modules keyed by moduleName; this stays null until loadModuleInfoJar first runs and is
	 * filled on the pool thread.
	 */
	public Map<String, ModuleInfo> map;
	/**
	 * Apk modules keyed by moduleName, created lazily inside the plugin-loaded callback.
	 */
	public Map<String, ModuleInfo> apkMap;
	private Context context;

	/**
	 * Holder idiom: the single instance is built the first time getInstance touches this class,
	 * under the JVM's class-initialization guarantee.
	 */
	private static class InstanceHolder {
		private final static ModuleManager instance = new ModuleManager();
	}

	public static ModuleManager getInstance() {
		return InstanceHolder.instance;
	}

	public void initAssetsModule(final Context appContext) {
		// The context is stored before the task is queued, so the background code and later
		// callers can read assets.
		context = appContext;
		ThreadPoolUtil.getThreadPool().execute(new Runnable() {
			@Override
			public void run() {
				// 加载assets文件下的jar
				readJarModuleDir();
				// 添加组件打开页面
				ADAnydoorRoute.getInstance().addModuleRoute(map);

				// 加载assets文件下的apk
				// 1. 监听内置apk安装完成
				MAPackageManager.getInstance(appContext).setInstallListener(new MAPackageManager.InstallListener() {
					@Override
					public void installFinish() {
						Logger.d(TAG, "组件apk加载完成");
						// 添加组件apk打开页面
						readApkModuleDir();

					}
				});
				// 2. 安装内置app
				MAPackageManager.getInstance(appContext).installBuildinApps();
			}
		});
	}

	/**
	 * 加载assets文件夹下面的 apk组件
	 */
	public void readApkModuleDir() {
		try {
			// Apk modules are described by .txt files placed directly in assets/oneplug, and
			// non-.txt entries are skipped.
			String[] oneplugDirArr = context.getAssets().list(MODULE_APK_DIR_NAME);
			if (oneplugDirArr == null) {
				Logger.d(TAG, "初始化apk组件 assets " + MODULE_APK_DIR_NAME + " dir is null");
				return;
			}
			for (String oneplugDir : oneplugDirArr) {
				if (oneplugDir.endsWith(".txt")) {
					final ModuleInfo info = readTxtFile(MODULE_APK_DIR_NAME + File.separator + oneplugDir);
					Logger.d(TAG, "初始化apk组件 配置info文件 = " + MODULE_APK_DIR_NAME + File.separator + oneplugDir);
					if (info == null || TextUtils.isEmpty(info.moduleName)) {
						continue;
					}
					// Loading is asynchronous, so apkMap and the routes change only when the
					// callback fires, using the string it receives to reach that target's
					// ProxyEnvironment.
					TargetActivator.loadTarget(context, info.apkName, new ITargetLoadedCallBack(){
						@Override
						public void onTargetLoaded(String s) {
							if (apkMap == null) {
								apkMap = new HashMap<>();
							}
							// The class loader comes from the plugin environment instead of a
							// DexClassLoader built here.
							info.classLoader = ProxyEnvironment.getInstance(s).getDexClassLoader();
							apkMap.put(info.moduleName, info);
							ADAnydoorRoute.getInstance().addModuleRoute(info);
						}
					});
				}
			}
		} catch (IOException e) {
			Logger.i(e.toString());
		}
	}
	
	/**
	 * 读取组件目录列表
	 */
	private void readJarModuleDir() {
		Logger.d(TAG, "初始化jar组件 start");
		try {
			// Rejected folders are just skipped, but an IOException from any folder ends the loop
			// and leaves the later folders unloaded.
			String[] jarDirArr = context.getAssets().list(MODULE_JAR_DIR_NAME);
			if (jarDirArr == null || jarDirArr.length == 0) {
				Logger.d(TAG, "初始化jar组件 assets module dir is null");
				return;
			}
			File moduleDir = context.getDir(MODULE_JAR_DIR_NAME, Context.MODE_PRIVATE);
			if (moduleDir.exists()) {
				moduleDir.delete();
			}
			moduleDir.mkdir();
			for (String jarDir : jarDirArr) {
				readJarModuleFile(jarDir);
			}
		} catch (IOException e) {
			Logger.d(TAG, "初始化jar组件 ssets do not have module dir");
		}
		Logger.d(TAG, "初始化jar组件 end");
	}

	/**
	 * 读取组件文件列表
	 *
	 * @param jarDir 组件目录
	 * @throws IOException
	 */
	private void readJarModuleFile(String jarDir) throws IOException {
		Logger.d(TAG, "初始化jar组件 jar目录路径 = " + jarDir);
		String jarDirPath = MODULE_JAR_DIR_NAME + File.separator + jarDir;
		String[] jarFileArr = context.getAssets().list(jarDirPath);
		// As for the installer, a folder needs at least a descriptor and a jar, which means two or
		// more entries.
		if (jarFileArr == null || jarFileArr.length < 2) {
			Logger.d(TAG, "初始化jar组件 assets " + jarDir + " dir is null");
			return;
		}
		ModuleInfo moduleInfo = null;
		for (String tempJarFile : jarFileArr) {
			if (tempJarFile.endsWith(".txt")) {
				moduleInfo = readTxtFile(jarDirPath + File.separator + tempJarFile);
				Logger.d(TAG, "初始化jar组件 配置info文件 = " + jarDirPath + File.separator + tempJarFile);
				break;
			}
		}
		if (moduleInfo == null || TextUtils.isEmpty(moduleInfo.moduleName)) {
			return;
		}
		String jarParentFileDirPath = context.getDir(MODULE_JAR_DIR_NAME, Context.MODE_PRIVATE).getAbsolutePath() + File.separator + jarDir;
		Logger.d(TAG, "初始化jar组件 sd 组件 path = " + jarParentFileDirPath);
		File jarParentFileDir = new File(jarParentFileDirPath);
		if (jarParentFileDir.exists()) {
			jarParentFileDir.delete();
		}
		jarParentFileDir.mkdir();
		for (String tempJarFile : jarFileArr) {
			Logger.d(TAG, "初始化jar组件 jar文件路径 = " + tempJarFile);
			if (!tempJarFile.endsWith(".txt")) {
				moduleInfo.modulePath = jarParentFileDirPath;
				moduleInfo.sdPath = jarParentFileDirPath + File.separator + tempJarFile;
				readAssetsToSd(jarDirPath + File.separator + tempJarFile, jarParentFileDirPath + File.separator + tempJarFile);
				break;
			}
		}
		// Loading runs even when every entry was .txt; sdPath then holds whatever the descriptor
		// set, and the md5 check decides the outcome.
		loadModuleInfoJar(moduleInfo);
	}

	/**
	 * 拷贝资源到私有目录供加载
	 *
	 * @param filePath   assets路径
	 * @param targetPath sd对应路径
	 * @throws IOException
	 */
	private void readAssetsToSd(String filePath, String targetPath) throws IOException {
		// Copies in 1 KB chunks, and any IOException propagates up through readJarModuleFile to
		// readJarModuleDir.
		InputStream is = context.getAssets().open(filePath);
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
	 * 读取组件信息文件
	 *
	 * @param txtFile txt文件路径
	 * @return {@link ModuleInfo} 组件信息
	 */
	public ModuleInfo readTxtFile(String txtFile) {
		// Each line of the form key=value sets the ModuleInfo field named key through reflection;
		// for example, "moduleName=pay" sets moduleName to "pay".
		ModuleInfo moduleInfo = new ModuleInfo();
		InputStream is = null;
		InputStreamReader fis = null;
		BufferedReader br = null;
		try {
			is = context.getAssets().open(txtFile);
			if (is != null) {
				fis = new InputStreamReader(is);
				br = new BufferedReader(fis);
				String line = "";
				while ((line = br.readLine()) != null) {
					Logger.d(TAG, "line = " + line);
					// Lines with no '=' or with more than one are ignored, so a value that itself
					// contains '=' is dropped.
					String[] linePart = line.split("=");
					if (linePart != null && linePart.length == 2) {
						Logger.d(TAG, "line tag = " + linePart[0] + ", value = " + linePart[1]);
						// An unknown key, a non-String field or an inaccessible field throws, and
						// the catch then discards the whole descriptor.
						Field field = ModuleInfo.class.getDeclaredField(linePart[0]);
						field.set(moduleInfo, linePart[1]);
					}
				}
			}
			if (is != null) {
				is.close();
			}
			if (fis != null) {
				fis.close();
			}
			if (br != null) {
				br.close();
			}
		} catch (Exception e) {
			Logger.d(TAG, e.toString());
			// Any failure, including a missing asset, returns null rather than a partly filled
			// object.
			moduleInfo = null;
		}
		return moduleInfo;
	}

	/**
	 * 加载一个jar
	 *
	 * @param moduleInfo ModuleInfo
	 */
	private void loadModuleInfoJar(ModuleInfo moduleInfo) {
		Logger.d(TAG, "info = " + moduleInfo.moduleName);
		// map is created even when the md5 check then fails, so it can exist but be empty.
		if (map == null) {
			map = new HashMap<>();
		}
		// Only a jar whose copy matches md5Value is extracted, given a loader and recorded in map.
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
			File dexOutFile = context.getDir("dex", Context.MODE_PRIVATE);
			moduleInfo.classLoader = new DexClassLoader(moduleInfo.sdPath, dexOutFile.getAbsolutePath(), moduleInfo.modulePath + "/lib/", context.getClassLoader());
			// A later module with the same moduleName replaces the earlier entry.
			map.put(moduleInfo.moduleName, moduleInfo);
		}
	}

	/**
	 * 加载资源
	 *
	 * @param moduleInfo 组件信息
	 */
	private void readModuleInfoRes(ModuleInfo moduleInfo) {
		try {
			JarFile jarFile = new JarFile(moduleInfo.sdPath);//通过给定的文件路径创建一个JarFile类
			ZipEntry jarEntry = jarFile.getEntry(moduleInfo.resPath);//获取要导出资源的entry
			InputStream ips = jarFile.getInputStream(jarEntry);  //构建JarFile的输入流   
			String outPutFilePath = moduleInfo.modulePath + File.separator + moduleInfo.resPath;
			// The folder is cut at the last '/', so resPath "res/a.png" under modulePath ".../pay"
			// yields ".../pay/res".
			String outPutFileDirPath = outPutFilePath.substring(0, outPutFilePath.lastIndexOf('/'));
			File outPutFileDir = new File(outPutFileDirPath);
			if (outPutFileDir.exists()) {
				outPutFileDir.delete();
			}
			outPutFileDir.mkdirs();
			copyIsToSd(context, ips, moduleInfo.modulePath + File.separator + moduleInfo.resPath);
			Log.d("hh-tag", "haohua success");
		} catch (Exception e) {
			Log.d("hh-tag", "haohua failed" + e.toString());
		}

	}

	/**
	 * 把一个InputStream拷贝到目标文件
	 *
	 * @param context    {@link Context}
	 * @param is         InputStream
	 * @param targetPath sd对应路径
	 * @throws IOException
	 */
	private void copyIsToSd(Context context, InputStream is, String targetPath) throws IOException {
		// Copies in 1 KB chunks and closes the given input stream as well as the output.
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

	public ModuleInfo getModuleInfo(String moduleName) {
		// A jar module takes precedence over an apk module of the same name; the result is null
		// when neither map has the name, including before background loading finishes.
		if (map != null && map.containsKey(moduleName)) {
			return map.get(moduleName);
		}
		if (apkMap != null && apkMap.containsKey(moduleName)) {
			return apkMap.get(moduleName);
		}
		return null;
	}
}
