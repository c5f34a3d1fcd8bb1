/*
 * Hashes strings with MD5 into lowercase hex and hides the middle of a phone number behind
 * asterisks.
 */
package com.norvario.common.utils;

import java.nio.charset.Charset;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * 加密相关工具类
 */
public class EncryptUtils {

    private EncryptUtils() {
        throw new UnsupportedOperationException("u can't instantiate me...");
    }

    /**
     * MD5，32 位小写十六进制
     */
    public static String md5(String data) {
        try {
            byte[] digest = MessageDigest.getInstance("MD5").digest(data.getBytes(Charset.forName("UTF-8")));
            StringBuilder hex = new StringBuilder();
            for (byte b : digest) {
                // Masking with 0xff turns a negative byte into the range 0 to 255, so %02x prints
                // exactly two digits. For example, byte -1 gives "ff".
                hex.append(String.format("%02x", b & 0xff));
            }
            return hex.toString();
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }

    /**
     * 16 位 MD5：32 位结果的第 9 到 24 位
     */
    public static String md5To16Chars(String data) {
        // substring(8, 24) takes 16 hex characters, the middle half of the 32.
        return md5(data).substring(8, 24);
    }

    /**
     * 保留前 keepStart 位和后 keepEnd 位，中间用 * 遮住，如 138****5678
     */
    public static String maskPhoneNumber(String phone, int keepStart, int keepEnd) {
        // Strings no longer than keepStart + keepEnd come back unmasked. For example,
        // "13812345678" with 3 and 4 keeps "138", adds four stars for indices 3 to 6, then appends
        // "5678".
        if (phone == null || phone.length() <= keepStart + keepEnd) return phone;
        StringBuilder masked = new StringBuilder(phone.substring(0, keepStart));
        for (int i = keepStart; i < phone.length() - keepEnd; i++) {
            masked.append('*');
        }
        return masked.append(phone.substring(phone.length() - keepEnd)).toString();
    }
}
