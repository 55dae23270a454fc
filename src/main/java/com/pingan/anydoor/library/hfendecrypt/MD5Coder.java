/*
 * Computes MD5 digests of byte arrays, strings and files, and renders them as lowercase hex. The
 * file variants differ in how they read and what they return on failure. getMd5ByFile reads the
 * whole file into memory and returns null on error. md5 streams the file in 1 KB chunks and
 * returns null on error. getFileMD5 also streams, but returns an empty string on error and formats
 * the hex through BigInteger. shortMd5 and getShortMD5ByFile cut out the middle 16 hex characters
 * of a full digest.
 */
package com.pingan.anydoor.library.hfendecrypt;

import android.text.TextUtils;

import com.pingan.anydoor.library.hflog.Logger;
import com.pingan.anydoor.library.hfutils.HFHexUtils;
import com.pingan.anydoor.library.hfutils.HFIOUtils;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.math.BigInteger;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public class MD5Coder {
    /**
     * 算法的名字
     */

    public static final String ALGORITHM = "MD5";

    /**
     * 加密方法
     *
     * @param data 待加密的数据
     * @return byte[] 消息摘要
     * @throws Exception Exception
     */
    public static byte[] encode(byte[] data) throws Exception {
        //实例化MessageDigest,参数为算法名字
        MessageDigest messageDigest = MessageDigest.getInstance(ALGORITHM);
        // 写入待摘要的数据
        messageDigest.update(data);
        // The MD5 digest is always 16 bytes, whatever the input length.
        return messageDigest.digest();
    }

    public static String encodeToString(String password) {
        try {
            MessageDigest messagedigest = MessageDigest.getInstance("MD5");
            // getBytes() with no argument uses the platform's default charset, so the same
            // non-ASCII text can hash differently on another platform.
            messagedigest.update(password.getBytes());
            byte[] output = messagedigest.digest();
            String result;
            StringBuffer sb = new StringBuffer();
            for (int offset = 0; offset < output.length; offset++) {
                // & 0xff turns a negative byte such as -37 into 219, so toHexString gives "db" and
                // not "ffffffdb". A value below 16, such as 10, gives "a" and gets a leading 0, so
                // every byte adds exactly two characters and the result is 32 long.
                int i = output[offset] & 0xff;
                String toHexStr = Integer.toHexString(i);
                if (toHexStr.length() < 2) {
                    sb.append(0);
                }
                sb.append(toHexStr);
            }
            result = sb.toString();
            return result;
        } catch (NoSuchAlgorithmException e) {
            Logger.i(e.toString());
        }
        // Reached only when MD5 is unavailable, and the empty string stands for that failure.
        return "";

    }

    public static String getShortMD5ByFile(File file, int start) {
        String shortMD5 = "";
        String md5 = "";
        // If the argument is not an existing regular file, md5 stays "", whose length 0 is below
        // 16, so the method returns "".
        if (file.isFile() && file.exists()) {
            md5 = getMd5ByFile(file, start);
        }
        // getMd5ByFile returns null when the file cannot be read or hashed, and that also becomes
        // "".
        if (md5 == null) {
            return "";
        }
        int length = md5.length();
        if (length < 16) {
            shortMD5 = "";
        } else {
            // For the 32-character hex digest, length / 2 is 16, so this takes substring(8, 24),
            // the middle 16 characters.
            shortMD5 = md5.substring(length / 2 - 8, length / 2 + 8);
        }
        return shortMD5;
    }

    public static String getMd5ByFile(File file, int start) {
        String value = null;
        FileInputStream in = null;
        try {
            in = new FileInputStream(file);
            // The whole file is loaded into memory before hashing, so memory use grows with file
            // size.
            byte[] data = HFIOUtils.readAllBytes(in);
            byte[] md5data = encode(data);
            StringBuffer sb = new StringBuffer();
            for (int offset = 0; offset < md5data.length; offset++) {
                int i = md5data[offset] & 0xff;
                String toHexStr = Integer.toHexString(i);
                if (toHexStr.length() < 2) {
                    sb.append(0);
                }
                sb.append(toHexStr);
            }

            // Success returns here, and every exception path below falls through to the null
            // return.
            value = new String(sb);
            return value;

        } catch (NoSuchAlgorithmException e) {
            Logger.i(e.toString());
        } catch (FileNotFoundException e) {
            Logger.i(e.toString());
        } catch (IOException e) {
            Logger.i(e.toString());
        } catch (Exception e) {
            Logger.i(e.toString());
        } finally {
            // Closed in finally so the stream is released on both success and failure, and a close
            // error is only logged.
            if (in != null) {
                try {
                    in.close();
                } catch (IOException e) {
                    Logger.i(e.toString());
                }
            }
        }
        return null;

    }

    /**
     * 取文件MD5的中间16位
     *
     * @param file 要计算的文件
     * @return 16位MD5，文件MD5为空时返回null
     */
    public static String shortMd5(File file) {
        // An empty or null digest, from a missing file or a read error, gives null here. A
        // 32-character digest gives substring(8, 24).
        String md5 = md5(file);
        if (TextUtils.isEmpty(md5))
            return null;
        int length = md5.length();
        if (length < 16) {
            return "";
        } else {
            return md5.substring(length / 2 - 8, length / 2 + 8);
        }
    }

    public static String md5(File file){
        String value = null;
        // Returns null for a null or missing file before any stream is opened.
        if (file == null || !file.exists())
            return value;
        FileInputStream is = null;
        try {
            MessageDigest digest = MessageDigest.getInstance("MD5");
            is = new FileInputStream(file);
            byte[] buffer = new byte[1024];
            int len;
            // Reads 1 KB at a time, so memory use stays constant for large files.
            while ((len = is.read(buffer)) != -1)
                digest.update(buffer, 0, len);
            value = HFHexUtils.bytesToHexString(digest.digest());
            return value;
        } catch (Exception e) {
            Logger.e("MD5Coder", e);
        } finally {
            HFIOUtils.safeClose(is);
        }
        return value;
    }

    /**
     * 计算文件的MD5
     *
     * @param targetFile 要计算的文件
     * @return MD5字符串，出错时为空串
     */
    public static String getFileMD5(File targetFile) {
        String value = null;
        // For anything that is not an existing regular file, value stays null and null is
        // returned, while a read error returns "".
        if (targetFile.exists() && targetFile.isFile()) {
            byte[] buffer = new byte[1024];
            int len;
            MessageDigest digest;
            FileInputStream in = null;
            try {
                digest = MessageDigest.getInstance("MD5");
                in = new FileInputStream(targetFile);
                while ((len = in.read(buffer, 0, 1024)) != -1) {
                    digest.update(buffer, 0, len);
                }
            } catch (Exception e) {
                Logger.e(e);
                value = "";
                return value;
            } finally {
                try {
                    // Runs after both the normal path and the early return, so the stream is
                    // closed either way.
                    in.close();
                } catch (Exception e) {
                    Logger.e(e);
                }
            }
            // Signum 1 makes the digest a positive number. toString(16) writes no leading zeros,
            // so a digest whose first byte is below 0x10 gives fewer than 32 characters.
            BigInteger bigInt = new BigInteger(1, digest.digest());
            value = bigInt.toString(16);
        }
        return value;
    }
}
