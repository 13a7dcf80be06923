/*
 * Handles the server reply to a third-party login, showing a loading dialog during the request.
 * Success stores the user token, sets an alias from uid and finishes login on MemberActivity. A
 * "fail" result opens CaptchaActivity with the openid, avatar URL and nickname. Code 40021 retries
 * the third-party login with the same four values.
 */
package com.ixleto.greenhorsecustomer.DengluZhuce

import android.app.Activity
import android.content.Intent
import android.widget.Toast

import com.ixleto.greenhorsecustomer.Gongjulei.MyUtil
import com.ixleto.greenhorsecustomer.Gongjulei.SharedPreferencesManager
import com.ixleto.greenhorsecustomer.OKGOjiazai.util.StringDialogCallback
import com.ixleto.greenhorsecustomer.Shiyonggongju.LogUtil
import com.lzy.okgo.model.Response

import org.json.JSONObject

internal class MemberActivityThirdLoginCallback(private val activity:MemberActivity,private val openid:String,private val headimgurl:String,private val nickname:String,private val tokenw:String,context: Activity) : StringDialogCallback(context ,true ,"加载数据中...") {

    override fun onSuccess(response: Response<String>) {
        val body = response.body()
        LogUtil.e("执行登录",body+"返回信息")
        // JSONObject throws on a body that is not valid JSON, and getString throws if "result" is
        // missing, so neither branch runs then.
        val obj = JSONObject(body)
        val result = obj.getString("result")
        // Success is read from the first element of MyUtil.readResult, while "fail" is read from the
        // "result" field.
        if ("success" == MyUtil.readResult(body, activity.oThis)[0]) {
            // getString throws if user_token or uid is absent, so the alias, token and login steps
            // are all skipped in that case.
            val user_token = obj.getString("user_token")
            val uid = obj.getString("uid")
            activity.setAlias(uid)  //设置别名
            SharedPreferencesManager.getIntance().setuser_token(user_token)
            activity.chengggongdenglu()
        } else if ("fail" == result) {
            LogUtil.e("执行登录",body+"返回信息")
            val intent = Intent(activity.oThis, CaptchaActivity::class.java)
            intent.putExtra("third_idf",openid)
            intent.putExtra("third_imagef", headimgurl)
            intent.putExtra("third_namef",nickname)
            activity.startActivity(intent)
        } else {
            // 状态码 40021 时重新请求第三方登录
            if ("40021" == MyUtil.readResult(body, activity.oThis)[0]) {
                // Any other first value from readResult leaves the reply without effect.
                activity.intothrid(openid,nickname,headimgurl,tokenw)
            }
        }
    }

    override fun onError(response: Response<String>) {
        // On a request error only a toast is shown; nothing is stored or opened.
        Toast.makeText(activity.oThis, "接口请求错误！", Toast.LENGTH_LONG).show()
    }

}
