/*
 * Response model for the hot brand request: a list of brands, each holding only a logo and a
 * display name.
 */
package com.rendano.mxx.carassess.model;

import com.norvario.common.annotation.NotProguard;

import java.util.List;

import www.fen360.com.data.LocalData;

@NotProguard
public class CarHotBrandList extends LocalData{
    public List<CarBrand> resultList;

    @NotProguard
    public class CarBrand{
        public String logo;
        public String name;
    }
}
