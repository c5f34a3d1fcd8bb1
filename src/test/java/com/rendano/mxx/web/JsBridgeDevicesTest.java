/*
 * Drives JSBridge the way a web page does: every test calls bridge.business with an action name,
 * its JSON parameters and a callback name. It then plays whatever the action reaches (a launched
 * screen, a dialog, a location fix, an event-bus reply or a content query) and checks what the
 * page is told, or that it is told nothing. setUp builds a JsWebActivity and takes the JSBridge
 * registered in its web view, so activity results come back to the same container. Answers reach
 * the page as javascript: URLs loaded into the web view, read through its shadow.
 */
package com.rendano.mxx.web;

import static com.rendano.mxx.web.JsBridgeTest.answer;
import static com.rendano.mxx.web.JsBridgeTest.business;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.hardware.Camera;
import android.location.Address;
import android.location.Location;
import android.location.LocationManager;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.provider.MediaStore;
import android.support.v4.app.Fragment;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.TextView;
import android.widget.VideoView;

import com.baidu.mapapi.SDKInitializer;
import com.google.gson.JsonObject;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.Result;
import com.journeyapps.barcodescanner.BarcodeCallback;
import com.journeyapps.barcodescanner.BarcodeResult;
import com.journeyapps.barcodescanner.DecoratedBarcodeView;
import com.rendano.mcc.R;
import com.rendano.mxx.AppProcess;
import com.rendano.mxx.dialog.NiceDialog;
import com.rendano.mxx.scaner.ScanCaptureActivity;
import com.rendano.mxx.takecamera.CameraActivity;
import com.rendano.mxx.takecamera.VideoActivity;
import com.norvario.common.image.ImageUtils;
import com.rendano.mxx.web.view.JsWebActivity;
import com.rendano.mxx.widget.dialog.ShareDialog;
import com.rendano.systemservice.address.AddressManager;
import com.rendano.systemservice.baidumapnav.MapNavigationAct;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelpay.PayResp;

import org.greenrobot.eventbus.EventBus;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.experimental.LazyApplication;
import org.robolectric.fakes.RoboCursor;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowCamera;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaMetadataRetriever;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowPackageManager;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWebView;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.io.FileOutputStream;
import java.io.RandomAccessFile;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Locale;
import java.util.Random;

import rx.plugins.RxJavaHooks;
import rx.schedulers.TestScheduler;
import www.fen360.com.data.cache.manager.UserManager;

/** Page calls that reach the device or another app, started as a page does; reads the page's answer. */
@RunWith(RobolectricTestRunner.class)
@LazyApplication(LazyApplication.LazyLoad.ON)
public class JsBridgeDevicesTest {
    /** A 1x1 PNG, base64. */
    private static final String PNG = "iVBORw0KGgoAAAANSUhEUgAAAAEAAAABCAIAAACQd1PeAAAADElEQVR4nGPw7f0PAAMEAdqRWtq6AAAAAElFTkSuQmCC";
    /**
     * The page's container; every launch for result is read from and returned to its shadow.
     */
    private JsWebActivity activity;
    /**
     * Shadow of the container's web view, whose last loaded URL is where the page's answers land.
     */
    private ShadowWebView web;
    /**
     * The object registered under the JavaScript interface name "APPSDK", so calling it directly
     * stands for a call from the page.
     */
    private JSBridge bridge;

    /**
     * Runs before every test in a fixed order: reset the process, start the application, clear the
     * signed-in user, grant camera, storage, audio and fine-location permissions, register a
     * camera, then build the container. The container comes last so that it starts with those
     * permissions and that camera already in place.
     */
    @Before
    public void setUp() {
        AppProcess.fresh();
        RuntimeEnvironment.getApplication(); // its start readies the user store
        UserManager.getInstance().clearUserInfo();
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA,
                Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.RECORD_AUDIO, Manifest.permission.ACCESS_FINE_LOCATION);
        // Adds camera 0 to the shadow camera list, so code that counts or opens cameras finds one.
        ShadowCamera.addCameraInfo(0, new Camera.CameraInfo());
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), JsWebActivity.class)
                .putExtra("web_url", "http://h5.test/index.html");
        activity = Robolectric.buildActivity(JsWebActivity.class, intent).setup().get();
        web = shadowOf((WebView) activity.findViewById(R.id.js_web));
        bridge = (JSBridge) web.getJavascriptInterface("APPSDK");
    }

    /**
     * Idles the main looper first because launches can be posted rather than made at once. It then
     * takes the next launch for result off the shadow's queue, so each call consumes one launch.
     * Finally it asserts which screen class was started and hands back the intent and request
     * code.
     */
    private ShadowActivity.IntentForResult started(Class<?> screen) {
        shadowOf(Looper.getMainLooper()).idle();
        ShadowActivity.IntentForResult started = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(screen.getName(), started.intent.getComponent().getClassName());
        return started;
    }

    /** The screen's result handed back to the page's container, as Android does when it closes. */
    private void returns(ShadowActivity.IntentForResult started, Activity screen) {
        // A screen that has not finished has no final result, so the test fails here rather than
        // passing a partial one on.
        assertTrue(screen.isFinishing());
        // The result is keyed by the intent the container started, which is how the container
        // matches it to its request code.
        shadowOf(activity).receiveResult(started.intent, shadowOf(screen).getResultCode(), shadowOf(screen).getResultIntent());
    }

    @Test
    public void aScannedQrCodeReachesThePage() throws Exception {
        bridge.business(business("scan", "{\"format\":\"qrCode\"}", "onScan"));
        ShadowActivity.IntentForResult scan = started(ScanCaptureActivity.class);
        // The container tells scan results apart by this request code, so the launch must carry
        // exactly 49374.
        assertEquals(49374, scan.requestCode);
        ScanCaptureActivity scanner = Robolectric.buildActivity(ScanCaptureActivity.class, scan.intent).setup().get();

        // the decoder's answer for a frame showing the code; the beep it sounds plays in a stand-in player
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo());
        // The scanner view's decode callback is private; reflection hands it a QR result directly,
        // so no camera frames are needed.
        DecoratedBarcodeView view = scanner.findViewById(R.id.zxing_barcode_scanner);
        BarcodeCallback decoded = ReflectionHelpers.getField(view.getBarcodeView(), "callback");
        decoded.barcodeResult(new BarcodeResult(new Result("https://h5.test/invite?code=7", null, null, BarcodeFormat.QR_CODE), null));
        // The scanner finishes after a decode, possibly on a later pass of the looper, so the test
        // waits for that instead of asserting at once.
        AppProcess.await(scanner::isFinishing, 5);
        returns(scan, scanner);

        // A successful scan answers with code 0 and the decoded text under data.result.
        JsonObject answer = answer(web, "onScan");
        assertEquals(0, answer.get("code").getAsInt());
        assertEquals("https://h5.test/invite?code=7", answer.getAsJsonObject("data").get("result").getAsString());

        // with no format, every code type is scanned
        bridge.business(business("scan", "{}", "onScan"));
        // An empty parameter object still opens the same scanner with the same request code.
        assertEquals(49374, started(ScanCaptureActivity.class).requestCode);
    }

    /**
     * Idles so a posted dialog is shown, then searches the container's fragments for the first
     * NiceDialog and looks up id inside its view. The test fails if no such dialog is attached.
     */
    private View shownDialogView(int id) {
        shadowOf(Looper.getMainLooper()).idle();
        for (Fragment fragment : activity.getSupportFragmentManager().getFragments()) {
            if (fragment instanceof NiceDialog) return fragment.getView().findViewById(id);
        }
        throw new AssertionError("no dialog shown");
    }

    /**
     * Same search as the camera test's helper: direct children only, and an assertion error
     * instead of null.
     */
    private static View withText(ViewGroup group, String text) {
        for (int i = 0; i < group.getChildCount(); i++) {
            View child = group.getChildAt(i);
            if (child instanceof TextView && text.contentEquals(((TextView) child).getText())) return child;
        }
        throw new AssertionError("no view says " + text);
    }

    @Test
    public void aPhotoTakenFromTheMediaMenuOrACaptureReachesThePage() throws Exception {
        // Menu type 4 makes the photo button open the camera in photo-only mode, shown by the
        // onlyCamera extra.
        bridge.business(business("getMediaMenu", "{\"type\":4}", "onMedia"));
        shownDialogView(R.id.btn_take_photo).performClick();
        assertTrue(started(CameraActivity.class).intent.getBooleanExtra("onlyCamera", false));

        // With no type, the photo button still opens the camera, and this time the shot is carried
        // through to the page.
        bridge.business(business("getMediaMenu", "{}", "onMedia"));
        shownDialogView(R.id.btn_take_photo).performClick();
        shoot(started(CameraActivity.class), "onMedia");
        // startCapture opens the same camera screen without the menu, and answers on its own
        // callback.
        bridge.business(business("startCapture", "{}", "onCapture"));
        shoot(started(CameraActivity.class), "onCapture");
    }

    /**
     * Builds the camera screen from the launched intent, shoots, and passes the result back. It
     * then checks that the page got type "1" and a data URL whose prefix marks base64 JPEG
     * content.
     */
    private void shoot(ShadowActivity.IntentForResult shoot, String callback) throws Exception {
        CameraActivity camera = Robolectric.buildActivity(CameraActivity.class, shoot.intent).setup().get();
        withText(camera.findViewById(R.id.jcameraview), "拍摄").performClick();
        returns(shoot, camera);
        JsonObject data = answer(web, callback).getAsJsonObject("data");
        assertEquals("1", data.get("type").getAsString());
        assertTrue(data.get("medioUrl").getAsString().startsWith("data:image/jpg;base64,/"));
    }

    @Test
    public void pickPhotoOpensTheCameraOrTheAlbum() {
        // from 1 opens the system image-capture action under request code 30202; from 0 opens the
        // picker under 30101. crop is only given on the first call.
        bridge.business(business("pickPhoto", "{\"from\":1,\"crop\":1}", "onPhoto"));
        shadowOf(Looper.getMainLooper()).idle();
        ShadowActivity.IntentForResult camera = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.intent.getAction());
        assertEquals(30202, camera.requestCode);
        bridge.business(business("pickPhoto", "{\"from\":0}", "onPhoto"));
        shadowOf(Looper.getMainLooper()).idle();
        ShadowActivity.IntentForResult album = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(Intent.ACTION_PICK, album.intent.getAction());
        assertEquals(30101, album.requestCode);
    }

    /** The file the user picks in the gallery, as its content Uri. */
    private Uri picked(File file) {
        Uri uri = Uri.parse("content://gallery.example/media/" + file.getName());
        RoboCursor cursor = new RoboCursor();
        cursor.setColumnNames(Collections.singletonList("_data"));
        cursor.setResults(new Object[][]{{file.getPath()}});
        shadowOf(activity.getContentResolver()).setCursor(uri, cursor);
        return uri;
    }

    @Test
    public void aPickedPhotoOrVideoIsCompressedInTheBackground() throws Exception {
        // Rx's io scheduler is swapped for a TestScheduler, so background work runs only when
        // triggerActions is called. This lets the test observe the state before and after. The
        // hooks are reset in finally, because the hook is global and would stall later tests.
        TestScheduler io = new TestScheduler();
        RxJavaHooks.setOnIOScheduler(scheduler -> io);
        try {
            bridge.business(business("pickPhoto", "{\"from\":0}", "onPhoto"));
            shadowOf(Looper.getMainLooper()).idle();
            ShadowActivity.IntentForResult album = shadowOf(activity).getNextStartedActivityForResult();
            File photo = new File(activity.getCacheDir(), "photo.png");
            try (FileOutputStream out = new FileOutputStream(photo)) {
                Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
            }
            // The picked photo comes back as the album's OK result, with the registered content
            // Uri as data.
            shadowOf(activity).receiveResult(album.intent, Activity.RESULT_OK, new Intent().setData(picked(photo)));
            // Runs the queued background compression now, while the main looper is still paused.
            io.triggerActions();
            // the compressed photo is there before the page's thread runs again
            List<String> made = Arrays.asList(new File(ImageUtils.createImageFilePath(activity)).getParentFile().list());
            String path = answer(web, "onPhoto").getAsJsonObject("data").get("path").getAsString();
            assertTrue(path, made.contains(new File(path).getName()));

            // a 4 MB video is compressed before it is told too large even so
            bridge.business(business("getMediaMenu", "{\"type\":1}", "onVideo"));
            shownDialogView(R.id.btn_choose_video).performClick();
            shadowOf(Looper.getMainLooper()).idle();
            ShadowActivity.IntentForResult videos = shadowOf(activity).getNextStartedActivityForResult();
            File video = new File(activity.getCacheDir(), "clip.mp4");
            try (RandomAccessFile out = new RandomAccessFile(video, "rw")) {
                // Sets the length to 4 << 20 bytes, that is 4,194,304, without writing content.
                out.setLength(4L << 20);
            }
            // Gives the metadata retriever one frame at time 1 for this path, so thumbnail
            // extraction succeeds on the empty file.
            ShadowMediaMetadataRetriever.addFrame(video.getPath(), 1, Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888));
            shadowOf(activity).receiveResult(videos.intent, Activity.RESULT_OK, new Intent().setData(picked(video)));
            shadowOf(Looper.getMainLooper()).idle();
            // No size toast yet: the check waits for the background step that has not run.
            assertNull(ShadowToast.getTextOfLatestToast());
            io.triggerActions();
            shadowOf(Looper.getMainLooper()).idle();
            // Only after io and the main looper have both run does the over-size toast appear.
            assertEquals("压缩后文件超过3M，不支持上传", ShadowToast.getTextOfLatestToast());
        } finally {
            RxJavaHooks.reset();
        }
    }

    @Test
    public void aLongPhotoPickedFromTheAlbumReachesThePageCompressed() throws Exception {
        // a tall, detailed photo: JPEG quality 10 still leaves it over the 100 KB aim
        int width = 540, height = 4000;
        // 540 × 4000 gives 2,160,000 pixels of opaque random colour. The fixed seed 1 makes the
        // same image each run, and the noise keeps JPEG from shrinking it much.
        int[] pixels = new int[width * height];
        Random random = new Random(1);
        for (int i = 0; i < pixels.length; i++) pixels[i] = 0xff000000 | random.nextInt(0xffffff);
        File photo = new File(activity.getExternalCacheDir(), "long.jpg");
        try (FileOutputStream out = new FileOutputStream(photo)) {
            // Saved at quality 100, so the compressed result has room to come out smaller.
            Bitmap.createBitmap(pixels, width, height, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 100, out);
        }
        Uri picked = picked(photo);
        bridge.business(business("pickPhoto", "{\"from\":0}", "onPhoto"));
        shadowOf(Looper.getMainLooper()).idle();
        ShadowActivity.IntentForResult album = shadowOf(activity).getNextStartedActivityForResult();
        shadowOf(activity).receiveResult(album.intent, Activity.RESULT_OK, new Intent().setData(picked));
        // No scheduler is replaced here, so compression runs on a real background thread. The test
        // waits up to the given limit for the page call to window.onPhoto to be loaded.
        AppProcess.await(() -> web.getLastLoadedUrl().startsWith("javascript:window.onPhoto("), 30);
        File sent = new File(answer(web, "onPhoto").getAsJsonObject("data").get("path").getAsString());
        // The sent file must exist and be strictly smaller than the picked one.
        assertTrue(sent.isFile() && sent.length() < photo.length());
    }

    @Test
    public void aLocalVideoPickedUnderACommaDecimalLocaleReachesThePage() throws Exception {
        // Germany writes decimals with a comma, which exercises any number formatting on this
        // path. The default locale is JVM-wide, so finally restores it.
        Locale locale = Locale.getDefault();
        Locale.setDefault(Locale.GERMANY);
        try {
            File clip = new File(activity.getExternalCacheDir(), "clip.mp4");
            // 4096 zero bytes, so the video is small and needs no compression check to reject it.
            java.nio.file.Files.write(clip.toPath(), new byte[4096]);
            ShadowMediaMetadataRetriever.addFrame(clip.getPath(), 1, Bitmap.createBitmap(1, 1, Bitmap.Config.ARGB_8888));
            Uri picked = picked(clip);
            bridge.business(business("getMediaMenu", "{}", "onMedia"));
            shownDialogView(R.id.btn_choose_video).performClick();
            ShadowActivity.IntentForResult pick = shadowOf(activity).getNextStartedActivityForResult();
            // Choosing a video from the menu uses request code 30109.
            assertEquals(30109, pick.requestCode);
            shadowOf(activity).receiveResult(pick.intent, Activity.RESULT_OK, new Intent().setData(picked));
            JsonObject data = answer(web, "onMedia").getAsJsonObject("data");
            // The page gets the picked file's own path back, not a copy, with type "2".
            assertEquals(clip.getPath(), data.get("path").getAsString());
            assertEquals("2", data.get("type").getAsString());
        } finally {
            Locale.setDefault(locale);
        }
    }

    @Test
    public void aSavedImageAnswersThePageWithItsPath() throws Exception {
        // The image comes as a data URL; the answer carries code "0" and the path of a file that
        // now exists, and a success toast is shown.
        bridge.business(business("saveImage", "{\"imgName\":\"card\",\"imgData\":\"data:image/png;base64," + PNG + "\"}", "onSaved"));
        JsonObject data = answer(web, "onSaved").getAsJsonObject("data");
        assertEquals("0", data.get("code").getAsString());
        assertTrue(new File(data.get("path").getAsString()).isFile());
        assertEquals("存储成功", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void aPlayedVideoClosesBackToThePage() throws Exception {
        // The player only needs the URL as its video path; the test asserts that path, not any
        // playback.
        bridge.business(business("playVideo", "{\"type\":1,\"videoUrl\":\"http://127.0.0.1:9/clip.mp4\"}", "onVideo"));
        ShadowActivity.IntentForResult play = started(VideoActivity.class);
        VideoActivity player = Robolectric.buildActivity(VideoActivity.class, play.intent).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("http://127.0.0.1:9/clip.mp4", shadowOf((VideoView) player.findViewById(R.id.videoView)).getVideoPath());

        // A click on the player's container closes the screen; the page then hears code 0.
        player.findViewById(R.id.video_relalayout).performClick();
        returns(play, player);
        assertEquals(0, answer(web, "onVideo").get("code").getAsInt());
    }

    /**
     * Seeds the geocoder that SDKInitializer hands out with one address that has province, city,
     * district and one address line. Any reverse lookup through that shadow returns it.
     */
    private static void knownPlace() {
        Address address = new Address(Locale.CHINA);
        address.setAdminArea("广东省");
        address.setLocality("深圳市");
        address.setSubLocality("福田区");
        address.setAddressLine(0, "广东省深圳市福田区福中三路");
        shadowOf(SDKInitializer.getGeocoder()).setFromLocation(Collections.singletonList(address));
    }

    @Test
    public void aPlaceConfirmedOnTheMapReachesThePage() throws Exception {
        // type 1 with empty coordinates and path: the map screen is expected to locate the user
        // itself.
        bridge.business(business("openBaiduMap", "{\"type\":1,\"city\":\"深圳\",\"companyPath\":\"\",\"latitude\":\"\",\"longitude\":\"\"}", "onPlace"));
        ShadowActivity.IntentForResult open = started(MapNavigationAct.class);
        MapNavigationAct map = Robolectric.buildActivity(MapNavigationAct.class, open.intent).setup().get();
        // Seeded after the map screen is set up but before the fix arrives, so the lookup the fix
        // triggers finds the address.
        knownPlace();
        Location fix = new Location(LocationManager.GPS_PROVIDER);
        fix.setLatitude(22.5431);
        fix.setLongitude(114.0579);
        // The shadow location manager passes the fix to registered listeners; the idle that
        // follows runs what they post.
        shadowOf((LocationManager) map.getSystemService(Context.LOCATION_SERVICE)).simulateLocation(fix);
        shadowOf(Looper.getMainLooper()).idle();
        // The confirm button belongs to the system-service module, so its id comes from that
        // module's R class.
        map.findViewById(com.rendano.systemservice.R.id.tv_sure).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        returns(open, map);

        // The answer carries the address line and the fix's coordinates unchanged, compared within
        // 1e-9.
        JsonObject data = answer(web, "onPlace").getAsJsonObject("data");
        assertEquals("广东省深圳市福田区福中三路", data.get("companyPath").getAsString());
        assertEquals(22.5431, data.get("latitude").getAsDouble(), 1e-9);
        assertEquals(114.0579, data.get("longitude").getAsDouble(), 1e-9);
    }

    @Test
    public void theLocatedCityReachesThePageOnceKnown() throws Exception {
        // Clears the static singleton so that getInstance does not return an instance left by an
        // earlier test with another activity.
        ReflectionHelpers.setStaticField(AddressManager.class, "instance", null);
        AddressManager.getInstance(activity).startLocation();
        knownPlace();
        Location fix = new Location(LocationManager.GPS_PROVIDER);
        fix.setLatitude(22.5431);
        fix.setLongitude(114.0579);
        shadowOf((LocationManager) activity.getSystemService(Context.LOCATION_SERVICE)).simulateLocation(fix);
        shadowOf(Looper.getMainLooper()).idle();

        // The page asks only after the fix has been processed, so province, city and district come
        // from the seeded address.
        bridge.business(business("getLocation", "{}", "onLocation"));
        JsonObject data = answer(web, "onLocation").getAsJsonObject("data");
        assertEquals("广东省", data.get("province").getAsString());
        assertEquals("深圳市", data.get("city").getAsString());
        assertEquals("福田区", data.get("district").getAsString());
    }

    /** The picker's cancel and confirm words, in its top row. */
    private static View pickerButton(Dialog picker, String text) {
        // Walks from the content view to its first child, then to that child's first child, the
        // top row. withText matches labels exactly, which is why the test passes them with their
        // padding spaces.
        ViewGroup root = (ViewGroup) ((ViewGroup) picker.findViewById(android.R.id.content)).getChildAt(0);
        return withText((ViewGroup) root.getChildAt(0), text);
    }

    @Test
    public void aPickedProvinceAndCityReachThePageAndACancelledPickNothing() throws Exception {
        // The given province and city are preselected; confirming answers them with an empty
        // district.
        bridge.business(business("pickAddress", "{\"province\":\"广东省\",\"city\":\"深圳市\"}", "onAddress"));
        // The picker is shown asynchronously, so the test waits until a dialog exists and is
        // showing.
        AppProcess.await(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing(), 5);
        Dialog picker = ShadowDialog.getLatestDialog();
        pickerButton(picker, "确定  ").performClick();
        JsonObject data = answer(web, "onAddress").getAsJsonObject("data");
        assertEquals("广东省", data.get("province").getAsString());
        assertEquals("深圳市", data.get("city").getAsString());
        assertEquals("", data.get("district").getAsString());

        // Kept so the cancel can be shown to load nothing new into the page.
        String answered = web.getLastLoadedUrl();
        bridge.business(business("pickAddress", "{}", "onAddress"));
        // Waits for a dialog other than the first picker, so the old one is not mistaken for the
        // new.
        AppProcess.await(() -> ShadowDialog.getLatestDialog() != picker && ShadowDialog.getLatestDialog().isShowing(), 5);
        Dialog again = ShadowDialog.getLatestDialog();
        pickerButton(again, "  取消").performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(again.isShowing());
        assertEquals(answered, web.getLastLoadedUrl());
    }

    @Test
    public void theFaceCheckStopsAtTheRefusedLicence() throws Exception {
        String before = web.getLastLoadedUrl();
        bridge.business(business("openFaceRecognition", "{\"idCardNo\":\"440301199001011234\",\"type\":1,\"userName\":\"张三\"}", "onFace"));
        // the licence check runs in the background; give it a second to answer
        long end = System.currentTimeMillis() + 1000;
        while (System.currentTimeMillis() < end) AppProcess.await(() -> true, 1);
        // Nothing was launched and no answer loaded, so the flow stopped before the face check
        // screen.
        assertNull(shadowOf(activity).getNextStartedActivityForResult());
        assertEquals(before, web.getLastLoadedUrl());
    }

    @Test
    public void aPictureFromTheWebIsFetchedInTheBackgroundThenShared() {
        // With io held back, the toast's absence before triggerActions and its presence after show
        // that the picture fetch runs in the background first.
        TestScheduler io = new TestScheduler();
        RxJavaHooks.setOnIOScheduler(scheduler -> io);
        try {
            bridge.business(business("sharePic", "{\"imageurl\":\"http://127.0.0.1:9/card.png\",\"sharetype\":0}", "onShare"));
            shadowOf(Looper.getMainLooper()).idle();
            assertNull(ShadowToast.getTextOfLatestToast());
            io.triggerActions();
            shadowOf(Looper.getMainLooper()).idle();
            assertEquals("没有安装微信", ShadowToast.getTextOfLatestToast());
        } finally {
            RxJavaHooks.reset();
        }
    }

    /** A QQ that takes shares, as the QQ stand-in looks for it. */
    public static void installQq() throws Exception {
        // Registers QQ's share activity with a default-category filter for text/plain ACTION_SEND,
        // so resolving a text share intent finds it. It is public and static, so other tests can
        // install it the same way.
        ComponentName share = new ComponentName("com.tencent.mobileqq", "com.tencent.mobileqq.activity.JumpActivity");
        ShadowPackageManager packages = shadowOf(RuntimeEnvironment.getApplication().getPackageManager());
        packages.addActivityIfNotPresent(share);
        IntentFilter filter = new IntentFilter(Intent.ACTION_SEND, "text/plain");
        filter.addCategory(Intent.CATEGORY_DEFAULT);
        packages.addIntentFilterForActivity(share, filter);
    }

    @Test
    public void qqSharesAnswerThePageSharedOrCancelled() throws Exception {
        installQq();
        String link = "\"shareUrl\":\"http://h5.test/invite\",\"shareTitle\":\"邀请好友\",\"shareContent\":\"一起来估车\",\"appIcon\":\"http://h5.test/logo.png\"";
        // shareType 2 launches for result an intent aimed at the QQ package, with shareUrl as
        // EXTRA_TEXT. An OK result answers code 1 with the success message.
        bridge.business(business("share", "{\"shareType\":2," + link + "}", "onShare"));
        shadowOf(Looper.getMainLooper()).idle();
        ShadowActivity.IntentForResult qq = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals("com.tencent.mobileqq", qq.intent.getPackage());
        assertEquals("http://h5.test/invite", qq.intent.getStringExtra(Intent.EXTRA_TEXT));
        shadowOf(activity).receiveResult(qq.intent, Activity.RESULT_OK, new Intent());
        JsonObject shared = answer(web, "onShare");
        assertEquals(1, shared.get("code").getAsInt());
        assertEquals("分享成功", shared.get("msg").getAsString());

        // shareType 3 uses request code 10104. A cancelled result answers code 0 with the cancel
        // message.
        bridge.business(business("share", "{\"shareType\":3," + link + "}", "onShare"));
        shadowOf(Looper.getMainLooper()).idle();
        ShadowActivity.IntentForResult qzone = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(10104, qzone.requestCode);
        shadowOf(activity).receiveResult(qzone.intent, Activity.RESULT_CANCELED, null);
        JsonObject cancelled = answer(web, "onShare");
        assertEquals(0, cancelled.get("code").getAsInt());
        assertEquals("分享取消", cancelled.get("msg").getAsString());

        // the page's share card hands QQ's answer to the page's container
        bridge.business(business("toastDialog", "{\"displayType\":1," + link + "}", ""));
        shadowOf(Looper.getMainLooper()).idle();
        for (Fragment fragment : activity.getSupportFragmentManager().getFragments()) {
            // Clicks the QQ icon in every ShareDialog attached to the container.
            if (fragment instanceof ShareDialog) fragment.getView().findViewById(R.id.img_QQ).performClick();
        }
        ShadowActivity.IntentForResult card = shadowOf(activity).getNextStartedActivityForResult();
        shadowOf(activity).receiveResult(card.intent, Activity.RESULT_OK, new Intent());
        assertEquals("分享成功", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void aPageImageThatCannotBeSavedIsNotSharedToQq() throws Exception {
        installQq();
        // a file stands where the images folder goes, so the image cannot be written
        for (File dir : new File[]{Environment.getExternalStorageDirectory(), activity.getFilesDir()}) {
            // createNewFile returns false if the name is already taken, so each assertion also
            // proves the blocking file is new.
            assertTrue(new File(dir, "images").createNewFile());
        }
        // a 1x1 PNG, base64; the share names its file after the text's last '/'
        String png = "iVBORw0KGgoAAAANSUhEUgAAAAEAAAABCAIAAACQd1PeAAAADElEQVR4nGNgZmAAAAANAARPw/7SAAAAAElFTkSuQmCC";
        // The image text is given without a data-URL prefix; since the save fails, no share
        // activity may start.
        bridge.business(business("sharePic", "{\"sharetype\":2,\"imageurl\":\"" + png + "\"}", "onShare"));
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(shadowOf(activity).getNextStartedActivityForResult());
    }

    @Test
    public void weChatPayAndShareAnswersReachThePage() throws Exception {
        // The WXPay order fields are passed as the action's parameters.
        String order = "{\"partnerid\":\"1900000109\",\"prepayid\":\"wx201410272009395522657a690389285100\",\"package\":\"Sign=WXPay\","
                + "\"noncestr\":\"5K8264ILTKCH16CQ2502SI8ZNMTM67VS\",\"timestamp\":\"1412000000\",\"sign\":\"C380BEC2BFD727A4B6845133519F3AD6\"}";
        bridge.business(business("WXPay", order, "onPay"));
        // WeChat's answer, as its entry activity hands it on
        PayResp paid = new PayResp();
        paid.errCode = BaseResp.ErrCode.ERR_OK;
        // The bridge waits for the reply on the default EventBus, so posting here completes the
        // payment. ERR_OK answers code 0 and the success message.
        EventBus.getDefault().post(paid);
        JsonObject answer = answer(web, "onPay");
        assertEquals(0, answer.get("code").getAsInt());
        assertEquals("支付成功", answer.get("msg").getAsString());
        bridge.business(business("WXPay", order, "onPay"));
        PayResp refused = new PayResp();
        refused.errCode = BaseResp.ErrCode.ERR_USER_CANCEL;
        EventBus.getDefault().post(refused);
        answer = answer(web, "onPay");
        // A refusal answers with the error code itself as code, plus the failure message.
        assertEquals(BaseResp.ErrCode.ERR_USER_CANCEL, answer.get("code").getAsInt());
        assertEquals("支付失败", answer.get("msg").getAsString());

        // the page's image goes to WeChat once, and its answer to the page
        bridge.business(business("sendToWeChat", "{\"imageurl\":\"" + PNG + "\"}", "onSent"));
        shadowOf(Looper.getMainLooper()).idle();
        // Exactly one start: the second poll must come back empty.
        Intent sent = shadowOf(activity).getNextStartedActivity();
        assertNull(shadowOf(activity).getNextStartedActivity());
        assertEquals("com.tencent.mm", sent.getPackage());
        assertEquals("image/jpeg", sent.getType());
        // The stream Uri points at a real file written from the page's image.
        assertTrue(new File(((Uri) sent.getParcelableExtra(Intent.EXTRA_STREAM)).getPath()).isFile());
        shadowOf(activity).receiveResult(sent, Activity.RESULT_OK, null);
        assertEquals("0", answer(web, "onSent").getAsJsonObject("data").get("code").getAsString());

        // this device has no WeChat: the share is not sent and the page hears nothing
        String before = web.getLastLoadedUrl();
        // A link share of type 1 shows the missing-app toast, and the unchanged last URL proves
        // nothing was loaded into the page.
        bridge.business(business("share", "{\"shareType\":1,\"shareUrl\":\"http://h5.test/invite\",\"shareTitle\":\"邀请好友\"}", "onShare"));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("没有安装微信", ShadowToast.getTextOfLatestToast());
        assertEquals(before, web.getLastLoadedUrl());
    }
}
