// Stand-in for AMap search (com.amap.api.services.core.PoiItemV2): one place found by a POI search (the
// stand-in search holds its places in PoiSearchV2.PLACES).
package com.amap.api.services.core;

public class PoiItemV2 {
    private String title, snippet, cityName, adName, provinceCode, provinceName, cityCode, adCode;
    private LatLonPoint latLonPoint;

    /**
     * The id argument is dropped, while AMap's PoiItemV2 keeps it and returns it from getPoiId.
     */
    public PoiItemV2(String id, LatLonPoint point, String title, String snippet) {
        this.latLonPoint = point;
        this.title = title;
        this.snippet = snippet;
    }

    public String getTitle() { return title; }

    public String getSnippet() { return snippet; }

    public LatLonPoint getLatLonPoint() { return latLonPoint; }

    public String getCityName() { return cityName; }

    public void setCityName(String cityName) { this.cityName = cityName; }

    public String getAdName() { return adName; }

    public void setAdName(String adName) { this.adName = adName; }

    public String getProvinceCode() { return provinceCode; }

    public void setProvinceCode(String provinceCode) { this.provinceCode = provinceCode; }

    public String getProvinceName() { return provinceName; }

    public void setProvinceName(String provinceName) { this.provinceName = provinceName; }

    public String getCityCode() { return cityCode; }

    public void setCityCode(String cityCode) { this.cityCode = cityCode; }

    public String getAdCode() { return adCode; }

    public void setAdCode(String adCode) { this.adCode = adCode; }
}
