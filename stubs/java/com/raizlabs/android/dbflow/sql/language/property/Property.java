// Stand-in for DBFlow 4's Property (not served): a column of any type.
package com.raizlabs.android.dbflow.sql.language.property;

public class Property<T> extends BaseProperty<T> {

    public Property(Class<?> table, String name) {
        super(table, name);
    }
}
