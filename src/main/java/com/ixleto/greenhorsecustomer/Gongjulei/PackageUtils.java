package com.ixleto.greenhorsecustomer.Gongjulei;

import android.content.Context;
import android.content.pm.PackageManager;

public class PackageUtils {
    /** The app's version code, or 0 if the package can't be read. */
    public static int getVersionCode(Context context) {
        try {
            // versionCode is the int field, deprecated from API 28 in favour of
            // getLongVersionCode.
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            return 0;
        }
    }
}
