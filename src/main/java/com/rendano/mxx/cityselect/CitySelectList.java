/*
 * Holds the city selection data: a list of groups, each pairing a first letter with the cities
 * under it, plus a separate list of hot cities. Every nested type is a non-static inner class, so
 * creating one with new needs an instance of its enclosing class.
 */
package com.rendano.mxx.cityselect;

import com.norvario.common.annotation.NotProguard;

import java.util.List;

import www.fen360.com.data.LocalData;

@NotProguard
public class CitySelectList extends LocalData {
    //首字母集合
    public List<CitySelect> resultList;
    /**
     * Hot cities are kept apart from the letter groups and expose their fields directly rather
     * than through accessors.
     */
    public List<HotCity> hotCity;

    @NotProguard
    public class CitySelect{
        //首字母
        private String letter;
        //次级 城市集合
        private List<CityList> cityList;

        public CitySelect(String letter, List<CityList> cityList) {
            this.letter = letter;
            this.cityList = cityList;
        }

        public List<CityList> getCityList() {
            return cityList;
        }

        public void setCityList(List<CityList> cityList) {
            this.cityList = cityList;
        }

        public String getLetter() {
            return letter;
        }

        public void setLetter(String letter) {
            this.letter = letter;
        }

        @Override
        public String toString() {
            // Includes cityList through the list's own toString; a null list or letter prints as
            // null.
            return "CitySelect{" +
                    "letter='" + letter + '\'' +
                    ", cityList=" + cityList +
                    '}';
        }

        @NotProguard
        public class CityList{
            private String cityId;
            private String cityName;
            private String cityShortName;
            private String cityCode;



            public String getCityId() {
                return cityId;
            }

            public void setCityId(String cityId) {
                this.cityId = cityId;
            }

            public String getCityName() {
                return cityName;
            }

            public void setCityName(String cityName) {
                this.cityName = cityName;
            }

            public String getCityShortName() {
                return cityShortName;
            }


            public void setCityShortName(String cityShortName) {
                this.cityShortName = cityShortName;
            }
        }
    }

    @NotProguard
    public class HotCity{
        public String cityId;
        public String cityName;
        public String cityShortName;

        /**
         * No-argument constructor; as an inner class, each instance still carries a reference to
         * its enclosing CitySelectList.
         */
        public HotCity() {

        }

    }

}
