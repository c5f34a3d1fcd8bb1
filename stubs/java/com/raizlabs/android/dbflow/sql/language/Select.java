// Stand-in for DBFlow 4's Select (not served): the selected columns, all of them when none are given.
package com.raizlabs.android.dbflow.sql.language;

import com.raizlabs.android.dbflow.sql.language.property.IProperty;

public class Select {

    private final IProperty[] properties;

    public Select(IProperty... properties) {
        this.properties = properties;
    }

    public <T> From<T> from(Class<T> table) {
        return new From<>(this, table);
    }

    String getQuery() {
        StringBuilder query = new StringBuilder("SELECT ");
        for (int i = 0; i < properties.length; i++) {
            query.append(i > 0 ? "," : "").append(properties[i].getQuery());
        }
        return properties.length == 0 ? query.append('*').toString() : query.toString();
    }
}
