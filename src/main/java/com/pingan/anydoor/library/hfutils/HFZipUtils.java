/*
 * Extracts zip archives into a folder, from a stream or a file path. It also packs a folder tree
 * into a zip, opens one entry of a zip as a stream, and lists entry names as File objects. The
 * three archive-reading methods skip any entry name containing "../". Both extracting methods also
 * resolve each target through isInsideFolder, so only paths at or under the target root are
 * written. zipFolder drives the recursive zipFiles, which writes every entry into one shared
 * ZipOutputStream, with names relative to the folder's parent.
 */
package com.pingan.anydoor.library.hfutils;

import com.pingan.anydoor.library.hflog.Logger;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.FilterInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;
import java.util.zip.ZipInputStream;
import java.util.zip.ZipOutputStream;

public class HFZipUtils {

    private static final String TAG = HFZipUtils.class.getSimpleName();

    private static final int BUFF_SIZE = 1048576;

    /**
     * 解压文件 InputStream
     *
     * @param inputStream 包含zip数据的inputStream
     * @param targetPath  解压缩后的根目录
     * @return 目标文件无法创建或解压出错时返回false，否则返回true
     */
    public static Boolean unzipInputStream(InputStream inputStream, String targetPath) {
        // Entries are read in archive order. After getNextEntry the stream yields only the current
        // entry's bytes, so the inner read loop stops at -1 at the end of that entry, not at the
        // end of the archive.
        ZipInputStream zis = new ZipInputStream(inputStream);
        ZipEntry ze;
        byte[] buffer = new byte[256];
        FileOutputStream out = null;
        try {
            while ((ze = zis.getNextEntry()) != null) {
                String fileName = ze.getName();
                //防止相对路径，../../ 这种点点
                if (fileName.contains("../")) {
                    continue;
                }
                // The canonical-path check catches names that still resolve outside targetPath,
                // for example through a symbolic link; such entries are skipped silently rather
                // than treated as errors.
                if (!isInsideFolder(targetPath + "/", new File(targetPath + "/" + fileName))) {
                    continue;
                }
                // A null from HFFileUtils.newFileWithPath aborts the whole extraction with false,
                // and entries already written stay on disk.
                File unzipFile = HFFileUtils.newFileWithPath(targetPath + "/" + fileName);
                if (unzipFile == null) {
                    Logger.e("file == null");
                    return false;
                }
                // A path that is already a directory gets no output stream; closeEntry moves
                // straight on to the next entry.
                if (unzipFile.isDirectory()) {
                    zis.closeEntry();
                    continue;
                }

                // out keeps a reference to the latest stream so that the finally block also covers
                // one left open by an exception in the middle of a copy.
                out = new FileOutputStream(unzipFile);
                int len;
                while ((len = zis.read(buffer)) != -1) {
                    out.write(buffer, 0, len);
                }
                out.close();
            }
        } catch (IOException e) {
            Logger.e(e.toString());
            return false;
        } finally {
            // The caller's inputStream is closed here on every exit, so it cannot be reused after
            // this call.
            HFIOUtils.safeClose(inputStream);
            HFIOUtils.safeClose(zis);
            HFIOUtils.safeClose(out);
        }
        return true;
    }

    /**
     * 解压缩一个文件
     *
     * @param zipFile    压缩文件路径
     * @param folderPath 解压缩的目标目录
     * @throws IOException 当解压缩过程出错时抛出
     */

    public static void unZipFolder(String zipFile, String folderPath) throws IOException {
        // Unlike unzipInputStream, errors propagate to the caller as IOException rather than as a
        // boolean result.
        ZipInputStream inZip = new ZipInputStream(new FileInputStream(zipFile));
        ZipEntry zipEntry;
        String szName;

        File outFoLder = new File(folderPath);
        if (!outFoLder.exists()) {
            // mkdir creates only the last path component, so folderPath's parent must already
            // exist; deeper entries get their parents from the mkdirs calls below.
            outFoLder.mkdir();
        }

        while ((zipEntry = inZip.getNextEntry()) != null) {
            szName = zipEntry.getName();
            //防止相对路径，../../ 这种点点
            if (szName.contains("../")) {
                continue;
            }
            if (zipEntry.isDirectory()) {

                //获取部件的文件夹名
                szName = szName.substring(0, szName.length() - 1);
                // Example: the entry "a/b/" becomes "a/b" after the substring above, which gives
                // folderPath/a/b.
                File folder = new File(folderPath + File.separator + szName);
                if (!isInsideFolder(folderPath + File.separator, folder)) {
                    continue;
                }
                folder.mkdirs();
            } else {
                File file = new File(folderPath + File.separator + szName);
                if (!isInsideFolder(folderPath + File.separator, file)) {
                    continue;
                }
                // Missing parent folders are created here, even without a directory entry.
                // createNewFile throws IOException when the parent folder does not exist.
                file.getParentFile().mkdirs();
                // createNewFile returns false for an existing file; the FileOutputStream below
                // then truncates and overwrites it.
                file.createNewFile();
                // 获取文件的输出流
                FileOutputStream out = new FileOutputStream(file);
                int len;
                byte[] buffer = new byte[1024];
                // 读取（字节）字节到缓冲区
                while ((len = inZip.read(buffer)) != -1) {
                    // 从缓冲区（0）位置写入（字节）字节
                    out.write(buffer, 0, len);
                    out.flush();
                }
                out.close();
            }
        }
        inZip.close();
    }

    /**
     * 压缩文件夹
     *
     * @param folderPath       要压缩的文件目录
     * @param zipFilePath      压缩之后zip文件的路径
     * @throws Exception throws IOException
     */
    public static void zipFolder(String folderPath, String zipFilePath) throws Exception {

        ZipOutputStream zipOutStream = new ZipOutputStream(
                new FileOutputStream(zipFilePath));
        File folder = new File(folderPath);
        // Example: folderPath "/data/app/res" gives baseDir "/data/app/" and the top entry name
        // "res", so files appear as "res/..." inside the archive.
        String baseDir = folder.getParent() + File.separator;
        zipFiles(baseDir, folder.getName(), zipOutStream);
        // finish writes the archive's central directory; close then releases the underlying file
        // stream.
        zipOutStream.finish();
        zipOutStream.close();

    }

    /**
     * 压缩文件
     *
     * @param folderPath   文件所在的实际根目录
     * @param filePath     相对于压缩包里的路径
     * @param zipOutStream 输出流
     */

    private static void zipFiles(String folderPath, String filePath,
                                 ZipOutputStream zipOutStream) {
        if (zipOutStream == null) {
            return;
        }
        // folderPath + filePath rebuilds the real path on disk, while filePath alone becomes the
        // entry name.
        File file = new File(folderPath + filePath);
        FileInputStream inStream = null;
        ZipEntry entry = null;
        try {
            // A file is copied into a new entry in 4 KB chunks; closeEntry in the finally block
            // ends that entry before the caller moves on to the next sibling.
            if (file.isFile()) {
                entry = new ZipEntry(filePath);
                inStream = new FileInputStream(file);
                zipOutStream.putNextEntry(entry);
                int len;
                byte[] buffer = new byte[4096];
                while ((len = inStream.read(buffer)) != -1) {
                    zipOutStream.write(buffer, 0, len);
                }
            } else {
                // list returns null when the path is not a readable directory, and in that case
                // nothing is written.
                String[] fileList = file.list();
                // 空目录也写入一个目录条目
                if (fileList != null && fileList.length <= 0) {
                    // The trailing separator marks the entry as a directory, e.g. "res/empty/".
                    entry = new ZipEntry(filePath + File.separator);
                    try {
                        zipOutStream.putNextEntry(entry);
                    } catch (IOException e) {
                        Logger.e(e.toString());
                    }
                    zipOutStream.closeEntry();
                }
                if (fileList != null) {
                    for (String part : fileList) {
                        if (part != null) {
                            // Each level appends the child's name to the entry path, e.g. "res" +
                            // "/" + "a.png".
                            zipFiles(folderPath, filePath + File.separator + part,
                                    zipOutStream);
                        }
                    }
                }
            }
        } catch (FileNotFoundException e) {
            Logger.e(e.toString());
        } catch (IOException e) {
            Logger.e(e.toString());
        } finally {
            try {
                // For a file this ends the entry opened above; for a directory it runs after all
                // children, when no entry is open.
                zipOutStream.closeEntry();
            } catch (IOException e) {
                Logger.e(e.toString());
            }
            HFIOUtils.safeClose(inStream);
        }

    }

    /**
     * Compares canonical paths, which resolve ".", ".." and symbolic links; the candidate must
     * equal the root or start with the root plus a separator. The separator suffix stops a sibling
     * such as "/data/outX" from matching the root "/data/out".
     */
    private static boolean isInsideFolder(String folderPath, File file) throws IOException {
        String base = new File(folderPath).getCanonicalPath();
        String path = file.getCanonicalPath();
        String prefix = base.endsWith(File.separator) ? base : base + File.separator;
        return path.equals(base) || path.startsWith(prefix);
    }

    /**
     * The caller takes ownership of the ZipFile through the returned stream and must close that
     * stream to release the archive.
     */
    public static InputStream upZip(String zipPath, String entryName) throws Exception {
        final ZipFile zipFile = new ZipFile(zipPath);
        ZipEntry zipEntry = zipFile.getEntry(entryName);
        // Closing the returned stream also closes the ZipFile.
        InputStream zipInputStream = new FilterInputStream(zipFile.getInputStream(zipEntry)) {
            @Override
            public void close() throws IOException {
                try {
                    super.close();
                } finally {
                    zipFile.close();
                }
            }
        };
        return zipInputStream;
    }

    /**
     * Nothing is extracted; hasDirectories and hasFiles choose which kinds of entry are returned.
     * Names containing "../" are left out, and directory names lose their trailing slash.
     */
    public static List<File> getFileList(String zipFile, boolean hasDirectories,
                                         boolean hasFiles) throws Exception {

        List<File> list = new ArrayList<File>();
        ZipInputStream inZip = new ZipInputStream(new FileInputStream(zipFile));
        ZipEntry zipEntry;
        String szName;

        while ((zipEntry = inZip.getNextEntry()) != null) {
            szName = zipEntry.getName();
            //防止相对路径，../../ 这种点点
            if (szName.contains("../")) {
                continue;
            }
            if (zipEntry.isDirectory()) {

                // 获取部件的文件夹名
                szName = szName.substring(0, szName.length() - 1);
                File folder = new File(szName);
                if (hasDirectories) {
                    list.add(folder);
                }
            } else {
                File file = new File(szName);
                if (hasFiles) {
                    list.add(file);
                }
            }
        }
        inZip.close();
        return list;
    }
}
