// Stand-in for AndroidPicker's County (not served).
package cn.qqtheme.framework.entity;

public class County extends Area {
    private String cityId;

    public County(String areaId, String areaName) {
        super(areaId, areaName);
    }

    public void setCityId(String cityId) {
        this.cityId = cityId;
    }
}
