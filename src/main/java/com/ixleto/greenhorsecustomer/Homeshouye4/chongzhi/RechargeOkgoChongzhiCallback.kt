/*
 * Turns the server reply for the recharge amount list into RechargeJavabean DataBean items held in
 * rechargeActivity.databeans. onSuccess empties that list and parses the JSON envelope. The first
 * element of MyUtil.readResult then chooses the path: success fills the list and calls chushihua,
 * 40021 calls OKGOchongzhi again, and any other code toasts the envelope's message. onError only
 * logs.
 */
package com.ixleto.greenhorsecustomer.Homeshouye4.chongzhi

import android.app.Activity
import android.content.Context

import com.ixleto.greenhorsecustomer.Gongjulei.MyUtil
import com.ixleto.greenhorsecustomer.OKGOjiazai.util.StringDialogCallback
import com.ixleto.greenhorsecustomer.Shiyonggongju.LogUtil
import com.ixleto.greenhorsecustomer.Shiyonggongju.ToastUtil
import com.lzy.okgo.model.Response

import org.json.JSONArray
import org.json.JSONException
import org.json.JSONObject

/**
 * 充值面额列表回调
 */
class RechargeOkgoChongzhiCallback(var rechargeActivity: RechargeActivity, activity: Activity?) : StringDialogCallback(activity, true, "加载数据中...") {
    override fun onSuccess(response: Response<String>) {

        var body = response.body()
        LogUtil.e("充值",body+" 充值参数")
        // Cleared before parsing, so after a JSON error or a failure code the list is left empty
        // and chushihua is not called.
        rechargeActivity.databeans.clear()
        try {
            // getString throws JSONException when result, message or infos is absent, which ends
            // in the catch block with nothing shown to the user.
            var jSONObject = JSONObject(body)
            var result = jSONObject.getString("result")
            var message = jSONObject.getString("message")
            var infos = jSONObject.getString("infos")
            // Parsed on first use, in the success branch: a failure's infos may be plain text.
            val infos1 by lazy { JSONObject(infos) }


            // The branch is decided by the first element MyUtil.readResult returns for the body, not
            // by the parsed "result" field.
            var code = MyUtil.readResult(body, rechargeActivity.oThis as Context)
            if ("success" == code[0]) {
                var data = infos1.getString("data")
                var jSONArray = JSONArray(data)
                var length = jSONArray.length()
                // For a data array of length 3 this visits 0, 1 and 2; an empty array runs no
                // pass, and chushihua still gets an empty list.
                for (i in 0..length - 1) {
                    var get = jSONArray.get(i)
                    var jSONObject2 = JSONObject(get.toString())
                    var dataBean = RechargeJavabean.InfosBean.DataBean()
                    // All four keys are required; a missing one throws partway through the loop,
                    // leaving the earlier items in databeans and skipping chushihua.
                    dataBean.id=jSONObject2.getString("id")
                    dataBean.rechargeface=jSONObject2.getString("rechargeface")
                    dataBean.remark=jSONObject2.getString("remark")
                    dataBean.imgurl=jSONObject2.getString("imgurl")
                    rechargeActivity.databeans.add(dataBean)
                }
                rechargeActivity.chushihua()

            } else {
                 code = MyUtil.readResult(body, rechargeActivity.oThis as Context)
                // On 40021 the whole list request is sent again.
                if ("40021" == code!![0]) {    //返回 40021 时重新发起请求


                    rechargeActivity.OKGOchongzhi()

                } else {
                    ToastUtil.showShort(rechargeActivity.oThis as Context, message)

                }
            }
        } catch (e: JSONException) {
            e.printStackTrace()
            LogUtil.e("充值", e.message + "  错误参数")
        }
    }

    /**
     * Transport errors are only logged; databeans is not touched and no toast or resend follows.
     */
    override fun onError(response: Response<String>) {
        var body = response.body()
        LogUtil.e("充值", body + "  错误")

    }

}
