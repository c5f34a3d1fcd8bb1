package com.rendano.mxx.carassess.model;

/**
 * One row of the brand list. type 0 is a hot brand, 1 a letter header, 2 a brand with its logo url.
 */
public class CarAssessBrandBean {
    public int type;
    public String url;
    public String name;

    public CarAssessBrandBean(int type, String url, String name) {
        this.type = type;
        this.url = url;
        this.name = name;
    }
}
