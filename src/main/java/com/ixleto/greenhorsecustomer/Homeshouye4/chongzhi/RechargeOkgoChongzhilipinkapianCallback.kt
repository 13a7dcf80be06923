/*
 * Handles the reply to redeeming the gift card numbered kahao. The envelope is parsed, and then
 * the first element of MyUtil.readResult decides: success toasts the infos text and closes
 * RechargeActivity, 40021 resends the redemption, and any other code toasts message. kahao is kept
 * on the callback so that the resend can reuse it.
 */
package com.ixleto.greenhorsecustomer.Homeshouye4.chongzhi

import android.app.Activity
import android.content.Context

import com.ixleto.greenhorsecustomer.Gongjulei.MyUtil
import com.ixleto.greenhorsecustomer.OKGOjiazai.util.StringDialogCallback
import com.ixleto.greenhorsecustomer.Shiyonggongju.LogUtil
import com.ixleto.greenhorsecustomer.Shiyonggongju.ToastUtil
import com.lzy.okgo.model.Response

import org.json.JSONException
import org.json.JSONObject

/**
 * 礼品卡充值回调
 */
class RechargeOkgoChongzhilipinkapianCallback(var rechargeActivity: RechargeActivity,var kahao: String, activity: Activity?) : StringDialogCallback(activity, true, "加载数据中...") {
    override fun onSuccess(response: Response<String>) {

        var body = response.body()
        LogUtil.e("充值",body+" 充值参数")
        try {
            var jSONObject = JSONObject(body)
            var result = jSONObject.getString("result")
            var message = jSONObject.getString("message")
            var infos = jSONObject.getString("infos")

            // Success is judged by MyUtil.readResult on the raw body, not by the "result" field read
            // above.
            var code = MyUtil.readResult(body, rechargeActivity.oThis as Context)
            if ("success" == code[0]) {
                // On success the infos field is treated as display text and is not parsed any
                // further.
                ToastUtil.showShort(rechargeActivity.oThis as Context, infos)
                rechargeActivity.finish()
            } else {
                 code = MyUtil.readResult(body, rechargeActivity.oThis as Context)
                // On 40021 the redemption is resent with the same card number.
                if ("40021" == code!![0]) {    //返回 40021 时重新发起请求


                    rechargeActivity.OKGOchongzhilipinkapian(kahao)

                } else {
                    ToastUtil.showShort(rechargeActivity.oThis as Context, message)

                }
            }
        } catch (e: JSONException) {
            // A malformed body is only logged; the screen stays open and no toast appears.
            e.printStackTrace()
            LogUtil.e("礼品卡充值", e.message + "  错误参数")
        }
    }

    /**
     * Transport errors are only logged; no toast or resend follows.
     */
    override fun onError(response: Response<String>) {
        var body = response.body()
        LogUtil.e("充值", body + "  错误")

    }

}
