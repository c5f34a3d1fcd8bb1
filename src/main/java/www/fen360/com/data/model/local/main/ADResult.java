/*
 * Wraps a list of ADInfo entries as one LocalData result.
 */
package www.fen360.com.data.model.local.main;

import java.util.List;

import www.fen360.com.data.LocalData;

public class ADResult extends LocalData {
    public List<ADInfo> resultList;
}
