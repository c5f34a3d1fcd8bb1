package com.rendano.mxx.cityselect;

/**
 * One row of the city list. type 0 is a letter header, 1 a city, 2 the hot city header.
 */
public class CityBean {
    public int type;
    public String id;
    public String provinceName;
    public String name;
    public String displayName;

    public CityBean(int type, String id, String provinceName, String name, String displayName) {
        this.type = type;
        this.id = id;
        this.provinceName = provinceName;
        this.name = name;
        this.displayName = displayName;
    }
}
