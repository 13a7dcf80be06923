/*
 * Holds the list entries for delivery areas: DataBean pairs an id with a city name, both Strings
 * set and read without checks, while the outer class and InfosBean only nest it.
 */
package com.ixleto.greenhorsecustomer.Homeshouye4.shouhuodizhi;

/** Delivery areas (cities) to choose from. */
public class Delivery2quyuJavabean {

    public static class InfosBean {

        public static class DataBean {

            private String id;
            private String CityName;

            public String getId() {
                return id;
            }

            public void setId(String id) {
                this.id = id;
            }

            public String getCityName() {
                return CityName;
            }

            public void setCityName(String CityName) {
                this.CityName = CityName;
            }
        }
    }
}
