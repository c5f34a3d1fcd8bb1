/*
 * App update descriptor: download URL, changelog, version name and number, package size,
 * compatible version and mandatory flag.
 */
package www.fen360.com.data.model.local.other;

import www.fen360.com.data.LocalData;

public class UpdateInfo extends LocalData {
    public String updateUrl;
    public String updateContents;//升级描述
    public String versionName;//最新版本
    public String packageSize;//包大小
    public float versionNumber;//最新版本编号
    public int compatibleVersion;//兼容版本
    public int mandatory;//是否强制升级兼容版本  0不升级 1升级


    @Override
    public String toString() {
        // Debug text labels versionNumber as appVersionNumber and versionName as appVersionName,
        // and leaves out compatibleVersion.
        return "UpdateInfo{" +
                "appVersionNumber=" + versionNumber +
                ", packageSize='" + packageSize + '\'' +
                ", appVersionName='" + versionName + '\'' +
                ", updateUrl='" + updateUrl + '\'' +
                ", updateContents='" + updateContents + '\'' +
                ", mandatory='" + mandatory + '\'' +
                '}';
    }
}
