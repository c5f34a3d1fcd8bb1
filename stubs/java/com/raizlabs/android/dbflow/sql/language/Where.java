// Stand-in for DBFlow 4's Where (not served): runs the query on the table's database and loads rows through its ModelAdapter.
package com.raizlabs.android.dbflow.sql.language;

import android.database.Cursor;

import com.raizlabs.android.dbflow.config.FlowManager;
import com.raizlabs.android.dbflow.sql.language.property.IProperty;
import com.raizlabs.android.dbflow.structure.ModelAdapter;
import com.raizlabs.android.dbflow.structure.database.DatabaseWrapper;

import java.util.ArrayList;
import java.util.List;

public class Where<T> {

    private final From<T> from;

    private final ConditionGroup conditions = ConditionGroup.clause();

    private String orderBy = "";

    Where(From<T> from) {
        this.from = from;
    }

    public Where<T> and(SQLOperator condition) {
        conditions.and(condition);
        return this;
    }

    /**
     * Replaces any earlier ordering, where DBFlow's Where adds each orderBy call to a list.
     */
    public Where<T> orderBy(IProperty property, boolean ascending) {
        orderBy = " ORDER BY " + property.getQuery() + (ascending ? " ASC" : " DESC");
        return this;
    }

    public List<T> queryList() {
        return query("");
    }

    /**
     * The first row, or null when none matches.
     */
    public T querySingle() {
        List<T> list = query(" LIMIT 1");
        return list.isEmpty() ? null : list.get(0);
    }

    public long count(DatabaseWrapper databaseWrapper) {
        try (Cursor cursor = run(databaseWrapper, FlowManager.getModelAdapter(from.table), "")) {
            return cursor.moveToFirst() ? cursor.getLong(0) : 0;
        }
    }

    private List<T> query(String limit) {
        ModelAdapter<T> adapter = FlowManager.getModelAdapter(from.table);
        List<T> list = new ArrayList<>();
        try (Cursor cursor = run(adapter.getDatabaseDefinition().getWritableDatabase(), adapter, limit)) {
            while (cursor.moveToNext()) {
                T model = adapter.newInstance();
                adapter.loadFromCursor(cursor, model);
                list.add(model);
            }
        }
        return list;
    }

    private Cursor run(DatabaseWrapper database, ModelAdapter<T> adapter, String limit) {
        // Writes WHERE even with no conditions, while DBFlow's Where leaves the keyword out then.
        StringBuilder query = new StringBuilder(from.select.getQuery()).append(" FROM ").append(adapter.getTableName()).append(" WHERE ");
        List<String> args = new ArrayList<>();
        conditions.appendConditionToQuery(query, args);
        return database.rawQuery(query.append(orderBy).append(limit).toString(), args.toArray(new String[0]));
    }
}
