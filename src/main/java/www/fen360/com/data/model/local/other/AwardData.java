/*
 * Parcelable award record with an end date string and counts of registrations, remaining days and
 * total months. The Parcel constructor reads fields in exactly the order writeToParcel writes
 * them, so both must change together.
 */
package www.fen360.com.data.model.local.other;

import android.os.Parcel;
import android.os.Parcelable;

import www.fen360.com.data.LocalData;

public class AwardData extends LocalData implements Parcelable {
    public String endDate;
    public int registerTimes;
    public int surplusDay;
    public int totalMonth;

    protected AwardData(Parcel in) {
        endDate = in.readString();
        registerTimes = in.readInt();
        surplusDay = in.readInt();
        totalMonth = in.readInt();
    }

    /**
     * CREATOR is the static field Android uses to rebuild instances from a Parcel.
     */
    public static final Creator<AwardData> CREATOR = new Creator<AwardData>() {
        @Override
        public AwardData createFromParcel(Parcel in) {
            return new AwardData(in);
        }

        @Override
        public AwardData[] newArray(int size) {
            return new AwardData[size];
        }
    };

    @Override
    public int describeContents() {
        // No fields are file descriptors, so no content flags.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(endDate);
        dest.writeInt(registerTimes);
        dest.writeInt(surplusDay);
        dest.writeInt(totalMonth);
    }
}
