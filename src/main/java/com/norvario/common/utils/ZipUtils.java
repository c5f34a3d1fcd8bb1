package com.norvario.common.utils;

import android.content.Context;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.List;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;
import java.util.zip.ZipInputStream;

/**
 * <pre>
 *     desc  : 压缩相关工具类
 * </pre>
 */
public class ZipUtils {

    /**
     * Throwing here also blocks instantiation through reflection, not just through the private
     * access.
     */
    private ZipUtils() {
        throw new UnsupportedOperationException("u can't instantiate me...");
    }

    /**
     * 解压 assets 中的 zip 文件
     *
     * @param assetsZipPath assets 中的 zip 路径
     * @param filePath      目标目录
     * @return 解压成功返回 true
     * @throws IOException
     */
    public static boolean unzipAsset(Context context,String assetsZipPath, String filePath) throws IOException {

        // The asset stream is handed to unzipStream, which closes it when it ends, on failure too.
        InputStream inputStream = context.getAssets().open(assetsZipPath);

        // Returns true only when every directory and file could be created; any IOException,
        // including an entry that resolves outside the target dir, propagates to the caller.
        List<File> files = unzipStream(inputStream, FileUtils.getFileByPath(filePath), null);
        return files != null;
    }

    /**
     * 解压文件
     *
     * @param zipFilePath 待解压的zip文件
     * @param destDirPath 目标目录
     * @return 解压成功返回 true
     * @throws IOException if unzip unsuccessfully
     */
    public static boolean unzip(String zipFilePath, String destDirPath) throws IOException {

        List<File> files = unzipFile(FileUtils.getFileByPath(zipFilePath), FileUtils.getFileByPath(destDirPath), null);
        return files != null;
    }


    /**
     * 解压文件
     *
     * @param zipFile  待解压的zip文件
     * @param destDir  目标目录
     * @param keyword  文件名需包含的关键字，为空时不过滤
     * @return the files that unzipped, null on failure
     * @throws IOException if unzip unsuccessfully
     */

    private static List<File> unzipFile(final File zipFile,
                                        final File destDir,
                                        final String keyword)
            throws IOException {
        // A null path resolves to null here, which unzip reports as false instead of throwing.
        if (zipFile == null || destDir == null) return null;
        // 实例化存放解压文件的List
        List<File> files = new ArrayList<>();

        // 根据指定的文件创建一个新的ZipFile 对象，读取ZIP文件
        // 提供对 ZIP 文件条目的随机读访问
        ZipFile zip = new ZipFile(zipFile);
        try {
            // 获取ZIP文件中所有条目的一个枚举
            Enumeration<?> entries = zip.entries();
            // 遍历所有条目
            while (entries.hasMoreElements()) {
                // 获取ZipEntry,ZIP 文件条目的名字和大小
                ZipEntry entry = ((ZipEntry) entries.nextElement());
                String entryName = entry.getName();
                // The keyword is matched case-insensitively against the entry's file name only,
                // not its directory part; a null or empty keyword extracts every entry,
                // directories included.
                if (!StringUtils.isEmpty(keyword) && !FileUtils.getFileName(entryName).toLowerCase().contains(keyword.toLowerCase())) {
                    continue;
                }
                // Entry names come from the archive, so the joined path may contain "..", for
                // example "../x" resolving beside destDir.
                String filePath = destDir + File.separator + entryName;
                File file = new File(filePath);
                // Aborts the whole extraction; files written by earlier entries stay on disk.
                if (!isInDir(destDir, file)) {
                    throw new IOException("Entry is outside of the target dir: " + entryName);
                }
                // The returned list holds directory entries as well as files.
                files.add(file);
                if (entry.isDirectory()) {
                    // 若条目是文件夹, 则创建空文件夹,然后该条目变为下一条目,而不是去得到输入流
                    if (!FileUtils.createOrExistsDir(file)) return null;
                } else {
                    // 若条目是文件,则确保该文件存在
                    if (!FileUtils.createOrExistsFile(file)) return null;

                    InputStream in = null;
                    OutputStream out = null;
                    try {
                        // 返回从此输入流读取字节的输入流
                        in = new BufferedInputStream(zip.getInputStream(entry));
                        // FileOutputStream truncates any existing file, so re-extracting
                        // overwrites earlier contents.
                        out = new BufferedOutputStream(new FileOutputStream(file));
                        // Each entry gets its own input and output stream, closed before the next
                        // entry starts.
                        byte buffer[] = new byte[1024];
                        int len;
                        // 开始解压,每次1024个字节,字节为数组buffer的长度
                        while ((len = in.read(buffer)) != -1) {
                            out.write(buffer, 0, len);
                        }
                    } finally {
                        // 关闭输入输出流
                        CloseUtils.closeIO(in, out);
                    }
                }
            }
        } finally {
            zip.close();
        }
        return files;
    }


    /**
     * 解压文件
     *
     * @param inputStream  待解压的输入流
     * @param destDir  目标目录
     * @param keyword  文件名需包含的关键字，为空时不过滤
     * @return the files that unzipped, null on failure
     * @throws IOException if unzip unsuccessfully
     */

    private static List<File> unzipStream(InputStream inputStream,
                                        final File destDir,
                                        final String keyword)
            throws IOException {
        // 实例化存放解压文件的List
        List<File> files = new ArrayList<>();

        // Entries arrive in archive order and the stream cannot seek, so each entry must be fully
        // copied before getNextEntry is called.
        ZipInputStream zipinputstream=new ZipInputStream(inputStream);
        try {
            while (true) {
                ZipEntry zipEntry = zipinputstream.getNextEntry();
                if (zipEntry == null) {
                    break;
                } else {
                    String entryName = zipEntry.getName();
                    // Same filter as unzipFile, matching the file name case-insensitively; a null or
                    // empty keyword keeps everything.
                    if (!StringUtils.isEmpty(keyword) && !FileUtils.getFileName(entryName).toLowerCase().contains(keyword.toLowerCase())) {
                        continue;
                    }
                    String filePath = destDir + File.separator + entryName;
                    File file = new File(filePath);
                    // Rejects entries whose canonical path leaves destDir, and aborts the remaining
                    // entries.
                    if (!isInDir(destDir, file)) {
                        throw new IOException("Entry is outside of the target dir: " + entryName);
                    }
                    files.add(file);
                    if (zipEntry.isDirectory()) {
                        // 若条目是文件夹, 则创建空文件夹,然后该条目变为下一条目,而不是去得到输入流
                        if (!FileUtils.createOrExistsDir(file)) return null;
                    } else {
                        // 若条目是文件,则确保该文件存在
                        if (!FileUtils.createOrExistsFile(file)) return null;
                        OutputStream out = null;
                        try {
                            // Only the output is closed here; closing the zip stream would end every
                            // later entry.
                            out = new BufferedOutputStream(new FileOutputStream(file));
                            byte buffer[] = new byte[1024];
                            // ZipInputStream.read returns -1 at the end of the current entry, not the
                            // archive, so this loop copies exactly one entry.
                            int len;
                            // 开始解压,每次1024个字节,字节为数组buffer的长度
                            while ((len = zipinputstream.read(buffer)) != -1) {
                                out.write(buffer, 0, len);
                            }
                        } finally {
                            // 关闭输出流
                            CloseUtils.closeIO(out);
                        }
                    }
                }
            }
        } finally {
            // Closing the ZipInputStream also closes the wrapped input stream, on every path.
            zipinputstream.close();
        }
        return files;
    }

    /**
     * Both sides are canonicalized so that "..", "." and symlinks are resolved before the
     * comparison.
     */
    private static boolean isInDir(File dir, File file) throws IOException {
        String dirPath = dir.getCanonicalPath();
        String filePath = file.getCanonicalPath();
        // The trailing separator keeps "/data/ab" from counting as inside "/data/a".
        String prefix = dirPath.endsWith(File.separator) ? dirPath : dirPath + File.separator;
        // An entry that resolves to destDir itself, such as "./", is accepted.
        return filePath.equals(dirPath) || filePath.startsWith(prefix);
    }
}
