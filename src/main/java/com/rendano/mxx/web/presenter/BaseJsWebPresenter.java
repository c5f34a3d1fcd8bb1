/*
 * Connects a hosted web page to native Android features. The page names a method and passes JSON
 * parameters and a callback name, and invokeNativeMethod calls the public method of that name by
 * reflection. Quick queries answer at once through callbackWithData. Camera, album, video, map,
 * city, scan, face-check and share flows instead store the callback name in callbacks (or
 * scanCallback) and start another screen or SDK call; the result comes back through
 * onActivityResult, the EventBus handler onWechatShared, or the QQ listener methods. Most replies
 * are wrapped by buildResult into a {code, data, msg} JSON string and run on the UI thread as
 * javascript:window.<callback>(...) through evaluateJs. Subclasses supply page opening, JavaScript
 * evaluation, intent starting, closing and network hooks, and the host must run onCreate before
 * any share and forward its activity results.
 */
package com.rendano.mxx.web.presenter;

import static android.app.Activity.RESULT_OK;

import android.app.Activity;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.support.v4.util.ArrayMap;
import android.text.TextUtils;
import android.util.Base64;
import android.util.DisplayMetrics;
import android.util.Log;
import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;

import cn.qqtheme.framework.entity.City;
import cn.qqtheme.framework.entity.County;
import cn.qqtheme.framework.entity.Province;
import cn.qqtheme.framework.picker.AddressPicker;

import com.rendano.mcc.R;
import com.rendano.mxx.TinkerAppLiker;
import com.rendano.mxx.account.view.UserInfoAct;
import com.rendano.mxx.base.BasePresenter;
import com.rendano.mxx.base.BaseView;
import com.rendano.mxx.carassess.view.CarBrandSelectActivity;
import com.rendano.mxx.cityselect.view.CitySelectActivity;
import com.rendano.mxx.dialog.NiceDialog;
import com.rendano.mxx.main.MainActivity;
import com.rendano.mxx.more.view.MessageActivity;
import com.rendano.mxx.takecamera.CameraActivity;
import com.rendano.mxx.takecamera.VideoActivity;
import com.rendano.mxx.utils.ActivityUtil;
import com.rendano.mxx.utils.FileSizeUtil;
import com.rendano.mxx.utils.HtmlUtils;
import com.rendano.mxx.utils.MapUtil;
import com.rendano.mxx.utils.PackageUtil;
import com.rendano.mxx.widget.dialog.CommentDialog;
import com.rendano.mxx.widget.dialog.CommonDialog;
import com.rendano.systemservice.address.AddressManager;
import com.rendano.systemservice.address.LocationInfo;
import com.rendano.systemservice.baidumapnav.MapNavigationAct;
import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.zxing.integration.android.IntentIntegrator;
import com.google.zxing.integration.android.IntentResult;
import com.megvii.idcardquality.IDCardQualityLicenseManager;
import com.megvii.licensemanager.Manager;
import com.megvii.livenessdetection.LivenessLicenseManager;
import com.megvii.livenesslib.LivenessActivity;
import com.megvii.livenesslib.util.Util;
import com.tencent.mm.opensdk.constants.ConstantsAPI;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelmsg.WXImageObject;
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage;
import com.tencent.mm.opensdk.modelmsg.WXWebpageObject;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.Tencent;
import com.tencent.tauth.UiError;
import com.norvario.common.annotation.NotProguard;
import com.norvario.common.image.ImageUtils;
import com.norvario.common.image.PhotoUtils;
import com.norvario.common.sp.SharePreferenceHelper;
import com.norvario.common.utils.Base64Util;
import com.norvario.common.utils.DeviceUtils;
import com.norvario.common.utils.FileUtils;
import com.norvario.common.utils.StringUtils;
import com.norvario.common.utils.img.BitmapUtils;
import com.norvario.network.HttpClient;
import com.norvario.network.RequestData;
import com.zero.smallvideorecord.LocalMediaCompress;
import com.zero.smallvideorecord.model.AutoVBRMode;
import com.zero.smallvideorecord.model.LocalMediaConfig;
import com.zhy.autolayout.utils.AutoUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONException;
import org.json.JSONObject;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.schedulers.Schedulers;

import www.fen360.com.data.cache.manager.UserManager;
import www.fen360.com.data.js.PromptData;
import www.fen360.com.data.model.local.account.SessionInfo;
import www.fen360.com.data.model.local.other.ShareData;
import www.fen360.com.data.utils.DBUtil;

/**
 * Implements IUiListener itself, so this presenter is the listener passed to every QQ and Qzone
 * share below, and its onComplete and onCancel resolve the 'shareCallback' entry.
 */
public abstract class BaseJsWebPresenter<T extends BaseView> extends
        BasePresenter<T> implements IUiListener {

    /**
     * Created in onCreate; shareLinkToWeChat and shareImageToWeChat read this field, so they must
     * not run before onCreate.
     */
    private IWXAPI wxApi;
    /**
     * Created in onCreate with the app id and used for every QQ and Qzone share, always with this
     * presenter as the result listener.
     */
    private Tencent qqApi;
    /**
     * When true, goBack hands the back press to the page instead of closing the view; it is
     * changed only through setInterceptBack.
     */
    private boolean interceptBack = false;
    /**
     * Single slot for the scan reply: a second scan before the first result replaces it, and the
     * SCAN_REQUEST branch answers whichever name was stored last.
     */
    private String scanCallback;

    /**
     * Package-private, so concrete presenters must live in this package.
     */
    BaseJsWebPresenter(T view) {
        super(view);
    }

    /**
     * Implemented by subclasses to open a web page; openPage calls it on the UI thread for page
     * types 10000, 30000 and 40000, with the URL already made absolute.
     */
    protected abstract void startPage(int pageType, String url, Bundle extras);

    // 待解析JSON返回值为String类型
    public static String buildResult(int code, JsonElement data, String msg) {
        // Builds the envelope the replies use, e.g. buildResult(0, new JsonObject(), "") gives
        // {"code":0,"data":{},"msg":""}, and a null data becomes "data":null through Gson's
        // JsonNull. Code 0 marks success and -1 a failed lookup, while share results use 1 for
        // success and 0 for cancel.
        JsonObject resultObject = new JsonObject();
        resultObject.addProperty("code", code);
        resultObject.add("data", data);
        resultObject.addProperty("msg", msg);

        return resultObject.toString();
    }

    /**
     * When true, the next sendPickedImage reports the image under 'medioUrl' with type "1" instead
     * of 'image' and 'path', and then resets the flag, so one setting affects one delivery only.
     */
    boolean mediaUrlMode = false;
    /**
     * Maps fixed keys such as 'pickPhoto', 'pickVideo' and 'shareCallback' to the JavaScript
     * callback name saved when a request starts and read when its result arrives. Each key holds
     * one name, so a newer request of the same kind replaces the older one. Most entries are read
     * with get and stay; 'shareCallback' is removed on delivery so a share answers once.
     * 'idCardNo', 'userName' and 'type' hold plain values rather than callback names.
     */
    public Map<String, String> callbacks = new HashMap<>();

    /************* 跟JS交互的方法 **********/

    @NotProguard
    public void ImageToBase64(final JSONObject param, final String jsCallback) {
        if (param != null) {
            final String imgUrl = param.optString("imageurl");
            String filename = imgUrl.substring(imgUrl.lastIndexOf('/'), imgUrl.length());
            File dir = new File(FileUtils.getExternalAppDir(), "img");
            FileUtils.createOrExistsDir(dir);
            final File file = new File(dir, filename);
            // Folder and target file both exist before the download is requested.
            FileUtils.createOrExistsFile(file);
            // The request is built and subscribed from the UI thread; ImageToBase64Subscriber
            // handles the downloaded file and sends the reply to jsCallback.
            runOnUi(() -> HttpClient.downloadRequest(imgUrl, file.getAbsolutePath())
                    .subscribe(new ImageToBase64Subscriber(this, baseView, jsCallback)));
        }
    }

    /**
     * Starts a WeChat payment from the fields in param. The outcome arrives later as a BaseResp in
     * onWechatShared, which answers the callback stored under 'WXPayCallback'.
     */
    @NotProguard
    public void WXPay(JSONObject param, String jsCallback) {
        // Stored before the request so the payment response can find it; onWechatShared reads this
        // entry with get and leaves it in place.
        callbacks.put("WXPayCallback", jsCallback);
        IWXAPI api = WXAPIFactory.createWXAPI(baseView.getActivity(), "your_wechat_app_id");
        api.registerApp("your_wechat_app_id");
        PayReq req = new PayReq();
        req.appId = "your_wechat_app_id";
        // Each getString throws JSONException when a field is missing, which skips sendReq
        // entirely, so an incomplete request gets no reply.
        try {
            req.partnerId = param.getString("partnerid");
            req.prepayId = param.getString("prepayid");
            req.packageValue = param.getString("package");
            req.nonceStr = param.getString("noncestr");
            req.timeStamp = param.getString("timestamp");
            req.sign = param.getString("sign");
            api.sendReq(req);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @NotProguard
    public void activated(JSONObject param, String jsCallback) {
        // Only registers the name; onShow calls it with no arguments each time the view is shown,
        // until a later call replaces it.
        callbacks.put("activeCallback", jsCallback);
    }

    @NotProguard
    public void call(JSONObject param, String jsCallback) {
        // ACTION_DIAL opens the dialer with the number filled in but does not place the call; a
        // missing 'phone' gives an empty "tel:" number.
        String phone = param.optString("phone");
        Intent intent = new Intent();
        intent.setAction(Intent.ACTION_DIAL);
        intent.setData(Uri.parse("tel:" + phone));
        runOnUi(() -> this.baseView.getContext().startActivity(intent));
    }

    @NotProguard
    public void camera(JSONObject param, String jsCallback) {
        runOnUi(() -> {
			// crop == 1 routes the capture through CAMERA_CROP_REQUEST, where onActivityResult
			// launches a 1:1 crop over the same URI before replying; any other value uses
			// CAMERA_REQUEST and goes straight to compression. Both reply to the 'pickPhoto'
			// callback.
			int crop = param.optInt("crop");
			callbacks.put("pickPhoto", jsCallback);
			// The capture writes into this new image URI; onActivityResult reads it back and
			// clears it, so only one camera request can be pending at a time.
			cameraImageUri = ImageUtils.insertImageUri(this.baseView.getContext());
			Intent captureIntent = PhotoUtils.buildCaptureIntent(cameraImageUri);
			if (crop == 1) {
				this.startIntent(captureIntent, CAMERA_CROP_REQUEST);
			} else {
				this.startIntent(captureIntent, CAMERA_REQUEST);
			}
		});
    }

    @NotProguard
    public void cleanCookie(JSONObject param, String jsCallback) {
        // CookieSyncManager.createInstance has to run before getInstance, which throws
        // IllegalStateException otherwise; sync is called after the removal so the cleared cookies
        // are written out.
        CookieSyncManager.createInstance(TinkerAppLiker.getInstance().getApplicationContext());
        CookieManager cookieManager = CookieManager.getInstance();
        cookieManager.removeAllCookie();
        CookieSyncManager.getInstance().sync();
    }

    @NotProguard
    public void clearToken(JSONObject param, String jsCallback) {
        UserManager.getInstance().clearUserInfo();
    }

    @NotProguard
    public void closeLoading(JSONObject param, String jsCallback) {
        runOnUi(() -> this.baseView.dismissLoading());
    }

    @NotProguard
    public void createExternalInteractiveWebView(JSONObject param, String jsCallback) {
        // Title and 'listenerPath' become the extras 'web_title' and 'return_url', and the page
        // type is repeated in the bundle as 'PageType' for the opened page to read.
        Bundle data = new Bundle();
        data.putString("web_title", param.optString("title", ""));
        data.putString("return_url", param.optString("listenerPath", ""));
        data.putInt("PageType", 40000);
        openPage(40000, param.optString("path"), data);
    }

    @NotProguard
    public void createExternalWebView(JSONObject param, String jsCallback) {
        Bundle data = new Bundle();
        data.putString("web_title", param.optString("title", ""));
        // optBoolean gives false when 'noRedirect' is absent.
        data.putBoolean("web_redirect", param.optBoolean("noRedirect"));
        data.putString("return_url", param.optString("listenerPath", ""));
        openPage(30000, param.optString("path"), data);
    }

    @NotProguard
    public void createWebView(JSONObject param, String jsCallback) {
        Bundle data = new Bundle();
        data.putString("web_title", param.optString("title", ""));
        // Only the title is forwarded; a path without an "http" prefix is expanded by
        // HtmlUtils.buildUrl in openPage.
        openPage(10000, param.optString("path"), data);
    }

    @NotProguard
    public void destroyWebView(JSONObject param, String jsCallback) {
        // closeView comes from the subclass and is run on the UI thread.
        runOnUi(this::closeView);
    }

    @NotProguard
    public void download(JSONObject param, String jsCallback) {
        if (param != null) {
            runOnUi(() -> {
                // Downloads from the nested 'prefix' object's url into the external 'img' folder,
                // naming the file as ImageToBase64 does; DownloadImageSubscriber sends the reply
                // to jsCallback.
                JSONObject prefix = param.optJSONObject("prefix");
                final String imgUrl = prefix.optString("url");
                boolean loading = prefix.optBoolean("loading");
                boolean token = prefix.optBoolean("token");
                int timeout = prefix.optInt("timeout");
                String filename = imgUrl.substring(imgUrl.lastIndexOf('/'), imgUrl.length());
                File dir = new File(FileUtils.getExternalAppDir(), "img");
                FileUtils.createOrExistsDir(dir);
                final File file = new File(dir, filename);
                FileUtils.createOrExistsFile(file);
                runOnUi(() -> HttpClient.downloadRequest(imgUrl, file.getAbsolutePath())
                        .subscribe(new DownloadImageSubscriber(this, baseView, jsCallback)));
            });
        }
    }

    @NotProguard
    public void getCityId(JSONObject param, String jsCallback) {
        runOnUi(() -> {
			// Reads the city saved in shared preferences. When no cityId is stored, the three
			// fixed defaults below are sent instead, so the page receives a city with code 0 in
			// every case.
			SharePreferenceHelper helper = new SharePreferenceHelper(baseView.getActivity());
			String cityId = helper.getString("cityId");
			String cityName = helper.getString("cityName");
			String provinceName = helper.getString("provinceName");
			if (StringUtils.isEmpty(cityId)) {
				cityId = "440300";
				cityName = "深圳市";
				provinceName = "广东省";
			}

			Map<String, Object> result = new ArrayMap<>();
			result.put("cityId", cityId);
			result.put("cityName", cityName);
			result.put("provinceName", provinceName);
			callbackWithData(jsCallback, result);
		});
    }

    @NotProguard
    public Object getData(JSONObject param, String jsCallback) {
        // Looks up whatever SharePreferenceHelper holds under 'key' and passes it both to the
        // callback and to the caller; a null result makes callbackWithData send code -1 with the
        // failure message.
        String key = param.optString("key");
        Object value = SharePreferenceHelper.getObject(baseView.getContext(), key);
        callbackWithData(jsCallback, value);
        return value;
    }

    @NotProguard
    public Object getDeviceInfo(JSONObject param, String jsCallback) {
        // Collects device identity and the screen size in pixels; 'osCode' is the constant 0. The
        // same map is sent to jsCallback and returned.
        Map<String, Object> result = new ArrayMap<>();
        DisplayMetrics dm = this.baseView.getResources().getDisplayMetrics();
        result.put("deviceId", DeviceUtils.getDeviceId(this.baseView.getContext()));
        result.put("osCode", 0);
        result.put("brand", DeviceUtils.getBrand());
        result.put("model", DeviceUtils.getModel());
        result.put("osVersion", DeviceUtils.getOsVersion());
        result.put("widthPixels", dm.widthPixels);
        result.put("heightPixels", dm.heightPixels);

        callbackWithData(jsCallback, result);
        return result;
    }

    @NotProguard
    public void getLocation(JSONObject param, String jsCallback) {
        // Replies only when the location info is not incomplete; otherwise the callback is never
        // called, so the page cannot rely on an answer.
        LocationInfo info = AddressManager.getInstance(baseView.getContext()).getLocationInfo();
        if (!info.isIncomplete()) {
            Map<String, Object> result = new ArrayMap<>();
            result.put("province", info.getProvince());
            result.put("city", info.getCity());
            result.put("district", info.getDistrict());
            callbackWithData(jsCallback, result);
        }
    }

    @NotProguard
    public Object getLogin(JSONObject param, String jsCallback) {
        // 'isLogin' is a boolean here, whereas hasLogin reports 1 or 0; 'phone' is added only when
        // a session exists.
        Map<String, Object> result = new ArrayMap<>();
        SessionInfo sessionInfo = UserManager.getInstance().getSessionInfo();
        result.put("isLogin", UserManager.getInstance().isLogin());
        if (sessionInfo != null) {
            result.put("phone", sessionInfo.userPhone);
        }

        callbackWithData(jsCallback, result);
        return result;
    }

    @NotProguard
    public void getMediaMenu(JSONObject param, String jsCallback) {
        // Stores the callback under 'pickVideo', the key that startCapture and the
        // VIDEO_PICK_REQUEST branch also use. It then shows a bottom menu whose choices
        // MediaMenuConvertListener handles with the requested type.
        int type = param.optInt("type");
        callbacks.put("pickVideo", jsCallback);
        runOnUi(() -> {
			int width = AutoUtils.getPercentWidthSize(1080);
			NiceDialog.newInstance().setLayoutId(R.layout.dialog_bottom_pick_photo)
					.setConvertListener(new MediaMenuConvertListener(this, type, jsCallback))
					.setShowBottom(true).setOutCancel(true).setWidth(width)
					.show(baseView.getActivity().getSupportFragmentManager());
		});
    }

    @NotProguard
    public Object getUser(JSONObject param, String jsCallback) {
        // Sends only sessionInfo.userInfo to the page but returns the whole SessionInfo; with no
        // session the page gets code -1 from callbackWithData.
        SessionInfo sessionInfo = UserManager.getInstance().getSessionInfo();
        callbackWithData(jsCallback, sessionInfo != null ? sessionInfo.userInfo : null);
        return sessionInfo;
    }

    @NotProguard
    public Object getVersion(JSONObject param, String jsCallback) {
        Map<String, Object> result = new ArrayMap<>();
        // Sent as a fixed string written in the code, not read from the installed package.
        result.put("version", "1.3.7");
        callbackWithData(jsCallback, result);
        return result;
    }

    @NotProguard
    public Object hasLogin(JSONObject param, String jsCallback) {
        boolean hasLogin = UserManager.getInstance().isLogin();
        Map<String, Object> result = new ArrayMap<>();
        // Reported as 1 or 0 rather than a boolean, unlike getLogin.
        result.put("hasLogin", hasLogin ? 1 : 0);
        callbackWithData(jsCallback, result);
        return result;
    }

    @NotProguard
    public void jumpToindex(JSONObject param, String jsCallback) {
        runOnUi(() -> MainActivity.startWithTab(this.baseView.getActivity(), MainActivity.Tab.HOME));
    }

    @NotProguard
    public void openAppView(JSONObject param, String jsCallback) {
        String path = param.optString("path");
        if (path.equals("messageCenter")) {
            ActivityUtil.startActivity(baseView.getActivity(), MessageActivity.class);
        } else if (path.equals("goToCertification")) {
            ActivityUtil.startActivity(baseView.getActivity(), UserInfoAct.class);
        } else {
            openPage(60000, path, null);
        }
    }


    @NotProguard
    public void openBaiduMap(JSONObject param, String jsCallback) {
        // Saved under 'openbaidumap' for the OPEN_BAIDUMAP_REQUEST branch of onActivityResult; in
        // the code shown only type 1 starts that request.
        callbacks.put("openbaidumap", jsCallback);
        int type = param.optInt("type");
        String latitude = param.optString("latitude");
        String longitude = param.optString("longitude");
        String companyPath = param.optString("companyPath");
        String city = param.optString("city");
        runOnUi(() -> {
			AddressManager.getInstance(this.getBaseView().getActivity());
			// Type 0 opens an external map app. A chooser dialog appears when MapUtil reports map
			// apps; otherwise the first of Baidu Map or Amap that is installed is opened, and
			// failing both a dialog of web options is shown. Type 1 opens MapNavigationAct for a
			// result, and other types do nothing.
			if (type == 0) {
				MapUtil mapUtil = new MapUtil();
				if (MapUtil.hasMapApps()) {
					int width = AutoUtils.getPercentWidthSize(1080);
					NiceDialog.newInstance().setLayoutId(R.layout.dialog_map)
							.setConvertListener(new MapAppsConvertListener(this, mapUtil, latitude, longitude, companyPath))
							.setShowBottom(true).setOutCancel(true).setWidth(width)
							.show(baseView.getActivity().getSupportFragmentManager());
				} else {
					if (MapUtil.hasBaiduMap()) {
						// Double.valueOf throws NumberFormatException for an empty or non-numeric
						// string, so these branches need both coordinates as numbers; both helpers
						// take longitude before latitude.
						double longitudepel = Double.valueOf(longitude);
						double latitudepel = Double.valueOf(latitude);
						MapUtil.openBaiduMap(this.getBaseView().getActivity(), longitudepel,
								latitudepel);
					} else if (MapUtil.hasAmapInstalled()) {
						double longitudepel = Double.valueOf(longitude);
						double latitudepel = Double.valueOf(latitude);
						MapUtil.openAmap(this.getBaseView().getActivity(), longitudepel,
								latitudepel, companyPath);
					} else {
						int width = AutoUtils.getPercentWidthSize(1080);
						NiceDialog.newInstance().setLayoutId(R.layout.dialog_map)
								.setConvertListener(new MapWebsConvertListener(this))
								.setShowBottom(true).setOutCancel(true).setWidth(width)
								.show(baseView.getActivity().getSupportFragmentManager());
					}

				}
			} else if (type == 1) {
				// Tells the navigation screen whether system location is switched on, as decided
				// by isLocationEnabled below.
				boolean isLocationEnable = isLocationEnabled();
				Bundle bundle = new Bundle();
				bundle.putString("city", city);
				bundle.putString("companyPath", companyPath);
				bundle.putString("longitude", longitude);
				bundle.putString("latitude", latitude);
				bundle.putBoolean("isLocationEnable", isLocationEnable);
				ActivityUtil.startActivity(baseView.getActivity(), MapNavigationAct.class,
						bundle, OPEN_BAIDUMAP_REQUEST);
			}
		});
    }

    /********* 跟JS交互的方法 ***********/

    private boolean isLocationEnabled() {
        // From KitKat on, reads LOCATION_MODE and treats anything but LOCATION_MODE_OFF as
        // enabled, with a missing setting counted as disabled. Older versions need a non-empty
        // allowed-providers list, e.g. "gps,network" counts as enabled and "" does not.
        int locationMode;
        String locationProviders;
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.KITKAT) {
            try {
                locationMode = Settings.Secure.getInt(getBaseView().getActivity().getContentResolver(),
                        Settings.Secure.LOCATION_MODE);
            } catch (Settings.SettingNotFoundException e) {
                e.printStackTrace();
                return false;
            }
            return locationMode != Settings.Secure.LOCATION_MODE_OFF;
        } else {
            locationProviders = Settings.Secure.getString(getBaseView().getActivity().getContentResolver(),
                    Settings.Secure.LOCATION_PROVIDERS_ALLOWED);
            return !TextUtils.isEmpty(locationProviders);
        }
    }

    @NotProguard
    public void openBrowser(JSONObject param, String jsCallback) {
        // OpenBrowserTask receives the whole param; no callback is handed to it.
        runOnUi(new OpenBrowserTask(this, param));
    }

    @NotProguard
    public void openComment(JSONObject param, String jsCallback) {
        // Each comment finished in the bottom dialog is sent to jsCallback as {"content": ...};
        // the hint text comes from 'placeHolder'.
        String placeHolder = param.optString("placeHolder");
        runOnUi(() -> CommentDialog.init()
                .setPlaceHolder(placeHolder)
                .setOnCommentFinishListener(content -> {
                    Map<String, Object> result = new ArrayMap<>();
                    result.put("content", content);
                    callbackWithData(jsCallback, result);
                })
                .setAnimStyle(R.style.EnterExitAnimation)
                .setShowBottom(true)
                .setOutCancel(true)
                .show(this.baseView.getActivity().getSupportFragmentManager()));
    }

    @NotProguard
    public void openFaceRecognition(JSONObject param, String jsCallback) {
        // Values are read before switching threads. ID number, name and type are parked in
        // callbacks so the FACE_REQUEST branch can hand them to FaceCheckUploadTask with the
        // liveness result.
        String idCardNo = param.optString("idCardNo");
        int type = param.optInt("type");
        String name = param.optString("userName");
        runOnUi(() -> {
            callbacks.put("openface", jsCallback);
            callbacks.put("idCardNo", idCardNo);
            callbacks.put("userName", name);
            callbacks.put("type", "" + type);

            // Both license managers are registered with the Manager before the license fetch
            // below.
            Manager livenessManager = new Manager(this.baseView.getActivity());
            IDCardQualityLicenseManager idCardQualityLicenseManager = new IDCardQualityLicenseManager(this.baseView.getActivity());
            LivenessLicenseManager livenessLicenseManager = new LivenessLicenseManager(this.baseView.getActivity());
            livenessManager.registerLicenseManager(idCardQualityLicenseManager);
            livenessManager.registerLicenseManager(livenessLicenseManager);

            // The license fetch and checks run on the io scheduler. The liveness screen starts on
            // the main thread only when both cached licenses report a value above 0; otherwise
            // nothing happens and the page gets no reply.
            Observable.just(Util.getUUIDString(this.baseView.getActivity()))
                    .map((String license) -> {
                        livenessManager.takeLicenseFromNetwork(license);
                        livenessManager.getContext(license);
                        return idCardQualityLicenseManager.checkCachedLicense() > 0L && livenessLicenseManager.checkCachedLicense() > 0L;
                    })
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe((Action1<Boolean>) res -> {
                        if (res) {
                            ActivityUtil.startActivityForResult(this.baseView.getActivity(), LivenessActivity.class, FACE_REQUEST);
                        }
                    });
        });
    }

    @NotProguard
    public void pasteboard(JSONObject param, String jsCallback) {
        runOnUi(() -> {
			String content = param.optString("content");
			// Uses setText of android.content.ClipboardManager, so the content is copied as plain
			// text, then confirms with a toast.
			ClipboardManager cmb = (ClipboardManager) baseView.getContext().getSystemService(Context.CLIPBOARD_SERVICE);
			cmb.setText(content);

			baseView.showToast("已复制");
		});
    }

    @NotProguard
    public void pause(JSONObject param, String jsCallback) {
        // Only registers the name; onPause calls it with no arguments each time the presenter
        // pauses.
        callbacks.put("pauseCallback", jsCallback);
    }

    @NotProguard
    public void pickAddress(JSONObject param, String jsCallback) {
        // Current values are read here so the picker can open on the given province and city;
        // building and showing the picker happen on the UI thread.
        String province = param.optString("province");
        String city = param.optString("city");
        String district = param.optString("district");
        runOnUi(() -> showAddressPicker(province, city, district, jsCallback));
    }

    @NotProguard
    public void pickPhoto(JSONObject param, String jsCallback) {
        // 'from' == 1 reuses camera, which reads 'crop' from the same param; any other value opens
        // the album through PickAlbumPhotoTask.
        if (param.optInt("from") == 1) {
            camera(param, jsCallback);
        } else {
            runOnUi(new PickAlbumPhotoTask(this, param, jsCallback));
        }
    }

    @NotProguard
    public void playVideo(JSONObject param, String jsCallback) {
        // The callback goes into callbacks under 'openvideo', which OPEN_VIDEO_REQUEST reads, and
        // is also passed to VideoActivity in the extras.
        int type = param.optInt("type");
        String videoUrl = param.optString("videoUrl");
        callbacks.put("openvideo", jsCallback);
        runOnUi(() -> {
			Bundle bundle = new Bundle();
			bundle.putInt("type", type);
			bundle.putString("videoUrl", videoUrl);
			bundle.putString("callback", jsCallback);
			ActivityUtil.startActivity(this.baseView.getActivity(), VideoActivity.class, bundle,
					OPEN_VIDEO_REQUEST);
		});
    }

    @NotProguard
    public void saveData(JSONObject param, String jsCallback) {
        // optString turns a missing value into "" and any other JSON value into its text, so every
        // saved value is a string.
        String key = param.optString("key");
        String value = param.optString("value");
        SharePreferenceHelper.putObject(baseView.getContext(), key, value);
    }

    @NotProguard
    public void saveImage(JSONObject param, String jsCallback) {
        String imgName = param.optString("imgName");
        String imgData = param.optString("imgData");
        if (TextUtils.isEmpty(imgName)) {
            imgName = System.currentTimeMillis() + "";
        }

        // imgData must be a data URL with exactly one comma, e.g. "data:image/png;base64,<body>"
        // splits into a header and the Base64 body; any other shape returns without a reply.
        String[] datas = imgData.split(",");
        if (datas.length != 2) return;

        // A new image URI is created and resolved to a file path, and the decoded bytes are
        // written there; SaveFileResultTask reports the saved flag and the path on the UI thread.
        Uri uri = ImageUtils.insertImageUri(baseView.getContext());
        String path = ImageUtils.getRealPathFromUri(uri, this.baseView.getContext());
        File file = new File(path);
        byte[] bytes = Base64.decode(datas[1], android.util.Base64.DEFAULT);
        boolean saved = FileUtils.saveBitmapFromBytes(file, bytes);
        Log.d("CCC", "saveImage: " + path + "//" + uri + "///" + saved);
        runOnUi(new SaveFileResultTask(this, jsCallback, saved, path));
    }

    @NotProguard
    public void scan(JSONObject param, String jsCallback) {
        // Kept in its own field rather than in callbacks; the SCAN_REQUEST branch answers it.
        scanCallback = jsCallback;
        runOnUi(new ScanByFormatTask(this, param));
    }

    @NotProguard
    public void selectCar(JSONObject param, String jsCallback) {
        // Started without a request code, so onActivityResult below has no branch for the car
        // choice; the 'openCar' entry is only stored here.
        callbacks.put("openCar", jsCallback);
        ActivityUtil.startActivity(this.baseView.getActivity(),
                CarBrandSelectActivity.class);
    }

    @NotProguard
    public void selectCity(JSONObject param, String jsCallback) {
        Bundle bundle = new Bundle();
        // With no param the cache flag defaults to true; with a param that lacks 'saveCache',
        // optBoolean gives false.
        if (param != null) {
            bundle.putBoolean("saveCache", param.optBoolean("saveCache"));
        } else {
            bundle.putBoolean("saveCache", true);
        }
        // The callback travels in the extras instead of callbacks. SELECT_CITY reads it back from
        // the result bundle, so CitySelectActivity has to return the 'callback' extra.
        bundle.putString("callback", jsCallback);
        ActivityUtil.startActivity(this.baseView.getActivity(), CitySelectActivity.class,
                bundle, SELECT_CITY);
    }

    @NotProguard
    public void sendToWeChat(JSONObject param, String jsCallback) {
        // Answered by the SHARE_IMAGE_TO_WE_CHAT branch of onActivityResult.
        callbacks.put("SHARE_IMAGE_TO_WE_CHAT", jsCallback);
        Bitmap bitmap;
        String filename;
        // Decodes the Base64 'imageurl', writes it to a new image file and hands the saved
        // location to the WeChat app through an ACTION_SEND intent limited to its package,
        // bypassing the SDK that share and sharePic use.
        byte[] decodedString = Base64Util.decodeBase64(param.optString("imageurl"));
        bitmap = BitmapFactory.decodeByteArray(decodedString, 0, decodedString.length);
        String filePath = ImageUtils.createImageFilePath(this.baseView.getContext());
        filename = FileUtils.getFileByPath(filePath).getName();
        String dataUrl = ImageUtils.saveBitmap(this.baseView.getContext(), filename, bitmap);

        Intent shareIntent = new Intent(Intent.ACTION_SEND);
        shareIntent.setPackage("com.tencent.mm");
        shareIntent.setType("image/jpeg");
        shareIntent.putExtra(Intent.EXTRA_STREAM, Uri.parse(dataUrl));

        Activity activity = this.baseView.getActivity();
        // Started on the Activity directly, not through startIntent.
        activity.startActivityForResult(shareIntent, SHARE_IMAGE_TO_WE_CHAT);
    }

    @NotProguard
    public void share(JSONObject param, String jsCallback) {
        // Resolved once: by onWechatShared for the WeChat scenes, or by onComplete or onCancel for
        // QQ and Qzone, each of which removes the entry.
        callbacks.put("shareCallback", jsCallback);
        ShareData shareData;
        // Gson maps the JSON fields onto ShareData. shareType 0 and 1 choose the WeChat chat and
        // timeline scenes, 2 chooses QQ and 3 Qzone; any other value sends nothing and leaves the
        // callback stored.
        shareData = new Gson().fromJson(param.toString(), ShareData.class);
        switch (shareData.shareType) {
            case 0:
                shareLinkToWeChat(shareData, SendMessageToWX.Req.WXSceneSession);
                break;
            case 1:
                shareLinkToWeChat(shareData, SendMessageToWX.Req.WXSceneTimeline);
                break;
            case 2:
                shareLinkToQq(shareData);
                break;
            case 3:
                shareToQzone(shareData);
                break;
            default:
                break;
        }

    }

    @NotProguard
    public void sharePic(JSONObject param, String jsCallback) {
        // A null param does nothing and stores no callback.
        if (param != null) {
            callbacks.put("shareCallback", jsCallback);
            runOnUi(() -> {
                final String imgPath = param.optString("imageurl");
                final int shareType = param.optInt("sharetype");

                // Values starting with "http" are downloaded on the io scheduler and shared on the
                // main thread, with QQ getting the remote URL itself. Anything else is treated as
                // Base64 image data.
                if (imgPath.startsWith("http")) {
                    Observable.just(imgPath)
                            .map(BitmapUtils::downloadBitmap)
                            .subscribeOn(Schedulers.io())
                            .observeOn(AndroidSchedulers.mainThread())
                            .subscribe((Action1<Bitmap>) bitmap -> {
                                switch (shareType) {
                                    case 0:
                                        shareImageToWeChat(bitmap, SendMessageToWX.Req.WXSceneSession);

                                        break;
                                    case 1:
                                        shareImageToWeChat(bitmap, SendMessageToWX.Req.WXSceneTimeline);
                                        break;
                                    case 2:
                                        shareImageToQq(imgPath, false);
                                        break;
                                    default:
                                        break;
                                }
                            });
                } else {
                    // Base64 data is decoded, recompressed with a size argument of 32*1024 =
                    // 32768, decoded again and saved to a file. The WeChat cases share the bitmap,
                    // while QQ gets the saved file's location as a local URL.
                    byte[] decodedString = Base64Util.decodeBase64(imgPath);
                    Bitmap bmp = BitmapFactory.decodeByteArray(decodedString, 0, decodedString.length);
                    byte[] bytes = BitmapUtils.compressBitmap(bmp, 32*1024);
                    Log.d("TAG", "sharePic: " + bytes.length);
                    Bitmap bitmap = BitmapFactory.decodeByteArray(bytes, 0, bytes.length);
                    String filename1 = imgPath.substring(imgPath.lastIndexOf('/'), imgPath.length());
                    String dataUrl = ImageUtils.saveBitmap(this.baseView.getActivity(), filename1, bitmap);
                    switch (shareType) {
                        case 0:
                            shareImageToWeChat(bitmap, SendMessageToWX.Req.WXSceneSession);
                            break;
                        case 1:
                            shareImageToWeChat(bitmap, SendMessageToWX.Req.WXSceneTimeline);
                            break;
                        case 2:
                            shareImageToQq(dataUrl, true);
                            break;
                        default:
                            break;
                    }
                }
            });
        }
    }

    @NotProguard
    public void showLoading() {
        // Overload for native callers; invokeNativeMethod cannot reach it because it does not take
        // (JSONObject, String).
        this.showLoading(null, null);
    }

    @NotProguard
    public void showLoading(JSONObject param, String jsCallback) {
        // msg stays null when param is null or has no 'msg' key, and that null is passed on to the
        // view.
        String msg = param != null && param.has("msg") ? param.optString("msg") : null;
        runOnUi(() -> baseView.showLoading(msg, true));
    }

    @NotProguard
    public void startCapture(JSONObject param, String jsCallback) {
        // Shares the 'pickVideo' key with getMediaMenu. CameraActivity answers through
        // VIDEO_PICK_REQUEST with a 'type' extra, where 1 means photo bytes and 2 means a video
        // path.
        callbacks.put("pickVideo", jsCallback);
        Intent intent = new Intent(baseView.getContext(), CameraActivity.class);
        startIntent(intent, VIDEO_PICK_REQUEST);

    }

    @NotProguard
    public void toast(JSONObject param, String jsCallback) {
        runOnUi(() -> baseView.showToast(param.optString("msg")));
    }

    /************************/

    static final int RETURN_URL_REQUEST = 106;
    /**
     * Request codes matched in onActivityResult. RETURN_URL_REQUEST, ALBUM_REQUEST,
     * VIDEO_PICK_REQUEST, LOCAL_VIDEO_REQUEST and ALBUM_CROP_REQUEST are package-private, so other
     * classes in this package can use them.
     */
    private static final int SHARE_IMAGE_TO_WE_CHAT = 1992;
    static final int ALBUM_REQUEST = 30101;
    private static final int CAMERA_REQUEST = 30102;
    private static final int CROP_REQUEST = 30103;
    static final int VIDEO_PICK_REQUEST = 30104;
    private static final int ALBUM_PICK_REQUEST = 30105;
    private static final int FACE_REQUEST = 30106;
    private static final int OPEN_VIDEO_REQUEST = 30107;
    private static final int OPEN_BAIDUMAP_REQUEST = 30108;
    static final int LOCAL_VIDEO_REQUEST = 30109;
    static final int ALBUM_CROP_REQUEST = 30201;
    private static final int CAMERA_CROP_REQUEST = 30202;
    private static final int SELECT_CITY = 30401;
    private static final int SCAN_REQUEST = 49374;

    /**
     * Target of the pending camera capture or crop. It is set by camera and the album crop branch
     * and cleared once a camera or crop result has been used.
     */
    private Uri cameraImageUri;

    /**
     * A plain presenter method: results reach it only when the hosting screen forwards them. Most
     * branches ignore a resultCode other than RESULT_OK and reply to the callback saved when the
     * request began; SHARE_IMAGE_TO_WE_CHAT and the QQ codes do not check it.
     */
    public final void onActivityResult(int requestCode, int resultCode, Intent data) {
        switch (requestCode) {
            case RETURN_URL_REQUEST:
                if (resultCode == RESULT_OK) {
                    // The returned 'return_url' string goes to evaluateJs as it is, with no
                    // wrapping.
                    evaluateJs(data.getStringExtra("return_url"));
                }
                break;
            case SHARE_IMAGE_TO_WE_CHAT: {
                // Replies with "code":"0" inside data whatever resultCode is.
                String jsCallback = callbacks.get("SHARE_IMAGE_TO_WE_CHAT");
                Map<String, Object> result = new ArrayMap<>();
                result.put("code", "0");
                callbackWithData(jsCallback, result);
                break;
            }
            // QQ分享/登录回调
            case 10103:
            case 10104:
            case 11103:
                // Tencent.onActivityResultData passes the result to this presenter's IUiListener
                // methods.
                Tencent.onActivityResultData(requestCode, resultCode, data, this);
                break;
            case ALBUM_REQUEST:// 图片
                if (resultCode == RESULT_OK) {
                    Uri uri = data.getData();
                    if (uri != null) {
                        String realPathFromUri = ImageUtils.getRealPathFromUri(uri, baseView.getContext());
                        processPickedFile(realPathFromUri);
                    }
                }
                break;
            case CAMERA_REQUEST:// 照相
                if (resultCode == RESULT_OK) {
                    // The URI is cleared after use, so a later CAMERA_REQUEST result with no new
                    // capture sends nothing.
                    if (cameraImageUri != null) {
                        String realPathFromUri = ImageUtils.getRealPathFromUri(cameraImageUri, baseView.getContext());
                        processPickedFile(realPathFromUri);
                        cameraImageUri = null;
                    }
                }
                break;
            case CROP_REQUEST:
                // 裁切
                if (resultCode == RESULT_OK) {

                    // The cropped file is sent without the compression that processPickedFile
                    // applies, and the URI is cleared whether or not the crop succeeded.
                    if (cameraImageUri != null) {
                        String realPathFromUri = ImageUtils.getRealPathFromUri(cameraImageUri, baseView.getContext());
                        sendPickedImage(callbacks.get("pickPhoto"), realPathFromUri);
                    }
                }
                cameraImageUri = null;
                break;
            case VIDEO_PICK_REQUEST:
                if (resultCode == RESULT_OK) {

                    // Type 1 carries photo bytes, sent as a JPEG data URL. Type 2 carries a video
                    // path and a thumbnail, and the video is compressed before replying. Any other
                    // type, including the -1 default, sends nothing.
                    int type = data.getIntExtra("type", -1);
                    String jsCallbackPick = callbacks.get("pickVideo");
                    Map<String, Object> result = new ArrayMap<>();
                    if (type == 1) {// 照片
                        String picData = Base64Util.encodeToBase64(data.getByteArrayExtra("picData"));
                        result.put("medioUrl", "data:image/jpg;base64," + picData);
                        result.put("type", type + "");
                        callbackWithData(jsCallbackPick, result);
                    } else if (type == 2) {// 视频
                        String picData = Base64Util.encodeToBase64(data.getByteArrayExtra("picData"));
                        String videoPath = data.getStringExtra("videoPath");
                        LocalMediaConfig buidler = new LocalMediaConfig.Buidler()
                                .setVideoPath(videoPath)
                                .captureThumbnailsTime(1)
                                .doH264Compress(new AutoVBRMode(25))
                                .setFramerate(15)
                                .build();
                        LocalMediaCompress localMediaCompress = new LocalMediaCompress(buidler);

                        // Compression runs on the io scheduler; the result map is completed and
                        // sent on the main thread once the compressed path is known.
                        Observable.just(localMediaCompress)
                                .map(compress -> compress.startCompress().getVideoPath())
                                .subscribeOn(Schedulers.io())
                                .observeOn(AndroidSchedulers.mainThread())
                                .subscribe((Action1<String>) targetPath -> {
                                    result.put("path", targetPath);
                                    result.put("medioUrl", "data:image/jpg;base64," + picData);
                                    result.put("type", type + "");
                                    Log.i("TEST", Thread.currentThread().toString() + "main");

                                    callbackWithData(jsCallbackPick, result);
                                });
                    }

                }
                break;
            case ALBUM_PICK_REQUEST:
                if (resultCode == RESULT_OK) {
                    Uri uri = data.getData();
                    if (uri != null) {
                        String realPathFromUri = ImageUtils.getRealPathFromUri(uri, baseView.getContext());
                        processPickedFile(realPathFromUri);
                    }
                }
                break;
            case FACE_REQUEST:
                if (resultCode == RESULT_OK) {
                    // The liveness screen returns 'delta' and a map of images, which go with the
                    // ID number and name stored by openFaceRecognition to FaceCheckUploadTask.
                    Bundle bundle = data.getExtras();
                    String delta = bundle.getString("delta");
                    Map<String, String> images =
                            (Map<String, String>) bundle.getSerializable("images");
                    String idCardNo = callbacks.get("idCardNo");
                    String userName = callbacks.get("userName");
                    runOnUi(new FaceCheckUploadTask(this, idCardNo, userName, delta, images));
                }
                break;
            case OPEN_VIDEO_REQUEST:
                if (resultCode == RESULT_OK) {
                    String jsCallbackPick = callbacks.get("openvideo");
                    // Replies with code 0 and an empty object when the player returns RESULT_OK;
                    // other outcomes send nothing.
                    callJsWithArg(jsCallbackPick, buildResult(0, new JsonObject(), ""));
                }
                break;
            case OPEN_BAIDUMAP_REQUEST:
                if (resultCode == RESULT_OK) {
                    String jsCallbackPick = callbacks.get("openbaidumap");
                    Bundle bundle = data.getExtras();
                    String companyPath = bundle.getString("companyPath");
                    String latitude = bundle.getString("latitude");
                    String longitude = bundle.getString("longitude");
                    Map<String, Object> result = new ArrayMap<>();
                    result.put("companyPath", companyPath);
                    result.put("latitude", latitude);
                    result.put("longitude", longitude);
                    callbackWithData(jsCallbackPick, result);
                }
                break;
            case LOCAL_VIDEO_REQUEST:
                if (resultCode == RESULT_OK) {
                    Uri uri = data.getData();
                    if (uri != null) {
                        String filePath = ImageUtils.getRealPathFromUri(uri, baseView.getContext());
                        if (!FileUtils.isFileExists(filePath)) {
                            baseView.showToast("文件不存在!");
                            return;
                        }
                        // Sizes are in the unit FileSizeUtil returns for argument 3, and the
                        // limits of 5 and 3 match the 5M and 3M in the toasts. Above 5 is refused,
                        // below 3 is sent unchanged, and from 3 to 5 the video is compressed and
                        // refused if still above 3. E.g. 4.2 compressing to 2.6 is sent, while 6.0
                        // is rejected at once.
                        final double fileOriSize = FileSizeUtil.getFileSize(filePath, 3);
                        if (fileOriSize > 5) {
                            baseView.showToast("文件超过5M，不支持上传");
                            return;
                        }
                        Map<String, Object> result = new ArrayMap<>();
                        // A frame taken from the original video is encoded as the thumbnail before
                        // any compression, and both reply paths reuse it.
                        String encodedImg = Base64Util.bitmapToBase64(ImageUtils.getVideoFrame(filePath));
                        // 小于3M直接上传，返回存放地址
                        if (fileOriSize < 3) {
                            result.put("path", filePath);
                            result.put("medioUrl", encodedImg);
                            result.put("type", 2 + "");
                            callbackWithData(callbacks.get("picklocalvideo"), result);
                        } else {

                            LocalMediaConfig buidler = new LocalMediaConfig.Buidler()
                                    .setVideoPath(filePath)
                                    .captureThumbnailsTime(1)
                                    .doH264Compress(new AutoVBRMode(30))
                                    .setFramerate(15)
                                    .build();
                            LocalMediaCompress localMediaCompress = new LocalMediaCompress(buidler);
                            Observable.just(localMediaCompress)
                                    .map(compress -> compress.startCompress().getVideoPath())
                                    .subscribeOn(Schedulers.io())
                                    .observeOn(AndroidSchedulers.mainThread())
                                    .subscribe((Action1<String>) targetPath -> {
                                        double targetFileSize = FileSizeUtil.getFileSize(targetPath, 3);
                                        if (targetFileSize > 3) {
                                            baseView.showToast("压缩后文件超过3M，不支持上传");
                                        } else {
                                            result.put("path", targetPath);
                                            result.put("medioUrl", encodedImg);
                                            result.put("type", 2 + "");
                                            callbackWithData(callbacks.get("picklocalvideo"), result);
                                        }
                                    });
                        }

                    }
                }
                break;
            case ALBUM_CROP_REQUEST:// 裁切
                if (resultCode == RESULT_OK) {
                    Uri uri = data.getData();
                    if (uri != null) {
                        // An album crop needs a fresh target URI: the picked image is the source,
                        // the crop is 1:1, and CROP_REQUEST then replies.
                        cameraImageUri = ImageUtils.insertImageUri(baseView.getContext());
                        Intent intent = PhotoUtils.buildCropIntent(uri, cameraImageUri, 1, 1);
                        startIntent(intent, CROP_REQUEST);
                    }
                }
                break;
            case CAMERA_CROP_REQUEST:
                if (resultCode == RESULT_OK && cameraImageUri != null) {
                    // The camera photo is cropped in place, with the same URI as source and
                    // target.
                    Intent intent = PhotoUtils.buildCropIntent(cameraImageUri, cameraImageUri, 1, 1);
                    startIntent(intent, CROP_REQUEST);
                }
                break;
            case SELECT_CITY:
                if (resultCode == RESULT_OK) {
                    // Every value, the callback name included, comes from the result bundle of
                    // CitySelectActivity.
                    Bundle bundle = data.getExtras();
                    String cityId = bundle.getString("cityId");
                    String cityName = bundle.getString("cityName");
                    String provinceName = bundle.getString("provinceName");
                    String jsCallbackPick = bundle.getString("callback");
                    Map<String, Object> result = new ArrayMap<>();
                    result.put("cityId", cityId);
                    result.put("cityName", cityName);
                    result.put("provinceName", provinceName);
                    callbackWithData(jsCallbackPick, result);
                }
                break;
            case SCAN_REQUEST:
                if (resultCode == RESULT_OK) {
                    // IntentIntegrator parses the scan, and results without contents send nothing;
                    // a found code is sent as {"result": ...} inside a code 0 envelope.
                    IntentResult scanResult = IntentIntegrator.parseActivityResult(requestCode, resultCode, data);
                    if (scanResult != null) {
                        if (scanResult.getContents() != null) {
                            String scanContent = scanResult.getContents();
                            JsonObject res = new JsonObject();
                            res.addProperty("result", scanContent);
                            callJsWithArg(scanCallback, buildResult(0, res, ""));
                        }
                    }
                }
                break;
            default:
                break;
        }
    }

    private void processPickedFile(String realPathFromUri) {
        // A missing file only shows a toast. Otherwise the image is compressed into a new file on
        // the io scheduler, falling back to the original path when no new path is created or
        // compression fails, and sendPickedImage runs on the main thread with the 'pickPhoto'
        // callback.
        if (!FileUtils.isFileExists(realPathFromUri)) {
            baseView.showToast("文件不存在!");
            return;
        }
        Observable.just(realPathFromUri)
                .subscribeOn(Schedulers.io())
                .map((String path) -> {
                    boolean compressSuccess = true;
                    String compressPath = ImageUtils.createImageFilePath(baseView.getContext());
                    if (compressPath != null) {
                        compressSuccess = ImageUtils.compressImageFile(path, compressPath, 600, 800, 100);
                        path = compressSuccess ? compressPath : path;
                    }
                    return path;
                }).observeOn(AndroidSchedulers.mainThread()).subscribe((Action1<String>) path -> sendPickedImage(callbacks.get("pickPhoto"), path));
    }

    private void sendPickedImage(String jsCallback, String path) {
        // Decodes the whole file, Base64-encodes it, and recycles the bitmap after the reply has
        // been queued, since the encoded string no longer needs it.
        Bitmap bitmap = BitmapFactory.decodeFile(path);

        String data = Base64Util.bitmapToBase64(bitmap);

        Map<String, Object> result = new ArrayMap<>();
        if (mediaUrlMode == false) {
            result.put("image", data);
            result.put("path", path);
        } else {
            result.put("medioUrl", data);
            result.put("type", "1");
            mediaUrlMode = false;
        }

        callbackWithData(jsCallback, result);
        if (bitmap != null) bitmap.recycle();
    }

    public final void pullToRefresh() {
        // Produces javascript:window.refreshData({},'pullToRefresh') for the page to reload its
        // data.
        callJsWithQuotedArg("refreshData", new JsonObject().toString(), "pullToRefresh");
    }

    private void callJsWithQuotedArg(String method, String arg1, String arg2) {
        // The first argument is inserted raw and the second inside single quotes, e.g.
        // ("refreshData", "{}", "pullToRefresh") gives
        // javascript:window.refreshData({},'pullToRefresh').
        final String js = String.format(Locale.US, "javascript:window.%s(%s,'%s')", method, arg1, arg2);
        runOnUi(() -> evaluateJs(js));
    }

    private void callJsNoArgs(String method) {
        // E.g. "onActive" gives javascript:window.onActive(); onShow and onPause use it for the
        // lifecycle callbacks.
        final String js = String.format(Locale.US, "javascript:window.%s()", method);
        runOnUi(() -> evaluateJs(js));
    }

    /**
     * 微信支付及分享回调
     *
     * @param resp 微信返回结果
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onWechatShared(BaseResp resp) {
        // Runs on the main thread through EventBus for every BaseResp posted. Payment results
        // answer 'WXPayCallback' with code 0 on ERR_OK or the WeChat error code otherwise, and
        // leave the entry in place. Every other response type is treated as a share:
        // 'shareCallback' is removed and answered with code 1 on success or 0 on cancel, and other
        // error codes send nothing.
        String jsCallback;
        int result = resp.errCode;
        switch (resp.getType()) {
            case ConstantsAPI.COMMAND_PAY_BY_WX:
                int respCode = resp.errCode;
                jsCallback = callbacks.get("WXPayCallback");
                if (!StringUtils.isEmpty(jsCallback) && resp.getType() == ConstantsAPI.COMMAND_PAY_BY_WX) {
                    switch (respCode) {
                        case BaseResp.ErrCode.ERR_OK:
                            callJsWithArg(jsCallback, buildResult(0, new JsonObject(), "支付成功"));
                            break;
                        default:
                            callJsWithArg(jsCallback, buildResult(respCode, new JsonObject(), "支付失败"));
                            break;
                    }
                }
                break;
            default:
                jsCallback = callbacks.remove("shareCallback");
                if (!StringUtils.isEmpty(jsCallback)) {
                    switch (result) {
                        case BaseResp.ErrCode.ERR_OK:
                            callJsWithArg(jsCallback, buildResult(1, new JsonObject(), "分享成功"));
                            break;
                        case BaseResp.ErrCode.ERR_USER_CANCEL:
                            callJsWithArg(jsCallback, buildResult(0, new JsonObject(), "分享取消"));
                            break;
                        default:
                            break;
                    }

                }
                break;

        }

    }

    public final void shareLinkToWeChat(final ShareData shareData, int wxScene) {
        // Uses wxApi from onCreate. The launcher icon scaled to 150x150 is the thumbnail, the
        // content is cut to 100 characters, which also changes the ShareData passed in, and the
        // timestamped transaction tags the request.
        IWXAPI api = wxApi;
        if (!api.isWXAppInstalled()) {
            this.baseView.showToast("没有安装微信");
            return;
        }
        WXWebpageObject webPage = new WXWebpageObject();
        webPage.webpageUrl = shareData.shareUrl;
        WXMediaMessage msg = new WXMediaMessage(webPage);
        msg.title = shareData.shareTitle;
        if (null!=shareData.shareContent && shareData.shareContent.length()>100){
            shareData.shareContent = shareData.shareContent.substring(0,100);
        }
        msg.description = shareData.shareContent;
        Bitmap thumb = BitmapFactory.decodeResource(this.baseView.getResources(), R.mipmap.ic_launcher);
        Bitmap thumbBmp = Bitmap.createScaledBitmap(thumb, 150, 150, true);
        thumb.recycle();
        msg.thumbData = ImageUtils.bitmapToPngBytes(thumbBmp, true);

        SendMessageToWX.Req req = new SendMessageToWX.Req();
        req.transaction = "webpage" + System.currentTimeMillis();
        req.message = msg;
        req.scene = wxScene;
        api.sendReq(req);
    }

    public final void shareLinkToQq(final ShareData shareData) {
        // Returns with a toast when the QQ package is absent; otherwise shares link, title,
        // summary and appIcon, with this presenter receiving the result.
        if (!PackageUtil.isPackageInstalled(getBaseView().getActivity(), "com.tencent.mobileqq")) {
            baseView.showToast("没有安装QQ");
            return;
        }
        if (shareData != null) {
            Bundle bundle = new Bundle();
            bundle.putString("targetUrl", shareData.shareUrl);
            bundle.putString("title", shareData.shareTitle);
            bundle.putString("imageUrl", shareData.appIcon);
            bundle.putString("summary", shareData.shareContent);
            bundle.putString("appName", baseView.getString(R.string.app_name));
            qqApi.shareToQQ(baseView.getActivity(), bundle, this);
        }
    }

    public final void shareToQzone(final ShareData shareData) {
        // Qzone gets the title cut to 20 characters and the summary to 50, both written back into
        // shareData, and the image as a one-item list holding appIcon.
        if (!PackageUtil.isPackageInstalled(getBaseView().getActivity(), "com.tencent.mobileqq")) {
            baseView.showToast("没有安装QQ");
            return;
        }
        if (shareData != null) {
            Bundle bundle = new Bundle();

            bundle.putString("targetUrl", shareData.shareUrl);
            if (null!=shareData.shareTitle && shareData.shareTitle.length()>20) {
                shareData.shareTitle = shareData.shareTitle.substring(0, 20);
            }
            bundle.putString("title", shareData.shareTitle);
            ArrayList<CharSequence> list = new ArrayList<>();
            list.add(shareData.appIcon);
            bundle.putCharSequenceArrayList("imageUrl", list);
            if (null!=shareData.shareContent && shareData.shareContent.length()>50){
                shareData.shareContent = shareData.shareContent.substring(0,50);
            }
            bundle.putString("summary", shareData.shareContent);
            bundle.putString("appName", baseView.getString(R.string.app_name));
            qqApi.shareToQzone(baseView.getActivity(), bundle, this);
        }
    }

    @Override
    public final void onComplete(Object o) {
        // Success path for QQ and Qzone: a toast, then 'shareCallback' is removed and answered
        // with code 1.
        baseView.showToast("分享成功");
        String jsCallback = callbacks.remove("shareCallback");
        if (!StringUtils.isEmpty(jsCallback)) {
            callJsWithArg(jsCallback, buildResult(1, new JsonObject(), "分享成功"));
        }
        o.toString();
    }

    /**
     * Sends nothing, so 'shareCallback' stays stored until the next share replaces it or a later
     * result removes it.
     */
    @Override
    public final void onError(UiError uiError) {

    }

    @Override
    public final void onCancel() {
        // Cancel removes 'shareCallback' and answers it with code 0.
        baseView.showToast("取消分享");
        String jsCallback = callbacks.remove("shareCallback");
        if (!StringUtils.isEmpty(jsCallback)) {
            callJsWithArg(jsCallback, buildResult(0, new JsonObject(), "分享取消"));
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Both SDK handles are created here, before the share methods that read them.
        qqApi = Tencent.createInstance("your_qq_app_id", this.baseView.getContext());
        wxApi = WXAPIFactory.createWXAPI(this.baseView.getContext(), "your_wechat_app_id");

        // DBUtil.initProvince runs on the io scheduler with the argument 2, and any error goes to
        // IgnoreProvinceInitError instead of reaching the caller.
        Observable.just(2)
                .subscribeOn(Schedulers.io())
                .subscribe(DBUtil::initProvince, IgnoreProvinceInitError.INSTANCE);

        // Pairs with the unregister in onDetach; while registered, onWechatShared receives WeChat
        // payment and share responses.
        EventBus.getDefault().register(this);
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onShow() {
        super.onShow();
        // Each time the view is shown, the name registered by activated is called with no
        // arguments; the entry is not removed.
        String callbackName = callbacks.get("activeCallback");
        if (!StringUtils.isEmpty(callbackName)) {
            callJsNoArgs(callbackName);
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // Calls the name registered by pause, also with no arguments, and leaves it stored.
        String callbackName = callbacks.get("pauseCallback");
        if (!StringUtils.isEmpty(callbackName)) {
            callJsNoArgs(callbackName);
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // Stops WeChat responses reaching this presenter once it is detached.
        EventBus.getDefault().unregister(this);
    }

    private void shareImageToQq(String imageUrl, boolean isLocalUrl) {

        if (!PackageUtil.isPackageInstalled(getBaseView().getActivity(), "com.tencent.mobileqq")) {
            baseView.showToast("没有安装QQ");
            return;
        }
        if (imageUrl != null) {
            Bundle bundle = new Bundle();

            bundle.putInt("req_type", 5);

            // Local files are passed as 'imageLocalUrl' and remote images as 'imageUrl'.
            if (isLocalUrl) {
                bundle.putString("imageLocalUrl", imageUrl);
            } else {
                bundle.putString("imageUrl", imageUrl);
            }
            qqApi.shareToQQ(baseView.getActivity(), bundle, this);
        }
    }

    private void shareImageToWeChat(Bitmap bitmap, int wxScene) {


        // The passed bitmap is recycled right after the 100x100 thumbnail is made, so callers must
        // not use it after this call.
        IWXAPI api = this.wxApi;
        if (!api.isWXAppInstalled()) {
            this.baseView.showToast("没有安装微信");
            return;
        }
        WXImageObject imgObj = new WXImageObject(bitmap);

        WXMediaMessage msg = new WXMediaMessage();
        msg.mediaObject = imgObj;

        Bitmap thumbBmp = Bitmap.createScaledBitmap(bitmap, 100, 100, true);
        bitmap.recycle();
        msg.thumbData = ImageUtils.bitmapToPngBytes(thumbBmp, true);

        SendMessageToWX.Req req = new SendMessageToWX.Req();
        req.transaction = "img" + System.currentTimeMillis();
        req.message = msg;
        req.scene = wxScene;
        api.sendReq(req);
    }

    public final void evalJs(String method, String arg) {
        // With an empty arg the method string is inserted raw, e.g. evalJs("'x'", "") gives
        // javascript:window.H5SDK.eval('x'). Otherwise the arg is quoted, so goBack's
        // evalJs("'goBack'", "{}") gives javascript:window.H5SDK.eval('goBack','{}').
        if (StringUtils.isEmpty(arg)) {
            callJsWithArg("H5SDK.eval", method);
        } else {
            callJsWithQuotedArg("H5SDK.eval", method, arg);
        }
    }

    /*******************************************************************************************************/

    /**
     * 抽象方法
     */
    public abstract void finishRefresh(boolean success);

    public abstract void scanQrCode();

    public abstract void scanBarCode();

    public abstract void setRefreshEnable(boolean enable);

    /**
     * Runs a JavaScript string in the hosted page; the reply helpers in this class call it through
     * runOnUi, so it runs on the UI thread.
     */
    protected abstract void evaluateJs(String js);

    /**
     * 抽象方法
     */
    public abstract void scanAllCodes();

    /**
     * Starts the intent for a result; the camera, crop, capture and scan flows finish only if the
     * host forwards that result to onActivityResult.
     */
    public abstract void startIntent(Intent intent, int requestCode);

    public abstract void closeView();

    public abstract void requestData(final String path, String jsCallback, Map<String, Object> data, boolean loading, int timeout);

    public abstract void requestWithJson(final String path, String jsCallback, String json, boolean loading, int timeout);

    final void runOnUi(Runnable runnable) {
        // Activity.runOnUiThread runs the task at once when already on the UI thread and posts it
        // otherwise; it needs the view's activity to be available.
        baseView.getActivity().runOnUiThread(runnable);
    }

    final void runYesCallback(PromptData promptData) {
        // The empty argument yields a no-argument call, e.g. javascript:window.onYes().
        callJsWithArg(promptData.yesCallback, "");
    }

    final void runCancelCallback(PromptData promptData) {
        callJsWithArg(promptData.cancelCallback, "");
    }

    public final void invokeNativeMethod(String method, JSONObject param, String callback) {
        try {
            // Finds a public method with the (JSONObject, String) signature by name, so every
            // bridge method must be public and keep that parameter list; the return type does not
            // matter, so the Object-returning getters match too. Any exception from lookup or from
            // the method itself is caught here and the page gets no reply.
            getClass().getMethod(method, JSONObject.class, String.class).invoke(this, param, callback);
        } catch (Exception e) {
        }
    }

    /**
     * 调用js方法
     *
     * @param method js方法名
     * @param arg    参数
     */
    public final void callJsWithArg(String method, String arg) {
        // The argument is inserted unquoted, so it must already be a JavaScript expression such as
        // buildResult's JSON; e.g. ("cb", buildResult(0, new JsonObject(), "")) gives
        // javascript:window.cb({"code":0,"data":{},"msg":""}). Locale.US keeps the formatting
        // independent of the device locale.
        final String js = String.format(Locale.US, "javascript:window.%s(%s)", method, arg);
        runOnUi(() -> evaluateJs(js));
    }

    /**
     * 给js发送数据
     *
     * @param jsCallback js回调接口
     * @param data       数据
     */
    public final void callbackWithData(String jsCallback, Object data) {
        if (data != null) {
            // Non-null data goes through RequestData.toJsonElement into a code 0 envelope; null
            // gives code -1 with "data":null and the failure message.
            callJsWithArg(jsCallback, buildResult(0, RequestData.toJsonElement(data), ""));
        } else {
            callJsWithArg(jsCallback, buildResult(-1, null, "获取数据失败"));
        }
    }

    public final void postToUrl(String path, Map<String, Object> data, String jsCallback,
                                boolean loading, int timeout) {

        // timeout is multiplied by 1000 before setTimeout, e.g. 15 becomes 15000;
        // PostToUrlSubscriber handles the loading display and the reply to jsCallback.
        HttpClient.formRequest(path)
                .addParams(data)
                .setTimeout(timeout * 1000)
                .build()
                .subscribe(new PostToUrlSubscriber(this, this.getBaseView(), loading, jsCallback));
    }

    public final void uploadFileRequest(final Map<String, Object> data, String jsCallback,
                                        boolean loading, int timeout) {
        // Same as postToUrl with a fixed upload path.
        HttpClient.formRequest("MXX_api/app/v1/system/uploadFile")
                .addParams(data).setTimeout(timeout * 1000).build()
                .subscribe(new PostToUrlSubscriber(this, this.getBaseView(), loading, jsCallback));
    }

    public final void setInterceptBack(boolean interceptBack) {
        this.interceptBack = interceptBack;
    }

    // 拦截返回时交给页面处理，否则关闭页面
    public final void goBack() {
        // When interception is on, the page receives javascript:window.H5SDK.eval('goBack','{}')
        // and decides what to do itself.
        if (interceptBack) {
            evalJs("'goBack'", "{}");
        } else {
            closeView();
        }
    }

    public final void showPrompt(PromptData promptData) {
        // The dialog is built and shown on the UI thread; the confirm and cancel listeners both
        // receive this presenter and the same PromptData.
        runOnUi(() -> CommonDialog.init()
                .setTitle(promptData.title)
                .setContent(promptData.content)
                .setSelectionMode(promptData.getMode())
                .confirmStr(promptData.yesText)
                .cancelStr(promptData.cancelText)
                .confirmOn(new PromptConfirmListener(this, promptData))
                .cancelOn(new PromptCancelListener(this, promptData))
                .show(baseView.getActivity().getSupportFragmentManager()));
    }

    public final void showToast(String message) {
        baseView.showToast(message);
    }

    public final void openPage(int pageType, final String path, final Bundle bundle) {
        // Types 10000, 30000 and 40000 start a web page through startPage, keeping URLs that start
        // with "http" and expanding others with HtmlUtils.buildUrl. Type 60000 builds a deep-link
        // intent, and any other type does nothing. The bridge methods pass optString results,
        // which are never null, so startsWith is safe from null there.
        switch (pageType) {
            case 10000:
            case 30000:
                if (path.startsWith("http")) {
                    runOnUi(() -> startPage(pageType, path, bundle));
                } else {
                    runOnUi(() -> startPage(pageType, HtmlUtils.buildUrl(path, null), bundle));
                }
                break;
            case 40000:
                if (path.startsWith("http")) {
                    runOnUi(() -> startPage(pageType, path, bundle));
                } else {
                    runOnUi(() -> startPage(pageType, HtmlUtils.buildUrl(path, null), bundle));
                }
                break;
            case 60000:
                Intent intent = new Intent();
                if (bundle != null) {
                    intent.putExtras(bundle);
                }
                intent.setAction("action.com.fen360.mxx");
                intent.addCategory(Intent.CATEGORY_DEFAULT);
                final Uri uri = Uri.parse("mxx://app.example/" + path);
                intent.setData(uri);
                runOnUi(() -> {
                    try {
                        baseView.getContext().startActivity(intent);
                    } catch (Exception e) {
                        baseView.showToast("开启页面失败:" + uri.toString());
                    }
                });
                break;
            default:
                break;
        }
    }

    final void showAddressPicker(String province, String city, String district, final String jsCallback) {
        // Provinces load on the io scheduler and are copied into an ArrayList so an item can be
        // inserted; the picker is built on the main thread, and load errors go to
        // IgnoreProvinceListError.
        Observable.just(2)
                .map(DBUtil::getProvinces)
                .map(ArrayList::new)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(list -> {
                    // A placeholder province holding one placeholder city is put first, so index
                    // (0, 0) selects it when no province is given.
                    Province temp = new Province("不详");
                    ArrayList<City> tempList = new ArrayList<>();
                    City city1 = new City("不详");
                    tempList.add(city1);
                    temp.setCities(tempList);
                    list.add(0, temp);

                    AddressPicker picker = new AddressPicker(this.baseView.getActivity(), list);
                    picker.setOffset(2);
                    picker.setCancelText("  取消");
                    picker.setSubmitText("确定  ");

                    picker.setTopLineColor(0xFF4D8DFF);
                    picker.setDividerColor(0xFF4D8DFF);
                    picker.setCancelTextColor(0xFF4D8DFF);
                    picker.setSubmitTextColor(0xFF4D8DFF);
                    picker.setTopLineHeight(1);
                    // With counties hidden, selectedCounty can be null, and 'district' is then
                    // sent as "".
                    picker.setHideCounty(true);
                    if (StringUtils.isEmpty(province)) {
                        picker.setSelectedIndex(0, 0);
                    } else {
                        Province provinceBean = new Province(province);
                        City cityBean = new City(city);

                        picker.setSelectedItem(provinceBean, cityBean, null);
                    }
                    picker.setTextColor(0xFF4D8DFF, 0xFF33333B);
                    DisplayMetrics dm = this.baseView.getResources().getDisplayMetrics();
                    // Full screen width and a third of the height, e.g. a 1080x2340 screen gives a
                    // 1080x780 picker.
                    picker.setSize(dm.widthPixels, dm.heightPixels / 3);
                    picker.setOnAddressPickListener((Province selectedProvince, City selectedCity, County selectedCounty) -> {

                        Map<String, Object> result = new ArrayMap<>();
                        result.put("province", selectedProvince.getAreaName());
                        result.put("city", selectedCity.getAreaName());
                        result.put("district", selectedCounty == null ? "" : selectedCounty.getAreaName());
                        callbackWithData(jsCallback, result);
                    });
                    picker.show();
                }, IgnoreProvinceListError.INSTANCE);
    }
}
