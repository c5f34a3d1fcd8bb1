/*
 * Wraps a list of Feature entries as one LocalData result.
 */
package www.fen360.com.data.model.local.main;

import java.util.List;

import www.fen360.com.data.LocalData;

public class FeatureResult extends LocalData {
    public List<Feature> resultList;
}
