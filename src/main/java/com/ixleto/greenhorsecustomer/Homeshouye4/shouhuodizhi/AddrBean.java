/*
 * Carries one picked location between screens. It implements Serializable and holds only Strings,
 * so the whole object can be put into an Intent extra. The nine fields are set one by one through
 * setters with no checks, so any of them may be null when read. Coordinates are text too, so a
 * reader parses longitude and latitude before using them as numbers.
 */
package com.ixleto.greenhorsecustomer.Homeshouye4.shouhuodizhi;

import java.io.Serializable;

/** A place picked on the map, handed back in the "addr" extra. */
public class AddrBean implements Serializable {

    /**
     * Every field must stay Serializable; a field that is not makes writing the object into the
     * extra fail at run time.
     */
    private String provinceId;
    private String province;
    private String cityId;
    private String city;
    private String district;
    private String adCode;
    private String longitude;
    private String latitude;
    private String address;

    public String getProvinceId() {
        return provinceId;
    }

    public void setProvinceId(String provinceId) {
        this.provinceId = provinceId;
    }

    public String getProvince() {
        return province;
    }

    public void setProvince(String province) {
        this.province = province;
    }

    public String getCityId() {
        return cityId;
    }

    public void setCityId(String cityId) {
        this.cityId = cityId;
    }

    public String getCity() {
        return city;
    }

    public void setCity(String city) {
        this.city = city;
    }

    public String getDistrict() {
        return district;
    }

    public void setDistrict(String district) {
        this.district = district;
    }

    public String getAdCode() {
        return adCode;
    }

    public void setAdCode(String adCode) {
        this.adCode = adCode;
    }

    public String getLongitude() {
        return longitude;
    }

    public void setLongitude(String longitude) {
        this.longitude = longitude;
    }

    public String getLatitude() {
        return latitude;
    }

    public void setLatitude(String latitude) {
        this.latitude = latitude;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }
}
