// Stand-in for DBFlow 4's SQLOperator (not served): a condition that writes itself into a WHERE clause.
package com.raizlabs.android.dbflow.sql.language;

import java.util.List;

public interface SQLOperator {

    /**
     * Appends the condition with a "?" for each value, and the values to args in that order.
     */
    void appendConditionToQuery(StringBuilder query, List<String> args);
}
