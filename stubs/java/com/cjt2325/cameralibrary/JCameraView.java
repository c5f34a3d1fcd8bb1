// Stand-in for the cjt2325 camera library's JCameraView (not served): preview, photo (tap) and video (hold) on the framework's Camera and MediaRecorder.
package com.cjt2325.cameralibrary;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.hardware.Camera;
import android.media.CamcorderProfile;
import android.media.MediaMetadataRetriever;
import android.media.MediaRecorder;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.cjt2325.cameralibrary.listener.ClickListener;
import com.cjt2325.cameralibrary.listener.JCameraListener;

import java.io.File;
import java.io.IOException;

/**
 * Lays a preview under plain back and shutter buttons: a tap reports a photo and a hold records
 * video until release, always on the first back camera; the cjt2325 view also has its own capture
 * button, camera switching and a confirm step.
 */
public class JCameraView extends FrameLayout implements SurfaceHolder.Callback {
    public static final int BUTTON_STATE_ONLY_CAPTURE = 0x101;
    public static final int BUTTON_STATE_ONLY_RECORDER = 0x102;
    public static final int BUTTON_STATE_BOTH = 0x103;

    private final SurfaceView preview;
    private final TextView tip;
    private int features = BUTTON_STATE_BOTH;
    private String saveVideoPath;
    private JCameraListener listener;
    private ClickListener leftClickListener;
    private Camera camera;
    private MediaRecorder recorder;
    private File videoFile;
    private boolean surfaceReady;

    public JCameraView(Context context) {
        this(context, null);
    }

    public JCameraView(Context context, AttributeSet attrs) {
        super(context, attrs);
        preview = new SurfaceView(context);
        preview.getHolder().addCallback(this);
        addView(preview);
        tip = new TextView(context);
        tip.setTextColor(0xFFFFFFFF);
        tip.setText("轻触拍照，长按摄像");
        LayoutParams tipParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER_HORIZONTAL | Gravity.BOTTOM);
        tipParams.bottomMargin = (int) (64 * getResources().getDisplayMetrics().density);
        addView(tip, tipParams);
        Button back = new Button(context);
        back.setText("返回");
        back.setOnClickListener(v -> {
            if (leftClickListener != null) {
                leftClickListener.onClick();
            }
        });
        addView(back, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.START | Gravity.BOTTOM));
        Button shutter = new Button(context);
        shutter.setText("拍摄");
        shutter.setOnClickListener(v -> takePicture());
        shutter.setOnLongClickListener(v -> startRecording());
        shutter.setOnTouchListener((v, event) -> {
            if (event.getAction() == MotionEvent.ACTION_UP && recorder != null) {
                stopRecording();
                return true;
            }
            return false;
        });
        addView(shutter, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER_HORIZONTAL | Gravity.BOTTOM));
    }

    /** BUTTON_STATE_ONLY_CAPTURE, BUTTON_STATE_ONLY_RECORDER or BUTTON_STATE_BOTH. */
    public void setFeatures(int features) {
        this.features = features;
    }

    public void setTip(String text) {
        tip.setText(text);
    }

    public void setSaveVideoPath(String saveVideoPath) {
        this.saveVideoPath = saveVideoPath;
    }

    public void setJCameraLisenter(JCameraListener listener) {
        this.listener = listener;
    }

    public void setLeftClickListener(ClickListener listener) {
        leftClickListener = listener;
    }

    public void onResume() {
        if (camera == null) {
            camera = Camera.open();
            camera.setDisplayOrientation(90);
            startPreview();
        }
    }

    public void onPause() {
        if (recorder != null) {
            stopRecording();
        }
        if (camera != null) {
            camera.stopPreview();
            camera.release();
            camera = null;
        }
    }

    private void startPreview() {
        if (camera != null && surfaceReady) {
            try {
                camera.setPreviewDisplay(preview.getHolder());
                camera.startPreview();
            } catch (IOException e) {
                tip.setText(e.getMessage());
            }
        }
    }

    private void takePicture() {
        if (camera != null && features != BUTTON_STATE_ONLY_RECORDER) {
            camera.takePicture(null, null, (data, cam) -> {
                // Reports the photo at once, while the cjt2325 view first shows it with cancel and
                // confirm buttons and reports it only on confirm.
                listener.captureSuccess(BitmapFactory.decodeByteArray(data, 0, data.length));
                cam.startPreview();
            });
        }
    }

    private boolean startRecording() {
        if (camera == null || features == BUTTON_STATE_ONLY_CAPTURE) {
            return false;
        }
        File dir = new File(saveVideoPath);
        dir.mkdirs();
        videoFile = new File(dir, "video_" + System.currentTimeMillis() + ".mp4");
        camera.unlock();
        recorder = new MediaRecorder();
        recorder.setCamera(camera);
        recorder.setAudioSource(MediaRecorder.AudioSource.CAMCORDER);
        recorder.setVideoSource(MediaRecorder.VideoSource.CAMERA);
        recorder.setProfile(CamcorderProfile.get(CamcorderProfile.QUALITY_LOW));
        recorder.setOrientationHint(90);
        recorder.setOutputFile(videoFile.getPath());
        recorder.setPreviewDisplay(preview.getHolder().getSurface());
        try {
            recorder.prepare();
            recorder.start();
        } catch (IOException | RuntimeException e) {
            releaseRecorder();
            tip.setText(e.getMessage());
        }
        return true;
    }

    /** A hold too short to record anything gives no video. */
    private void stopRecording() {
        try {
            recorder.stop();
        } catch (RuntimeException e) {
            videoFile.delete();
            videoFile = null;
        }
        releaseRecorder();
        if (videoFile != null) {
            MediaMetadataRetriever retriever = new MediaMetadataRetriever();
            retriever.setDataSource(videoFile.getPath());
            Bitmap firstFrame = retriever.getFrameAtTime(0);
            try {
                retriever.release();
            } catch (IOException e) {
                tip.setText(e.getMessage());
            }
            // The video is also reported at once, with no playback and confirm step as in the
            // cjt2325 view.
            listener.recordSuccess(videoFile.getPath(), firstFrame);
        }
    }

    private void releaseRecorder() {
        recorder.release();
        recorder = null;
        camera.lock();
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        surfaceReady = true;
        startPreview();
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        surfaceReady = false;
    }
}
