package com.sysaren.linkme.volley;

/**
 * 缓存文件的命名规则。
 */
public class FileCache {

    public enum CacheType {
        IMAGE_COVER(".png");

        public final String extension;

        CacheType(String extension) {
            this.extension = extension;
        }
    }

    /** 把URL变成可作文件名的key：字母数字之外的字符都换成 '_' 后接其十六进制码 */
    public static String decodeKey(String url) {
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < url.length(); i++) {
            char c = url.charAt(i);
            if (Character.isLetterOrDigit(c) && c < 128) {
                sb.append(c);
            } else {
                sb.append('_').append(Integer.toHexString(c));
            }
        }
        return sb.toString();
    }
}
