/*
 * Stores one Serializable object per file. saveObjectToFile serializes the object into memory,
 * XORs every byte with KEY and writes the result to filePath. restoreFromFile reads the whole file
 * back, applies the same XOR and deserializes. XOR with a fixed byte undoes itself, so codingBytes
 * serves both directions, and files written here are read back through restoreFromFile. Errors are
 * logged and never thrown; a missing file is logged at info level and, like any failure, makes
 * restoreFromFile return null.
 */
package com.pingan.anydoor.sdk.common.utils;

import com.pingan.anydoor.library.hflog.Logger;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.Closeable;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;

/**
 * Description:单个对象序列化/反序列化工具
 */
public class SaveObjUtil {


    /**
     * Each byte is XORed with this value, so 0x41 becomes 0x46 and 0x46 turns back into 0x41.
     */
    private static final int KEY = 0X07;

    /**
     * 单个对象的保存
     *
     * @param obj 待保存对象
     * @param filePath 文件路径
     */
    public static void saveObjectToFile(Serializable obj, String filePath) {
        FileOutputStream outStream = null;
        ByteArrayOutputStream bt = null;
        ObjectOutputStream out = null;
        ByteArrayOutputStream out2 = null;
        try {
            // Opening the output stream first truncates any existing file, so a failure during
            // serialization leaves filePath empty rather than holding the old object.
            outStream = new FileOutputStream(filePath);// 文件的写入
            bt = new ByteArrayOutputStream();
            out = new ObjectOutputStream(bt);
            out.writeObject(obj);
            // 互斥或加密 byte 数组
            byte[] buff = codingBytes(bt);
            out2 = new ByteArrayOutputStream();
            out2.write(buff);
            out2.writeTo(outStream);
        } catch (Exception e1) {
            Logger.e(e1.toString());
        } finally {
            closeSilently(outStream);
            closeSilently(bt);
            closeSilently(out);
            closeSilently(out2);
        }
    }

    /**
     * 解读保存的对象，必须要有一个对象保存
     *
     * @param filePath 文件路径
     */
    public static Object restoreFromFile(String filePath) {
        FileInputStream fileIn = null;
        ByteArrayInputStream bis = null;
        ObjectInputStream oIn = null;
        ByteArrayOutputStream out = null;
        Object obj = null;
        try {
            fileIn = new FileInputStream(filePath);
            out = new ByteArrayOutputStream();
            // The file is copied in 1024-byte chunks so that a file of any length is read
            // completely before decoding.
            byte[] buffer = new byte[1024];
            int length;
            while ((length = fileIn.read(buffer)) != -1) {
                out.write(buffer, 0, length);
            }
            // 使用互斥或解密字节数组
            buffer = codingBytes(out);
            // 将字节数组包装在InputStream
            bis = new ByteArrayInputStream(buffer);

            oIn = new ObjectInputStream(bis);
            obj = oIn.readObject();
        } catch (FileNotFoundException e) {
            Logger.i(e.toString());
        } catch
                (Exception e) {
            Logger.e(e.toString());
        } finally {
            closeSilently(fileIn);
            closeSilently(out);
            closeSilently(bis);
            closeSilently(oIn);
        }
        return obj;
    }

    /**
     * 对字节数组编码
     */
    private static byte[] codingBytes(ByteArrayOutputStream out) {
        byte[] arr = out.toByteArray();
        byte[] arr2 = new byte[arr.length];
        for (int i = 0; i < arr.length; i++) {
            arr2[i] = (byte) (arr[i] ^ KEY);
        }
        return arr2;
    }

    private static void closeSilently(Closeable closeable) {
        if (closeable != null) {
            try {
                closeable.close();
            } catch (Exception e) {
                Logger.e(e.toString());
            }
        }
    }
}
