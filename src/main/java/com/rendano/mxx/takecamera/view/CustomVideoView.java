/*
 * A VideoView sized only by the measure specs its parent passes in.
 */
package com.rendano.mxx.takecamera.view;

import android.widget.VideoView;

public class CustomVideoView extends VideoView {

    protected CustomVideoView() {
        super(null);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // With 0 as the default, an unspecified spec gives 0, while an exact or at-most spec gives
        // its own size, whatever the video's dimensions.
        setMeasuredDimension(getDefaultSize(0, widthMeasureSpec),getDefaultSize(0, heightMeasureSpec));
    }
}
