/*
 * Fetches a bitmap over HTTP and shrinks a bitmap's encoded bytes; getBitmapFromUrl and
 * compressToBytes only forward to the first two methods.
 */
package com.norvario.common.utils.img;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

public class BitmapUtils {

	/**
	 * 加载网络图片
	 */
	public static Bitmap downloadBitmap(String url) {
		Bitmap bitmap = null;
		try {
			URL imageUrl = new URL(url);
			HttpURLConnection conn = (HttpURLConnection) imageUrl.openConnection();
			conn.setDoInput(true);
			conn.connect();
			InputStream is = conn.getInputStream();
			// Decodes straight from the connection stream; a failed decode gives null from
			// BitmapFactory, and an IOException or OutOfMemoryError also ends in null.
			bitmap = BitmapFactory.decodeStream(is);
			is.close();

		} catch (OutOfMemoryError e) {
			e.printStackTrace();
			bitmap = null;
		} catch (IOException e) {
			e.printStackTrace();
			bitmap = null;
		}
		return bitmap;
	}

	/**
	 * 将Bitmap压缩到 32768 字节以内
	 *
	 * @param bmp     Bitmap 对象
	 * @param maxSize 未使用，上限固定为 32768 字节
	 * @return
	 */
	public static byte[] compressBitmap(Bitmap bmp, int maxSize) {
		ByteArrayOutputStream output = new ByteArrayOutputStream();
		// 质量压缩方法，这里100表示不压缩，把压缩后的数据存放到baos中
		bmp.compress(Bitmap.CompressFormat.PNG, 100, output);
		// 循环判断如果压缩后图片是否大于规定的大小,大于继续压缩
		int quality = 100;
		// Starts from lossless PNG; while the bytes exceed 32768 it re-encodes as JPEG at quality
		// 100, 90 … 20, so at most nine tries, and the last output is returned even if still over
		// the limit.
		while (output.toByteArray().length > 32768 && quality != 10) {
			// 重置baos即清空baos
			output.reset();
			// 这里压缩options，把压缩后的数据存放到baos中
			bmp.compress(Bitmap.CompressFormat.JPEG, quality, output);
			quality -= 10;// 每次都减少10
		}
		return output.toByteArray();
	}

	public static Bitmap getBitmapFromUrl(String url) {
		return downloadBitmap(url);
	}

	public static byte[] compressToBytes(Bitmap bmp, int maxSize) {
		return compressBitmap(bmp, maxSize);
	}
}
