/*
 * Holds plain public fields for a typed code-and-name entry with an id and sort value, with no
 * behavior of its own.
 */
package www.fen360.com.data.db;

import com.raizlabs.android.dbflow.structure.BaseModel;

public class BaseDictionaryModel extends BaseModel {

    public int dictionaryId;
    public String typeCode;
    public String typeName;
    public int dictionaryCode;
    public String dictionaryName;
    public int sort;
}
