/*
 * Checks mobile numbers, ID card numbers, names and password strength with regular expressions.
 * Each check returns false for null.
 */
package com.norvario.common.utils;

import java.util.regex.Pattern;

/**
 * 正则相关工具类
 */
public class RegexUtils {

    private RegexUtils() {
        throw new UnsupportedOperationException("u can't instantiate me...");
    }

    /** 手机号：1 开头的 11 位数字 */
    private static final String REGEX_MOBILE = "^1\\d{10}$";
    /** 身份证号：15 位数字，或 17 位数字加一位数字或 X */
    private static final String REGEX_ID_CARD = "^(\\d{15}|\\d{17}[\\dXx])$";
    /** 姓名：2 个以上汉字，可含间隔号 */
    private static final String REGEX_NAME = "^[\\u4e00-\\u9fa5][\\u4e00-\\u9fa5·]*[\\u4e00-\\u9fa5]$";

    /**
     * Pattern.matches compiles the pattern on every call and must match the whole input. For
     * example, "13800000000" passes while "+8613800000000" fails.
     */
    public static boolean isMobile(String input) {
        return input != null && Pattern.matches(REGEX_MOBILE, input);
    }

    public static boolean isIdCard(String input) {
        return input != null && Pattern.matches(REGEX_ID_CARD, input);
    }

    public static boolean isValidName(String input) {
        return input != null && Pattern.matches(REGEX_NAME, input);
    }

    /**
     * 密码至少含 kinds 种字符：数字、字母、其他字符
     */
    public static boolean isValidPassword(String password, int kinds) {
        if (password == null) return false;
        int found = 0;
        // Each pattern looks for one kind anywhere in the string: a digit, an ASCII letter, or
        // anything else, such as symbols, spaces or Chinese characters.
        for (String regex : new String[]{".*\\d.*", ".*[a-zA-Z].*", ".*[^\\da-zA-Z].*"}) {
            if (password.matches(regex)) found++;
        }
        // Example: "abc123" has two kinds, so it passes with kinds 2 and fails with kinds 3. A
        // kinds value of 0 or less accepts any non-null string.
        return found >= kinds;
    }

    /**
     * isMatch and matches run the same check as isValidPassword.
     */
    public static boolean isMatch(String password, int kinds) {
        return isValidPassword(password, kinds);
    }

    public static boolean matches(String password, int kinds) {
        return isValidPassword(password, kinds);
    }
}
