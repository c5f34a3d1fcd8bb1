/*
 * Maps BaseDictionaryModel objects to and from rows of the `Dictionary` table for DBFlow. Writes
 * bind a model's six fields into the insert statement's six placeholders or into ContentValues,
 * and reads rebuild a model from a cursor row. The dictionaryId key condition it builds is what
 * exists uses to look up a row. Column properties and name lookup come from
 * BaseDictionaryModel_Table, so the column order in that class, in the creation SQL and in the
 * insert SQL must all match the bind positions used here.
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

/**
 * This is generated code. Please do not modify
 */
public final class BaseDictionaryModel_Adapter extends ModelAdapter<BaseDictionaryModel> {

  public BaseDictionaryModel_Adapter(DatabaseHolder holder, DatabaseDefinition databaseDefinition) {
    super(databaseDefinition);
  }

  @Override
  public final Class<BaseDictionaryModel> getModelClass() {
    return BaseDictionaryModel.class;
  }

  @Override
  public final String getTableName() {
    return "`Dictionary`";
  }

  @Override
  public final IProperty[] getAllColumnProperties() {
    return BaseDictionaryModel_Table.getAllColumnProperties();
  }

  @Override
  public final void bindToInsertStatement(DatabaseStatement statement,
      BaseDictionaryModel model, int start) {
    // Positions are offset by start: with start 0, as bindToStatement passes, dictionaryId binds
    // at index 1 and sort at index 6, matching the order of the six `?` in the insert query.
    statement.bindLong(start + 1, model.dictionaryId);
    // A null string field is bound as SQL NULL; the three integer columns are always bound with
    // bindLong.
    if (model.dictionaryName != null) {
      statement.bindString(start + 2, model.dictionaryName);
    } else {
    statement.bindNull(start + 2);
    }
    if (model.typeCode != null) {
      statement.bindString(start + 3, model.typeCode);
    } else {
    statement.bindNull(start + 3);
    }
    if (model.typeName != null) {
      statement.bindString(start + 4, model.typeName);
    } else {
    statement.bindNull(start + 4);
    }
    statement.bindLong(start + 5, model.dictionaryCode);
    statement.bindLong(start + 6, model.sort);
  }

  @Override
  public final void bindToStatement(DatabaseStatement statement, BaseDictionaryModel model) {
    // Reuses the insert binding with offset 0, so the compiled statement gets the same six values
    // in the same order.
    bindToInsertStatement(statement, model, 0);
  }

  @Override
  public final void bindToInsertValues(ContentValues values, BaseDictionaryModel model) {
    // Keys come from each property's cursor key; a null string is stored with putNull, so its key
    // is still present with a null value.
    values.put(BaseDictionaryModel_Table.dictionaryId.getCursorKey(), model.dictionaryId);
    if (model.dictionaryName != null) {
      values.put(BaseDictionaryModel_Table.dictionaryName.getCursorKey(), model.dictionaryName);
    } else {
      values.putNull(BaseDictionaryModel_Table.dictionaryName.getCursorKey());
    }
    if (model.typeCode != null) {
      values.put(BaseDictionaryModel_Table.typeCode.getCursorKey(), model.typeCode);
    } else {
      values.putNull(BaseDictionaryModel_Table.typeCode.getCursorKey());
    }
    if (model.typeName != null) {
      values.put(BaseDictionaryModel_Table.typeName.getCursorKey(), model.typeName);
    } else {
      values.putNull(BaseDictionaryModel_Table.typeName.getCursorKey());
    }
    values.put(BaseDictionaryModel_Table.dictionaryCode.getCursorKey(), model.dictionaryCode);
    values.put(BaseDictionaryModel_Table.sort.getCursorKey(), model.sort);
  }

  @Override
  public final void bindToContentValues(ContentValues values, BaseDictionaryModel model) {
    // Content values are the same six entries as the insert values.
    bindToInsertValues(values, model);
  }

  @Override
  public final boolean exists(BaseDictionaryModel model, DatabaseWrapper wrapper) {
    // Counts the rows matching the dictionaryId clause and returns true when at least one exists.
    return new Select(Method.count()).from(BaseDictionaryModel.class).where(getPrimaryConditionClause(model)).count(wrapper) > 0;
  }

  @Override
  public final String getCreationQuery() {
    // dictionaryId is the primary key, and IF NOT EXISTS makes running this again on an existing
    // table a no-op.
    return "CREATE TABLE IF NOT EXISTS `Dictionary`(`dictionaryId` INTEGER,`dictionaryName` TEXT,`typeCode` TEXT,`typeName` TEXT,`dictionaryCode` INTEGER,`sort` INTEGER, PRIMARY KEY(`dictionaryId`));";
  }

  @Override
  public final void loadFromCursor(Cursor cursor, BaseDictionaryModel model) {
    // Each column is found by name; a missing column (index -1) or a NULL cell resets the field to
    // 0 or null, so a reused model keeps nothing from an earlier row.
    final int index_dictionaryId = cursor.getColumnIndex("dictionaryId");
    if(index_dictionaryId != -1 && !cursor.isNull(index_dictionaryId)) {
      model.dictionaryId = cursor.getInt(index_dictionaryId);
    }else {
      model.dictionaryId = 0;
    }

    final int index_dictionaryName = cursor.getColumnIndex("dictionaryName");
    if(index_dictionaryName != -1 && !cursor.isNull(index_dictionaryName)) {
      model.dictionaryName = cursor.getString(index_dictionaryName);
    } else {
      model.dictionaryName = null;
    }

    final int index_typeCode = cursor.getColumnIndex("typeCode");
    if(index_typeCode != -1 && !cursor.isNull(index_typeCode)) {
      model.typeCode = cursor.getString(index_typeCode);
    } else {
      model.typeCode = null;
    }

    final int index_typeName = cursor.getColumnIndex("typeName");
    if(index_typeName != -1 && !cursor.isNull(index_typeName)) {
      model.typeName = cursor.getString(index_typeName);
    } else {
      model.typeName = null;
    }

    final int index_dictionaryCode = cursor.getColumnIndex("dictionaryCode");
    if(index_dictionaryCode != -1 && !cursor.isNull(index_dictionaryCode)) {
      model.dictionaryCode = cursor.getInt(index_dictionaryCode);
    }else {
      model.dictionaryCode = 0;
    }

    final int index_sort = cursor.getColumnIndex("sort");
    if(index_sort != -1 && !cursor.isNull(index_sort)) {
      model.sort = cursor.getInt(index_sort);
    }else {
      model.sort = 0;
    }

  }

  @Override
  public final BaseProperty getProperty(String columnName) {
    // Delegates to the table class, which throws IllegalArgumentException for an unknown column
    // name.
    return  BaseDictionaryModel_Table.getProperty(columnName);
  }

  @Override
  public final ConditionGroup getPrimaryConditionClause(BaseDictionaryModel model) {
    ConditionGroup clause = ConditionGroup.clause();
    // The key condition matches on dictionaryId alone, so two models with the same id refer to the
    // same row.
    clause.and(BaseDictionaryModel_Table.dictionaryId.eq(model.dictionaryId));
    return clause;
  }

  @Override
  public final String getInsertStatementQuery() {
    // A plain INSERT, so a row whose dictionaryId already exists conflicts with the primary key.
    return "INSERT INTO `Dictionary`(`dictionaryId`,`dictionaryName`,`typeCode`,`typeName`,`dictionaryCode`,`sort`) VALUES (?,?,?,?,?,?)";
  }

  @Override
  public final String getCompiledStatementQuery() {
    // Same SQL as the insert query, with the same six-placeholder order that bindToStatement
    // fills.
    return "INSERT INTO `Dictionary`(`dictionaryId`,`dictionaryName`,`typeCode`,`typeName`,`dictionaryCode`,`sort`) VALUES (?,?,?,?,?,?)";
  }

  @Override
  public final BaseDictionaryModel newInstance() {
    // Returns an empty model for loadFromCursor to fill.
    return new BaseDictionaryModel();
  }
}
