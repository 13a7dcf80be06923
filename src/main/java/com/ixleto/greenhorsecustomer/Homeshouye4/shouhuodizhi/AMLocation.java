/*
 * Wraps the AMap location client in one eagerly created instance. It requests a single
 * high-accuracy fix with address details and passes each result to a caller's Location callback.
 * setLocation first restarts the client through init and then stores the callback, so
 * onLocationChanged uses whichever callback is in place when it fires. A result with error code 0
 * stops the client, while any other code still reaches the callback and leaves the client running.
 */
package com.ixleto.greenhorsecustomer.Homeshouye4.shouhuodizhi;

import android.content.Context;

import com.ixleto.greenhorsecustomer.Shiyonggongju.LogUtil;
import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationClientOption;
import com.amap.api.location.AMapLocationListener;

public class AMLocation implements AMapLocationListener {
    private static AMLocation INSTANCE = new AMLocation();

    AMapLocationClient mLocationClient = null;
    private Location location;

    public void setLocation(Context context, Location location) {
        init(context);
        this.location = location;
    }

    public interface Location {
        void result(AMapLocation aMapLocation);
    }

    @Override
    public void onLocationChanged(AMapLocation aMapLocation) {
        LogUtil.e("定位:" + aMapLocation.toString());
        location.result(aMapLocation);
        if (aMapLocation.getErrorCode() == 0) {
            stop();
        }
    }

    private AMLocation() {
    }

    public static AMLocation getInstance() {
        return INSTANCE;
    }

    /**
     * Each call stops the old client, then builds a new client and starts it. Any failure is only
     * printed.
     */
    public void init(Context context) {
        stop();
        try {
            mLocationClient = new AMapLocationClient(context.getApplicationContext());
            mLocationClient.setLocationListener(AMLocation.this);
            AMapLocationClientOption lo = new AMapLocationClientOption();
            // One-shot mode with setOnceLocationLatest and the cache turned off means each init
            // asks for a fresh fix rather than a stored one.
            lo.setLocationMode(AMapLocationClientOption.AMapLocationMode.Hight_Accuracy);
            lo.setNeedAddress(true);
            lo.setOnceLocation(true);
            lo.setOnceLocationLatest(true);
            lo.setLocationCacheEnable(false);
            mLocationClient.setLocationOption(lo);
            mLocationClient.startLocation();
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * This does nothing when no client has been built yet or the current one is not started.
     */
    public void stop() {
        if (mLocationClient != null && mLocationClient.isStarted()) {
            mLocationClient.stopLocation();
        }
    }
}
