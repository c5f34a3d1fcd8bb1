/*
 * Splash data: a download link, a guide type, a remark and a version number.
 */
package www.fen360.com.data.model.base;

import www.fen360.com.data.model.NetDataEntity;

public class SplashEntity implements NetDataEntity {
    public String downloadLinkUrl;
    public int startGuideType;
    public String remark;
    public int versionNumber;

    @Override
    public Object convertTD() {
        return null;
    }
}
