// Stand-in for DBFlow 4's IProperty (not served): a column or expression as written in SQL.
package com.raizlabs.android.dbflow.sql.language.property;

public interface IProperty {

    String getQuery();
}
