/*
 * Converts bitmaps and byte arrays to single-line Base64 text and decodes Base64 text back to
 * bytes, all through android.util.Base64.
 */
package com.norvario.common.utils;

import android.graphics.Bitmap;
import android.util.Base64;

import java.io.ByteArrayOutputStream;

/**
 * Base64 编解码
 */
public class Base64Util {

    private Base64Util() {
        throw new UnsupportedOperationException("u can't instantiate me...");
    }

    /**
     * 图片按 JPEG（质量 100）编码后转 Base64
     */
    public static String bitmapToBase64(Bitmap bitmap) {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        // Quality 100 keeps the most detail but gives the longest text. Any transparency is lost
        // because JPEG has no alpha channel.
        bitmap.compress(Bitmap.CompressFormat.JPEG, 100, out);
        return encodeToBase64(out.toByteArray());
    }

    public static String encodeToBase64(byte[] data) {
        return Base64.encodeToString(data, Base64.NO_WRAP);
    }

    public static byte[] decodeBase64(String text) {
        // The wrap flags affect only encoding, so text from encodeToBase64 decodes here with
        // DEFAULT.
        return Base64.decode(text, Base64.DEFAULT);
    }
}
