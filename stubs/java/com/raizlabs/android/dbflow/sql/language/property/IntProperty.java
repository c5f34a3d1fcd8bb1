// Stand-in for DBFlow 4's IntProperty (not served): an int column.
package com.raizlabs.android.dbflow.sql.language.property;

public class IntProperty extends BaseProperty<Integer> {

    public IntProperty(Class<?> table, String name) {
        super(table, name);
    }
}
