/*
 * Abstract callback that fills a dialog's views and can be stored in a Bundle. It writes nothing
 * to the parcel, so CREATOR returns a new anonymous subclass whose convertView does nothing rather
 * than the caller's listener. A restored dialog therefore keeps its layout but not the caller's
 * view setup.
 */
package com.rendano.mxx.dialog;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Function：转换View的接口，让调用者实现，用于设置View的事件
 */
public abstract class ViewConvertListener implements Parcelable {

    protected abstract void convertView(ViewHolder holder, BaseNiceDialog dialog);


    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
    }

    public ViewConvertListener() {
    }

    /**
     * Protected constructor that CREATOR uses for its anonymous subclass; the byte argument has no
     * effect.
     */
    protected ViewConvertListener(byte b) {
    }

    public static final Creator<ViewConvertListener> CREATOR = new Creator<ViewConvertListener>() {
        public ViewConvertListener createFromParcel(Parcel source) {
            return new ViewConvertListener((byte) 0) {
                @Override
                protected void convertView(ViewHolder holder, BaseNiceDialog dialog) {

                }
            };
        }

        public ViewConvertListener[] newArray(int size) {
            // Required by Parcelable.Creator for typed arrays; the entries start as null.
            return new ViewConvertListener[size];
        }
    };
}
