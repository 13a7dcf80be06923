/*
 * Requests two tokens from the shop API over OkGo and keeps them in SharedPreferencesManager.
 * Okgoaccesstoken gets an access_token with client credentials. Okgousertoken sends that
 * access_token in a header, together with user or third-party login details and the previously
 * stored user_token, and gets back a new user_token. Both read the stored installation id for the
 * xg_token header and take a fresh MyUtil timestamp. A successful user-token exchange passes the
 * returned uid to setAlias, which posts it to a static Handler that registers it as the JPush
 * alias; the JPush callback reposts the same message to retry after a timeout.
 */
package com.ixleto.greenhorsecustomer.Gongjulei;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;

import cn.jpush.android.api.JPushInterface;
import cn.jpush.android.api.TagAliasCallback;

import com.ixleto.greenhorsecustomer.MyApplication;
import com.ixleto.greenhorsecustomer.OKGOjiazai.util.StringDialogCallback;
import com.ixleto.greenhorsecustomer.Shiyonggongju.LogUtil;
import com.ixleto.greenhorsecustomer.Shiyonggongju.ToastUtil;
import com.google.gson.Gson;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.model.Response;
import com.lzy.okgo.request.GetRequest;
import com.lzy.okgo.request.PostRequest;

import java.util.HashMap;
import java.util.Map;
import java.util.Set;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * All members are static, so every caller shares the one handler and the one JPush callback.
 */
public class OkgoUtils {
    /**
     * Fetches an access token with client credentials, stores it, then passes it to
     * callback.requestOk. A body without "access_token", or a failed request, calls requestNo instead.
     */
    public static void Okgoaccesstoken(Context context, final StrCallback callback) {
        // The credentials are sent only as request headers; the grant_type query in the URL
        // selects the client-credential flow.
        String url = "https://api.shop.example/v5/token/index.aspx?grant_type=client_credential";
        String client_id = "YOUR_CLIENT_ID";
        String client_secret = "YOUR_CLIENT_SECRET";
        String timestamp = MyUtil.timestamp();
        // The getter returns an empty string when no installation id has been stored, and that
        // value is sent as is.
        String xgtoken = SharedPreferencesManager.getIntance().getinstallationId();
        // tag(context) ties the request to the calling context for OkGo's cancel-by-tag, and
        // retryCount(3) allows up to three retries before onError runs.
        GetRequest getRequest = OkGo.<String>get(url)
                .tag(context)
                .retryCount(3)
                .cacheTime(60000);
        getRequest.headers("client_id", client_id);
        getRequest.headers("client_secret", client_secret);
        getRequest.headers("xg_token", xgtoken);
        getRequest.headers("timestamp", timestamp);
        getRequest.execute(new StringDialogCallback(context, false, "加载数据中...") {
            @Override
            public void onSuccess(Response<String> response) {
                String body = response.body();
                LogUtil.e("OkgoUtils", body + "  000");
                try {
                    JSONObject jsonObject = new JSONObject(body);
                    String access_token = jsonObject.getString("access_token");
                    // The token is stored before requestOk runs, so code inside the callback that
                    // reads SharedPreferencesManager already sees the new value.
                    SharedPreferencesManager.getIntance().setaccess_token(access_token);
                    callback.requestOk(access_token);

                } catch (JSONException e) {
                    e.printStackTrace();
                    callback.requestNo("失败");
                }
            }

            @Override
            public void onError(Response<String> response) {
                callback.requestNo("失败");
            }
        });
    }

    /**
     * Exchanges login details for a user_token, and its first argument must be a working access
     * token such as the one Okgoaccesstoken returns. requestOk gets the new token and requestNo
     * runs only when the request itself fails; a "fail" result shows the server message as a toast
     * and calls neither method.
     */
    public static void Okgousertoken(String access_token, String userid, String userpassword, String third_id, String third_image, String third_name, final Context context, final StrCallback callback) {
        String url = "https://api.shop.example/v5/token/index.aspx?grant_type=user_credential";
        String xgtoken = SharedPreferencesManager.getIntance().getinstallationId();
        String user_token = SharedPreferencesManager.getIntance().getuser_token();
        String timestamp = MyUtil.timestamp();
        Map<String, String> params = new HashMap<String, String>();
        params.put("userid", userid);
        params.put("userpassword", userpassword);
        // This is an empty string on a first login, because getuser_token defaults to an empty
        // string when nothing is stored.
        params.put("old_user_token", user_token);
        params.put("third_id", third_id);
        params.put("third_image", third_image);
        params.put("third_name", third_name);
        // All six values go out as one JSON object in the body, not as form fields, which is why
        // the media type below is JSON.
        String json = new Gson().toJson(params);
        RequestBody requestBody = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), json);
        PostRequest postRequest = OkGo.<String>post(url)
                .tag(context)
                .retryCount(3)
                .cacheTime(60000)
                .upRequestBody(requestBody);
        postRequest.headers("xg_token", xgtoken);
        postRequest.headers("timestamp", timestamp);
        postRequest.headers("access_token", access_token);
        LogUtil.e("获取user_token", "xg_token:  " + xgtoken + "   1");
        LogUtil.e("获取user_token", "timestamp: " + timestamp + "    2");
        LogUtil.e("获取user_token", "access_token: ***  3");
        LogUtil.e("获取user_token", "userid: " + userid + "    4");
        LogUtil.e("获取user_token", "userpassword:***   5");
        LogUtil.e("获取user_token", "old_user_token:***  6");
        postRequest.execute(new StringDialogCallback(context, false, "加载数据中...") {
            @Override
            public void onSuccess(Response<String> response) {
                final String body = response.body();
                try {
                    // readResult parses the body and its element 0 is compared with "success" /
                    // "fail"; it is called again for the fail branch, so the body is parsed twice
                    // on failure.
                    if ("success".equals(MyUtil.readResult(body, context)[0])) {
                        // user_token is saved before uid is read. A body without uid therefore
                        // still stores the token, then jumps to the outer catch with no alias set
                        // and no callback.
                        JSONObject jsonObject = new JSONObject(body);
                        String new_user_token = jsonObject.getString("user_token");
                        SharedPreferencesManager.getIntance().setuser_token(new_user_token);
                        String uid = jsonObject.getString("uid");
                        OkgoUtils.setAlias(uid);
                        // An empty user_token is still stored, but neither requestOk nor requestNo
                        // is called.
                        if (!"".equals(new_user_token)) {
                            callback.requestOk(new_user_token);
                        }
                    } else if ("fail".equals(MyUtil.readResult(body, context)[0])) {
                        // This inner catch keeps a missing message key from reaching the outer
                        // handler; in that case no toast appears.
                        try {
                            JSONObject jsonObject = new JSONObject(body);
                            String message = jsonObject.getString("message");
                            if (!TextUtils.isEmpty(message)) {
                                ToastUtil.showShort(context, message);
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                } catch (JSONException e) {
                    // This is reached when parsing in the success branch throws. The body is only
                    // logged here, and the callback is left uncalled.
                    e.printStackTrace();
                    LogUtil.e("获取验验证码", body + "  错误");
                    Log.e("--------", body);
                }


            }

            @Override
            public void onError(Response<String> response) {
                callback.requestNo("失败");
            }
        });
    }

    /* 设置别名 */
    private final static Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);

            // Messages run on the looper of the thread that first loaded OkgoUtils, because the
            // Handler is built without a looper argument. msg.obj is the alias from setAlias or
            // from a retry, and tags are passed as null. mAliasCallback is read only when a
            // message arrives, and by then both static fields are set.
            JPushInterface.setAliasAndTags(MyApplication.context, (String) msg.obj, null, mAliasCallback);
        }
    };

    /**
     * Receives every alias attempt's result: code 0 logs success, code 6002 schedules a retry, and
     * any other code is only logged.
     */
    private final static TagAliasCallback mAliasCallback = new TagAliasCallback() {

        @Override
        public void gotResult(int code, String alias, Set<String> tags) {
            switch (code) {
                case 0:
                    Log.i("OkgoUtils", "Set tag and alias success极光推送别名设置成功");
                    break;

                case 6002:
                    Log.i("OkgoUtils", "Failed to set alias and tags due to timeout. Try again after 60s.极光推送别名设置失败，60秒后重试");
                    // Reposts the same alias with what 1001 after 1000 * 60 = 60000 ms.
                    // handleMessage then calls setAliasAndTags again with this same callback, so
                    // repeated timeouts keep retrying once a minute with no limit.
                    mHandler.sendMessageDelayed(mHandler.obtainMessage(1001, alias), (1000 * 60));
                    break;

                default:
                    Log.e("OkgoUtils", "极光推送设置失败，Failed with errorCode = " + code);
            }
        }

    };

    /**
     * 设置别名
     */
    public static void setAlias(String alias) {
        String notNullAlias = String.valueOf(alias);
        // An empty alias posts nothing. Any other value is handled later through the message
        // queue, so registration does not happen inside this call.
        if (!notNullAlias.isEmpty()) {
            mHandler.sendMessage(mHandler.obtainMessage(1001, notNullAlias));
        }

    }
}
