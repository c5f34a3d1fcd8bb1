/*
 * Holds a list of SplashEntity items in the resultList field.
 */
package www.fen360.com.data.model.base;

import java.util.List;

import www.fen360.com.data.model.NetDataEntity;

public class SplashList implements NetDataEntity {
    public List<SplashEntity> resultList;

    @Override
    public Object convertTD() {
        return null;
    }
}
