/*
 * One model row; CarTypePresenter also inserts type-1 rows whose modelBrief carries a group's year
 * and whose other fields stay null.
 */
package com.rendano.mxx.carassess.model;

import com.norvario.common.annotation.NotProguard;

@NotProguard
public class CarTypeTwo {
        public int type=0;
        public String maxRegYear;
        public String minRegYear;
        public String modelBrief;
        public String modelDetail;
        public String detailModelSlug;
        public String priceBn;
    }
