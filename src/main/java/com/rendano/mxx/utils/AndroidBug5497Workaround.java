/*
 * Shrinks an activity's content view to the visible window height when the soft keyboard covers
 * more than a quarter of it, and restores the view otherwise. The constructor registers a global
 * layout listener on the first child of android.R.id.content, so assistActivity must run after
 * setContentView. On each layout pass the listener compares the visible frame height with the
 * height recorded on the first pass and rewrites the height in the layout params.
 */
package com.rendano.mxx.utils;

import android.app.Activity;
import android.graphics.Rect;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.FrameLayout;

public class AndroidBug5497Workaround {

    public static void assistActivity(Activity activity) {
        new AndroidBug5497Workaround(activity);
    }

    View contentView;
    int originalHeight = 0;
    int lastVisibleHeight;
    FrameLayout.LayoutParams contentLayoutParams;

    private AndroidBug5497Workaround(Activity activity) {
        FrameLayout content = (FrameLayout) activity.findViewById(android.R.id.content);
        contentView = content.getChildAt(0);
        contentView.getViewTreeObserver().addOnGlobalLayoutListener(
                new ViewTreeObserver.OnGlobalLayoutListener() {
                    @Override
                    public void onGlobalLayout() {

                        if (originalHeight == 0) {
                            originalHeight = contentView.getHeight();
                        }
                        Rect rect = new Rect();
                        contentView.getWindowVisibleDisplayFrame(rect);
                        int visibleHeight = rect.bottom - rect.top;
                        if (visibleHeight != lastVisibleHeight) {
                            int outHeight = originalHeight - visibleHeight;
                            // Example: originalHeight 2000 and visible height 1200 give outHeight
                            // 800, which is above 500, so the height becomes 1200. A visible
                            // height of 1900 gives 100 and restores 2000.
                            if (outHeight > originalHeight / 4) { // 超出原始高度1/4，认为是键盘弹起
                                contentLayoutParams.height = originalHeight - outHeight;
                            } else {
                                contentLayoutParams.height = originalHeight;
                            }
                            contentView.requestLayout();
                            lastVisibleHeight = visibleHeight;
                        }
                    }
                });
        // Set after registration. The listener first fires on a later layout pass, and by then
        // this field holds the params.
        contentLayoutParams = (FrameLayout.LayoutParams) contentView.getLayoutParams();
    }
}
