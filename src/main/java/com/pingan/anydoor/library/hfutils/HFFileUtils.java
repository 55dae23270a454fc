/*
 * Static file helpers: whole-file byte and character reads and writes, copies of single files or
 * directory trees, a File builder that first creates parent directories, recursive deletion, and a
 * rename-based swap of one directory for another. Stream reading, writing, copying and closing are
 * delegated to HFIOUtils. There are two deletion styles: deleteFile(File) deletes what it can and
 * reports nothing, while delete, deleteFile(String) and deleteDirectory return booleans and stop
 * at the first failure. replaceFolder builds on deleteDirectory and renameTo.
 */
package com.pingan.anydoor.library.hfutils;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.OutputStreamWriter;

/**
 * <p>提供文件操作的各种<code>util</code>方法。</p>
 * <p>文件复制、删除、替换等相关操作。也可以读写文件内容。</p>
 * <p>本类是所有函数都是<code>static</code>的
 * 工具类，不应该，也不能被实例化。</p>
 */
public class HFFileUtils {

    /**
     * 禁止实例化。
     */
    private HFFileUtils() {
        // Throwing here also blocks instances created through reflection.
        throw new AssertionError();
    }

    /**
     * 读取指定文件的全部字节内容。
     *
     * @param file 要读取的文件。
     * @return 文件的全部字节。
     * @throws IOException 若打开或读取文件时出错。
     */
    public static byte[] readBytes(File file) throws IOException{
        FileInputStream in = null;
        try{
            in = new FileInputStream(file);
            // readAllBytesAndClose closes the stream, and the finally block closes it again; a
            // second close of a FileInputStream has no effect, and any exception from it is
            // ignored.
            return HFIOUtils.readAllBytesAndClose(in);
        }finally{
            if(in != null){
                try {
                    in.close();
                } catch (Exception e) {}
            }
        }
    }

    public static void writeBytes(File file, byte[] bytes) throws IOException{
        // The stream is opened before the try, so when it cannot be created there is nothing to
        // close; an existing file is truncated and overwritten.
        OutputStream out = new FileOutputStream(file);
        try{
            out.write(bytes);
        }finally{
            HFIOUtils.safeClose(out);
        }
    }

    /**
     * 读取指定文件的全部内容。
     * 使用UTF-8字符编码。
     *
     * @param file 要读取的文件。
     * @return 文件的全部内容。
     * @throws IOException 若打开或读取文件时出错。
     */
    public static String readUtf8(File file) throws IOException {
        return readChars(file, "UTF-8");
    }

    /**
     * 将字符写到指定文件中。
     * 使用UTF-8字符编码。
     *
     * @param file 要写入的文件。
     * @param data 文件的内容。
     * @throws IOException 如果打开或写入文件出错。
     */
    public static void writeUtf8(File file, CharSequence data) throws IOException {
        writeChars(file, "UTF-8", data);
    }

    public static String readChars(File file, String charSet) throws IOException{
        // HFIOUtils closes the reader; an unknown charSet name throws
        // UnsupportedEncodingException.
        return HFIOUtils.readAllCharsAndClose(new InputStreamReader(new FileInputStream(file), charSet));
    }

    public static void writeChars(File file, String charSet, CharSequence data) throws IOException{
        // The target file is truncated before writing, and HFIOUtils closes the writer.
        HFIOUtils.writeAllCharsAndClose(new OutputStreamWriter(new FileOutputStream(file), charSet), data);
    }

    public static void copyFile(File oldFile, File newFile)
            throws IOException {
        // The nested try blocks close the output before the input, and the input is still closed
        // when opening the output fails.
        BufferedInputStream in = new BufferedInputStream(new FileInputStream(oldFile));
        try{
            BufferedOutputStream out = new BufferedOutputStream(new FileOutputStream(newFile));
            try{
                HFIOUtils.copyAllBytes(in, out);
            }finally{
                HFIOUtils.safeClose(out);
            }
        }finally{
            HFIOUtils.safeClose(in);
        }
    }

    public static void copyFile(String oldFileName, String newFileName)
            throws IOException {
        copyFile(new File(oldFileName), new File(newFileName));
    }

    /**
     * 删除文件，若file是文件夹，递归删除
     *
     * @param file 文件
     */
    @SuppressWarnings("ConstantConditions")
    public static void deleteFile(File file) {
        // Null is ignored. A path that is neither a file nor a listable directory, such as a
        // missing one, gives a null listing and returns without deleting anything.
        if (null == file) {
            return;
        }
        if (file.isFile()) {
            file.delete();
        } else {
            // Children are removed before the directory itself, because File.delete only removes
            // empty directories; the result of each delete is ignored.
            File files[] = file.listFiles();
            if (files == null) {
                return;
            }
            for (File f : files) {
                if (f.isDirectory()) {
                    deleteFile(f);
                } else {
                    f.delete();
                }
            }
            file.delete();

        }
    }

    /**
     * 将文件或文件夹（递归）复制到目标位置（同名同级目录）。
     *
     * @param oldFile
     *            源File对象 。
     * @param newFile
     *            目标file对象。
     *
     * @throws IOException
     *             如果复制文件出错。
     */
    public static void copyFolder(File oldFile, File newFile)
            throws IOException {
        // A source that is not a directory is copied in 1024-byte chunks until read returns -1;
        // the loop also stops on a read of 0 bytes.
        if (!oldFile.isDirectory()) {
            InputStream input = new FileInputStream(oldFile);
            OutputStream output = new FileOutputStream(newFile);

            byte[] buffer = new byte[1024];
            while (true) {
                int bf = input.read(buffer);
                if (bf > 0) {
                    output.write(buffer, 0, bf);
                } else {
                    break;
                }
            }

            input.close();
            output.close();
        } else {
            if (!newFile.exists()) {
                // mkdir creates only the last path level, so the parent of newFile must already
                // exist.
                newFile.mkdir();
            }
            String[] file = oldFile.list();
            if (file != null) {
                int n = file.length;
                for (int mm = 0; mm < n; mm++) {
                    if(file[mm] != null){
                        // Recursing per entry name reproduces the tree under newFile with the same
                        // names.
                        copyFolder(new File(oldFile,
                                file[mm]), new File(newFile, file[mm]));
                    }
                }
            }
        }
    }

    /**
     * 通过文件路径，获取文件对象，如果父级不存在，首先创建父级目录。
     * @param newFilePath 文件路径
     * @return 文件对象
     */
    public static File newFileWithPath(String newFilePath) {
        // An empty path returns null; a null argument throws NullPointerException here.
        if (newFilePath.isEmpty()) {// 若输入有误，则返回空路径
            return null;
        }
        File oldFile = null;
        // Example: "a/b/c.txt" gives the parent "a/b", which is created if missing; "c.txt" has no
        // separator, and "/c.txt" gives an empty parent, so neither creates anything. The file
        // itself is never created.
        int endIndexOf = newFilePath.lastIndexOf(File.separator);// 结尾字符'/'所在索引
        if (endIndexOf != -1) {
            String parentFilePath = newFilePath.substring(0, endIndexOf);// 此即待创建文件的路径名（即目录）
            if (!parentFilePath.isEmpty()) {// 若父级目录不为空，则先创建
                File parentFile = new File(parentFilePath);
                if (!parentFile.exists() && !parentFile.isDirectory()) {// 父级目录不存在&&不是合法目录，则创建
                    parentFile.mkdirs();
                }
            }
        }
        oldFile = new File(newFilePath);// 指定待创建文件
        return oldFile;
    }

    /**
     * 删除指定路径文件夹或者文件，删除前会校验文件是否存在
     * @param path 文件路径
     * @return 删除成功为true，否则为false
     */
    public static boolean delete(String path){
        File f = new File(path);
        // A missing path returns false before anything is deleted; otherwise the call is
        // dispatched by whether the path is a file or a directory.
        if(!f.exists()){
            return false;
        }
        if(f.isFile()){
            return deleteFile(path);
        }
        return deleteDirectory(path);
    }

    /**
     * 删除指定路径文件，删除前会校验文件是否存在
     * @param path 文件路径
     * @return 删除成功为true，否则为false
     */
    public static boolean deleteFile(String path){
        File file = new File(path);
        // Directories and missing paths return false.
        if (file.isFile() && file.exists()) {
            return file.delete();
        }
        return false;
    }

    /**
     * 删除指定路径文件夹，删除前会校验文件是否存在
     * @param dir 文件路径
     * @return 删除成功为true，否则为false
     */
    public static boolean deleteDirectory(String dir) {
        if (dir == null) {
            return false;
        }
        boolean result = true;
        // File drops the added trailing separator, so the same directory is addressed either way.
        if (!dir.endsWith(File.separator)) {
            dir = dir + File.separator;
        }
        File dirFile = new File(dir);
        if ((!dirFile.exists()) || (!dirFile.isDirectory())) {
            return false;
        }
        File[] files = dirFile.listFiles();
        if (files != null) {
            for (File file : files) {
                if (file.isFile()) {
                    // The loop stops at the first child that fails to delete and returns false,
                    // leaving the remaining children and the directory in place.
                    result = deleteFile(file.getAbsolutePath());
                    if (!result) {
                        break;
                    }
                } else { //删除子目录
                    result = deleteDirectory(file.getAbsolutePath());
                    if (!result) {
                        break;
                    }
                }
            }
        }
        if (!result) {
            return false;
        }
        // Reached only when every child was removed.
        return dirFile.delete();
    }

    /**
     * <p>将指定目录替换为另一个目录。
     * <p>旧目录先被重命名为临时目录，替换完成后删除该临时目录。
     *
     * @param newFolder 新目录
     * @param oldFolder 旧目录
     * @return 替换成功为true，否则为false
     * @throws IOException  当新目录不存在时抛出。
     */
    public static boolean replaceFolder(File newFolder, File oldFolder) throws IOException {
        boolean result = false;
        // The old folder is moved next to itself with the suffix "_ofd", e.g. /x/plugin becomes
        // /x/plugin_ofd. A backup left from an earlier call is deleted first; if that fails,
        // nothing is moved and false is returned.
        File ofdFolder = new File(oldFolder.getAbsolutePath() + "_ofd");
        boolean ofdFolderExist = ofdFolder.exists();
        if (!ofdFolderExist || deleteDirectory(ofdFolder.getAbsolutePath())) {
            // When oldFolder is missing, the rename is skipped and the swap becomes a plain move
            // of newFolder into place.
            if (!oldFolder.exists() || oldFolder.renameTo(ofdFolder)) {
                if (!newFolder.exists()) {
                    // The old folder is moved back from "_ofd" before this is thrown.
                    ofdFolder.renameTo(oldFolder);
                    throw new IOException("Folder " + newFolder.getAbsolutePath() + " not exists!");
                }
                // When this rename fails, the backup is renamed back to restore oldFolder, and
                // false is returned.
                if (!newFolder.renameTo(oldFolder)) {
                    ofdFolder.renameTo(oldFolder);
                    result = false;
                } else {
                    result = true;
                    // After a successful swap, the result depends on removing the backup, so a
                    // failed cleanup returns false even though newFolder is already in place.
                    if (ofdFolder.exists()) {
                        result = deleteDirectory(ofdFolder.getAbsolutePath());
                    }
                }
            }
        }
        return result;
    }
}
