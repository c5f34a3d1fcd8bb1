/*
 * Wraps a list of QuestionItem records as one LocalData result.
 */
package www.fen360.com.data.model.local.other;

import java.util.List;

import www.fen360.com.data.LocalData;

public class Questions extends LocalData {
    public List<QuestionItem> resultList;
}
