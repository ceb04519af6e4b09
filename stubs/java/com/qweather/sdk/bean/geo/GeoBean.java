// Stand-in for the QWeather Android SDK, which no registry serves: the answer of a city lookup.
package com.qweather.sdk.bean.geo;

import com.qweather.sdk.bean.base.Code;

import java.util.List;

/**
 * Cities found by a lookup, best match first. Plain bean: it is stored as JSON by the app.
 */
public class GeoBean {
    private Code code;
    private List<LocationBean> locationBean;

    public Code getCode() {
        return code;
    }

    public void setCode(Code code) {
        this.code = code;
    }

    public List<LocationBean> getLocationBean() {
        return locationBean;
    }

    public void setLocationBean(List<LocationBean> locationBean) {
        this.locationBean = locationBean;
    }

    /**
     * One city of the city table: its location id, name, coordinates (decimal degrees as text),
     * the city (adm2) and province (adm1) it belongs to, and its country.
     */
    public static class LocationBean {
        private String id;
        private String name;
        private String lon;
        private String lat;
        private String adm2;
        private String adm1;
        private String country;

        public String getId() {
            return id;
        }

        public void setId(String id) {
            this.id = id;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public String getLon() {
            return lon;
        }

        public void setLon(String lon) {
            this.lon = lon;
        }

        public String getLat() {
            return lat;
        }

        public void setLat(String lat) {
            this.lat = lat;
        }

        public String getAdm2() {
            return adm2;
        }

        public void setAdm2(String adm2) {
            this.adm2 = adm2;
        }

        public String getAdm1() {
            return adm1;
        }

        public void setAdm1(String adm1) {
            this.adm1 = adm1;
        }

        public String getCountry() {
            return country;
        }

        public void setCountry(String country) {
            this.country = country;
        }
    }
}
