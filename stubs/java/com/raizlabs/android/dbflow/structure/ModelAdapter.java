// Stand-in for DBFlow 4's ModelAdapter (not served): the generated _Adapter classes fill in the table's SQL and bindings.
package com.raizlabs.android.dbflow.structure;

import android.content.ContentValues;
import android.database.Cursor;

import com.raizlabs.android.dbflow.config.DatabaseDefinition;
import com.raizlabs.android.dbflow.sql.language.ConditionGroup;
import com.raizlabs.android.dbflow.sql.language.property.BaseProperty;
import com.raizlabs.android.dbflow.sql.language.property.IProperty;
import com.raizlabs.android.dbflow.structure.database.DatabaseStatement;
import com.raizlabs.android.dbflow.structure.database.DatabaseWrapper;

import java.util.ArrayList;
import java.util.List;

public abstract class ModelAdapter<TModel> {

    private final DatabaseDefinition databaseDefinition;

    public ModelAdapter(DatabaseDefinition databaseDefinition) {
        this.databaseDefinition = databaseDefinition;
    }

    public DatabaseDefinition getDatabaseDefinition() {
        return databaseDefinition;
    }

    public abstract Class<TModel> getModelClass();

    public abstract String getTableName();

    public abstract BaseProperty getProperty(String columnName);

    public abstract IProperty[] getAllColumnProperties();

    public abstract ConditionGroup getPrimaryConditionClause(TModel model);

    public abstract String getCreationQuery();

    public abstract void bindToStatement(DatabaseStatement statement, TModel model);

    public abstract void bindToInsertStatement(DatabaseStatement statement, TModel model, int start);

    public abstract void bindToContentValues(ContentValues contentValues, TModel model);

    public abstract void bindToInsertValues(ContentValues contentValues, TModel model);

    public abstract void loadFromCursor(Cursor cursor, TModel model);

    public abstract TModel newInstance();

    public abstract boolean exists(TModel model, DatabaseWrapper databaseWrapper);

    public abstract String getInsertStatementQuery();

    public abstract String getCompiledStatementQuery();

    /**
     * Updates the row with the model's primary key when there is one, else inserts it.
     */
    public boolean save(TModel model) {
        DatabaseWrapper database = databaseDefinition.getWritableDatabase();
        if (exists(model, database)) {
            ContentValues contentValues = new ContentValues();
            bindToContentValues(contentValues, model);
            StringBuilder where = new StringBuilder();
            List<String> args = new ArrayList<>();
            getPrimaryConditionClause(model).appendConditionToQuery(where, args);
            // Returns false when no row changes; DBFlow's own save then falls back to an insert
            // and notifies model-change listeners on success, which this stub never does.
            return database.update(getTableName(), contentValues, where.toString(), args.toArray(new String[0])) > 0;
        }
        DatabaseStatement statement = database.compileStatement(getCompiledStatementQuery());
        try {
            bindToStatement(statement, model);
            // DBFlow writes the new row id back into an auto-increment key, but here the id is
            // only compared with -1.
            return statement.executeInsert() != -1;
        } finally {
            statement.close();
        }
    }
}
