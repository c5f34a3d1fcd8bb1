/*
 * Holds one typed column property per AddressModel field and resolves column names to them. The
 * static block builds all nine properties when the class first loads, and getAllColumnProperties
 * returns them in table column order. Lookups quote the name first, so both CITY_ID and a
 * backtick-quoted CITY_ID resolve to the same property.
 */
package www.fen360.com.data.db;

import com.raizlabs.android.dbflow.runtime.BaseContentProvider.PropertyConverter;
import com.raizlabs.android.dbflow.sql.QueryBuilder;
import com.raizlabs.android.dbflow.sql.language.property.BaseProperty;
import com.raizlabs.android.dbflow.sql.language.property.IProperty;
import com.raizlabs.android.dbflow.sql.language.property.IntProperty;
import com.raizlabs.android.dbflow.sql.language.property.Property;

public final class AddressModel_Table {
    public static final IntProperty CITY_ID;
    public static final IntProperty LEVEL;
    public static final Property<String> LATITUDE;
    public static final Property<String> LONGITUDE;
    public static final Property<String> NAME;
    public static final IntProperty PARENT_ID;
    /**
     * Routes name-based lookups through getProperty, so an unknown alias throws rather than
     * returning null.
     */
    public static final PropertyConverter PROPERTY_CONVERTER = new PropertyConverter() {
        @Override
        public final IProperty fromName(String nameAlias) {
            return getProperty(nameAlias);
        }
    };
    public static final Property<String> SHORT_NAME;
    public static final IntProperty SORT;
    public static final IntProperty STATUS;

    /**
     * Builds a new array on each call, so no shared list is exposed; its order matches the CREATE
     * TABLE columns.
     */
    public static final IProperty[] getAllColumnProperties() {
        return new IProperty[]{CITY_ID, PARENT_ID, NAME, SHORT_NAME, LONGITUDE, LATITUDE, LEVEL, SORT, STATUS};
    }

    static {
        // Runs on first class load and assigns the final properties in column order.
        CITY_ID = new IntProperty(AddressModel.class, "CITY_ID");
        PARENT_ID = new IntProperty(AddressModel.class, "PARENT_ID");
        NAME = new Property<>(AddressModel.class, "NAME");
        SHORT_NAME = new Property<>(AddressModel.class, "SHORT_NAME");
        LONGITUDE = new Property<>(AddressModel.class, "LONGITUDE");
        LATITUDE = new Property<>(AddressModel.class, "LATITUDE");
        LEVEL = new IntProperty(AddressModel.class, "LEVEL");
        SORT = new IntProperty(AddressModel.class, "SORT");
        STATUS = new IntProperty(AddressModel.class, "STATUS");
    }

    /**
     * Matches only exact upper-case column names after quoting: "name" becomes `name`, matches no
     * case, and throws IllegalArgumentException.
     */
    public static BaseProperty getProperty(String columnName)
    {
        BaseProperty property;
        switch (QueryBuilder.quoteIfNeeded(columnName)) {
            case "`CITY_ID`":
                property = CITY_ID;
                break;
            case "`PARENT_ID`":
                property = PARENT_ID;
                break;
            case "`NAME`":
                property = NAME;
                break;
            case "`SHORT_NAME`":
                property = SHORT_NAME;
                break;
            case "`LONGITUDE`":
                property = LONGITUDE;
                break;
            case "`LATITUDE`":
                property = LATITUDE;
                break;
            case "`LEVEL`":
                property = LEVEL;
                break;
            case "`SORT`":
                property = SORT;
                break;
            case "`STATUS`":
                property = STATUS;
                break;
            default:
                throw new IllegalArgumentException("Invalid column name passed. Ensure you are calling the correct table's column");
        }
        return property;
    }
}
