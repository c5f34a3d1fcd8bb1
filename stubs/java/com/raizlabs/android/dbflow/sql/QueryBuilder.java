// Stand-in for DBFlow 4's QueryBuilder (not served): only the column-name quoting the _Table classes call.
package com.raizlabs.android.dbflow.sql;

public class QueryBuilder {

    /**
     * Puts a name in backticks unless it already is.
     */
    public static String quoteIfNeeded(String name) {
        return name.startsWith("`") && name.endsWith("`") ? name : "`" + name + "`";
    }
}
