// Stand-in for small-video-record's OnlyCompressOverBean (not served): where the compressed video is.
package com.zero.smallvideorecord.model;

public class OnlyCompressOverBean {
    private final String videoPath;

    public OnlyCompressOverBean(String videoPath) {
        this.videoPath = videoPath;
    }

    public String getVideoPath() {
        return videoPath;
    }
}
