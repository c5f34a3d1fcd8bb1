/*
 * Builds URLs for an H5 page bundle stored under the app's files directory, and unzips bundles
 * into that directory. baseDir and indexUrl are computed once when the class loads, so the
 * TinkerAppLiker application must be available by then. buildUrl prefers a base address stored
 * under H5_ADDRESS. Both unzip methods extract off the main thread and report the result on it.
 */
package com.rendano.mxx.utils;

import android.content.Context;
import android.os.Environment;

import com.rendano.mxx.TinkerAppLiker;
import com.norvario.common.sp.SharePreferenceHelper;
import com.norvario.common.utils.StringUtils;
import com.norvario.common.utils.ZipUtils;

import java.io.File;
import java.io.IOException;
import java.util.Iterator;
import java.util.Map;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.schedulers.Schedulers;

public class HtmlUtils {

    public static final String baseDir = TinkerAppLiker.getInstance().getApplicationContext().getFilesDir()
            .toString() + File.separator + "mxx";
    /**
     * Page paths appended by buildUrl land after the "#/" fragment of the local index.html.
     */
    public static final String indexUrl = "file://" + baseDir + File.separator + "index.html" + "#/";

    static {
        String srcFile = Environment.getExternalStorageDirectory().getAbsolutePath() + File
                .separator + "mxx_html" + File.separator + "mxx.zip";
    }

    /**
     * Builds on the H5 address set under More (H5_ADDRESS), or on indexUrl when none is set.
     * Entries are joined as key=value with "&", without URL encoding,
     * in map iteration order. Example: "detail?id=1" with {t=2} gives indexUrl +
     * "detail?id=1&t=2". A null or empty map returns indexUrl + url.
     */
    public static String buildUrl(String url, Map<String, Object> map){
        // A new helper on each call reads the stored value every time, so a changed address
        // applies to the next URL built.
        String baseUrl = new SharePreferenceHelper(TinkerAppLiker.getInstance()).getString("H5_ADDRESS");
        if(StringUtils.isEmpty(baseUrl)){
            baseUrl = HtmlUtils.indexUrl;
        }
        final String pageUrl = baseUrl + url;
        if(map != null && !map.isEmpty()){
            StringBuilder stringBuilder = new StringBuilder();
            Iterator<Map.Entry<String, Object>> iterator = map.entrySet().iterator();
            while(iterator.hasNext()){
                Map.Entry<String, Object> next = iterator.next();
                // A null value is appended as the text "null".
                stringBuilder.append(next.getKey()).append("=").append(next.getValue()).append("&");
            }
            // Drops the trailing "&" the loop leaves behind.
            String query = stringBuilder.substring(0, stringBuilder.length() - 1);
            // The check covers the full URL including the base, so a base that already contains
            // "?" also gets "&".
            if(pageUrl.contains("?")){
                return pageUrl + "&" + query;
            } else {
                return pageUrl + "?" + query;
            }
        }
        return pageUrl;
    }

    public static void unzip(Context context, String srcFile, Action1<Boolean> onNext, Action1<Throwable>
            onError) {
        Observable.just(srcFile)
                .map(file -> {
                    // An IOException becomes false for onNext, while any other exception ends in
                    // onError.
                    boolean unzipped = true;
                    try {
                        unzipped = ZipUtils.unzipAsset(context, file, baseDir);
                    } catch (IOException e) {
                        unzipped = false;
                    }
                    return unzipped;
                })
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.computation())
                .subscribe(onNext, onError);
    }

    public static void unzip(String srcFile, Action1<Boolean> onNext, Action1<Throwable>
            onError) {
        Observable.just(srcFile)
                .map(file -> {
                    boolean unzipped = true;
                    try {
                        // Same flow as the method above, but hands srcFile as a path to
                        // ZipUtils.unzip instead of passing a context.
                        unzipped = com.norvario.common.utils.ZipUtils.unzip(file, baseDir);
                    } catch (IOException e) {
                        unzipped = false;
                    }
                    return unzipped;
                })
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.computation())
                .subscribe(onNext, onError);
    }
}
