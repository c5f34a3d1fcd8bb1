/*
 * Holds the brand list response: resultList has one CarAssessBrand group per first letter, and
 * each group lists Brand entries with a logo and a name. All of these are read through getters.
 */
package com.rendano.mxx.carassess.model;

import com.norvario.common.annotation.NotProguard;

import java.util.List;

import www.fen360.com.data.LocalData;

/**
 * This is the brand list response, one group per first letter.
 */
@NotProguard
public class CarAssessBrandList extends LocalData {
    public List<CarAssessBrand> resultList;

    /**
     * This is an inner class, not a static one, so each instance belongs to an enclosing
     * CarAssessBrandList. Brand is likewise tied to its enclosing group.
     */
    @NotProguard
    public class CarAssessBrand {
        private String firstLetter;
        private List<Brand> list;

        public String getFirstLetter() {
            return firstLetter;
        }

        public List<Brand> getList() {
            return list;
        }

        @NotProguard
        public class Brand {
            private String logo;
            private String name;

            public String getLogo() {
                return logo;
            }

            public String getName() {
                return name;
            }
        }
    }
}
