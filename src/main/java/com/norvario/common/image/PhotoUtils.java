/*
 * Builds the Intents for picking an image from the gallery, taking a photo and cropping an image.
 * The capture and crop Intents deliver their picture to the output Uri they are given, not back in
 * the result data.
 */
package com.norvario.common.image;

import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.provider.MediaStore;

/**
 * 拍照、相册、裁剪的 Intent
 */
public class PhotoUtils {

    /**
     * 从相册选图
     */
    public static Intent buildAlbumIntent() {
        // The store Uri goes into setDataAndType rather than setType, because setType alone would
        // clear the data Uri. Passing both limits the picker to image MIME types.
        return new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI)
                .setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*");
    }

    public static Intent getPickPhotoIntent() {
        return buildAlbumIntent();
    }

    /**
     * 拍照，照片写入 output
     */
    public static Intent buildCaptureIntent(Uri output) {
        // Both grant flags let the camera app, which does not own output, write the photo there.
        return new Intent(MediaStore.ACTION_IMAGE_CAPTURE)
                .putExtra(MediaStore.EXTRA_OUTPUT, output)
                .addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
    }

    /**
     * 按 aspectX:aspectY 裁剪 source，结果写入 output
     */
    public static Intent buildCropIntent(Uri source, Uri output, int aspectX, int aspectY) {
        // Setting return-data to false keeps the cropped bitmap out of the result Intent, so the
        // image arrives only in output, saved as JPEG. For example, aspectX 1 with aspectY 1 asks
        // for a square crop.
        return new Intent("com.android.camera.action.CROP")
                .setDataAndType(source, "image/*")
                .putExtra("crop", "true")
                .putExtra("aspectX", aspectX)
                .putExtra("aspectY", aspectY)
                .putExtra("return-data", false)
                .putExtra(MediaStore.EXTRA_OUTPUT, output)
                .putExtra("outputFormat", Bitmap.CompressFormat.JPEG.toString())
                .putExtra("noFaceDetection", true)
                .addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
    }
}
