// Stand-in for DBFlow 4's From (not served): the table a Select reads.
package com.raizlabs.android.dbflow.sql.language;

public class From<T> {

    final Select select;

    final Class<T> table;

    From(Select select, Class<T> table) {
        this.select = select;
        this.table = table;
    }

    public Where<T> where(SQLOperator... conditions) {
        Where<T> where = new Where<>(this);
        for (SQLOperator condition : conditions) {
            where.and(condition);
        }
        return where;
    }
}
