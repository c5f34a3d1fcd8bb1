package www.fen360.com.data.db;

import com.raizlabs.android.dbflow.runtime.BaseContentProvider.PropertyConverter;
import com.raizlabs.android.dbflow.sql.language.property.IProperty;

/**
 * This is generated code. Please do not modify
 */
final class BaseDictionaryModel_Table$1 implements PropertyConverter {
    /**
     * Delegates alias lookup to the table, so an unknown name throws IllegalArgumentException.
     */
    @Override
    public IProperty fromName(String nameAlias) {
      return BaseDictionaryModel_Table.getProperty(nameAlias);
    }
  }
