/*
 * Puts plain text on the system clipboard.
 */
package com.norvario.common.utils;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;

/**
 * 杂项工具类
 */
public class Utils {

    private Utils() {
        throw new UnsupportedOperationException("u can't instantiate me...");
    }

    /**
     * 复制文本到剪贴板
     */
    public static void copyTextToClipboard(Context context, String text) {
        ClipboardManager clipboard = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
        // The label "text" is only a description. Any text already on the clipboard is replaced.
        clipboard.setPrimaryClip(ClipData.newPlainText("text", text));
    }
}
