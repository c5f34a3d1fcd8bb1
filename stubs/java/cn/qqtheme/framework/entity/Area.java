// Stand-in for AndroidPicker's Area (not served): an administrative area, shown by its name.
package cn.qqtheme.framework.entity;

public abstract class Area {
    private final String areaId;
    private final String areaName;

    Area(String areaId, String areaName) {
        this.areaId = areaId;
        this.areaName = areaName;
    }

    public String getAreaId() {
        return areaId;
    }

    public String getAreaName() {
        return areaName;
    }

    @Override
    public String toString() {
        return areaName;
    }
}
