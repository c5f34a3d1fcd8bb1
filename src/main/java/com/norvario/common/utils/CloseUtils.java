/*
 * Closes any number of streams without throwing, for use in finally blocks.
 */
package com.norvario.common.utils;

import java.io.Closeable;
import java.io.IOException;

/**
 * 关闭相关工具类
 */
public class CloseUtils {

    private CloseUtils() {
        throw new UnsupportedOperationException("u can't instantiate me...");
    }

    /**
     * 安静关闭 IO：跳过 null，忽略关闭时的异常
     */
    public static void closeIO(Closeable... closeables) {
        for (Closeable closeable : closeables) {
            // Null entries are skipped, and an IOException from one close is dropped so that later
            // entries are still closed.
            if (closeable != null) {
                try {
                    closeable.close();
                } catch (IOException ignored) {
                }
            }
        }
    }
}
