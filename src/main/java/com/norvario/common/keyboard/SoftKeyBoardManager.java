/*
 * Shows and hides the soft keyboard through the InputMethodManager of a view's context. It also
 * reports keyboard show and hide by measuring the window's visible frame after each global layout
 * pass. The layout listener keeps the last settled height and fires only when the height moves by
 * more than KEYBOARD_MIN_HEIGHT pixels, then takes the new height as its baseline.
 */
package com.norvario.common.keyboard;

import android.app.Activity;
import android.content.Context;
import android.graphics.Rect;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.Window;
import android.view.inputmethod.InputMethodManager;

/**
 * 软键盘的显示、隐藏和状态监听
 */
public class SoftKeyBoardManager {

    /**
     * 可见区域的高度变化超过此值（px）时视为软键盘弹出或收起
     */
    private static final int KEYBOARD_MIN_HEIGHT = 200;

    public interface OnSoftKeyBoardChangeListener {
        void keyBoardShow(int height);

        void keyBoardHide(int height);
    }

    /**
     * Uses the focused view's window token, falling back to the decor view when nothing has focus,
     * so a token is always available.
     */
    public static void hideSoftKeyBoard(Activity activity) {
        View focus = activity.getCurrentFocus();
        hideSoftKeyBoard(focus != null ? focus : activity.getWindow().getDecorView());
    }

    /**
     * A null view is ignored. No flags are passed, so the hide is not limited to implicitly shown
     * keyboards.
     */
    public static void hideSoftKeyBoard(View view) {
        if (view == null) return;
        getInputMethodManager(view).hideSoftInputFromWindow(view.getWindowToken(), 0);
    }

    /**
     * Focus is requested first so the input method has a focused view to attach to. Unlike
     * hideSoftKeyBoard, this method does not accept null.
     */
    public static void showSoftKeyBoard(View view) {
        view.requestFocus();
        getInputMethodManager(view).showSoftInput(view, InputMethodManager.SHOW_IMPLICIT);
    }

    private static InputMethodManager getInputMethodManager(View view) {
        return (InputMethodManager) view.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
    }

    public static void setOnSoftKeyBoardChangeListener(Activity activity, OnSoftKeyBoardChangeListener listener) {
        setOnSoftKeyBoardChangeListener(activity.getWindow(), listener);
    }

    /**
     * 根据窗口可见区域高度的变化，回调软键盘弹出（height 为键盘高度）或收起
     */
    public static void setOnSoftKeyBoardChangeListener(Window window, OnSoftKeyBoardChangeListener listener) {
        View rootView = window.getDecorView();
        // The listener is never removed, so it runs on every layout for as long as the window's
        // view tree lives.
        rootView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            // Last settled visible height. Zero means nothing has been measured yet, so the first
            // pass only records a baseline and reports nothing.
            int visibleHeight;

            @Override
            public void onGlobalLayout() {
                Rect rect = new Rect();
                rootView.getWindowVisibleDisplayFrame(rect);
                int height = rect.height();
                if (visibleHeight == 0) {
                    visibleHeight = height;
                } else if (visibleHeight - height > KEYBOARD_MIN_HEIGHT) {
                    listener.keyBoardShow(visibleHeight - height);
                    visibleHeight = height;
                } else if (height - visibleHeight > KEYBOARD_MIN_HEIGHT) {
                    listener.keyBoardHide(height - visibleHeight);
                    visibleHeight = height;
                }
            }
        });
    }
}
