/*
 * Builds a loading dialog from a fixed style and layout, centers it, and shows a message text and
 * a progress bar. createDialog records the dialog it builds in a static field.
 * onWindowFocusChanged reveals the progress bar only after that field has been set by at least one
 * createDialog call.
 */
package com.ixleto.greenhorsecustomer.OKGOjiazai.loading;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.ixleto.greenhorsecustomer.R;

/**
 * 自定义ProgressDialog
 */

public class CustomProgressDialog extends Dialog {
    /**
     * Holds only the most recent dialog; each createDialog call replaces it.
     */
    private static CustomProgressDialog customProgressDialog;

    public CustomProgressDialog(Context context, int themeResId) {
        super(context, themeResId);
    }


    public static CustomProgressDialog createDialog(Context context){

        customProgressDialog = new CustomProgressDialog(context, R.style.CustomProgressDialog);
        customProgressDialog.setContentView(R.layout.dialog_loading_view);
        // Gravity is set on the window's attributes, so the dialog sits in the center of the
        // screen instead of the default position.
        customProgressDialog.getWindow().getAttributes().gravity = Gravity.CENTER;
        // This runs after setContentView because setMessage looks up the text view in that layout;
        // called earlier, the lookup finds nothing and the text is skipped.
        customProgressDialog.setMessage("加载中,请稍后...");

        //如果要点击屏幕取消请注释掉这一句
        customProgressDialog.setCanceledOnTouchOutside(false);

        return customProgressDialog;
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus){
        // This tests the static field, not this instance, so a dialog built directly with the
        // constructor shows its bar only if createDialog has run before.
        if (customProgressDialog == null){
            return;
        }

        ProgressBar progressBar = findViewById(R.id.progressBar);
        progressBar.setVisibility(View.VISIBLE);
    }

    public CustomProgressDialog setMessage(String strMessage){
        TextView tvMsg = findViewById(R.id.tv_loadingmsg);

        // The lookup is null before content is set or when the layout lacks the view, and then the
        // message is silently dropped; the method returns this so calls can be chained.
        if (tvMsg != null){
            tvMsg.setText(strMessage);
        }

        return this;
    }
}
