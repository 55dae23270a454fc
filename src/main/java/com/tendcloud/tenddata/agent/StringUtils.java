package com.tendcloud.tenddata.agent;

import android.os.Build;

import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * 字符串工具与后台任务执行.
 */
final class StringUtils {
    // 单一后台线程，任务按提交顺序执行
    private static final ExecutorService executor = Executors.newSingleThreadExecutor();

    static void execute(Runnable task) {
        executor.execute(task);
    }

    static boolean isEmpty(String s) {
        return s == null || s.length() == 0;
    }

    static boolean isApiAtLeast(int level) {
        return Build.VERSION.SDK_INT >= level;
    }

    // URL 编码
    static String encode(String s) {
        try {
            return URLEncoder.encode(s == null ? "" : s, "UTF-8");
        } catch (Exception e) {
            return s;
        }
    }

    // 去掉首尾空白
    static String normalize(String s) {
        return s == null ? "" : s.trim();
    }

    // 与密钥逐字节异或，空密钥不改变数据
    static byte[] xorBytes(byte[] data, String key) {
        if (data == null || isEmpty(key)) {
            return data;
        }
        byte[] k = key.getBytes(StandardCharsets.UTF_8);
        byte[] out = new byte[data.length];
        for (int i = 0; i < data.length; i++) {
            out[i] = (byte) (data[i] ^ k[i % k.length]);
        }
        return out;
    }
}
