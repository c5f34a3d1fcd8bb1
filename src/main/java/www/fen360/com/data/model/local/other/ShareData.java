/*
 * Parcelable share payload: a share type, an optional nested AwardData, and URL, title, content
 * and icon strings. The Parcel constructor mirrors writeToParcel field for field, so any added or
 * reordered field must change in both places.
 */
package www.fen360.com.data.model.local.other;

import android.os.Parcel;
import android.os.Parcelable;

import www.fen360.com.data.LocalData;

public class ShareData extends LocalData implements Parcelable {
    public int shareType;       //0免登录 1登录分享 2领取红包分享
    public AwardData shareAwardData;
    public String shareUrl;
    public String shareTitle;
    public String shareContent;
    public String appIcon;

    protected ShareData(Parcel in) {
        shareType = in.readInt();
        // Passes AwardData's class loader so the nested Parcelable class can be found while
        // reading; a null written by writeParcelable reads back as null.
        shareAwardData = in.readParcelable(AwardData.class.getClassLoader());
        shareUrl = in.readString();
        shareTitle = in.readString();
        shareContent = in.readString();
        appIcon = in.readString();
    }

    public static final Creator<ShareData> CREATOR = new Creator<ShareData>() {
        @Override
        public ShareData createFromParcel(Parcel in) {
            return new ShareData(in);
        }

        @Override
        public ShareData[] newArray(int size) {
            return new ShareData[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(shareType);
        // The nested award is written with the same flags passed in, in second position to match
        // the read order.
        dest.writeParcelable(shareAwardData, flags);
        dest.writeString(shareUrl);
        dest.writeString(shareTitle);
        dest.writeString(shareContent);
        dest.writeString(appIcon);
    }
}
