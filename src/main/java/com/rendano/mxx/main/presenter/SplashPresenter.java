/*
 * Runs the splash screen: it shows a cached or default splash image, then refreshes cached splash
 * and guide assets and checks for a web-resource update before moving on. Two server calls start
 * in loadSplashData. The start-guide response downloads splash images and a guide archive in the
 * background, recording paths and versions in preferences. The update response either starts the
 * countdown at once or downloads html.zip, reports progress through a PublishSubject and unzips
 * it, then starts the countdown. The countdown ends in enterNextScreen. preferenceHelper is
 * created in onCreate and must exist before onAttach or loadSplashData run, and updateInfo is set
 * in handleResult before onUnzipFinished reads it.
 */
package com.rendano.mxx.main.presenter;

import android.os.Bundle;
import android.support.v4.util.ArrayMap;
import android.util.DisplayMetrics;

import com.rendano.mcc.R;
import com.rendano.mxx.TinkerAppLiker;
import com.rendano.mxx.base.BasePresenter;
import com.rendano.mxx.main.MainActivity;
import com.rendano.mxx.main.view.IndexActivity;
import com.rendano.mxx.main.view.SplashActivity;
import com.rendano.mxx.subscribe.SimpleSubscriber;
import com.rendano.mxx.utils.ActivityUtil;
import com.rendano.mxx.utils.HtmlUtils;
import com.rendano.mxx.utils.UpAppDown;
import com.google.gson.reflect.TypeToken;
import com.norvario.common.sp.SharePreferenceHelper;
import com.norvario.common.utils.FileUtils;
import com.norvario.common.utils.RxUtils;
import com.norvario.common.utils.StringUtils;
import com.norvario.common.utils.ZipUtils;
import com.norvario.network.ApiService;
import com.norvario.network.HttpClient;
import com.norvario.network.Utils;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import rx.Observable;
import rx.Observer;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.schedulers.Schedulers;
import rx.subjects.PublishSubject;

import www.fen360.com.data.model.base.SplashEntity;
import www.fen360.com.data.model.base.SplashList;
import www.fen360.com.data.model.local.other.UpdateInfo;

public class SplashPresenter extends BasePresenter<SplashActivity> {
    /**
     * Path of the cached splash image, read from the "splash_img" preference when the view
     * attaches.
     */
    private String splashImagePath;

    public SplashPresenter(SplashActivity baseView) {
        super(baseView);
    }

    /**
     * 倒数计时
     */
    final void startCountdown() {
        // Resets the counter display and starts the logo animation before the first tick arrives.
        baseView.showCountdown(0);
        baseView.startLogoAnimation();
        // Each tick above zero becomes the skip label, so 3 shows 跳过(3s). A tick of zero or below
        // navigates away through enterNextScreen.
        addSubscription(RxUtils.countdown(4).subscribe((Action1<Integer>) integer -> {
            if (integer <= 0) {
                enterNextScreen();
            } else {
                baseView.setCountdownText("跳过(" + integer + "s)");
            }
        }));
    }

    /**
     * Deletes the file stored under "splash_img" when that path is non-empty, then drops both
     * keys. The next onAttach then falls back to the default drawable.
     */
    private void clearSplashCache() {
        String splash_img = preferenceHelper.getString("splash_img");
        if (!StringUtils.isEmpty(splash_img)) {
            FileUtils.deleteFile(new File(splash_img));
        }
        preferenceHelper.remove("splash_img");
        preferenceHelper.remove("splash_url");
    }

    /**
     * Read at the start of loadSplashData and read again before the update request, so that
     * request uses the latest stored value.
     */
    private float currentH5Version;

    public final void loadSplashData() {
        File destDir = new File(HtmlUtils.baseDir);

        currentH5Version = preferenceHelper.getFloat("h5Version");

        // && binds tighter than ||, so the bundled archive is unpacked when the base directory had
        // to be created, or when the stored version is below 13701, e.g. 13700.
        if (!destDir.exists() && destDir.mkdirs() || currentH5Version < 13701) {
            HtmlUtils.unzip(getBaseView().getContext(), "mxx/mxx.zip", success -> {
                if (success) {
                    // The version is stored only after a successful unpack, so a failed unpack is
                    // attempted again on the next load.
                    preferenceHelper.put("h5Version", 13701F);
                }
            }, throwable -> {

            });
        }

        // The screen's pixel height and width and systemType 0 are sent as query parameters to the
        // start-guide endpoint.
        DisplayMetrics dm = baseView.getResources().getDisplayMetrics();
        Map<String, Object> map = new ArrayMap<>();
        map.put("startGuideSizeLength", dm.heightPixels);
        map.put("startGuideSizeWidth", dm.widthPixels);
        map.put("systemType", 0);

        // The response is handled on the io scheduler, so its preference writes and the downloads
        // it starts happen off the main thread.
        HttpClient.getInstance().getRetrofit(HttpClient.getInstance().getBaseUrl()).create(ApiService.class)
                .get("MXX_api/app/v1/system/getStartGuide", map)
                .subscribeOn(Schedulers.io())
                .subscribe(response -> {
                    SplashList splashList = Utils.fromResponseBody(response, TypeToken.get(SplashList.class));
                    // With no parseable list or an empty one, the method returns early and neither
                    // the splash cache nor the guide files are touched.
                    if (splashList == null || splashList.resultList == null || splashList.resultList.size() == 0) {
                        return;
                    }

                    List<String> imageAdvList = new ArrayList<>();

                    for (SplashEntity entity : splashList.resultList) {
                        // Type 2 entries with a non-empty link are collected as splash images.
                        // Only the first one is used below.
                        if (entity.startGuideType == 2 && !StringUtils.isEmpty(entity.downloadLinkUrl)) {
                            imageAdvList.add(entity.downloadLinkUrl);
                        }

                        // 引导页更新🎃
                        if (entity.startGuideType == 1) {
                            final String url = entity.downloadLinkUrl;
                            final int versionNumber = entity.versionNumber;
                            // A server versionNumber above the stored "guide_version" forces a
                            // fresh download. Otherwise the else branch downloads only when the
                            // unpacked guide directory is missing.
                            if (preferenceHelper.getInt("guide_version") < versionNumber) {
                                //先删除老版本引导页
                                File guideImage;
                                final File guidePath = FileUtils.getCacheDirectory(baseView.getContext());
                                guideImage = new File(guidePath, "guideImage.zip");
                                if (guideImage.exists()) {
                                    FileUtils.deleteFile(guideImage);
                                }

                                // 下载新版本引导页
                                HttpClient.downloadRequest(url, guideImage.getAbsolutePath()).subscribe(result -> {
                                    // guideDir is wiped and recreated before unpacking, so files
                                    // from an older guide cannot mix with the new ones.
                                    File guideResoure = new File(guidePath, "guideDir");
                                    FileUtils.deleteDir(guideResoure);
                                    FileUtils.createOrExistsDir(guideResoure);
                                    try {
                                        if (ZipUtils.unzip(result.destFilePath, guideResoure.getAbsolutePath())) {
                                            // Only a successful unzip clears the "1.3.7" flag and
                                            // records the version. That sends enterNextScreen to
                                            // IndexActivity. A failed or throwing unzip leaves the
                                            // stored version unchanged, so the next launch
                                            // retries.
                                            preferenceHelper.putBoolean("1.3.7", false);
                                            preferenceHelper.put("guide_version", versionNumber);
                                        }
                                    } catch (IOException ignore) {
                                    }
                                }, throwable -> {

                                });
                            } else {
                                File guidePath = FileUtils.getCacheDirectory(baseView.getContext());
                                File guideResoure = new File(guidePath, "guideDir");
                                // The guide version is current but the unpacked directory is gone,
                                // so the same archive is fetched and unpacked again.
                                if (!guideResoure.exists()) {
                                    //先删除老版本引导页
                                    final File guideImage = new File(guidePath, "guideImage.zip");
                                    if (guideImage.exists()) {
                                        FileUtils.deleteFile(guideImage);
                                    }

                                    final File guideParentDir = guidePath;

                                    // 下载新版本引导页
                                    HttpClient.downloadRequest(url, guideImage.getAbsolutePath()).subscribe(result -> {
                                        File guideResoureTemp = new File(guideParentDir, "guideDir");
                                        FileUtils.deleteDir(guideResoureTemp);
                                        FileUtils.createOrExistsDir(guideResoureTemp);
                                        try {
                                            if (ZipUtils.unzip(result.destFilePath, guideResoureTemp.getAbsolutePath())) {
                                                preferenceHelper.putBoolean("1.3.7", false);
                                                preferenceHelper.put("guide_version", versionNumber);
                                            }
                                        } catch (IOException ignore) {
                                        }
                                    }, throwable -> {

                                    });
                                }
                            }
                        }
                    }

                    // The first collected splash link decides the cached image. If no type 2 link
                    // came back, the cached splash is cleared.
                    if (imageAdvList.size() > 0) {
                        String url = imageAdvList.get(0);
                        String splash_url = preferenceHelper.getString("splash_url");
                        if (StringUtils.isEmpty(url) || url.equals(splash_url)) {
                            // substring keeps the last "/", so ".../img/a.png" gives "/a.png",
                            // which the File(parent, child) constructor places inside the cache
                            // directory.
                            String fileName = url.substring(url.lastIndexOf("/"));
                            File file = new File(FileUtils.getCacheDirectory(baseView), fileName);
                            // The download is skipped when that file already exists. Otherwise the
                            // path and url are recorded only when the download reports success.
                            if (!file.exists()) {
                                HttpClient.downloadRequest(url, file.getAbsolutePath()).subscribe(result -> {
                                    if (result.success) {
                                        preferenceHelper.put("splash_img", result.destFilePath);
                                        preferenceHelper.put("splash_url", url);
                                    }
                                });
                            }
                        } else {
                            // The old image and both keys are removed before downloading the new
                            // one. Until the download succeeds, onAttach shows the default
                            // drawable.
                            clearSplashCache();

                            String fileName = url.substring(url.lastIndexOf("/"));
                            File file = new File(FileUtils.getCacheDirectory(baseView), fileName);
                            HttpClient.downloadRequest(url, file.getAbsolutePath()).subscribe(result -> {
                                if (result.success) {
                                    preferenceHelper.put("splash_img", result.destFilePath);
                                    preferenceHelper.put("splash_url", url);
                                }
                            });
                        }
                    } else {
                        // 清除缓存的闪屏页
                        clearSplashCache();
                    }
                }, throwable -> {

                });

        // The request never sends a version below 13701: a stored 0 is sent as 13701, and a stored
        // 13800 is sent as 13800.
        currentH5Version = preferenceHelper.getFloat("h5Version");
        HttpClient.request("MXX_api/app/v1/system/updateVersion")
                .timeout(3000L)
                .addParam("appCode", "com.rendano.mcc")
                .addParam("versionNumber", currentH5Version < 13701 ? 13701 : currentH5Version)
                .addParam("systemType", 1)
                .addParam("updateType", 2)
                .build()
                .subscribe(new SimpleSubscriber<UpdateInfo>(getBaseView()) {
                    @Override
                    public final void handleResult(UpdateInfo updateInfo) throws Exception {
                        // A null result starts the countdown at once, without a download.
                        if (updateInfo == null) {
                            startCountdown();
                            return;
                        }

                        // Kept on the presenter so that onUnzipFinished can store this update's
                        // versionNumber after unpacking.
                        SplashPresenter.this.updateInfo = updateInfo;

                        UpAppDown upAppDown = new UpAppDown();
                        upAppDown.setConnectTimeout(3000);
                        upAppDown.setReadTimeout(5000);

                        // UpAppDown publishes progress on an io thread. observeOn moves the
                        // handling to the main thread for the view calls, and onBackpressureBuffer
                        // queues bursts of progress events.
                        PublishSubject<Object> subject = PublishSubject.create();
                        addSubscription(
                                subject.onBackpressureBuffer().observeOn(AndroidSchedulers.mainThread())
                                        .subscribe(new Observer<Object>() {
                                            @Override
                                            public void onCompleted() {
                                            }

                                            @Override
                                            public void onError(Throwable e) {
                                                // A download failure still lets the splash continue:
                                                // it shows the failure, starts the countdown and
                                                // passes the current version to checkH5Update.
                                                baseView.setHtmlProgress("更新失败");
                                                startCountdown();
                                                TinkerAppLiker.getAppLiker().checkH5Update(currentH5Version);
                                            }

                                            @Override
                                            public void onNext(Object o) {
                                                // Integer events are percentages (42 shows
                                                // "更新加载中...42%", 100 shows the unpacking notice), a
                                                // File is the finished archive, a String is shown as
                                                // is, and anything else counts as a failure.
                                                if (o instanceof Integer) {
                                                    int p = (Integer) o;
                                                    if (p < 100) {
                                                        baseView.setHtmlProgress("更新加载中..." + p + "%");
                                                    } else if (p == 100) {
                                                        baseView.setHtmlProgress("下载完成，正在解压资源...");
                                                    }
                                                } else if (o instanceof File) {
                                                    String absolutePath = ((File) o).getAbsolutePath();
                                                    baseView.setHtmlProgress("正在解压资源文件...");
                                                    // Both unzip callbacks end by starting the
                                                    // countdown, whether the unpack succeeded or not.
                                                    HtmlUtils.unzip(absolutePath, success -> onUnzipFinished(success), error -> onUnzipFailed(error));
                                                } else if (o instanceof String) {
                                                    baseView.setHtmlProgress((String) o);
                                                } else {
                                                    baseView.setHtmlProgress("下载失败");
                                                }
                                            }
                                        }));

                        // Runs the blocking download on the io scheduler, with the subject as its
                        // progress channel.
                        Observable.just(updateInfo.updateUrl)
                                .subscribeOn(Schedulers.io())
                                .subscribe((Action1<String>) updateUrl -> {
                                    try {
                                        upAppDown.downloadFile(updateUrl, "html.zip", subject);
                                    } catch (Exception e) {
                                    }
                                });
                        updateInfo.toString();
                    }

                    @Override
                    public final void scheduleLoading() {
                    }

                    @Override
                    public void onError(Throwable e) {
                        // A failed update request moves the splash on and passes the current
                        // version to checkH5Update.
                        startCountdown();
                        TinkerAppLiker.getAppLiker().checkH5Update(currentH5Version);
                    }
                });
    }

    /**
     * On success it clears the progress text and stores the server version as a float (13800
     * becomes 13800.0), which the next load reads back as h5Version. On failure it shows an unpack
     * error. Both outcomes start the countdown.
     */
    final void onUnzipFinished(Boolean success) {
        if (success) {
            baseView.setHtmlProgress("");
            preferenceHelper.put("h5Version", Float.valueOf(updateInfo.versionNumber));
        } else {
            baseView.setHtmlProgress("资源解压失败");
        }

        startCountdown();
    }

    final void onUnzipFailed(Throwable e) {
        baseView.setHtmlProgress("资源解压失败");
        startCountdown();
    }

    /**
     * Set in handleResult before the download begins, so it is populated by the time an unzip
     * callback runs.
     */
    UpdateInfo updateInfo;

    /**
     * When the "1.3.7" flag reads false, the user goes to IndexActivity. When it reads true, the
     * user goes to MainActivity with a custom exit animation. Unpacking a new guide archive sets
     * the flag to false.
     */
    public final void enterNextScreen() {
        if (!preferenceHelper.getBoolean("1.3.7")) {
            ActivityUtil.startActivity(getBaseView(), IndexActivity.class);
            baseView.finish();
        } else {
            ActivityUtil.startActivity(getBaseView(), MainActivity.class);
            baseView.finish();
            baseView.overridePendingTransition(0, R.anim.page_exit_anim);
        }
    }

    /**
     * Created in onCreate. Every other method reads or writes through it, so onCreate must run
     * first.
     */
    SharePreferenceHelper preferenceHelper;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        preferenceHelper = new SharePreferenceHelper(getBaseView());
    }

    @Override
    public void onAttach() {
        super.onAttach();
        // The cached image is shown only when the stored path is non-empty and the file still
        // exists. Otherwise the bundled splash drawable is used.
        splashImagePath = preferenceHelper.getString("splash_img");
        if (!StringUtils.isEmpty(splashImagePath) && FileUtils.isFileExists(splashImagePath)) {
            baseView.loadSplashImage(splashImagePath);
        } else {
            baseView.setSplashBackground(R.drawable.splash);
        }
    }
}
