/*
 * Lists the four verification items, each pairing a type code from BuildConfig with a display name
 * and normal and failed icon resources. getInfoByType turns a type code back into its entry.
 */
package www.fen360.com.data.params;

import www.fen360.com.data.BuildConfig;
import www.fen360.com.data.R;

public enum  AuthInfo {
    ESTATE(BuildConfig.AUTH_ESTATE,"房产证照", R.drawable.icon_house, R.drawable.icon_house_fail),
    IDENTITY(BuildConfig.AUTH_IDENTITY,"实名认证", R.drawable.icon_id, R.drawable.icon_id_fail),
    CONTACTS(BuildConfig.AUTH_CONTACTS,"紧急联系人", R.drawable.icon_perple, R.drawable.icon_perple_fail),
    CREDIT_REPORT(BuildConfig.AUTH_REPORT,"征信报告", R.drawable.icon_report, R.drawable.icon_report_fail);

    public int type;
    public String authName;
    public int iconRes;
    public int iconResIdFailed;

    AuthInfo(int type, String authName, int iconRes, int iconResIdFailed) {
        this.type = type;
        this.authName = authName;
        this.iconRes = iconRes;
        this.iconResIdFailed = iconResIdFailed;
    }

    public static AuthInfo getInfoByType(int type){
        for (AuthInfo value : AuthInfo.values()) {
            if(value.type == type)
                return value;
        }
        // Codes matching none of the four types fall back to ESTATE, so this lookup never returns
        // null; a caller cannot tell an unknown code from a real ESTATE code.
        return ESTATE;
    }
}
