/*
 * A full-screen portrait activity hosts a camera view for taking a photo or recording a video,
 * then hands the capture back to its caller. A boolean "onlyCamera" extra chooses photo-only mode
 * or photo-and-video mode. Each capture is compressed to JPEG at quality 50 and returned in the
 * launching intent under type 1 (photo) or type 2 (video, with its path). On Android M and later
 * it checks storage, audio and camera permissions and requests them if any is missing.
 * permissionsGranted decides whether onResume starts the camera preview, and the permission result
 * either starts it or closes the activity with a toast.
 */
package com.rendano.mxx.takecamera;

import android.Manifest;
import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.widget.Toast;

import com.cjt2325.cameralibrary.JCameraView;
import com.cjt2325.cameralibrary.listener.ClickListener;
import com.cjt2325.cameralibrary.listener.JCameraListener;
import com.cjt2325.cameralibrary.util.CheckPermission;
import com.rendano.mcc.R;
import com.norvario.common.utils.FileUtils;

import java.io.ByteArrayOutputStream;

public class CameraActivity extends AppCompatActivity {

    /**
     * Camera widget found in onCreate. The activity forwards its own pause and resume to it.
     */
    private JCameraView cameraView;

    private String inputPath="";
    private String outputPath = "/mnt/sdcard/videokit/out.mp4";
    /**
     * Concatenated once during construction, so it captures inputPath and outputPath as they are
     * at that moment. Later changes to either field do not reach it.
     */
    private String commandStr = "-y -i "+inputPath+" -strict -2 " +
            "-vcodec libx264 -preset ultrafast -crf 24 -acodec aac -ar 44100 -ac 2 -b:a 96k -s 640x480 -aspect 16:9 "+outputPath;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        //全屏显示
        super.onCreate(savedInstanceState);
        // The window flags are set before setContentView so the layout is inflated into a
        // full-screen window.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        //设置竖屏显示
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        setContentView(R.layout.activity_takecamera);
        cameraView = (JCameraView) findViewById(R.id.jcameraview);
        //设置拍摄模式：仅拍照或拍照加录像
        if (getIntent().getBooleanExtra("onlyCamera", false)) {
            // The extra defaults to false, so a caller that omits it gets both photo and video.
            cameraView.setFeatures(JCameraView.BUTTON_STATE_ONLY_CAPTURE);
            cameraView.setTip("轻触拍照");
        } else {
            cameraView.setFeatures(JCameraView.BUTTON_STATE_BOTH);
        }
        // Recorded videos are saved in a JCamera folder under the app's external directory.
        cameraView.setSaveVideoPath(FileUtils.getExternalAppDir() + "/JCamera");

        cameraView.setJCameraLisenter(new JCameraListener() {
            @Override
            public void captureSuccess(Bitmap bitmap) {
                Log.i("JCameraView", "bitmap = " + bitmap.getWidth());
                ByteArrayOutputStream stream = new ByteArrayOutputStream();
                bitmap.compress(Bitmap.CompressFormat.JPEG, 50, stream);
                // The launching intent is reused as the result, so the caller gets its own extras
                // back plus type 1 and the JPEG bytes in picData.
                Intent data = getIntent();
                data.putExtra("type", 1);
                data.putExtra("picData", stream.toByteArray());
                setResult(Activity.RESULT_OK, data);
                setResult(Activity.RESULT_OK, data);
                finish();
                // Recycling after compress is safe for the result because the image bytes are
                // already copied into the stream.
                bitmap.recycle();
            }

            @Override
            public void recordSuccess(String videoPath, Bitmap firstFrame) {
                Log.i("JCameraView", "video path = " + videoPath);
                Log.i("JCameraView", "firstFrame = " + firstFrame.getWidth());
                ByteArrayOutputStream stream = new ByteArrayOutputStream();
                firstFrame.compress(Bitmap.CompressFormat.JPEG, 50, stream);
                Intent data = getIntent();
                // For video, the result carries type 2, the file path, and the first frame as a
                // JPEG preview in picData.
                data.putExtra("type", 2);
                data.putExtra("videoPath", videoPath);
                data.putExtra("picData", stream.toByteArray());
                setResult(Activity.RESULT_OK, data);
                finish();
                firstFrame.recycle();
            }
        });

        //左边按钮点击事件
        cameraView.setLeftClickListener(new ClickListener() {
            @Override
            public void onClick() {
                // Finishing without setResult returns RESULT_CANCELED to the caller.
                finish();
            }
        });

        // Below M, permissionsGranted keeps its initial value of true and no request is made.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED &&
                    ContextCompat.checkSelfPermission(this, Manifest.permission.RECORD_AUDIO) == PackageManager.PERMISSION_GRANTED &&
                    ContextCompat.checkSelfPermission(this, Manifest.permission.CAMERA) == PackageManager.PERMISSION_GRANTED) {
                permissionsGranted = true;
            } else {
                // Request code 100 is matched in onRequestPermissionsResult. The result array is
                // read by position, so this order (storage, audio, camera) must stay the same as
                // the indexes used there.
                ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.RECORD_AUDIO,
                        Manifest.permission.CAMERA}, 100);
                permissionsGranted = false;
            }
        }


        CheckPermission.getRecordState();
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Pairs with the cameraView.onResume calls in onResume and after a permission grant.
        cameraView.onPause();
    }

    @TargetApi(23)
    @Override
    public void onRequestPermissionsResult(int requestCode, String permissions[], int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // If any of the three permissions is denied, the activity shows a toast and closes without
        // returning a result.
        if (requestCode == 100 && grantResults.length > 0) {
            boolean writePermission = grantResults[0] == PackageManager.PERMISSION_GRANTED;
            boolean recordPermission = grantResults[1] == PackageManager.PERMISSION_GRANTED;
            boolean cameraPermission = grantResults[2] == PackageManager.PERMISSION_GRANTED;
            if (!writePermission || !recordPermission || !cameraPermission) {
                Toast.makeText(CameraActivity.this, "请到设置-权限管理中开启", Toast.LENGTH_SHORT).show();
                finish();
            } else {
                permissionsGranted = true;
                // Starts the preview as soon as all three are granted. From then on onResume also
                // starts it, because the flag is now true.
                cameraView.onResume();
            }
        }
    }

    /**
     * Set only once all three permissions are held, which below Android M they are from install.
     * onResume reads it before starting the preview.
     */
    private boolean permissionsGranted = Build.VERSION.SDK_INT < Build.VERSION_CODES.M;

    @Override
    protected void onResume() {
        super.onResume();
        // Until permissions are granted, resuming the activity does not start the camera.
        if (permissionsGranted) {
            cameraView.onResume();
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
        // From API 19, sticky immersive mode hides both the status bar and the navigation bar.
        // Older versions only hide the status bar. Doing this in onStart reapplies it each time
        // the activity becomes visible.
        if(Build.VERSION.SDK_INT >= 19){
            getWindow().getDecorView().setSystemUiVisibility(
                    View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                            | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                            | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                            | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
                            | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY
                            | View.SYSTEM_UI_FLAG_FULLSCREEN);
        }else{
            getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_FULLSCREEN);
        }
    }
}
