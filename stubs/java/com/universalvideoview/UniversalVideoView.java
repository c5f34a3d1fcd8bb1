// Stand-in for UniversalVideoView (not served): the framework's VideoView plays; this adds the callbacks and the fullscreen switch.
package com.universalvideoview;

import android.content.Context;
import android.media.MediaPlayer;
import android.util.AttributeSet;
import android.view.View;
import android.widget.VideoView;

public class UniversalVideoView extends VideoView {
    private VideoViewCallback callback;
    private MediaPlayer player;
    private boolean fullscreen;

    public UniversalVideoView(Context context) {
        this(context, null);
    }

    public UniversalVideoView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOnPreparedListener(mp -> player = mp);
        setOnInfoListener((mp, what, extra) -> {
            if (callback != null && what == MediaPlayer.MEDIA_INFO_BUFFERING_START) {
                callback.onBufferingStart(mp);
            } else if (callback != null && what == MediaPlayer.MEDIA_INFO_BUFFERING_END) {
                callback.onBufferingEnd(mp);
            }
            return false;
        });
    }

    public void setVideoViewCallback(VideoViewCallback callback) {
        this.callback = callback;
    }

    @Override
    public void start() {
        super.start();
        if (callback != null) {
            callback.onStart(player);
        }
    }

    @Override
    public void pause() {
        super.pause();
        if (callback != null) {
            callback.onPause(player);
        }
    }

    public void setFullscreen(boolean fullscreen) {
        if (this.fullscreen == fullscreen) {
            return;
        }
        this.fullscreen = fullscreen;
        // Only the system bars are hidden here, while the library's view also turns the activity
        // to landscape on entering fullscreen and back to portrait on leaving it.
        setSystemUiVisibility(fullscreen ? View.SYSTEM_UI_FLAG_FULLSCREEN | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION : 0);
        if (callback != null) {
            callback.onScaleChange(fullscreen);
        }
    }

    /** The stand-in never switches to fullscreen on its own when the device turns. */
    public void setAutoRotation(boolean autoRotation) {
    }

    public interface VideoViewCallback {
        void onScaleChange(boolean isFullscreen);

        void onPause(MediaPlayer mediaPlayer);

        void onStart(MediaPlayer mediaPlayer);

        void onBufferingStart(MediaPlayer mediaPlayer);

        void onBufferingEnd(MediaPlayer mediaPlayer);
    }
}
