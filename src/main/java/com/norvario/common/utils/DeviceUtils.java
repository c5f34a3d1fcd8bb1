/*
 * Reads the device ID and build fields, and tests whether the camera can be opened.
 */
package com.norvario.common.utils;

import android.annotation.SuppressLint;
import android.content.Context;
import android.hardware.Camera;
import android.os.Build;
import android.provider.Settings;

/**
 * 设备相关工具类
 */
public class DeviceUtils {

    private DeviceUtils() {
        throw new UnsupportedOperationException("u can't instantiate me...");
    }

    /**
     * 设备号：ANDROID_ID，设备没有时为空串（请求参数不能为 null）
     */
    @SuppressLint("HardwareIds")
    public static String getDeviceId(Context context) {
        String id = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        return id != null ? id : "";
    }

    public static String getBrand() {
        return Build.BRAND;
    }

    public static String getModel() {
        return Build.MODEL;
    }

    public static String getOsVersion() {
        return Build.VERSION.RELEASE;
    }

    /**
     * 能否打开相机：打开失败（无相机或无拍照权限）返回 false
     */
    public static boolean hasCameraPermission() {
        try {
            // Opening the camera is the test itself. A missing camera, a denied permission or a
            // camera held elsewhere all throw and give false. When Camera.open returns null, the
            // failure on release is caught too. The camera is released at once so it is not left
            // locked.
            Camera camera = Camera.open();
            camera.release();
            return true;
        } catch (Exception e) {
            return false;
        }
    }

    /**
     * Both wrappers run the same open-and-release test, so each call briefly takes hold of the
     * camera.
     */
    public static boolean isCameraPermissionGranted() {
        return hasCameraPermission();
    }

    public static boolean isCameraAvailable() {
        return hasCameraPermission();
    }
}
