/*
 * A plain Dialog that hides the soft keyboard when a touch lands outside its window. It then lets
 * the normal Dialog touch handling run, so any cancel-on-outside behavior still applies
 * afterwards.
 */
package com.rendano.mxx.widget.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;

import com.norvario.common.keyboard.SoftKeyBoardManager;

public class HideKeyboardDialog extends Dialog {


    public HideKeyboardDialog(@NonNull Context context) {
        super(context);
    }

    public HideKeyboardDialog(@NonNull Context context, int themeResId) {
        super(context, themeResId);
    }

    protected HideKeyboardDialog(@NonNull Context context, boolean cancelable, @Nullable DialogInterface.OnCancelListener cancelListener) {
        super(context, cancelable, cancelListener);
    }

    /**
     * Coordinates are relative to the window, so negative values or values past the decor size
     * count as outside. The scaled slop widens the edge: with width 1080 and slop 16, x 1100 is
     * outside but x 1090 is inside.
     */
    private boolean isOutOfBounds(Context context, MotionEvent event) {
        final int x = (int) event.getX();
        final int y = (int) event.getY();
        final int slop = ViewConfiguration.get(context).getScaledWindowTouchSlop();
        final View decorView = getWindow().getDecorView();
        return (x < -slop) || (y < -slop)
                || (x > (decorView.getWidth() + slop))
                || (y > (decorView.getHeight() + slop));
    }

    @Override
    public boolean onTouchEvent(@NonNull MotionEvent event) {
        if (isShowing()) {
            // Only the initial press counts, and the keyboard is hidden from whichever view
            // currently has focus.
            if (shouldCloseOnTouch(getContext(), event)) {
                SoftKeyBoardManager.hideSoftKeyBoard(getCurrentFocus());
            }
        }
        return super.onTouchEvent(event);
    }

    public boolean shouldCloseOnTouch(Context context, MotionEvent event) {
        return event.getAction() == MotionEvent.ACTION_DOWN
                && isOutOfBounds(context, event)
                && getWindow().peekDecorView() != null;
    }

}
