/*
 * Resizes the activity's content view to match the window's visible area each time that area's
 * height changes. The constructor reads the status bar height, takes the first child of the
 * content frame and registers a global layout listener. On each layout the listener compares the
 * visible frame's height with the root view's height: when more than a quarter is hidden, it sets
 * the child's layout height to the visible height, otherwise back to the height seen on the first
 * layout.
 */
package com.rendano.mxx.main;

import android.app.Activity;
import android.graphics.Rect;
import android.os.Build;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.FrameLayout;

// 软键盘弹出时调整内容布局高度，使内容不被键盘遮挡
public class AndroidBug5497Workaround {

    // To use this class, simply invoke assistActivity() on an Activity that already has its content view set.

    int originalHeight;

    /**
     * Pixel height of the platform status_bar_height dimension, added back on KitKat and later.
     */
    int statusBarHeight;

    /**
     * The new instance is not stored; it stays alive through the listener it registers.
     */
    public static void assistActivity(Activity activity) {
        new AndroidBug5497Workaround(activity);
    }

    View contentView;
    int previousVisibleHeight;
    FrameLayout.LayoutParams contentLayoutParams;
    boolean isFirstLayout = true;

    private AndroidBug5497Workaround(Activity activity) {
        final int resourceId =
                activity.getResources().getIdentifier("status_bar_height", "dimen", "android");
        statusBarHeight = activity.getResources().getDimensionPixelSize(resourceId);
        FrameLayout content = (FrameLayout) activity.findViewById(android.R.id.content);
        contentView = content.getChildAt(0);

        ViewTreeObserver.OnGlobalLayoutListener listener =
                new ViewTreeObserver.OnGlobalLayoutListener() {
                    @Override
                    public void onGlobalLayout() {
                        if (isFirstLayout) { // 如果是第一次
                            // 记录原始高度
                            originalHeight = contentView.getHeight();
                            isFirstLayout = false;
                        }
                        // 获取窗口可见区域
                        Rect r = new Rect();
                        contentView.getWindowVisibleDisplayFrame(r);
                        // 當前可見高度
                        int visibleHeight = r.bottom - r.top;
                        // requestLayout below causes another global layout pass; this check makes
                        // that pass do nothing, so the listener doesn't keep requesting layouts.
                        if (visibleHeight != previousVisibleHeight) {
                            // 根视图高度
                            int screenHeight = contentView.getRootView().getHeight();
                            // 根视图高度与可见高度之差
                            int heightDifference = screenHeight - visibleHeight;
                            // 高度差大于根视图高度的1/4，则认为键盘显示出来
                            if (heightDifference > (screenHeight / 4)) {
                                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {// Android 4.4 及以上加上状态栏高度
                                    contentLayoutParams.height = screenHeight - heightDifference + statusBarHeight;
                                } else {
                                    contentLayoutParams.height = screenHeight - heightDifference;
                                }

                            } else {
                                // 键盘隐藏 重置
                                contentLayoutParams.height = originalHeight;
                            }
                            contentView.requestLayout();
                            previousVisibleHeight = visibleHeight;
                        }
                    }
                };
        contentView.getViewTreeObserver().addOnGlobalLayoutListener(listener);
        // The cast needs the content child's params to be FrameLayout params, which holds because
        // its parent is the content FrameLayout.
        contentLayoutParams = (FrameLayout.LayoutParams) contentView.getLayoutParams();
    }
}
