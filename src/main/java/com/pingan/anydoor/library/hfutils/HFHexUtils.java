/*
 * Converts between byte arrays and hexadecimal text, two characters per byte; output is lowercase,
 * and input is uppercased before parsing, so either case is read.
 */
package com.pingan.anydoor.library.hfutils;

/**
 * 进制转化方法<br/>
 * 提供字节型数据与字符串之间转换的方法
 */
public class HFHexUtils {

    /**
     * byte数组转化为16进制字符串<br/>
     *
     * @param bArr 字节数组
     * @return 相匹配的16进制字符串常量
     */
    public static String bytesToHexString(byte[] bArr) {
        StringBuilder sb = new StringBuilder("");
        // Null or empty input returns null, not an empty string.
        if (bArr == null || bArr.length <= 0) {
            return null;
        }

        for (byte aBArr : bArr) {
            // Masking maps the byte into 0..255: byte -1 becomes 255 and then "ff", while 10
            // becomes "a" and is padded to "0a".
            int v = aBArr & 0xFF;
            String hv = Integer.toHexString(v);
            if (hv.length() < 2) {
                sb.append(0);
            }
            sb.append(hv);
        }
        return sb.toString();
    }

    /**
     * 16进制字符串转化为byte数组<br/>
     *
     * @param hexString 16进制字符串
     * @return 相匹配的byte数组
     */
    public static byte[] hexStringToBytes(String hexString) {
        if (hexString == null || hexString.equals("")) {
            return null;
        }
        hexString = hexString.toUpperCase();
        // Odd-length input drops its final character: "ABC" gives the single byte 0xAB.
        int length = hexString.length() / 2;
        char[] hexChars = hexString.toCharArray();
        byte[] d = new byte[length];
        for (int i = 0; i < length; i++) {
            int pos = i * 2;
            d[i] = (byte) (charToByte(hexChars[pos]) << 4 | charToByte(hexChars[pos + 1]));
        }
        return d;
    }

    /**
     * 字符到字节转换<br/>
     *
     * @param c 字符数据
     * @return 相匹配的字节数据
     */
    private static byte charToByte(char c) {
        // The index in the digit table is the digit's value, e.g. 'C' gives 12.
        return (byte) "0123456789ABCDEF".indexOf(c);
    }
}
