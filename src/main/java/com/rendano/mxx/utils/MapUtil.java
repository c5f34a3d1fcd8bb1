/*
 * Launches navigation to a destination in Baidu Maps or Amap through URI intents, and checks for
 * those apps by their package data directories. openAmap first shifts the coordinates with
 * convertCoordinate, while openBaiduMap passes them unchanged. Any exception, such as no app
 * handling the URI, is printed and swallowed, so nothing opens.
 */
package com.rendano.mxx.utils;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import java.io.File;
import java.math.BigDecimal;

public class MapUtil {

    /**
     * 根据经纬度打开百度导航
     *
     * @param context Activity
     * @param lon     终点经度
     * @param lat     终点纬度
     */
    public static void openBaiduMap(Context context, double lon, double lat) {

        try {
            // Latitude goes first: lat 30.5 and lon 114.3 give "destination=30.5,114.3".
            Uri uri = Uri.parse("baidumap://map/direction?destination=" + lat + "," +
                    lon + "&mode=driving&src=com.rendano.mxx");
            Intent intent = new Intent();
            intent.setAction(Intent.ACTION_VIEW);
            intent.addCategory(Intent.CATEGORY_DEFAULT);
            intent.setData(uri);
            context.startActivity(intent); // 启动调用
        } catch (Exception e){
            e.printStackTrace();
        }
    }


    /**
     * 根据名字+经纬度打开高德地图
     *
     * @param context Activity
     * @param lon     终点经度
     * @param lat     终点纬度
     * @param destinationName 终点名字
     */
    public static void openAmap(Context context, double lon, double lat, String destinationName) {

        try {
            // Takes lat first and returns {lat, lon}, matching dlat and dlon. destinationName is
            // inserted without encoding.
            double[] destination = convertCoordinate(lat, lon);
            Uri uri = Uri.parse("amapuri://route/plan/?sid=BGVIS1&did=BGVIS2&dlat=" + destination[0]
                    + "&dlon=" + destination[1] +
                    "&dname=" + destinationName + "&dev=0&t=0");
            Intent intent = new Intent();
            intent.setAction(Intent.ACTION_VIEW);
            intent.addCategory(Intent.CATEGORY_DEFAULT);
            intent.setData(uri);
            context.startActivity(intent); // 启动调用
        } catch (Exception e){
            e.printStackTrace();
        }
    }

    public static boolean hasMapApps(){
        // True only when both apps are found, not when just one is.
        return hasBaiduMap() && hasAmapInstalled();
    }

    /**
     * 判断 用户是否安装高德地图
     * @return boolean
     */
    public static boolean hasAmapInstalled(){
        return isAppInstalled("com.autonavi.minimap");
    }

    /**
     * 判断 用户是否安装百度地图
     * @return boolean
     */
    public static boolean hasBaiduMap(){
        return isAppInstalled("com.baidu.BaiduMap");
    }

    /**
     * 判断 用户是否安装某APP,不能准确判断如否安装，不可信
     * @param packageName
     * @return boolean
     */
    private static boolean isAppInstalled(String packageName){
        File file = new File("/data/data/" + packageName);
        return file.exists();
    }

    /**
     * Used only to turn degrees into radians in the two offset helpers.
     */
    private static double PI = 3.14159265358979324;

    /**
     * 将原始的坐标纠偏
     * @param wgLat double
     * @param wgLon double
     * @return
     */
    private static double[] convertCoordinate(double wgLat, double wgLon){
        // A zero latitude or longitude counts as no position and is returned unchanged.
        if (wgLat == 0 || wgLon == 0){
            return new double[]{wgLat, wgLon};
        }
        // Starting offset guess. Each of the two passes refines the estimate p as p + (input −
        // f(p)), where f is the forward shift below, so a stable p is one whose shifted position
        // lands on the input.
        double[] xy = {0.006401062d, 0.0060424805d};
        double[] mark = null;
        for (int i = 0; i < 2; i++) {
            try {
                mark = new double[2];
                //在第一次纠偏的基础上进行纠偏
                double a = wgLon - xy[0];
                double b = wgLat - xy[1];

                // f: the point (a, b) in polar form, with the radius raised by sinOffset(b) and
                // the angle by cosOffset(a), then moved by 0.0065 in longitude and 0.006 in
                // latitude and rounded to 8 decimals.
                double x = Math.cos(cosOffset(a) + Math.atan2(b, a)) * (sinOffset(b) + Math.sqrt(a * a + b * b)) + 0.0065;
                double y = Math.sin(cosOffset(a) + Math.atan2(b, a)) * (sinOffset(b) + Math.sqrt(a * a + b * b)) + 0.006;
                double roundedX = roundTo8Digits(x);
                double roundedY = roundTo8Digits(y);
                mark[1] = roundTo8Digits(a + wgLon - roundedX);
                mark[0] = roundTo8Digits(b + wgLat - roundedY);
                // Turns the estimate back into an offset, so the next pass starts from this pass's
                // result.
                xy[0] = wgLon - mark[1];
                xy[1] = wgLat - mark[0];

            } catch (Throwable e) {
                // Any failure returns the unshifted input.
                return new double[]{wgLat, wgLon};
            }
        }
        return mark;
    }

    /**
     * new BigDecimal(double) keeps the exact binary value, which is then rounded half-up at 8
     * decimal places.
     */
    private static double roundTo8Digits(double d) {
        BigDecimal bigDecimal = new BigDecimal(d);
        return bigDecimal.setScale(8, BigDecimal.ROUND_HALF_UP).doubleValue();
    }

    private static double sinOffset(double y) {
        // Converts 3000·y degrees to radians and scales the sine to at most 2e-5.
        return Math.sin(3000.0d * y * (PI / 180.0d)) * 2.0E-5d;
    }

    private static double cosOffset(double x) {
        // Same pattern for x, using cosine with an amplitude of 3e-6.
        return Math.cos(3000.0d * x * (PI / 180.0d)) * 3.0E-6d;
    }
}
