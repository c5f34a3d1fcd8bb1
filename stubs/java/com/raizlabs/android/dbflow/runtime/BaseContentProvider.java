// Stand-in for DBFlow 4's BaseContentProvider (not served): only its nested PropertyConverter, which the _Table classes implement.
package com.raizlabs.android.dbflow.runtime;

import com.raizlabs.android.dbflow.sql.language.property.IProperty;

public abstract class BaseContentProvider {

    public interface PropertyConverter {

        IProperty fromName(String columnName);
    }
}
