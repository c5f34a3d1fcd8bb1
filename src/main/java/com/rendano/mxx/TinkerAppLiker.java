/*
 * Tinker forwards the application's lifecycle here. On base-context attach it installs the patch
 * machinery. On create it sets up the user cache, the DBFlow databases, analytics and the WeChat
 * API. A static reference set during attach gives other code the Application. checkH5Update asks
 * the server for a newer H5 bundle; if one comes back, it downloads and unzips the bundle on an IO
 * thread and records the new version.
 */
package com.rendano.mxx;

import android.app.Application;
import android.content.Context;
import android.content.Intent;

import com.norvario.common.sp.SharePreferenceHelper;
import com.norvario.network.HttpClient;
import com.raizlabs.android.dbflow.config.FlowConfig;
import com.raizlabs.android.dbflow.config.FlowManager;
import com.rendano.mxx.utils.HtmlUtils;
import com.rendano.mxx.utils.UpAppDown;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.tencent.tinker.entry.DefaultApplicationLike;
import com.tencent.tinker.lib.patch.UpgradePatch;
import com.tencent.tinker.lib.reporter.DefaultPatchReporter;
import com.tencent.tinker.lib.tinker.TinkerInstaller;
import com.tendcloud.tenddata.TCAgent;
import com.tordavex.sdk.tinker.callback.ServerLoadReporter;
import com.tordavex.sdk.tinker.callback.TinkerServerPatchListener;
import com.tordavex.sdk.tinker.callback.TinkerServerResultService;
import com.tordavex.sdk.util.PatchHistory;

import java.io.File;

import rx.Subscriber;
import rx.schedulers.Schedulers;
import rx.subjects.PublishSubject;

import www.fen360.com.data.cache.manager.UserManager;
import www.fen360.com.data.model.local.other.UpdateInfo;

/**
 * The application behind App: Tinker hands it every application callback once its patches are
 * loaded.
 */
public class TinkerAppLiker extends DefaultApplicationLike {
    /**
     * Set in onBaseContextAttached. Before that point getAppLiker returns null and getInstance
     * throws a NullPointerException.
     */
    private static TinkerAppLiker appLiker;

    public TinkerAppLiker(Application application, int tinkerFlags, boolean tinkerLoadVerifyFlag,
                          long applicationStartElapsedTime, long applicationStartMillisTime, Intent tinkerResultIntent) {
        super(application, tinkerFlags, tinkerLoadVerifyFlag, applicationStartElapsedTime, applicationStartMillisTime, tinkerResultIntent);
    }

    public static Application getInstance() {
        return appLiker.getApplication();
    }

    public static TinkerAppLiker getAppLiker() {
        return appLiker;
    }

    @Override
    public void onBaseContextAttached(Context base) {
        super.onBaseContextAttached(base);
        appLiker = this;
        PatchHistory.init(base);
        // Installed during attach, before onCreate, so the loader, the patch listener, the result
        // service and UpgradePatch are all ready before any app setup runs.
        TinkerInstaller.install(this, new ServerLoadReporter(base), new DefaultPatchReporter(base),
                new TinkerServerPatchListener(base), TinkerServerResultService.class, new UpgradePatch());
    }

    @Override
    public void onCreate() {
        super.onCreate();
        Application app = getApplication();
        UserManager.init(app);
        // FlowManager.init must run before any DBFlow table is accessed.
        FlowManager.init(new FlowConfig.Builder(app).build());
        TCAgent.init(app);
        WXAPIFactory.createWXAPI(app, "your_wechat_app_id", true).registerApp("your_wechat_app_id");
    }

    /**
     * Asks the server again for a newer H5 package than h5Version and installs it in the
     * background; the splash calls this when its own try failed.
     */
    public void checkH5Update(float h5Version) {
        HttpClient.request("MXX_api/app/v1/system/updateVersion").addParam("appCode", "com.rendano.mcc")
                .addParam("versionNumber", h5Version < 13701 ? 13701 : h5Version).addParam("systemType", 1)
                .addParam("updateType", 2).build().subscribe(new Subscriber<UpdateInfo>() {
            @Override
            public void onNext(UpdateInfo info) {
                // A null result stops here without downloading anything.
                if (info == null) return;
                PublishSubject<Object> subject = PublishSubject.create();
                // ofType passes on only File items, so anything else the subject carries never
                // reaches the unzip.
                subject.ofType(File.class).subscribe(file -> HtmlUtils.unzip(file.getAbsolutePath(), success -> {
                    // The new version is saved only after a successful unzip, so a failed install
                    // keeps the old number. put keeps the value's type only for an Integer,
                    // Boolean, Float or Long.
                    if (success) new SharePreferenceHelper(getApplication()).put("h5Version", info.versionNumber);
                }, e -> { }), e -> { });
                // The subject is subscribed before the download starts, because a PublishSubject
                // drops items sent before anyone subscribes.
                Schedulers.io().createWorker().schedule(() -> new UpAppDown().downloadFile(info.updateUrl, "html.zip", subject));
            }

            @Override
            public void onCompleted() {
            }

            // Errors from the request, like those from the unzip, are dropped silently.
            @Override
            public void onError(Throwable e) {
            }
        });
    }
}
