/*
 * An activity plays a video from the "videoUrl" extra in a UniversalVideoView, loops it, and
 * returns RESULT_OK with the launching intent whenever it closes. It hides its title bar and sizes
 * the player container once layout has measured it. Fullscreen state comes from onScaleChange, so
 * the back key leaves fullscreen before it leaves the activity. Buffering callbacks show and hide
 * a loading indicator. Tapping the outer layout, pressing back, or pausing the activity closes the
 * player.
 */
package com.rendano.mxx.takecamera;

import android.app.Activity;
import android.content.Intent;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import com.rendano.mcc.R;
import com.rendano.mxx.base.BaseActivity;
import com.universalvideoview.UniversalVideoView;

public class VideoActivity extends BaseActivity implements UniversalVideoView.VideoViewCallback {

    /**
     * Height of the player when not in fullscreen. It is computed after the first layout pass as
     * 405/720 of the container width.
     */
    int videoHeight;
    FrameLayout videoLayout;
    String videoUrl ;
    UniversalVideoView videoView;
    /**
     * Written by onScaleChange and read by onBackPressed.
     */
    private boolean fullscreen;
    private  RelativeLayout relativeLayout;
    private FrameLayout titleBar;

    @Override
    public void onBackPressed() {
        // In fullscreen, back only leaves fullscreen and the activity stays open.
        if (this.fullscreen) {
            videoView.setFullscreen(false);
        } else {
            // The result is set before super.onBackPressed finishes the activity.
            finishWithResult();
            super.onBackPressed();
        }
    }

    /**
     * callback --> 全屏切换
     *
     * @param fullscreen
     */
    @Override
    public void onScaleChange(boolean fullscreen) {

        this.fullscreen = fullscreen;
        // Fullscreen fills the parent. Otherwise the width matches the parent and the height is
        // videoHeight. The action bar is shown only outside fullscreen.
        ViewGroup.LayoutParams layoutParams = videoLayout.getLayoutParams();
        if (this.fullscreen) {
            layoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT;
            layoutParams.height = ViewGroup.LayoutParams.MATCH_PARENT;
            videoLayout.setLayoutParams(layoutParams);
        } else {
            layoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT;
            layoutParams.height = this.videoHeight;
            videoLayout.setLayoutParams(layoutParams);
        }

        switchTitleBar(!this.fullscreen);
    }

    protected void switchTitleBar(boolean show) {
        android.support.v7.app.ActionBar supportActionBar = getSupportActionBar();
        // Without an action bar, switching does nothing.
        if (supportActionBar != null) {
            if (show) {
                supportActionBar.show();
            } else {
                supportActionBar.hide();
            }
        }
    }

    /**
     * callback --> 暂停
     */
    @Override
    public void onPause(MediaPlayer mediaPlayer) {
        Log.d("VideoActivity", "onPause UniversalVideoView callback");
    }

    /**
     * callback --> 开始播放
     */
    @Override
    public void onStart(MediaPlayer mediaPlayer) {
        Log.d("VideoActivity", "onStart UniversalVideoView callback");
    }

    /**
     * callback --> 缓冲开始
     */
    @Override
    public void onBufferingStart(MediaPlayer mediaPlayer) {
        Log.d("VideoActivity", "onBufferingStart UniversalVideoView callback");
        // The indicator stays up until onBufferingEnd dismisses it.
        showLoading("正在缓冲");
    }

    /**
     * callback --> 缓冲结束
     */
    @Override
    public void onBufferingEnd(MediaPlayer mediaPlayer) {
        Log.d("VideoActivity", "onBufferingEnd UniversalVideoView callback");
        dismissLoading();
    }

    public void finishWithResult(){
        // Returns the launching intent unchanged, with RESULT_OK.
        Intent data = getIntent();
        setResult(Activity.RESULT_OK, data);
        finish();
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_video;
    }

    @Override
    public void onTitleBarCreated(FrameLayout titleBar) {
        super.onTitleBarCreated(titleBar);
        titleBar.setVisibility(View.GONE);
        // Kept in a field so onViewCreated can hide it again.
        this.titleBar = titleBar;
    }

    @Override
    public void onViewCreated(View rootView, @Nullable Bundle savedInstanceState) {
        titleBar.setVisibility(View.GONE);
        videoUrl = getIntent().getExtras().getString("videoUrl");

        videoLayout = (FrameLayout) findViewById(R.id.video_layout);
        relativeLayout  = (RelativeLayout) findViewById(R.id.video_relalayout);
        videoView = (UniversalVideoView) findViewById(R.id.videoView);
        // Posting defers this block until after layout, when getWidth returns the measured width
        // rather than 0. The video path is therefore set only after start() below has already been
        // called.
        videoLayout.post(new Runnable() {
            @Override
            public void run() {
                int width = videoLayout.getWidth();
                // Example: a 1080-pixel-wide container gives 1080 × 405 / 720 = 607.5, which the
                // cast truncates to 607.
                videoHeight = (int) (width * 405f / 720f);
                ViewGroup.LayoutParams layoutParams = videoLayout.getLayoutParams();
                layoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT;
                layoutParams.height = ViewGroup.LayoutParams.MATCH_PARENT;
                videoLayout.setLayoutParams(layoutParams);
                videoView.setVideoPath(videoUrl);
                videoView.requestFocus();
            }
        });

        videoView.setVideoViewCallback(this);
        videoView.start();
        videoView.setAutoRotation(false);
        // Tapping the surrounding layout closes the player with RESULT_OK.
        relativeLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finishWithResult();
                finish();
            }
        });

        videoView.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mediaPlayer) {
                // Restarting on completion loops the video until the user leaves.
                videoView.start();
                Log.d("CCC", "onCompletion ");
            }
        });
    }

    @Override
    protected String title() {
        return null;
    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // The position is only logged. Nothing is put into outState, so playback position is not
        // restored.
        Log.d("VideoActivity", "onSaveInstanceState Position=" + videoView.getCurrentPosition());
    }

    @Override
    protected void onPause() {
        super.onPause();
        Log.d("VideoActivity", "onPause ");
       // Any pause, including switching to another app, closes the player with RESULT_OK, so it
       // never resumes in the background.
       finishWithResult();
       finish();
    }
}
