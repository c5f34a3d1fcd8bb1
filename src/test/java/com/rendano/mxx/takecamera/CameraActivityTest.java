/*
 * Drives CameraActivity under Robolectric and checks what it hands back to its caller. Each test
 * builds the activity with an onlyCamera extra, then clicks the shot control, found by its label
 * among the camera view's direct children. A shot must close the screen with RESULT_OK, type 1 and
 * picData bytes that decode as an image. A refused permission must close it with a toast and
 * RESULT_CANCELED.
 */
package com.rendano.mxx.takecamera;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.os.Build;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.rendano.mcc.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class CameraActivityTest {

    /**
     * Looks only at the direct children of group, not deeper, and fails the test instead of
     * returning null. A label moved into a nested layout breaks the lookup.
     */
    private static View withText(ViewGroup group, String text) {
        for (int i = 0; i < group.getChildCount(); i++) {
            View child = group.getChildAt(i);
            if (child instanceof TextView && text.contentEquals(((TextView) child).getText())) return child;
        }
        throw new AssertionError("no view says " + text);
    }

    /**
     * setup() runs create, start and resume, so the camera view is laid out before a test looks
     * for its controls.
     */
    private static ActivityController<CameraActivity> start(boolean onlyCamera) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), CameraActivity.class).putExtra("onlyCamera", onlyCamera);
        return Robolectric.buildActivity(CameraActivity.class, intent).setup();
    }

    @Test
    public void aTakenPhotoGoesBackToTheCallerAsJpegOfType1() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.RECORD_AUDIO, Manifest.permission.CAMERA);
        CameraActivity activity = start(true).get();
        ViewGroup camera = activity.findViewById(R.id.jcameraview);
        // Only confirms that the hint label is present, since withText throws when it is missing.
        withText(camera, "轻触拍照");

        withText(camera, "拍摄").performClick();

        assertTrue(activity.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        Intent data = shadowOf(activity).getResultIntent();
        assertEquals(1, data.getIntExtra("type", 0));
        byte[] jpeg = data.getByteArrayExtra("picData");
        assertNotNull(BitmapFactory.decodeByteArray(jpeg, 0, jpeg.length));
    }

    @Test
    public void belowAndroidMThePreviewStartsWithTheInstallTimePermissions() {
        int sdk = Build.VERSION.SDK_INT;
        // Pretends the device runs API 22, where permissions come at install time, so this test
        // grants none at runtime. SDK_INT is static and would leak into later tests, so the
        // finally block puts the real level back.
        ReflectionHelpers.setStaticField(Build.VERSION.class, "SDK_INT", Build.VERSION_CODES.LOLLIPOP_MR1);
        try {
            CameraActivity activity = start(true).get();
            withText(activity.findViewById(R.id.jcameraview), "拍摄").performClick();
            assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        } finally {
            ReflectionHelpers.setStaticField(Build.VERSION.class, "SDK_INT", sdk);
        }
    }

    @Test
    public void aRefusedPermissionClosesTheScreenWithAHint() {
        CameraActivity activity = start(false).get();

        // Answers request 100 with a grant array of 0, -1, 0, so only the second permission is
        // refused. That single refusal is enough for the toast and the cancelled close.
        activity.onRequestPermissionsResult(100, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.RECORD_AUDIO, Manifest.permission.CAMERA}, new int[]{0, -1, 0});

        assertEquals("请到设置-权限管理中开启", ShadowToast.getTextOfLatestToast());
        assertTrue(activity.isFinishing());
        assertEquals(Activity.RESULT_CANCELED, shadowOf(activity).getResultCode());
    }
}
