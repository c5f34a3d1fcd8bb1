/*
 * Reads and writes one private SharedPreferences file. Access goes either through an instance that
 * holds the file or through static methods that look it up from a Context on each call; both reach
 * the same file. Objects are stored as Java-serialized bytes turned into Base64 text, so getObject
 * can read only what putObject wrote. Every write uses apply, so it lands in memory at once and on
 * disk in the background.
 */
package com.norvario.common.sp;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Base64;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;

/**
 * SharedPreferences 读写；对象以 Java 序列化后的 Base64 文本保存
 */
public class SharePreferenceHelper {

    private static final String FILE_NAME = "mxx_preferences";

    private final SharedPreferences sp;

    public SharePreferenceHelper(Context context) {
        sp = getPreferences(context);
    }

    private static SharedPreferences getPreferences(Context context) {
        return context.getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE);
    }

    /**
     * Integer、Boolean、Float、Long 按各自类型保存，其他值保存为字符串
     */
    public void put(String key, Object value) {
        // Each put makes and applies its own editor, so there is no batching. A value must be read
        // back with the getter of the type it was stored as, or SharedPreferences throws
        // ClassCastException.
        SharedPreferences.Editor editor = sp.edit();
        if (value instanceof Integer) {
            editor.putInt(key, (Integer) value);
        } else if (value instanceof Boolean) {
            editor.putBoolean(key, (Boolean) value);
        } else if (value instanceof Float) {
            editor.putFloat(key, (Float) value);
        } else if (value instanceof Long) {
            editor.putLong(key, (Long) value);
        } else {
            // Any other type, such as Double or String, is stored through toString, so a Double
            // 1.5 comes back only as the string "1.5". Storing null makes SharedPreferences remove
            // the key.
            editor.putString(key, value == null ? null : value.toString());
        }
        editor.apply();
    }

    public void putString(String key, String value) {
        put(key, value);
    }

    public void putBoolean(String key, boolean value) {
        put(key, value);
    }

    /**
     * Missing keys read as "", 0, false or 0F, so a missing key cannot be told apart from a stored
     * default.
     */
    public String getString(String key) {
        return sp.getString(key, "");
    }

    public int getInt(String key) {
        return sp.getInt(key, 0);
    }

    public boolean getBoolean(String key) {
        return sp.getBoolean(key, false);
    }

    public float getFloat(String key) {
        return sp.getFloat(key, 0F);
    }

    public void remove(String key) {
        sp.edit().remove(key).apply();
    }

    /**
     * 保存可序列化对象（Serializable）
     */
    public static void putObject(Context context, String key, Object object) {
        try {
            ByteArrayOutputStream bytes = new ByteArrayOutputStream();
            // The stream is closed before toByteArray so its buffered bytes are flushed into
            // bytes. An object that is not Serializable throws here; the stack trace is printed
            // and nothing is written.
            ObjectOutputStream out = new ObjectOutputStream(bytes);
            out.writeObject(object);
            out.close();
            // NO_WRAP keeps the text on one line, and getObject decodes with the same flag.
            getPreferences(context).edit()
                    .putString(key, Base64.encodeToString(bytes.toByteArray(), Base64.NO_WRAP)).apply();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 读取 putObject 保存的对象，没有或无法读出时返回 null
     */
    public static Object getObject(Context context, String key) {
        String text = getPreferences(context).getString(key, null);
        if (text == null) return null;
        try {
            ObjectInputStream in = new ObjectInputStream(new ByteArrayInputStream(Base64.decode(text, Base64.NO_WRAP)));
            try {
                return in.readObject();
            } finally {
                in.close();
            }
        } catch (Exception e) {
            // Bad Base64, a changed class or any other read failure also returns null, just as a
            // missing key does.
            return null;
        }
    }

    public static void removeObject(Context context, String key) {
        getPreferences(context).edit().remove(key).apply();
    }
}
