// Stand-in for small-video-record's AutoVBRMode (not served): H.264 variable bit rate at a CRF value.
package com.zero.smallvideorecord.model;

public class AutoVBRMode {
    final int crf;

    public AutoVBRMode(int crf) {
        this.crf = crf;
    }
}
