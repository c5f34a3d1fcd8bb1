// Stand-in for small-video-record's LocalMediaConfig (not served): what to compress and how.
package com.zero.smallvideorecord.model;

public class LocalMediaConfig {
    private final String videoPath;

    private LocalMediaConfig(String videoPath) {
        this.videoPath = videoPath;
    }

    public String getVideoPath() {
        return videoPath;
    }

    /** The encoding options are taken and dropped: no encoder stands behind the stand-in. */
    public static class Buidler {
        private String videoPath;

        public Buidler setVideoPath(String videoPath) {
            this.videoPath = videoPath;
            return this;
        }

        public Buidler captureThumbnailsTime(int seconds) {
            return this;
        }

        public Buidler doH264Compress(AutoVBRMode mode) {
            return this;
        }

        public Buidler setFramerate(int frameRate) {
            return this;
        }

        public LocalMediaConfig build() {
            return new LocalMediaConfig(videoPath);
        }
    }
}
