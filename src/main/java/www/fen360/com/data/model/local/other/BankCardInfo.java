/*
 * Parcelable bank card record: bank id, code, logo, name, card number, mobile, default flag and
 * description. The public no-arg constructor builds an empty instance to fill by hand, while the
 * Parcel constructor restores one by reading fields in the same order writeToParcel writes them.
 */
package www.fen360.com.data.model.local.other;

import android.os.Parcel;
import android.os.Parcelable;

import www.fen360.com.data.LocalData;

public class BankCardInfo extends LocalData implements Parcelable {
    public int bankId;
    public String bankCode;
    public String logoUrl;
    public String bankName;
    public String bankCardNo;
    public String mobile;

    public boolean isDefault;
    public String bankDesc;

    public BankCardInfo() {
    }

    protected BankCardInfo(Parcel in) {
        bankId = in.readInt();
        bankCode = in.readString();
        logoUrl = in.readString();
        bankName = in.readString();
        bankCardNo = in.readString();
        mobile = in.readString();
        // The boolean travels as one byte; any nonzero byte reads back as true.
        isDefault = in.readByte() != 0;
        bankDesc = in.readString();
    }

    public static final Creator<BankCardInfo> CREATOR = new Creator<BankCardInfo>() {
        @Override
        public BankCardInfo createFromParcel(Parcel in) {
            return new BankCardInfo(in);
        }

        @Override
        public BankCardInfo[] newArray(int size) {
            return new BankCardInfo[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(bankId);
        dest.writeString(bankCode);
        dest.writeString(logoUrl);
        dest.writeString(bankName);
        dest.writeString(bankCardNo);
        dest.writeString(mobile);
        // Writes 1 for true and 0 for false so the byte read above restores the same value; keep
        // this between mobile and bankDesc to match the read order.
        dest.writeByte((byte) (isDefault ? 1 : 0));
        dest.writeString(bankDesc);
    }
}
