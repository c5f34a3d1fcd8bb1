/*
 * Checks a logged-in user's business card screen. It fills industry, city, name and ID card and
 * saves them, checks that invalid input blocks a save, and picks, crops and uploads a card photo
 * from either the media store or the downloads documents provider. Dialog rows and picker buttons
 * are found by walking view trees by id, type and position. The photo tests register content
 * providers, answer the gallery and crop intents with results, and then read the uploaded path the
 * screen tags on the image view. One test checks that a destroyed card is no longer registered on
 * EventBus.
 */
package com.rendano.mxx.account.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.ComponentName;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ProviderInfo;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.provider.DocumentsContract;
import android.provider.MediaStore;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.rendano.mcc.R;
import com.rendano.mxx.widget.dialog.UsageDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import www.fen360.com.data.cache.manager.UserManager;
import www.fen360.com.data.model.local.account.UserInfo;

@RunWith(RobolectricTestRunner.class)
public class UserInfoTest extends AccountTestSupport {

    /**
     * An eighteen-character value ending in X that the save is expected to accept; the validation
     * test uses its first ten characters to be refused.
     */
    private static final String ID_CARD = "11010519491231002X";

    /** Logs in a new user and opens my card as the Me tab does. */
    private UserInfoAct openCard() {
        // the initial-password screen a new user gets is taken off the started list, so the
        // next screen a test waits for is the card's own
        shadowOf(loginBySms(PHONE)).getNextStartedActivityForResult();
        return launch(UserInfoAct.class, new Intent());
    }

    private static void chooseIndustry(UserInfoAct card, String name) {
        card.pv_organization.performClick();
        // The industry list fills only after a request, so the wait needs both the dialog and a
        // non-empty adapter.
        waitFor(() -> dialogList(card) != null && dialogList(card).getAdapter().getItemCount() > 0);
        RecyclerView list = dialogList(card);
        // RecyclerView creates rows only during layout. Measuring 1080 wide and up to 1920 high,
        // then laying out, creates the rows that fit, so a row beyond that height would not be
        // found.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.AT_MOST));
        list.layout(0, 0, 1080, 1920);
        for (int i = 0; i < list.getChildCount(); i++) {
            View row = list.getChildAt(i);
            if (name.equals(((TextView) row.findViewById(R.id.text_usage)).getText().toString())) {
                row.performClick();
                return;
            }
        }
        // Reached when no laid-out row shows the name, for example a name that is missing from the
        // list or that sits below the first 1920 pixels.
        throw new AssertionError("no row " + name);
    }

    /** Picks province and city in the address picker and confirms. */
    private static void chooseCity(UserInfoAct card, String province, String city) {
        card.pv_location.performClick();
        // The address picker is a plain Dialog rather than a fragment, so it is taken as the
        // latest dialog shown once it is showing.
        waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
        Dialog picker = ShadowDialog.getLatestDialog();
        List<ListView> columns = new ArrayList<>();
        List<TextView> buttons = new ArrayList<>();
        // collect gathers views in tree order; the test relies on the province column coming
        // first, the city column second, and the confirm button being the second text view.
        collect(picker.getWindow().getDecorView(), columns, buttons);
        pick(columns.get(0), province);
        pick(columns.get(1), city);
        buttons.get(1).performClick();
    }

    private static void collect(View view, List<ListView> columns, List<TextView> buttons) {
        // A ListView is also a ViewGroup, so it is checked first and its rows are not searched;
        // any other TextView counts as a button, and other groups are descended into.
        if (view instanceof ListView) columns.add((ListView) view);
        else if (view instanceof TextView) buttons.add((TextView) view);
        else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) collect(((ViewGroup) view).getChildAt(i), columns, buttons);
        }
    }

    private static void pick(ListView column, String name) {
        for (int i = 0; i < column.getCount(); i++) {
            if (name.equals(column.getItemAtPosition(i).toString())) {
                // Clicking by position runs the list's item listener even though no row view is
                // passed, since null is given for the view.
                column.performItemClick(null, i, i);
                return;
            }
        }
        throw new AssertionError("no " + name);
    }

    private static RecyclerView dialogList(UserInfoAct card) {
        for (Fragment f : card.getSupportFragmentManager().getFragments()) {
            // Only a UsageDialog whose Dialog already exists can hold the list; returning null
            // makes the waits in chooseIndustry keep polling.
            if (f instanceof UsageDialog && ((UsageDialog) f).getDialog() != null) return ((UsageDialog) f).getDialog().findViewById(R.id.list_usage);
        }
        return null;
    }

    /** The device's media store, holding the one photo the user picks. */
    public static class Gallery extends ContentProvider {
        /**
         * Static so the test can set the path before Robolectric creates the provider instance.
         */
        static String photo;

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sort) {
            // Every query answers with one row whose DATA column holds the path, whatever the uri
            // or projection, so any lookup of the picked uri gets the file cardPhoto wrote.
            MatrixCursor row = new MatrixCursor(new String[]{MediaStore.Images.ImageColumns.DATA});
            row.addRow(new Object[]{photo});
            return row;
        }

        @Override public boolean onCreate() { return true; }
        @Override public String getType(Uri uri) { return "image/png"; }
        @Override public Uri insert(Uri uri, ContentValues values) { return null; }
        @Override public int delete(Uri uri, String selection, String[] args) { return 0; }
        @Override public int update(Uri uri, ContentValues values, String selection, String[] args) { return 0; }
    }

    @Test
    public void cardIsFilledAndSaved() {
        UserInfoAct card = openCard();
        assertTrue(card.tv_tip_business_card.getText().toString().contains(PHONE));
        // Before any choice the location shows a default city, which the picker must replace.
        assertEquals("深圳市", ((TextView) card.pv_location.getChildAt(1)).getText().toString());
        chooseIndustry(card, "地产行业");
        chooseCity(card, "四川省", "成都市");
        card.et_name.setText("张三");
        card.et_id_card.setText(ID_CARD);
        assertTrue(card.btn_finish.isEnabled());
        card.btn_finish.performClick();
        waitFor(card::isFinishing);
        assertEquals("保存成功", toast());
        // The user info is stored after the save has returned, so the test waits for the name
        // instead of reading it at once.
        waitFor(() -> "张三".equals(UserManager.getInstance().getUserInfo().userName));
        UserInfo saved = UserManager.getInstance().getUserInfo();
        assertEquals(ID_CARD, saved.idCardNo);
        assertEquals("地产行业", saved.industryName);
        // The type 2 and the area 510100 are the values the test expects to be stored for these
        // two choices.
        assertEquals(2, saved.industryType);
        assertEquals("成都市", saved.cityName);
        assertEquals(510100, saved.serviceArea);

        // A fresh screen should load the saved values back from the stored user info.
        UserInfoAct again = launch(UserInfoAct.class, new Intent());
        assertEquals("张三", again.et_name.getText().toString());
        assertEquals("地产行业", ((TextView) again.pv_organization.getChildAt(1)).getText().toString());
    }

    @Test
    public void malformedNameOrIdCardIsNotSaved() {
        UserInfoAct card = openCard();
        card.et_name.setText("zhang");
        card.et_id_card.setText(ID_CARD);
        // Called directly so that the checks run whatever the button's enabled state is.
        card.onFinishClick();
        assertEquals("姓名输入有误", toast());
        card.et_name.setText("张三");
        card.et_id_card.setText("1101051949");
        card.onFinishClick();
        assertEquals("“身份证号输入有误", toast());
        // Neither refused attempt may leave anything in the stored user info.
        assertTrue(UserManager.getInstance().getUserInfo().isEmpty());
    }

    /** A one-pixel PNG the user has on the device, for the card photo. */
    private static File cardPhoto(UserInfoAct card) throws Exception {
        // The file goes in the app's external cache dir, and the providers below hand back its
        // path.
        File photo = new File(card.getExternalCacheDir(), "card.png");
        try (FileOutputStream out = new FileOutputStream(photo)) {
            out.write(android.util.Base64.decode("iVBORw0KGgoAAAANSUhEUgAAAAEAAAABCAYAAAAfFcSJAAAADUlEQVR42mP8z8BQDwAEhQGAhKmMIQAAAABJRU5ErkJggg==", 0));
        }
        return photo;
    }

    @Test
    public void cardPhotoIsPickedCroppedAndUploaded() throws Exception {
        UserInfoAct card = openCard();
        File photo = cardPhoto(card);
        Gallery.photo = photo.getPath();
        Robolectric.buildContentProvider(Gallery.class).create("media");
        Uri picked = Uri.parse("content://media/external/images/media/7");

        card.img_business_card.performClick();
        clickInDialog(card, R.id.btn_choose_photo);
        ShadowActivity.IntentForResult gallery = shadowOf(card).getNextStartedActivityForResult();
        assertEquals(30101, gallery.requestCode);
        // Returning RESULT_OK with the picked uri should make the screen start the crop; the crop
        // is then answered with RESULT_OK and no data.
        shadowOf(card).receiveResult(gallery.intent, Activity.RESULT_OK, new Intent().setData(picked));
        waitFor(() -> shadowOf(card).peekNextStartedActivityForResult() != null);
        ShadowActivity.IntentForResult crop = shadowOf(card).getNextStartedActivityForResult();
        assertEquals("com.android.camera.action.CROP", crop.intent.getAction());
        shadowOf(card).receiveResult(crop.intent, Activity.RESULT_OK, null);
        // The upload runs off the main thread, and the path it returns ends up as a tag on the
        // image view.
        waitFor(() -> card.img_business_card.getTag(R.id.tag_business_card) != null);
        String url = (String) card.img_business_card.getTag(R.id.tag_business_card);
        assertTrue(url, url.startsWith("u/"));
        assertEquals(View.VISIBLE, card.icon_camera.getVisibility());
        // Reading the file back through the server's files route shows the upload was stored.
        try (java.io.InputStream in = new java.net.URL(server.baseUrl() + "files/" + url).openStream()) {
            assertTrue(in.read() >= 0);
        }
    }

    @Test
    public void aClosedCardNoLongerListensForTheFaceCheck() {
        loginBySms(PHONE);
        // Runs the whole lifecycle through destroy in one chain, then checks that the default bus
        // no longer holds the destroyed card.
        UserInfoAct card = Robolectric.buildActivity(UserInfoAct.class, new Intent()).setup().pause().stop().destroy().get();
        assertFalse(EventBus.getDefault().isRegistered(card));
    }

    @Test
    public void aPhotoPickedFromDownloadsNamedByItsPathIsUploaded() throws Exception {
        UserInfoAct card = openCard();
        File photo = cardPhoto(card);
        // the documents UI's downloads, which newer versions name by path ("raw:/...")
        ProviderInfo downloads = new ProviderInfo();
        downloads.authority = "com.android.providers.downloads.documents";
        downloads.packageName = "com.android.providers.downloads";
        downloads.name = "DownloadStorageProvider";
        // Registering the provider and its DocumentsContract.PROVIDER_INTERFACE filter makes the
        // package manager report the authority as a documents provider.
        shadowOf(card.getPackageManager()).addOrUpdateProvider(downloads);
        shadowOf(card.getPackageManager()).addIntentFilterForProvider(new ComponentName(downloads.packageName, downloads.name),
                new IntentFilter(DocumentsContract.PROVIDER_INTERFACE));
        // The document id is "raw:" followed by the file path, the form the screen is expected to
        // turn back into the photo's path.
        Uri picked = DocumentsContract.buildDocumentUri(downloads.authority, "raw:" + photo.getPath());

        card.img_business_card.performClick();
        clickInDialog(card, R.id.btn_choose_photo);
        // Same sequence as the media test: answer the gallery with the picked uri, wait for the
        // crop request, then answer it.
        shadowOf(card).receiveResult(shadowOf(card).getNextStartedActivityForResult().intent, Activity.RESULT_OK, new Intent().setData(picked));
        waitFor(() -> shadowOf(card).peekNextStartedActivityForResult() != null);
        shadowOf(card).receiveResult(shadowOf(card).getNextStartedActivityForResult().intent, Activity.RESULT_OK, null);
        waitFor(() -> card.img_business_card.getTag(R.id.tag_business_card) != null);
        assertTrue(((String) card.img_business_card.getTag(R.id.tag_business_card)).startsWith("u/"));
    }
}
