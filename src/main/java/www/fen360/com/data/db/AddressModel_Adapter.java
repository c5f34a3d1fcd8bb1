/*
 * Maps AddressModel objects to and from the AddressModel SQLite table for the DBFlow library.
 * Writes bind the nine fields in one fixed column order, either to positional statement slots or
 * to ContentValues keyed by column, while reads pull each column from a Cursor by name. Column
 * properties and name lookups come from AddressModel_Table, and the row key is CITY_ID throughout.
 */
package www.fen360.com.data.db;

import android.content.ContentValues;
import android.database.Cursor;

import com.raizlabs.android.dbflow.config.DatabaseDefinition;
import com.raizlabs.android.dbflow.config.DatabaseHolder;
import com.raizlabs.android.dbflow.sql.language.ConditionGroup;
import com.raizlabs.android.dbflow.sql.language.Method;
import com.raizlabs.android.dbflow.sql.language.Select;
import com.raizlabs.android.dbflow.sql.language.property.BaseProperty;
import com.raizlabs.android.dbflow.sql.language.property.IProperty;
import com.raizlabs.android.dbflow.structure.ModelAdapter;
import com.raizlabs.android.dbflow.structure.database.DatabaseStatement;
import com.raizlabs.android.dbflow.structure.database.DatabaseWrapper;

public final class AddressModel_Adapter extends ModelAdapter<AddressModel> {
    public AddressModel_Adapter(DatabaseHolder holder, DatabaseDefinition databaseDefinition) {
        super(databaseDefinition);
    }

    @Override
    public final Class<AddressModel> getModelClass() {
        return AddressModel.class;
    }

    @Override
    public final String getTableName() {
        return "`AddressModel`";
    }

    /**
     * Delegates to AddressModel_Table, which throws for any unknown column name.
     */
    @Override
    public final BaseProperty getProperty(String columnName) {
        return AddressModel_Table.getProperty(columnName);
    }

    @Override
    public final IProperty[] getAllColumnProperties() {
        return AddressModel_Table.getAllColumnProperties();
    }

    /**
     * Builds a clause of CITY_ID equal to the model's id and nothing else, so a model with CITY_ID
     * 42 matches the row with id 42 whatever its other fields hold.
     */
    @Override
    public final ConditionGroup getPrimaryConditionClause(AddressModel addressModel) {
        ConditionGroup clause = ConditionGroup.clause();
        clause.and(AddressModel_Table.CITY_ID.eq(addressModel.CITY_ID));
        return clause;
    }

    /**
     * The primary key keeps one row per CITY_ID, and IF NOT EXISTS leaves an existing table and
     * its rows untouched.
     */
    @Override
    public final String getCreationQuery() {
        return "CREATE TABLE IF NOT EXISTS `AddressModel`(`CITY_ID` INTEGER,`PARENT_ID` INTEGER,`NAME` TEXT,`SHORT_NAME` TEXT,`LONGITUDE` TEXT,`LATITUDE` TEXT,`LEVEL` INTEGER,`SORT` INTEGER,`STATUS` INTEGER, PRIMARY KEY(`CITY_ID`));";
    }

    /**
     * Passing start 0 makes binding begin at slot 1.
     */
    @Override
    public final void bindToStatement(DatabaseStatement databaseStatement, AddressModel addressModel) {
        bindToInsertStatement(databaseStatement, addressModel, 0);
    }

    /**
     * Slots are 1-based and offset by start, so with start 0 CITY_ID goes to slot 1 and STATUS to
     * slot 9, matching the column order of the INSERT text; reordering either side shifts every
     * value into the wrong column.
     */
    @Override
    public final void bindToInsertStatement(DatabaseStatement databaseStatement, AddressModel addressModel, int start) {
        databaseStatement.bindLong(start + 1, addressModel.CITY_ID);
        databaseStatement.bindLong(start + 2, addressModel.PARENT_ID);
        // Unset strings go in as SQL NULL so they read back as null, while int fields have no null
        // case and store 0 when unset.
        if (addressModel.NAME != null) {
            databaseStatement.bindString(start + 3, addressModel.NAME);
        } else {
            databaseStatement.bindNull(start + 3);
        }
        if (addressModel.SHORT_NAME != null) {
            databaseStatement.bindString(start + 4, addressModel.SHORT_NAME);
        } else {
            databaseStatement.bindNull(start + 4);
        }
        if (addressModel.LONGITUDE != null) {
            databaseStatement.bindString(start + 5, addressModel.LONGITUDE);
        } else {
            databaseStatement.bindNull(start + 5);
        }
        if (addressModel.LATITUDE != null) {
            databaseStatement.bindString(start + 6, addressModel.LATITUDE);
        } else {
            databaseStatement.bindNull(start + 6);
        }
        databaseStatement.bindLong(start + 7, addressModel.LEVEL);
        databaseStatement.bindLong(start + 8, addressModel.SORT);
        databaseStatement.bindLong(start + 9, addressModel.STATUS);
    }

    /**
     * Delegates to the insert mapping, so both ContentValues paths write all nine columns, the key
     * included.
     */
    @Override
    public final void bindToContentValues(ContentValues contentValues, AddressModel addressModel) {
        bindToInsertValues(contentValues, addressModel);
    }

    @Override
    public final void bindToInsertValues(ContentValues contentValues, AddressModel addressModel) {
        // Keys come from each property's cursor key rather than literal names, keeping them in
        // step with AddressModel_Table.
        contentValues.put(AddressModel_Table.CITY_ID.getCursorKey(), Integer.valueOf(addressModel.CITY_ID));
        contentValues.put(AddressModel_Table.PARENT_ID.getCursorKey(), Integer.valueOf(addressModel.PARENT_ID));
        if (addressModel.NAME != null) {
            contentValues.put(AddressModel_Table.NAME.getCursorKey(), addressModel.NAME);
        } else {
            contentValues.putNull(AddressModel_Table.NAME.getCursorKey());
        }
        if (addressModel.SHORT_NAME != null) {
            contentValues.put(AddressModel_Table.SHORT_NAME.getCursorKey(), addressModel.SHORT_NAME);
        } else {
            contentValues.putNull(AddressModel_Table.SHORT_NAME.getCursorKey());
        }
        if (addressModel.LONGITUDE != null) {
            contentValues.put(AddressModel_Table.LONGITUDE.getCursorKey(), addressModel.LONGITUDE);
        } else {
            contentValues.putNull(AddressModel_Table.LONGITUDE.getCursorKey());
        }
        if (addressModel.LATITUDE != null) {
            contentValues.put(AddressModel_Table.LATITUDE.getCursorKey(), addressModel.LATITUDE);
        } else {
            contentValues.putNull(AddressModel_Table.LATITUDE.getCursorKey());
        }
        contentValues.put(AddressModel_Table.LEVEL.getCursorKey(), Integer.valueOf(addressModel.LEVEL));
        contentValues.put(AddressModel_Table.SORT.getCursorKey(), Integer.valueOf(addressModel.SORT));
        contentValues.put(AddressModel_Table.STATUS.getCursorKey(), Integer.valueOf(addressModel.STATUS));
    }

    /**
     * Reads by column name, so cursor column order does not matter and a cursor holding only some
     * columns still loads.
     */
    @Override
    public final void loadFromCursor(Cursor cursor, AddressModel addressModel) {
        int columnIndex = cursor.getColumnIndex("CITY_ID");
        // A missing column (index -1) or SQL NULL resets the field instead of leaving an old
        // value, to 0 for ints and null for strings; a row with NULL LEVEL therefore loads LEVEL
        // as 0, the same as a stored 0.
        if (columnIndex != -1 && !cursor.isNull(columnIndex)) {
            addressModel.CITY_ID = cursor.getInt(columnIndex);
        } else {
            addressModel.CITY_ID = 0;
        }
        int columnIndex2 = cursor.getColumnIndex("PARENT_ID");
        if (columnIndex2 != -1 && !cursor.isNull(columnIndex2)) {
            addressModel.PARENT_ID = cursor.getInt(columnIndex2);
        } else {
            addressModel.PARENT_ID = 0;
        }
        int columnIndex3 = cursor.getColumnIndex("NAME");
        if (columnIndex3 != -1 && !cursor.isNull(columnIndex3)) {
            addressModel.NAME = cursor.getString(columnIndex3);
        } else {
            addressModel.NAME = null;
        }
        int columnIndex4 = cursor.getColumnIndex("SHORT_NAME");
        if (columnIndex4 != -1 && !cursor.isNull(columnIndex4)) {
            addressModel.SHORT_NAME = cursor.getString(columnIndex4);
        } else {
            addressModel.SHORT_NAME = null;
        }
        int columnIndex5 = cursor.getColumnIndex("LONGITUDE");
        if (columnIndex5 != -1 && !cursor.isNull(columnIndex5)) {
            addressModel.LONGITUDE = cursor.getString(columnIndex5);
        } else {
            addressModel.LONGITUDE = null;
        }
        int columnIndex6 = cursor.getColumnIndex("LATITUDE");
        if (columnIndex6 != -1 && !cursor.isNull(columnIndex6)) {
            addressModel.LATITUDE = cursor.getString(columnIndex6);
        } else {
            addressModel.LATITUDE = null;
        }
        int columnIndex7 = cursor.getColumnIndex("LEVEL");
        if (columnIndex7 != -1 && !cursor.isNull(columnIndex7)) {
            addressModel.LEVEL = cursor.getInt(columnIndex7);
        } else {
            addressModel.LEVEL = 0;
        }
        int columnIndex8 = cursor.getColumnIndex("SORT");
        if (columnIndex8 != -1 && !cursor.isNull(columnIndex8)) {
            addressModel.SORT = cursor.getInt(columnIndex8);
        } else {
            addressModel.SORT = 0;
        }
        int columnIndex9 = cursor.getColumnIndex("STATUS");
        if (columnIndex9 != -1 && !cursor.isNull(columnIndex9)) {
            addressModel.STATUS = cursor.getInt(columnIndex9);
        } else {
            addressModel.STATUS = 0;
        }
    }

    @Override
    public final AddressModel newInstance() {
        return new AddressModel();
    }

    /**
     * Counts rows matching the key clause and reports true for any count above zero; only CITY_ID
     * is compared.
     */
    @Override
    public final boolean exists(AddressModel addressModel, DatabaseWrapper databaseWrapper) {
        return new Select(Method.count()).from(AddressModel.class).where(getPrimaryConditionClause(addressModel)).count(databaseWrapper) > 0L;
    }

    /**
     * Placeholder order is the order bindToInsertStatement fills, nine slots for nine columns.
     */
    @Override
    public final String getInsertStatementQuery() {
        return "INSERT INTO `AddressModel`(`CITY_ID`,`PARENT_ID`,`NAME`,`SHORT_NAME`,`LONGITUDE`,`LATITUDE`,`LEVEL`,`SORT`,`STATUS`) VALUES (?,?,?,?,?,?,?,?,?)";
    }

    /**
     * Same text as the insert query, so the compiled-statement and insert paths bind identically.
     */
    @Override
    public final String getCompiledStatementQuery() {
        return "INSERT INTO `AddressModel`(`CITY_ID`,`PARENT_ID`,`NAME`,`SHORT_NAME`,`LONGITUDE`,`LATITUDE`,`LEVEL`,`SORT`,`STATUS`) VALUES (?,?,?,?,?,?,?,?,?)";
    }
}
