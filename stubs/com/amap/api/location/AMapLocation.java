// Stand-in for AMap location (com.amap.api.location.AMapLocation): one location result; error code 0 is a fix.
package com.amap.api.location;

import android.location.Location;

public class AMapLocation extends Location {
    public static final int LOCATION_SUCCESS = 0;
    public static final int ERROR_CODE_FAILURE_LOCATION = 6;

    private final int errorCode;
    private final String errorInfo, city, address;

    AMapLocation(int errorCode, String errorInfo, double lat, double lng, String city, String address) {
        super("lbs");
        this.errorCode = errorCode;
        this.errorInfo = errorInfo;
        this.city = city;
        this.address = address;
        setLatitude(lat);
        setLongitude(lng);
    }

    public int getErrorCode() { return errorCode; }

    public String getErrorInfo() { return errorInfo; }

    public String getCity() { return city; }

    public String getAddress() { return address; }

    @Override
    public String toString() {
        return "latitude=" + getLatitude() + "#longitude=" + getLongitude() + "#city=" + city + "#address=" + address
                + "#errorCode=" + errorCode + "#errorInfo=" + errorInfo;
    }
}
