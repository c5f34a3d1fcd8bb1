/*
 * Holds the latest province, city, district and coordinates. Only the address package can set the
 * coordinates. isIncomplete decides when AddressManager stops locating.
 */
package com.rendano.systemservice.address;

import com.norvario.common.utils.StringUtils;

public class LocationInfo {
    public LocationInfo() {
    }

    private double latitude = 0.0d; // 纬度

    private double longitude = 0.0d;// 经度

    private String province;// 省
    private String city;// 市、直辖市

    private String district;// 区、县、县级市

    public final String getProvince() {
        return province;
    }

    final void setLatitude(double latitude) {
        this.latitude = latitude;
    }

    public final void setProvince(String province) {
        this.province = province;
    }

    public final String getCity() {
        return city;
    }

    final void setLongitude(double longitude) {
        this.longitude = longitude;
    }

    public final void setCity(String city) {
        this.city = city;
    }

    public final String getDistrict() {
        return district;
    }

    public final void setDistrict(String district) {
        this.district = district;
    }

    /**
     * A coordinate of exactly 0.0 counts as not yet received, as does an empty province, city or
     * district.
     */
    public final boolean isIncomplete() {
        return StringUtils.isEmpty(province) || StringUtils.isEmpty(city) ||
                StringUtils.isEmpty(district) ||
                latitude == 0.0d || longitude == 0.0d;
    }

    @Override
    public String toString() {
        // The district is not included.
        return province + " " + city + "\t latitude=" + latitude + "\t longitude=" + longitude;
    }
}
