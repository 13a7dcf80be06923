// Stand-in for AMap location (com.amap.api.location.AMapLocationClient): the device position comes from the system
// property "amap.location" = "lat,lng,city,address", read at startLocation(); one result is reported later on the
// main thread (error code 6 when the property is unset or unreadable).
package com.amap.api.location;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

public class AMapLocationClient {
    private AMapLocationListener listener;
    private AMapLocationClientOption option = new AMapLocationClientOption();
    private boolean started;

    public AMapLocationClient(Context context) throws Exception {
        if (context == null) throw new Exception("context is null");
    }

    public void setLocationListener(AMapLocationListener listener) { this.listener = listener; }

    public void setLocationOption(AMapLocationClientOption option) { this.option = option; }

    public boolean isStarted() { return started; }

    public void stopLocation() { started = false; }

    /**
     * Each call reports a single result, whatever the option says, whereas the AMap client keeps
     * reporting at the option's interval unless once-location is set.
     */
    public void startLocation() {
        started = true;
        final AMapLocation result = read(System.getProperty("amap.location"), option.needAddress);
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            public void run() {
                if (started && listener != null) listener.onLocationChanged(result);
            }
        });
    }

    private static AMapLocation read(String setting, boolean needAddress) {
        String[] f = setting == null ? new String[0] : setting.split(",", 4);
        try {
            return new AMapLocation(AMapLocation.LOCATION_SUCCESS, "success", Double.parseDouble(f[0].trim()),
                    Double.parseDouble(f[1].trim()), needAddress && f.length > 2 ? f[2] : "",
                    needAddress && f.length > 3 ? f[3] : "");
        } catch (RuntimeException e) {
            return new AMapLocation(AMapLocation.ERROR_CODE_FAILURE_LOCATION, "no location available", 0, 0, "", "");
        }
    }
}
