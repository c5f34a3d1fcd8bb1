/*
 * Static image helpers: decoding a file at a reduced sample size and re-encoding it as JPEG under
 * a size cap, writing bitmaps to storage, grabbing a video frame, turning content Uris into file
 * paths, and creating MediaStore rows and timestamped file paths. Loading into an ImageView goes
 * through GlideApp, chaining GlideRequest setters for placeholders, transforms and caching.
 * compressImageFile calls the private calculateInSampleSize and then compressBitmapToFile, which
 * hands its bytes to writeStreamToFile. Where external storage is not mounted, the storage methods
 * use app-private directories instead. compressBitmapToFile and bitmapToPngBytes recycle the
 * Bitmap they receive.
 */
package com.norvario.common.image;

import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.Drawable;
import android.media.MediaMetadataRetriever;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.provider.DocumentsContract;
import android.provider.MediaStore;
import android.util.Log;
import android.widget.ImageView;

import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bumptech.glide.request.RequestOptions;
import com.rendano.mcc.R;
import com.norvario.common.GlideApp;
import com.norvario.common.utils.CloseUtils;
import com.norvario.common.utils.FileUtils;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * 图片管理工具
 */


public class ImageUtils {
    /**
     * Raises the divisor by one at a time until the width or the height drops below the request,
     * so the chosen size can decode slightly smaller than asked. If neither side exceeds the
     * request the size stays 1. Example: a source 3000 wide and 4000 high with 600 by 800
     * requested reaches 600 by 800 at 5, which still passes, and stops at 6 (500 by 666). With
     * width 1200, height 500 and the same request, the loop test fails at once and 1 is returned.
     */
    private static int calculateInSampleSize(BitmapFactory.Options options, int reqWidth, int reqHeight) {
        // 源图片的高度和宽度
        int height = options.outHeight;
        int width = options.outWidth;
        int inSampleSize = 1;
        // 按当前压缩率计算出的新宽高
        int newHeight = height;
        int newWidth = width;
        // 只有当图片的高或者宽大于我们接受的高或者宽时，才会进行压缩。
        if (height > reqHeight || width > reqWidth) {
            while (newHeight >= reqHeight && newWidth >= reqWidth) {
                // 压缩率加1
                inSampleSize++;
                // 计算出新的宽高
                newHeight = height / inSampleSize;
                newWidth = width / inSampleSize;
            }
        }

        Log.i("===", "终于压缩比例:" + inSampleSize + "倍");
        Log.i("===", "新尺寸:" + newWidth + "*" + newHeight);

        return inSampleSize;
    }




    /**
     * 使用MediaMetadataRetriever获取视频某一帧图片
     * @param videoPath 视频路径
     * @return Bitmap
     */
    public static Bitmap getVideoFrame(String videoPath) {
        // Returns null when the path cannot be opened or no frame comes back; each failure is only
        // printed. Because release sits in finally, the retriever is freed on every path.
        MediaMetadataRetriever mediaMetadataRetriever = new MediaMetadataRetriever();
        Bitmap bitmap =null;
        try{
            mediaMetadataRetriever.setDataSource(videoPath);
             bitmap = mediaMetadataRetriever.getFrameAtTime();
        } catch (IllegalArgumentException e) {
            e.printStackTrace();
        } catch (RuntimeException ex){
            ex.printStackTrace();
        } finally {
            try {
                mediaMetadataRetriever.release();
            } catch (IOException | RuntimeException e){
                e.printStackTrace();
            }
        }

        return bitmap;

    }
    /**
     * 插入图片
     */
    public static Uri insertImageUri(Context context){
        // Adds an empty MediaStore image row named after the current time to the second, so calls
        // made in the same second get the same display name.
        SimpleDateFormat fileNameDate = new SimpleDateFormat("yyyyMMdd_HHmmss", Locale.CHINA);
        String fileName = fileNameDate.format(new Date(System.currentTimeMillis()));
        String storageState = Environment.getExternalStorageState();
        ContentValues values = new ContentValues(3);
        values.put(MediaStore.Images.Media.DISPLAY_NAME, fileName);
        values.put(MediaStore.Images.Media.DATE_TAKEN, System.currentTimeMillis());
        values.put(MediaStore.Images.Media.MIME_TYPE,"image/jpeg");
        // A mounted external volume gets the row in the external image table, otherwise the
        // internal table is used; ContentResolver.insert can return null when no row is made.
        if (storageState.equals(Environment.MEDIA_MOUNTED)){
            return context.getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,values);
        } else {
            return context.getContentResolver().insert(MediaStore.Images.Media.INTERNAL_CONTENT_URI,values);
        }
    }

    /**
     * 保存图片
     */

    public static String saveBitmap(Context context,String name, Bitmap source){
        // Returns null when source is null or the image could not be written.
        String path =null;
        // Writes to an images folder on external storage when it is mounted, otherwise under the
        // app's files directory; in both cases the name gets a .jpg suffix.
        if (source!= null){
            String status = Environment.getExternalStorageState();
            if (Environment.MEDIA_MOUNTED.equals(status)) {
                File f = new File(Environment.getExternalStorageDirectory() + File.separator + "images/");

                path = Environment.getExternalStorageDirectory() + File.separator + "images/" + name + ".jpg";
                FileOutputStream fileOutputStream = null;
                try {
                    if (!f.exists()) {
                        f.mkdirs();
                    }
                    File picFile = new File(path);
                    // createNewFile leaves an existing file alone and FileOutputStream then
                    // truncates it, so an image with the same name is replaced. If mkdirs failed,
                    // this throws and the path is reset to null.
                    picFile.createNewFile();
                    fileOutputStream = new FileOutputStream(picFile);
                    // A false result from compress is turned into an exception so it ends in the
                    // same path reset as an I/O error.
                    if (!source.compress(Bitmap.CompressFormat.JPEG, 100, fileOutputStream)) {
                        throw new IOException("compress failed");
                    }
                    fileOutputStream.flush();
                } catch (Exception e) {
                    path = null;
                } finally {

                    CloseUtils.closeIO(fileOutputStream);
                }
            } else {
                File f = new File(context.getFilesDir() + File.separator + "images/");

                path = context.getFilesDir() + File.separator + "images/" + name
                        + ".jpg";
                FileOutputStream fileOutputStream = null;
                try {
                    if (!f.exists()) {
                        f.mkdirs();
                    }
                    File picFile = new File(path);
                    picFile.createNewFile();
                    fileOutputStream = new FileOutputStream(picFile);
                    if (!source.compress(Bitmap.CompressFormat.JPEG, 100, fileOutputStream)) {
                        throw new IOException("compress failed");
                    }
                    fileOutputStream.flush();
                } catch (IOException e) {
                    // In this branch only an IOException clears the path; other exceptions go on
                    // to the caller.
                    path = null;
                } finally {

                    CloseUtils.closeIO(fileOutputStream);
                }
            }
        }
        return path;
    }

    /**
     * 将Uri转换为真实路径
     */
    public static String getRealPathFromUri(Uri uri, Context context) {
        // Finds the path by reading the _data column. selection and selectionArgs stay null unless
        // a document Uri is rewritten into a lookup by row id.
        String selection = null;
        String[] selectionArgs = null;
        // DocumentsContract exists from API 19. Media and downloads documents are rewritten into
        // plain content queries; other Uris are queried as given.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT && DocumentsContract.isDocumentUri(context, uri)) {
            String docId = DocumentsContract.getDocumentId(uri);
            if ("com.android.providers.media.documents".equals(uri.getAuthority())) {
                // 媒体库中的图片
                String[] split = docId.split(":");
                selection = "_id=?";
                // docId has the form type:id and the part after the colon is used as the row id; a
                // docId without a colon makes split[1] throw.
                selectionArgs = new String[] { split[1] };
                uri = MediaStore.Images.Media.EXTERNAL_CONTENT_URI;
            } else if ("com.android.providers.downloads.documents".equals(uri.getAuthority())) {
                // 下载: newer versions name a download by its path (raw:) or media row (msf:)
                if (docId.startsWith("raw:")) {
                    // Drops the four-character raw: prefix, so raw:/a/b.jpg gives /a/b.jpg with no
                    // query at all.
                    return docId.substring(4);
                } else if (docId.startsWith("msf:")) {
                    selection = "_id=?";
                    // The id after msf: is looked up in the external Files table.
                    selectionArgs = new String[] { docId.substring(4) };
                    uri = MediaStore.Files.getContentUri("external");
                } else {
                    // Plain download ids are numbers appended to the public downloads Uri; a
                    // non-numeric id makes Long.valueOf throw NumberFormatException.
                    uri = ContentUris.withAppendedId(Uri.parse("content://downloads/public_downloads"), Long.valueOf(docId));
                }
            }
        }
        Cursor cursor = context.getContentResolver().query(uri, null, selection, selectionArgs, null);
        String path = null;
        // Only the first row is read, and a null cursor or an empty result gives null.
        // getColumnIndexOrThrow throws IllegalArgumentException when the result has no _data
        // column.
        if (cursor != null && cursor.moveToFirst()) {
            int columnIndex = cursor.getColumnIndexOrThrow(MediaStore.Images.ImageColumns.DATA);
            path = cursor.getString(columnIndex);
        }
        if (cursor != null) {
            cursor.close();
        }
        return path;
    }

    /**
     *
     * 图片加载(自定义占位)
     * @param context Activity/Fragment/View
     * @param img     imageView控件
     * @param url     加载的图片源
     */
    public static void loadBannerImage(Context context, ImageView img, Object url) {
        // The placeholder comes from com.norvario.common.R, while loadShareImage uses the app's R.
        GlideApp.with(context).loadAny(url).setPlaceholderResId(com.norvario.common.R.drawable.banner_bg).into(img);
    }

    /**
     * 圆角图片加载
     * @param context
     * @param img
     * @param url
     * @param roundingRadius
     */
    public static void loadRoundedAvatar(Context context, ImageView img, Object url, int roundingRadius) {
        // applyOptions runs after the placeholder is set and merges the rounded-corner transform
        // into those same options, so both take effect; roundingRadius goes straight to
        // RoundedCorners.
        GlideApp.with(context).loadAny(url).setPlaceholderResId(com.norvario.common.R.drawable.avatar_not_logged)
                .applyOptions(RequestOptions.bitmapTransform(new RoundedCorners(roundingRadius))).into(img);
    }

    public static void loadShareImage(Context context, ImageView img, Object url, int roundingRadius) {
        GlideApp.with(context).loadAny(url).setPlaceholderResId(R.drawable.img_holder_share).into(img);
    }

    /**
     * 图片加载有占位符，使用Drawable
     * @param context
     * @param img
     * @param drawable
     */
    public static void loadImageWithPlaceholder(Context context, ImageView img, Object url , Drawable drawable) {
        // Each setter edits or copies the current options, so the disabled transforms, the
        // placeholder and DiskCacheStrategy.ALL all end up together on the request.
        GlideApp.with(context)
                .loadAny(url).dontTransform().setPlaceholderDrawable(drawable)
                //磁盘缓存策略
                .setDiskCacheStrategy(DiskCacheStrategy.ALL)
                .into(img);
    }

    public static void loadImageNoTransform(Context context, ImageView img, Object url, int placeholderId) {
        // Like loadImageWithPlaceholder but with a resource placeholder, and without setting a
        // disk cache strategy.
        GlideApp.with(context)
                .loadAny(url).dontTransform().setPlaceholderResId(placeholderId)
                .into(img);
    }

    /*
     * 压缩Bitmap到指定大小
     * @param bitmap
     *          BitmapFactory压缩出来的bitmap
     * @param dstPath
     *          最终图片保存的目标path
     * @param maxSize
     *          最大的限制，单位kb
     * */
    private static boolean compressBitmapToFile(Bitmap bitmap, String dstPath, int maxSize) {
        // Re-encodes the whole bitmap in memory at falling JPEG quality until it fits within
        // maxSize KB, then writes the last encoding to dstPath. Quality steps through 100, 90 and
        // on down to 10, so there are at most ten encodes.
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        int quality = 100;
        bitmap.compress(Bitmap.CompressFormat.JPEG, quality, baos);
        // The check uses whole KB, so up to 1023 extra bytes pass. With maxSize 100, 103423 bytes
        // are accepted.
        // Stops at quality 10 even if the image is still larger, so a tall image is saved at 10.
        while (baos.size() / 1024 > maxSize && quality > 10) {
            baos.reset();
            // Inside the loop quality is always above 10, so the test always holds and each pass
            // takes off exactly 10.
            quality = (quality - 10) > 0 ? (quality - 10) : quality; // 每次都减少10
            bitmap.compress(Bitmap.CompressFormat.JPEG, quality, baos);
        }
        // The bytes are already in baos, so the bitmap is recycled before the write, whatever the
        // write's outcome.
        bitmap.recycle();

        if (writeStreamToFile(baos, dstPath)) {
            return true;
        } else {
            return false;
        }
    }

    /*
     * 把ByteArrayOutputStream中的信息写入文件路径
     * */
    private static boolean writeStreamToFile(ByteArrayOutputStream baos, String dstPath) {
        // Creates or truncates dstPath and writes the whole buffer. Any exception, for example
        // from a missing parent folder, is printed and gives false, and the stream is still closed
        // in finally.
        FileOutputStream fos = null;
        try {
            fos = new FileOutputStream(dstPath);
            fos.write(baos.toByteArray());
            fos.flush();
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        } finally {
            CloseUtils.closeIO(fos);
        }

        return true;
    }

    /**
     * 采样率压缩，压缩后的文件最大为100kb（质量降到10仍超出时按质量10保存）
     *
     * @param srcFrom 原路径
     * @param dstTo   目标路径
     * @param optWidth   未使用，宽度固定按600计算
     * @param optHeight  压缩后高度
     * @param quality 未使用
     */
    public static boolean compressImageFile(String srcFrom, String dstTo, int optWidth, int optHeight, int quality) {
        // BitmapFactory.Options是一个图片的配置集合类
        BitmapFactory.Options opts = new BitmapFactory.Options();
        //inJustDecodeBounds为true时就不去真的解析位图了，
        //BitmapFactory.decodeFile(srcPath, opts)返回的为空，
        //但是Options的属性里有了图片的高宽等一系列参数。
        opts.inJustDecodeBounds = true;
        // This first pass only fills outWidth and outHeight for calculateInSampleSize. The width
        // target there is fixed at 600 and only optHeight comes from the caller, so a 3000 by 4000
        // source with optHeight 800 gets sample size 6. BitmapFactory may round that down to a
        // power of two, giving a larger bitmap.
        BitmapFactory.decodeFile(srcFrom, opts);

        // 计算inSampleSize
        opts.inSampleSize = calculateInSampleSize(opts, 600, optHeight);
        // 解码图片为内存中的Bitmap
        opts.inJustDecodeBounds = false;
        // decodeFile returns null for a missing or undecodable file, which reports false.
        Bitmap bitmap = BitmapFactory.decodeFile(srcFrom, opts);

        // The decoded bitmap is recycled inside compressBitmapToFile; true means both the decode
        // and the file write succeeded.
        if (bitmap != null && compressBitmapToFile(bitmap, dstTo, 100)) {
            return true;
        } else {
            return false;
        }

    }
    /**
     * 将Bitmap转为PNG格式的byte数组
     * @param bitmap 原bitmap，转换后总会被回收
     * @param isRecycle 未使用
     * @return PNG格式的byte数组
     */
    public static byte[] bitmapToPngBytes(Bitmap bitmap, boolean isRecycle)
    {
        // PNG is lossless, so the quality value 100 does not change the output.
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.PNG, 100, baos);
        bitmap.recycle();
        byte[] bytes = baos.toByteArray();
        try {
            baos.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return bytes ;
    }



    /**
     * Makes sure the folder exists and returns a timestamped img_ .jpg path without creating the
     * file, so two calls in the same second return the same path.
     */
    public static String createImageFilePath(Context context) {
        String fileImgPath;
        // timeStamp first holds the storage state and is later reused for the directory path.
        String timeStamp = Environment.getExternalStorageState();
        SimpleDateFormat fileNameDate = new SimpleDateFormat("yyyyMMdd_HHmmss", Locale.CHINA);
        String fileName = "img_" + fileNameDate.format(new Date(System.currentTimeMillis())) + ".jpg";
        if (timeStamp.equals(Environment.MEDIA_MOUNTED)) {
            //有sd卡
            timeStamp = Environment.getExternalStorageDirectory()
                    .getAbsolutePath() + File.separator+"mxx"+File.separator+"images"+File.separator;
            // Falls back to cacheDir/images when createOrExistsDir returns false. Without external
            // storage, cacheDir/mxx/images is tried before cacheDir/images.
            boolean isMkdirs = FileUtils.createOrExistsDir(new File(timeStamp));
            if (!isMkdirs) {
                timeStamp = context.getCacheDir().getAbsolutePath() + File.separator + "images" + File.separator;
                FileUtils.createOrExistsDir(new File(timeStamp));
            }
            fileImgPath = new File(timeStamp, fileName).getAbsolutePath();
        } else {
            //没有SD卡
            File cacheDir = new File(context.getCacheDir() + File.separator+"mxx"+File.separator+"images"+File.separator);
            boolean isMkdirs = FileUtils.createOrExistsDir(cacheDir);
            if (!isMkdirs) {
                cacheDir = new File(context.getCacheDir().getAbsolutePath() + File.separator + "images" + File.separator);
                FileUtils.createOrExistsDir(cacheDir);
            }
            fileImgPath = new File(cacheDir, fileName).getAbsolutePath();
        }
        return fileImgPath;
    }

}
