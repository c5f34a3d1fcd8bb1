/*
 * Holds a list of dictionary models in the result_list field.
 */
package www.fen360.com.data.model.base;

import java.util.List;

import www.fen360.com.data.db.BaseDictionaryModel;

public class BaseDictionaryList {

    public List<BaseDictionaryModel> result_list;

}
