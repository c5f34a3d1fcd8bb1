/*
 * Helps with files: locating the app directories, creating and deleting files and directories,
 * writing bytes to a file and making a Uri for a file. The create and delete helpers report
 * failure with false instead of throwing. saveBitmapFromBytes builds on createOrExistsFile for
 * setup and on CloseUtils for cleanup.
 */
package com.norvario.common.utils;

import android.content.Context;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.support.v4.content.FileProvider;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * 文件相关工具类
 */
public class FileUtils {

    private FileUtils() {
        throw new UnsupportedOperationException("u can't instantiate me...");
    }

    /**
     * 应用在外部存储上的目录：/sdcard/mxx
     */
    public static String getExternalAppDir() {
        return Environment.getExternalStorageDirectory().getAbsolutePath() + File.separator + "mxx";
    }

    /**
     * 缓存目录，外部缓存不可用时用内部缓存
     */
    public static File getCacheDirectory(Context context) {
        File dir = context.getExternalCacheDir();
        return dir != null ? dir : context.getCacheDir();
    }

    public static File getFileByPath(String filePath) {
        // A null or empty path gives null, which isFileExists and deleteFile turn into false.
        return StringUtils.isEmpty(filePath) ? null : new File(filePath);
    }

    /**
     * 路径中最后一个分隔符之后的部分
     */
    public static String getFileName(String filePath) {
        // lastIndexOf gives -1 when there is no separator, so adding 1 returns the whole path.
        return filePath.substring(filePath.lastIndexOf(File.separator) + 1);
    }

    public static boolean isFileExists(String filePath) {
        File file = getFileByPath(filePath);
        return file != null && file.exists();
    }

    /**
     * 目录存在返回 true，不存在则创建，创建成功返回 true
     */
    public static boolean createOrExistsDir(File dir) {
        // A plain file already at dir's path gives false, as does a failed mkdirs.
        return dir != null && (dir.exists() ? dir.isDirectory() : dir.mkdirs());
    }

    /**
     * 文件存在返回 true，不存在则创建（含父目录），创建成功返回 true
     */
    public static boolean createOrExistsFile(File file) {
        if (file == null) return false;
        if (file.exists()) return file.isFile();
        // Parent directories are created first because createNewFile does not create them. A bare
        // name has a null parent, so this returns false.
        if (!createOrExistsDir(file.getParentFile())) return false;
        try {
            return file.createNewFile();
        } catch (IOException e) {
            return false;
        }
    }

    public static boolean deleteFile(String filePath) {
        return deleteFile(getFileByPath(filePath));
    }

    public static boolean deleteFile(File file) {
        // A missing file counts as deleted. A directory is refused and gives false.
        return file != null && (!file.exists() || file.isFile() && file.delete());
    }

    /**
     * 删除目录及其中的全部内容
     */
    public static boolean deleteDir(File dir) {
        if (dir == null) return false;
        if (!dir.exists()) return true;
        // listFiles returns null on an I/O error. The loop is then skipped, and the final delete
        // fails if the directory still has contents.
        File[] files = dir.listFiles();
        if (files != null) {
            for (File file : files) {
                // Stops at the first failure, so part of the tree may already be gone when false
                // is returned.
                if (file.isFile() ? !file.delete() : !deleteDir(file)) return false;
            }
        }
        return dir.delete();
    }

    /**
     * 文件的 Uri，7.0 起经 FileProvider（authority：包名 + ".fileprovider"）
     */
    public static Uri getFileUri(Context context, File file) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            return FileProvider.getUriForFile(context, context.getPackageName() + ".fileprovider", file);
        }
        return Uri.fromFile(file);
    }

    /**
     * 把图片字节写入文件，成功返回 true
     */
    public static boolean saveBitmapFromBytes(File file, byte[] bytes) {
        // An existing file is reused and overwritten from the start, not appended to.
        if (!createOrExistsFile(file)) return false;
        FileOutputStream fos = null;
        try {
            fos = new FileOutputStream(file);
            fos.write(bytes);
            return true;
        } catch (IOException e) {
            return false;
        } finally {
            // The stream is closed on every path, including after a failed write.
            CloseUtils.closeIO(fos);
        }
    }
}
