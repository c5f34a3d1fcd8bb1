// Stand-in for DBFlow 4's BaseProperty (not served): a table column that builds conditions on itself.
package com.raizlabs.android.dbflow.sql.language.property;

import com.raizlabs.android.dbflow.sql.QueryBuilder;
import com.raizlabs.android.dbflow.sql.language.Operator;

public abstract class BaseProperty<T> implements IProperty {

    private final String name;

    protected BaseProperty(Class<?> table, String name) {
        this.name = name;
    }

    public String getCursorKey() {
        return name;
    }

    @Override
    public String getQuery() {
        return QueryBuilder.quoteIfNeeded(name);
    }

    public Operator<T> eq(T value) {
        return new Operator<>(getQuery(), "=", value);
    }

    public Operator<T> isNot(T value) {
        return new Operator<>(getQuery(), "!=", value);
    }
}
