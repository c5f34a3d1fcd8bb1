/*
 * Null-safe emptiness checks for CharSequence values.
 */
package com.norvario.common.utils;

/**
 * 字符串相关工具类
 */
public class StringUtils {

    private StringUtils() {
        throw new UnsupportedOperationException("u can't instantiate me...");
    }

    /**
     * 判断字符串是否为 null 或长度为 0
     */
    public static boolean isEmpty(CharSequence s) {
        return s == null || s.length() == 0;
    }

    /**
     * 判断字符串是否为 null 或全为空白字符
     */
    public static boolean isTrimEmpty(CharSequence s) {
        // trim drops characters up to U+0020, so " \t\n" counts as empty but a full-width space
        // does not.
        return s == null || s.toString().trim().length() == 0;
    }
}
