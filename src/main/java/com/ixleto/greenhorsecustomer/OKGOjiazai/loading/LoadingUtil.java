/*
 * Wraps one CustomProgressDialog for the span of a request: showProgressDialog creates and shows
 * it, and dismissProgressDialog closes it and drops the reference.
 */
package com.ixleto.greenhorsecustomer.OKGOjiazai.loading;

import android.app.Activity;
import android.content.Context;

/**
 * Shows and hides the loading dialog (CustomProgressDialog) around one request.
 */
public class LoadingUtil {
    private CustomProgressDialog progressDialog;

    public void showProgressDialog(Context context, String message) {
        // A finishing activity gets no dialog, and the previous reference is kept.
        if (context instanceof Activity && ((Activity) context).isFinishing()) {
            return;
        }
        progressDialog = CustomProgressDialog.createDialog(context).setMessage(message);
        progressDialog.show();
    }

    public void dismissProgressDialog() {
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
        // Nulling the reference makes a second dismiss a no-op.
        progressDialog = null;
    }
}
