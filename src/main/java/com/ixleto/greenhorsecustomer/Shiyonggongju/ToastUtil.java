package com.ixleto.greenhorsecustomer.Shiyonggongju;

import android.content.Context;
import android.widget.Toast;

public class ToastUtil {
    /** A short toast; a context that is already gone shows nothing. */
    public static void showShort(Context context, String message) {
        if (context != null) {
            // The application context keeps the toast from referring to the calling activity,
            // which may be finishing.
            Toast.makeText(context.getApplicationContext(), message, Toast.LENGTH_SHORT).show();
        }
    }
}
