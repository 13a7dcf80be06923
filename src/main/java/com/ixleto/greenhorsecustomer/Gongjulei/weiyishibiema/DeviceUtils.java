package com.ixleto.greenhorsecustomer.Gongjulei.weiyishibiema;

import android.content.Context;
import android.os.Build;
import android.provider.Settings;

import com.ixleto.greenhorsecustomer.PDFzhanshi.util.Md5Util;

/**
 * The installation's id, sent as the xg_token header: the MD5 of the device's Android id and build.
 */
public class DeviceUtils {
    public static String getUniqueId(Context context) {
        String androidId = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        // The same device and build give the same id; a system update changes FINGERPRINT and so
        // the id.
        return Md5Util.getMD5(androidId + Build.FINGERPRINT);
    }
}
