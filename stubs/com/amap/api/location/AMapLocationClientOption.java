// Stand-in for AMap location (com.amap.api.location.AMapLocationClientOption): how to locate.
package com.amap.api.location;

public class AMapLocationClientOption {
    public enum AMapLocationMode { Hight_Accuracy }

    AMapLocationMode mode = AMapLocationMode.Hight_Accuracy;
    /**
     * Only needAddress is read; mode, once-location and cache flags change nothing here, unlike in
     * AMap.
     */
    boolean needAddress = true, onceLocation, onceLocationLatest, locationCacheEnable = true;

    public AMapLocationClientOption setLocationMode(AMapLocationMode mode) {
        this.mode = mode;
        return this;
    }

    public AMapLocationClientOption setNeedAddress(boolean b) {
        needAddress = b;
        return this;
    }

    public AMapLocationClientOption setOnceLocation(boolean b) {
        onceLocation = b;
        return this;
    }

    public AMapLocationClientOption setOnceLocationLatest(boolean b) {
        onceLocationLatest = b;
        return this;
    }

    public AMapLocationClientOption setLocationCacheEnable(boolean b) {
        locationCacheEnable = b;
        return this;
    }
}
