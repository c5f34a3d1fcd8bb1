// Stand-in for DBFlow 4's Method (not served): SQL functions used as selected columns.
package com.raizlabs.android.dbflow.sql.language;

import com.raizlabs.android.dbflow.sql.language.property.IProperty;

public class Method {

    public static IProperty count() {
        return () -> "COUNT(*)";
    }
}
