/*
 * Extracts native .so libraries from a zip archive into one target directory, and copies streams
 * to files. installNativeLibrary scans entries under jniLibs/<abi>/ and copies those whose ABI
 * folder matches the device's primary or secondary ABI. If nothing was copied but other ABIs were
 * present, a second pass copies every .so regardless of ABI. Each copy goes through copyToFile,
 * which replaces the target file and syncs it to disk, while the caller keeps ownership of the
 * input stream.
 */
package com.pingan.anydoor.dynamic.utils;

import android.os.Build;

import com.pingan.anydoor.library.hflog.Logger;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Enumeration;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

public class ModuleHelperUtils {
	
	public static final String APK_LIB_DIR_PREFIX = "jniLibs/";
	public static final String APK_LIB_SUFFIX = ".so";
	/**
	 * Index where the ABI folder name starts, which is 8; for "jniLibs/arm64-v8a/libx.so" the ABI
	 * is the substring from 8 up to the last slash, "arm64-v8a".
	 */
	public static final int APK_LIB_CPUABI_OFFSITE = APK_LIB_DIR_PREFIX.length();
	
	public static void installNativeLibrary(String zipFilePath, String nativeLibraryDir) {
		String cpuAbi = Build.CPU_ABI;
		// 不支持CPU_ABI2
		String cpuAbi2 = "undifend";
		// Below FROYO, CPU_ABI2 is not read, so cpuAbi2 keeps its initial string and secondary-ABI
		// matching only hits a folder with that exact name.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.FROYO) {
			cpuAbi2 = Build.CPU_ABI2;
		}
		boolean isCorrect = false;
		boolean isCopied = false;
		ZipFile zipFile = null;
		boolean isNeedOtherZip = false;
		// If the archive cannot be opened, the error is only logged and the method returns without
		// copying anything.
		try {
			zipFile = new ZipFile(zipFilePath);
		} catch (IOException e) {
			zipFile = null;
			Logger.i(e.toString());
		}
        if (zipFile != null) {
            Enumeration<?> enumeration = zipFile.entries();
            while (enumeration.hasMoreElements()) {
                ZipEntry zipEntry = (ZipEntry) enumeration.nextElement();
                String zipEntryName = zipEntry.getName();
                if (zipEntryName.startsWith("jniLibs")
                                && zipEntryName.endsWith(APK_LIB_SUFFIX)) {
                    int offsite = zipEntryName.lastIndexOf("/");
                    String soNameCpuAbi = zipEntryName.substring(
                                    APK_LIB_CPUABI_OFFSITE, offsite);
                    // A CPU_ABI2 entry is skipped only when a primary-ABI entry was enumerated
                    // before it, so the outcome depends on the order of entries in the zip.
                    if (cpuAbi.equals(soNameCpuAbi)) {
                        isCorrect = true;
                    } else if (cpuAbi2.equals(soNameCpuAbi)) {
                        if (isCorrect) {
                            // 已匹配主CPU类型时跳过CPU_ABI2的so
                            isNeedOtherZip = true;
                            continue;
                        }
                    } else {
                        isNeedOtherZip = true;
                        continue;
                    }
                    try {
                        InputStream is = zipFile.getInputStream(zipEntry);
                        // soName keeps the leading slash, e.g. "/libx.so", so the file lands
                        // directly under nativeLibraryDir without its ABI folder.
                        String soName = zipEntryName.substring(offsite);
                        File outFile = new File(nativeLibraryDir, soName);
                        copyToFile(is, outFile);
                        is.close();
                        // The copy counts as done even when copyToFile returns false or an
                        // IOException occurs, and either case stops the fallback pass from
                        // running.
                        isNeedOtherZip = true;
						isCopied = true;
                    } catch (IOException e) {
                        Logger.i(e.toString());
                        isNeedOtherZip = true;
                        isCopied = true;
                    }
                }
            }
            if (isNeedOtherZip) {
                // The fallback runs only when no entry matched either ABI. It copies every .so
                // into the same directory, so same-named libraries from different ABIs overwrite
                // each other and the last one enumerated remains.
                if (!isCopied) {
                    enumeration = zipFile.entries();
                    while (enumeration.hasMoreElements()) {
                        ZipEntry zipEntry = (ZipEntry) enumeration
                                        .nextElement();
                        String zipEntryName = zipEntry.getName();
                        if (zipEntryName.startsWith(APK_LIB_DIR_PREFIX)
                                        && zipEntryName.endsWith(APK_LIB_SUFFIX)) {
                            int offsite = zipEntryName.lastIndexOf("/");
                            try {
                                InputStream is = zipFile.getInputStream(zipEntry);
                                String soName = zipEntryName.substring(offsite);
                                File outFile = new File(nativeLibraryDir, soName);
                                copyToFile(is, outFile);
                                is.close();
                            } catch (IOException e) {
                                Logger.i(e.toString());
                            }
                        }
                    }
                }
            }
            if (zipFile != null) {
                try {
                    zipFile.close();
                } catch (IOException e) {
                    Logger.i(e.toString());
                }
            }
		}
	}
	
	/**
	 * 从流拷贝内容到文件
	 */
	public static boolean copyToFile(InputStream in, File outFile) {
		if (in == null || outFile == null) {
			return false;
		}
		boolean isSuccess = false;
		try {
			// An existing target is deleted and recreated, so the file is always fully replaced
			// and never appended to.
			if (outFile.exists()) {
				outFile.delete();
			}
			outFile.createNewFile();
			FileOutputStream out = new FileOutputStream(outFile);
			try {
				byte[] buffer = new byte[4096];
				int len = 0;
				// read returns -1 at end of stream; the loop copies in 4096-byte chunks and leaves
				// closing the input to the caller.
				while ((len = in.read(buffer)) >= 0) {
					out.write(buffer, 0, len);
				}
			} finally {
				out.flush();
				try {
					// sync forces the written bytes out to the storage device; a failure here is
					// logged but still counts as success.
					out.getFD().sync();
				} catch (IOException e) {
					Logger.i(e.toString());
				}
				out.close();
			}
			isSuccess = true;
		} catch (IOException e) {
			Logger.i(e.toString());
		}
		// true only when creating, writing and closing the file raised no IOException.
		return isSuccess;
	}
}
