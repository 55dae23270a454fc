package com.sysaren.linkme.immutable.utils;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;

public class FileUtils {

    /** 递归删除目录下的所有文件和子目录，目录本身保留 */
    public static void deleteFiles(File dir) {
        File[] files = dir.listFiles();
        if (files == null) {
            return;
        }
        for (File f : files) {
            if (f.isDirectory()) {
                deleteFiles(f);
            }
            f.delete();
        }
    }

    /** 目录不存在时创建 */
    public static void createIfNoExists(String path) {
        File dir = new File(path);
        if (!dir.exists()) {
            dir.mkdirs();
        }
    }

    /** 读取整个文件，文件不存在时返回null */
    public static byte[] readBytes(String path) throws IOException {
        File file = new File(path);
        if (!file.isFile()) {
            return null;
        }
        byte[] data = new byte[(int) file.length()];
        FileInputStream in = new FileInputStream(file);
        try {
            int off = 0;
            int n;
            while (off < data.length && (n = in.read(data, off, data.length - off)) != -1) {
                off += n;
            }
        } finally {
            in.close();
        }
        return data;
    }
}
