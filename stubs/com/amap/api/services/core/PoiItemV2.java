// Stand-in for AMap search (com.amap.api.services.core.PoiItemV2): one place found by a POI search (the
// stand-in search finds none).
package com.amap.api.services.core;

public class PoiItemV2 {
    private String title, snippet, cityName, adName, provinceCode, provinceName, cityCode, adCode;
    private LatLonPoint latLonPoint;

    public String getTitle() { return title; }

    public String getSnippet() { return snippet; }

    public LatLonPoint getLatLonPoint() { return latLonPoint; }

    public String getCityName() { return cityName; }

    public String getAdName() { return adName; }

    public String getProvinceCode() { return provinceCode; }

    public String getProvinceName() { return provinceName; }

    public String getCityCode() { return cityCode; }

    public String getAdCode() { return adCode; }
}
