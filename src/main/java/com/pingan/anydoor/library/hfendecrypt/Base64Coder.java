/*
 * Wraps android.util.Base64: each method passes its arguments unchanged to the same-named method
 * there and returns its result. The flag constants have the same values as android.util.Base64's
 * flags and can be combined with bitwise OR, for example NO_WRAP | URL_SAFE is 10.
 */
package com.pingan.anydoor.library.hfendecrypt;

import android.util.Base64;

/**
 * BASE64的编解码，对android的Base64做了简单的封装
 */
public class Base64Coder {

    /**
     * Zero means no flags, so encoded output keeps "=" padding and is wrapped into lines.
     */
    public static final int DEFAULT = 0;//默认：填充并换行

    /**
     * 使用base64编码时，不添加填充，即编码结果不会用"="结尾
     */
    public static final int NO_PADDING = 1;
    /**
     * 编码结果不换行
     */
    public final static int NO_WRAP = 2;
    /**
     * 使用URL和文件名安全的字母表（以-和_代替+和/）
     */
    public static final int URL_SAFE = 8;
    /**
     * 换行时使用CRLF作为行结束符
     */
    public static final int CRLF = 4;
    /**
     * 关闭Base64流时不关闭其包装的流
     */

    public static final int NO_CLOSE = 16;

    /**
     * 解码Base64文本
     * @param str Base64编码后的文本
     * @param flags 指定操作的标志
     * @return byte[]
     */
    public static byte[] decode(String str,int flags){
        // android.util.Base64 throws IllegalArgumentException on malformed input rather than
        // returning null, so callers that need a fallback must catch it.
        return Base64.decode(str,flags);
    }

    /**
     * 解码Base64数据
     * @param input Base64编码后的数据
     * @param flags 指定操作的标志
     * @return byte[]
     */
    public static byte[] decode(byte[] input,int flags){
        return Base64.decode(input,flags);
    }
    /**
     * 解码Base64数据
     * @param input Base64编码后的数据
     * @param offset 偏移量
     * @return byte[]
     */
    public static byte[] decode(byte[] input, int offset, int len, int flags) {
        // Only the len bytes starting at offset are decoded, so offset + len must not exceed
        // input.length.
        return Base64.decode(input, offset, len, flags);
    }

    /**
     * base64进行编码
     * @param input 编码进制文本
     * @param flags 指定操作的标志
     * @return String
     */
    public static String encodeToString(byte[] input, int flags) {
        // AESCoder calls this with NO_WRAP to get single-line ciphertext.
        return Base64.encodeToString(input, flags);
    }

    /**
     * base64进行编码
     * @param input 编码进制文本
     * @param offset 偏移量
     * @return String
     */
    public static String encodeToString(byte[] input, int offset, int len, int flags) {
        return Base64.encodeToString(input, offset, len, flags);
    }

    /**
     * base64进行编码
     * @param input 编码进制文本
     * @param flags 指定操作的标志
     * @return byte[]
     */
    public static byte[] encode(byte[] input, int flags) {
        // Same as encodeToString but returns the ASCII characters as a byte array.
        return Base64.encode(input, flags);
    }

    /**
     * base64进行编码
     * @param input 待编码进制文本
     * @param offset 偏移量
     * @param flags 指定操作的标志
     * @return byte[]
     */
    public static byte[] encode(byte[] input, int offset, int len, int flags) {
        return Base64.encode(input, offset, len, flags);
    }

}
