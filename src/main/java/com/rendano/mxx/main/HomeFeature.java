/*
 * Features on the home screen, each with a numeric code, a display name and four drawable ids: a
 * big and a small icon, each with a shake variant. getFeatureByCode maps a stored code back to its
 * constant.
 */
package com.rendano.mxx.main;

import com.rendano.mcc.R;

public enum HomeFeature {
    ASSESS_HOUSE(1, "房产评估", R.drawable.big_house_assess, R.drawable.big_house_assess_shake,
            R.drawable.small_house_assess, R.drawable.small_house_assess_shake),
    INQUIRE_COMPANY(2, "查企业", R.drawable.big_check_company, R.drawable.big_check_company_shake,
            R.drawable.small_check_company, R.drawable.small_check_company_shake),
    INQUIRE_HOUSE_RECORD(3, "查档", R.drawable.big_mages_record, R.drawable.big_mages_record_shake,
            R.drawable.small_mages_record, R.drawable.small_mages_record_shake),
    MORE(4, "更多功能", R.drawable.big_more, R.drawable.big_more_shake, R.drawable.small_more,
            R.drawable.small_more_shake);
    /**
     * The fields are public and not final, so a change by any caller applies to that constant
     * everywhere in the process.
     */
    public int code;
    public String name;
    public int bigIconId;
    public int bigShakeIconId;
    public int smallIconId;
    public int smallShakeIconId;

    HomeFeature(int code, String name, int bigIconId, int bigShakeIconId, int smallIconId, int smallShakeIconId) {
        this.code = code;
        this.name = name;
        this.bigIconId = bigIconId;
        this.bigShakeIconId = bigShakeIconId;
        this.smallIconId = smallIconId;
        this.smallShakeIconId = smallShakeIconId;
    }


    /**
     * Linear search over values(); a code no constant has, such as 5, returns null, so callers
     * must check.
     */
    public static HomeFeature getFeatureByCode(int code) {
        for (HomeFeature feature : HomeFeature.values()) {
            if (feature.code == code) {
                return feature;
            }
        }
        return null;
    }
}
