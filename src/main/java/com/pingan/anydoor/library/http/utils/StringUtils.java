/*
 * String helpers that reduce a URL to its scheme and host, and that render a byte count with a
 * unit.
 */
package com.pingan.anydoor.library.http.utils;

import java.text.DecimalFormat;

public class StringUtils {

    /**
     * 获取完整的域名。
     *
     * @param url 请求的地址。
     * @return 返回完整的协议名和域名。
     */
    public static String getHostName(String url) {
        String prefix = "";
        int index = url.indexOf("://");
        if (index != -1) {
            index += 3;
            prefix = url.substring(0, index);
            url = url.substring(index);
        }
        index = url.indexOf("/");
        if (index != -1) {
            index++;
            url = url.substring(0, index);
        }
        return prefix + url;
    }


    /**
     * 根据数据大小获取单位。
     *
     * @param size 数据大小
     * @return 按B，KB，MB，GB 方式返回单位后的大小
     */
    public static String getDataSize(long size) {
        // Picks the first unit whose upper bound exceeds size, e.g. 1536 gives 1536/1024 = 1.5,
        // printed as "1.50KB". Sizes from 1024^4 upward give "error".
        DecimalFormat format = new DecimalFormat("###.00");
        return size < 1024 ? size + "bytes" :
                size < 1024 * 1024 ? format.format(((float) size / 1024)) + "KB" :
                        size < 1024 * 1024 * 1024 ? format.format(((float) size / (1024 * 1024))) + "MB" :
                                size < 1024L * 1024 * 1024 * 1024 ? format.format(((float) size / (1024 * 1024 * 1024))) + "GB" : "error";

    }
}
