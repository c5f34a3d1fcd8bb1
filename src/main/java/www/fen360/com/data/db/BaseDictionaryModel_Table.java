/*
 * Holds one typed DBFlow property per `Dictionary` column, used to build queries and conditions,
 * plus a lookup from column name to property. The adapter takes its column list and name lookup
 * from here. PROPERTY_CONVERTER exposes the same lookup through the PropertyConverter interface.
 */
package www.fen360.com.data.db;

import com.raizlabs.android.dbflow.runtime.BaseContentProvider.PropertyConverter;
import com.raizlabs.android.dbflow.sql.QueryBuilder;
import com.raizlabs.android.dbflow.sql.language.property.BaseProperty;
import com.raizlabs.android.dbflow.sql.language.property.IProperty;
import com.raizlabs.android.dbflow.sql.language.property.IntProperty;
import com.raizlabs.android.dbflow.sql.language.property.Property;

/**
 * This is generated code. Please do not modify
 */
public final class BaseDictionaryModel_Table {
  public static final PropertyConverter PROPERTY_CONVERTER = new ColumnNameConverter();

  public static final IntProperty dictionaryId = new IntProperty(BaseDictionaryModel.class, "dictionaryId");

  public static final Property<String> dictionaryName = new Property<>(BaseDictionaryModel.class, "dictionaryName");

  public static final Property<String> typeCode = new Property<>(BaseDictionaryModel.class, "typeCode");

  public static final Property<String> typeName = new Property<>(BaseDictionaryModel.class, "typeName");

  public static final IntProperty dictionaryCode = new IntProperty(BaseDictionaryModel.class, "dictionaryCode");

  public static final IntProperty sort = new IntProperty(BaseDictionaryModel.class, "sort");

  public static final IProperty[] getAllColumnProperties() {
    // Builds a new array on each call, in the same order as the adapter's bind positions and the
    // insert column list.
    return new IProperty[]{dictionaryId,dictionaryName,typeCode,typeName,dictionaryCode,sort};
  }

  public static BaseProperty getProperty(String columnName) {
    // quoteIfNeeded adds backticks to a name that lacks them, so "sort" and "`sort`" both reach
    // the "`sort`" case.
    columnName = QueryBuilder.quoteIfNeeded(columnName);
    switch (columnName) {
      case "`dictionaryId`": {
        return dictionaryId;
      }
      case "`dictionaryName`": {
        return dictionaryName;
      }
      case "`typeCode`": {
        return typeCode;
      }
      case "`typeName`": {
        return typeName;
      }
      case "`dictionaryCode`": {
        return dictionaryCode;
      }
      case "`sort`": {
        return sort;
      }
      default: {
        // Any other name, including one differing only in letter case, is rejected here.
        throw new IllegalArgumentException("Invalid column name passed. Ensure you are calling the correct table's column");
      }
    }
  }

  static final class ColumnNameConverter implements PropertyConverter {
    @Override
    public IProperty fromName(String nameAlias) {
      // Passes the alias unchanged to getProperty, so it either matches a column name or throws.
      return BaseDictionaryModel_Table.getProperty(nameAlias);
    }
  }
}
