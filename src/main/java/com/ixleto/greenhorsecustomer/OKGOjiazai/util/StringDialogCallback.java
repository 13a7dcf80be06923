/*
 * Base OkGo string callback that can show a loading dialog for the lifetime of a request. When
 * enabled, the dialog opens in onStart and closes in onFinish through one LoadingUtil held by the
 * callback. Subclasses still supply the response handling.
 */
package com.ixleto.greenhorsecustomer.OKGOjiazai.util;

import android.content.Context;

import com.ixleto.greenhorsecustomer.OKGOjiazai.loading.LoadingUtil;
import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.request.base.Request;

/**
 * 通用的OkGo请求回调
 */

public abstract class StringDialogCallback extends StringCallback {

    private boolean isShowDialog;//是否显示dialog进度

    private LoadingUtil loadingUtil;
    private Context context;
    private String message;
    /**
     *
     * @param context
     * @param isShowDialog 是否显示dialog进度
     * @param message
     */
    public StringDialogCallback(Context context,boolean isShowDialog,String message){
        this.isShowDialog=isShowDialog;
        // context, message and loadingUtil are set only when the flag is true and otherwise stay
        // null, so every later use is guarded by the same flag.
        if(isShowDialog){
            this.context=context;
            this.message=message;
            loadingUtil=new LoadingUtil();
        }
    }

    @Override
    public void onStart(Request<String, ? extends Request> request) {
        if(isShowDialog) {
            loadingUtil.showProgressDialog(context,message);
        }
    }

    @Override
    public void onFinish() {
        if(isShowDialog){
            // onFinish runs after both success and failure, so the dialog closes whichever way the
            // request ends.
            loadingUtil.dismissProgressDialog();
        }
    }

}
