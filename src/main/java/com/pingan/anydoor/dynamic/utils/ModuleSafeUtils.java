/*
 * Verifies a file against an expected MD5 string and computes lowercase hex digests of file
 * contents. checkResourceValid relies on MD5Coder.getMd5ByFile rather than this class's own
 * getMd5ByFile. It also logs both hashes and the time the hashing took.
 */
package com.pingan.anydoor.dynamic.utils;

import android.text.TextUtils;

import com.pingan.anydoor.library.hfendecrypt.MD5Coder;
import com.pingan.anydoor.library.hflog.Logger;
import com.pingan.anydoor.library.hfutils.HFIOUtils;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.security.NoSuchAlgorithmException;

/**
 * Module安全类工具，资源校验
 */
public class ModuleSafeUtils {
    public static boolean checkResourceValid(String filePath, String md5) {
        boolean ret = false;
        long startMs = System.currentTimeMillis();
        String fileMd5 = MD5Coder.getMd5ByFile(new File(filePath), 32);
        long endMs = System.currentTimeMillis();
        Logger.d("ModuleSafeUtils", "resource file md5 = " + fileMd5);
        Logger.d("ModuleSafeUtils", "valid resource file md5 = " + md5);
        Logger.d("ModuleSafeUtils", "file md5 time = " + (endMs - startMs));
        // The comparison is exact and case-sensitive; a null or empty computed hash always fails.
        if (!TextUtils.isEmpty(fileMd5) && fileMd5.equals(md5)) {
            ret = true;
        }
        return ret;
    }

    public static String getMd5ByFile(File file, int length) {
        String value = null;
        FileInputStream in = null;
        try {
            in = new FileInputStream(file);
            // The whole file is read into memory before it is digested.
            byte[] digestInput = MD5Coder.encode(HFIOUtils.readAllBytes(in));
            StringBuffer digestMd5 = new StringBuffer();
            int i;
            for (i = 0; i < digestInput.length; i++) {
                // Masking with 0xFF drops sign extension, and single digits get a leading zero:
                // byte -1 becomes "ff" and byte 10 becomes "0a".
                String s = Integer.toHexString(0xFF & digestInput[i]);
                if (s.length() < 2) {
                    digestMd5.append(0);
                }
                digestMd5.append(s);
            }
            value = new String(digestMd5);
        } catch (NoSuchAlgorithmException e) {
            Logger.i(e.toString());
        } catch (FileNotFoundException e) {
            Logger.i(e.toString());
        } catch (IOException e) {
            Logger.i(e.toString());
        } catch (Exception e) {
            Logger.i(e.toString());
        } finally {
            if (in != null) {
                try {
                    in.close();
                } catch (IOException e) {
                    Logger.i(e.toString());
                }
            }
        }
        // null when the file is missing or any read or digest error occurred.
        return value;
    }
}
