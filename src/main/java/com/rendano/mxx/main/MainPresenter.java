/*
 * Checks the server for a newer app version when the screen attaches, and offers an update dialog
 * if one is returned. Confirming the dialog starts a download on an io thread that reports through
 * a PublishSubject. A String from the subject marks the start, Integer values are progress, and a
 * File is the finished package. An observer on the main thread turns these into notification text,
 * progress dialog updates and an install intent. The notificationUtil field is set for each
 * download, and the observer reads it.
 */
package com.rendano.mxx.main;

import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.support.v4.content.FileProvider;

import com.rendano.mcc.R;
import com.rendano.mxx.TinkerAppLiker;
import com.rendano.mxx.base.BasePresenter;
import com.rendano.mxx.dialog.BaseNiceDialog;
import com.rendano.mxx.subscribe.SimpleSubscriber;
import com.rendano.mxx.utils.NotificationUtil;
import com.rendano.mxx.utils.PackageUtil;
import com.rendano.mxx.utils.UpAppDown;
import com.rendano.mxx.widget.dialog.CommonDialog;
import com.rendano.mxx.widget.dialog.UpdateDialog;
import com.norvario.network.HttpClient;

import java.io.File;

import org.greenrobot.eventbus.EventBus;

import rx.Observable;
import rx.Observer;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.schedulers.Schedulers;
import rx.subjects.PublishSubject;

import www.fen360.com.data.model.local.other.UpdateInfo;

public class MainPresenter extends BasePresenter<MainActivity> {
    NotificationUtil notificationUtil;

    public MainPresenter(MainActivity activity) {
        super(activity);
    }

    /**
     * The dialog cannot be closed by the back key or an outside touch, so confirming is the only
     * way out. Confirming posts the exit event only when exit is true.
     */
    public final void showConfirmDialog(String message, final boolean exit) {
        CommonDialog.init().setContent(message).setSelectionMode(1)
                .confirmOn(dialog -> postExitEvent(exit)).setDismissAuto(true).setDialogCancelable(false).setOutCancel(false)
                .show(baseView.getSupportFragmentManager());
    }

    @Override
    public void onAttach() {
        super.onAttach();
        // Sends the app code, a fixed version number, the system and update types, and the channel
        // id from PackageUtil. The result is shown in an update dialog.
        HttpClient.request("MXX_api/app/v1/system/updateVersion")
                .addParam("appCode", "com.rendano.mcc")
                .addParam("versionNumber", 137)
                .addParam("systemType", 1).addParam("updateType", 1)
                .addParam("marketId", PackageUtil.getChannelId(baseView.getContext()))
                .build().subscribe(new SimpleSubscriber<UpdateInfo>(getBaseView()) {
            @Override
            public final void handleResult(UpdateInfo updateInfo) throws Exception {
                // A null result means there is nothing to offer, so no dialog appears.
                if (updateInfo != null) {
                    // A mandatory value of 1 marks a forced update. Any other value lets the user
                    // decline.
                    final boolean forceUpdate = updateInfo.mandatory == 1;
                    UpdateDialog.init()
                            .setContent(MainPresenter.this.baseView.getString(R.string.txt_update_content, updateInfo.versionName, updateInfo.packageSize, updateInfo.updateContents))
                            .setForceUpdate(forceUpdate).confirmOn(dialog -> startDownload(updateInfo, forceUpdate, dialog)).cancelOn(dialog -> {
                                // Because setDismissAuto(false) is used, the dialog only closes by
                                // explicit calls. On a forced update, cancel does nothing and the
                                // dialog stays up until the user confirms.
                                if (!forceUpdate) {
                                    dialog.dismissAllowingStateLoss();
                                }
                            }).setDismissAuto(false).setOutCancel(false).setDialogCancelable(false).show(MainPresenter.this.baseView.getSupportFragmentManager());
                    updateInfo.toString();
                }
            }

            @Override
            public final void dismissLoading() {
            }

            @Override
            public final void scheduleLoading() {
            }

            @Override
            public void onError(Throwable e) {
            }
        });
    }

    /**
     * Posts MainActivity.Tab.EXIT on the default EventBus, but only if exit is true. For example,
     * a forced update whose download failed leads here with true.
     */
    static final void postExitEvent(boolean exit) {
        if (exit) {
            EventBus.getDefault().post(MainActivity.Tab.EXIT);
        }
    }

    /**
     * Here exit is the forceUpdate flag from the dialog. It decides whether a failed download ends
     * with the exit event.
     */
    final void startDownload(UpdateInfo updateInfo, boolean exit, BaseNiceDialog dialog) {
        dialog.dismissAllowingStateLoss();
        String url = updateInfo.updateUrl;
        UpAppDown upAppDown = new UpAppDown();
        // Assigned before the subscription below, because onNext uses it on every event.
        notificationUtil = new NotificationUtil(TinkerAppLiker.getInstance().getApplicationContext());
        // Created and subscribed before the download starts, because a PublishSubject does not
        // replay events emitted before a subscriber arrives.
        final PublishSubject subject = PublishSubject.create();
        // The buffer keeps fast progress events from being dropped. observeOn moves every callback
        // to the main thread, where the dialog and activity calls must run.
        addSubscription(subject.onBackpressureBuffer().observeOn(AndroidSchedulers.mainThread()).subscribe(new Observer<Object>() {
            @Override
            public void onCompleted() {
                baseView.dismissProgressDialog();
            }

            @Override
            public void onError(Throwable e) {
                baseView.dismissProgressDialog();
                showConfirmDialog("下载失败", exit);
            }

            @Override
            public void onNext(Object data) {
                // A String marks the start: a notification is shown and the progress dialog opens.
                if (data instanceof String) {
                    notificationUtil.setContent(getString(R.string.app_name), "正在下载 ", R.mipmap.ic_launcher);
                    notificationUtil.showNotification();
                    baseView.showProgressDialog(false);
                } else if (data instanceof Integer) {
                    int progress = (int) data;
                    // For example, 42 updates both the notification and the dialog, while 100 only
                    // changes the notification text. Values above 100 are ignored.
                    if (progress < 100) {
                        notificationUtil.updateContent("正在下载\t\t" + progress + "%");
                        baseView.updateProgress(progress);
                    } else if (progress == 100) {
                        notificationUtil.updateContent("已完成下载");
                    }
                } else if (data instanceof File) {
                    // A File is the downloaded package, handed to the system installer through an
                    // ACTION_VIEW intent.
                    File file = (File) data;
                    Intent intent = new Intent();
                    intent.setAction(Intent.ACTION_VIEW);
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                    //版本在7.0以上是不能直接通过uri访问的
                    if (Build.VERSION.SDK_INT >= 24) {
                        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
                        Uri apkUri = FileProvider.getUriForFile(baseView.getContext(), "com.rendano.mcc.fileprovider", file);
                        intent.setDataAndType(apkUri, "application/vnd.android.package-archive");
                    } else {
                        intent.setDataAndType(Uri.fromFile(file), "application/vnd.android.package-archive");
                        // setFlags replaces all earlier flags, so on these older versions only
                        // FLAG_ACTIVITY_NEW_TASK remains and the plain file URI is used.
                        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    }
                    baseView.startActivity(intent);
                } else {
                    // Any other object type is shown as a download failure, and the progress
                    // dialog closes.
                    notificationUtil.updateContent("下载失败");
                    baseView.dismissProgressDialog();
                }
            }
        }));
        //在这里另开启一个异步线程把下载进度（为一个Integer对象）传递过来.
        Observable.just(url).subscribeOn(Schedulers.io()).subscribe((Action1<String>) it -> {
            try {
                upAppDown.downloadFile(it, "mxx.apk", subject);
            } catch (Exception e) {
            }
        });
    }
}
