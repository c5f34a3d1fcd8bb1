/*
 * Represents one address row with an id, parent id, names, coordinates kept as strings, level,
 * sort and status. Equality and hashing use only CITY_ID, so two objects with the same id match in
 * sets and maps whatever their other fields hold. It can be passed between platform components as
 * a Parcelable.
 */
package www.fen360.com.data.db;

import android.os.Parcel;
import android.os.Parcelable;

import com.raizlabs.android.dbflow.structure.BaseModel;

public class AddressModel extends BaseModel implements Parcelable
{

    public int CITY_ID; //市id 主键

    public int PARENT_ID; //父id

    public String NAME; //名字

    public String SHORT_NAME;

    public String LONGITUDE; //经度

    public String LATITUDE; //纬度

    public int LEVEL; //级别

    public int SORT; // 排序

    public int STATUS;

    /**
     * Returns the id itself, which keeps hashing consistent with equals.
     */
    @Override
    public int hashCode() {
        return CITY_ID;
    }

    @Override
    public boolean equals(Object obj) {
        // The exact class check means a subclass instance never equals an AddressModel, even with
        // the same id.
        if (obj != null && obj.getClass() == this.getClass()) {
            AddressModel temp = (AddressModel) obj;
            return (this.CITY_ID == temp.CITY_ID);
        } else {
            return false;
        }
    }

    @Override
    public String toString() {
        return NAME;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Field order here must match the read order in the Parcel constructor, since Parcel values
     * are read back by position.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(this.CITY_ID);
        dest.writeInt(this.PARENT_ID);
        dest.writeString(this.NAME);
        dest.writeString(this.SHORT_NAME);
        dest.writeString(this.LONGITUDE);
        dest.writeString(this.LATITUDE);
        dest.writeInt(this.LEVEL);
        dest.writeInt(this.SORT);
        dest.writeInt(this.STATUS);
    }

    public AddressModel()
    {
    }

    protected AddressModel(Parcel in) {
        this.CITY_ID = in.readInt();
        this.PARENT_ID = in.readInt();
        this.NAME = in.readString();
        this.SHORT_NAME = in.readString();
        this.LONGITUDE = in.readString();
        this.LATITUDE = in.readString();
        this.LEVEL = in.readInt();
        this.SORT = in.readInt();
        this.STATUS = in.readInt();
    }

    /**
     * Lets the platform rebuild single instances and arrays from a Parcel.
     */
    public static final Creator<AddressModel> CREATOR = new Creator<AddressModel>() {
        @Override
        public AddressModel createFromParcel(Parcel source) {
            return new AddressModel(source);
        }

        @Override
        public AddressModel[] newArray(int size) {
            return new AddressModel[size];
        }
    };
}
