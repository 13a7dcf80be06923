/*
 * Handles push broadcasts by checking the intent's action string. A registration broadcast logs
 * the registration ID, and custom messages are ignored. A received notification makes visible the
 * unread-message dot that BlankFragment4 exposes through a static getter. An opened notification
 * hides that dot and starts XiaoxidongzhiActivity with the push extras.
 */
package com.ixleto.greenhorsecustomer.Jiguangtuisong;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;

import com.ixleto.greenhorsecustomer.Homeshouye4.BlankFragment4;
import com.ixleto.greenhorsecustomer.Homeshouye4.xiaoxi.XiaoxidongzhiActivity;

public class JPushReceiver extends BroadcastReceiver {
    private static final String TAG = "JIGUANG-Example";
    private static final int jitiao = 0;

    @Override
    public void onReceive(Context context, Intent intent) {
        // Any exception, including a missing extras bundle, is logged and swallowed so the
        // receiver never crashes.
        try {
        Bundle bundle = intent.getExtras();
        Log.i(TAG, "cn.jpush.android.intent.NOTIFICATION_OPENED   123456  " + intent.getAction());
        if ("cn.jpush.android.intent.REGISTRATION".equals(intent.getAction())) {
            // If the intent carries no extras, bundle is null and this call throws; the catch
            // below absorbs it.
            String regId = bundle.getString("cn.jpush.android.REGISTRATION_ID");
            Log.i(TAG, regId + "   123456");
        } else if ("cn.jpush.android.intent.MESSAGE_RECEIVED".equals(intent.getAction())) {
            // 自定义消息不做处理
        } else if ("cn.jpush.android.intent.NOTIFICATION_RECEIVED".equals(intent.getAction())) {

//极光通知小红点
            if (BlankFragment4.Companion.getYonghuXiaoxiImageView() != null) {
                // The getter is checked for null on every use, so when no view is held the dot
                // update is simply skipped.
                BlankFragment4.Companion.getYonghuXiaoxiImageView().setVisibility(View.VISIBLE);
            }

        } else if ("cn.jpush.android.intent.NOTIFICATION_OPENED".equals(intent.getAction())) {


            if (BlankFragment4.Companion.getYonghuXiaoxiImageView() != null) {
                BlankFragment4.Companion.getYonghuXiaoxiImageView().setVisibility(View.GONE);
            }


            Intent messageIntent = new Intent(context, XiaoxidongzhiActivity.class);
            // The whole push bundle is copied across, so the message screen receives the same keys
            // the push delivered.
            messageIntent.putExtras(bundle);
            // A receiver's context is not an Activity, and Android requires FLAG_ACTIVITY_NEW_TASK
            // to start an activity from such a context.
            messageIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(messageIntent);
            Log.i(TAG, "cn.jpush.android.intent.NOTIFICATION_OPENED   跳转  " + intent.getAction());

        }
        } catch (Exception e){
            Log.e(TAG, "onReceive failed: " + intent.getAction(), e);
        }

    }
}
