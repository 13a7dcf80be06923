/*
 * Decides from the first member profile in the reply whether and how an order may be submitted. An
 * inactive member whose IsFeihuiyuanxiadan is 1 gets a recharge dialog built from the profile's
 * alert and button texts. Otherwise, submission is throttled through the activity's lastClickTime.
 * Non-members submit with vip 0 when the stored balance covers fee plus goods, and get the pay
 * prompt when it does not. Active members submit with vip 1. Failed results, JSON errors and
 * network errors are shown as toasts.
 */
package com.ixleto.greenhorsecustomer.Homeshouye3.querendingdan

import android.util.Log

import com.ixleto.greenhorsecustomer.Gongjulei.MyUtil
import com.ixleto.greenhorsecustomer.Gongjulei.SharedPreferencesManager
import com.ixleto.greenhorsecustomer.OKGOjiazai.util.StringDialogCallback
import com.ixleto.greenhorsecustomer.Shiyonggongju.LogUtil
import com.ixleto.greenhorsecustomer.Shiyonggongju.ToastUtil
import com.lzy.okgo.model.Response

import java.util.Calendar

import org.json.JSONArray
import org.json.JSONException
import org.json.JSONObject

/** Checks the member profile and then submits the order or shows a hint. */
class NonMemberOrderCallback(
    private val activity: confirm_an_orderActivity,
) : StringDialogCallback(activity, true, "加载数据中...") {
    override fun onSuccess(response: Response<String>) {
        val body = response.body()
        LogUtil.e("首页", body + "  111")

        try {
            val jsonObject = JSONObject(body)
            jsonObject.getString("result")
            val message = jsonObject.getString("message")

            val re = MyUtil.readResult(body, activity.oThis)
            if ("success" == re[0]) {
                // A failure's infos may be plain text, so infos is parsed only on success.
                val jsonObject2 = JSONObject(jsonObject.getString("infos"))
                val jsonArray = JSONArray(jsonObject2.getString("profiles"))
                Log.e("jsonArray3", "onSuccess: ======1111111====" + jsonArray)
                // Only profile 0 is checked; an empty profiles array throws, and the order is not
                // submitted but the failure is shown.
                val jsonObject3 = JSONObject(jsonArray.get(0).toString())
                val activemember = jsonObject3.getString("activemember")
                // Only activemember 0 counts as a non-member; any other number takes the member
                // branch below.
                if ((Integer.parseInt(activemember)) == 0) {
                    //非会员
                    val IsFeihuiyuanxiadann = jsonObject3.getString("IsFeihuiyuanxiadan")
                    if (((Integer.parseInt(IsFeihuiyuanxiadann)) == 1)) {
                        Log.e("TAG", "非会员不能下单")
                        val message = jsonObject3.getString("FeihuiyuanAlert")
                        val querenanniu = jsonObject3.getString("FeihuiyuanButton2")
                        val querenanniubb = jsonObject3.getString("FeihuiyuanButton1")
                        // Arguments follow the order SubmitOrderCallback uses: the
                        // FeihuiyuanButton2 text goes with an empty target, and the
                        // FeihuiyuanButton1 text goes with the "recharge" target.
                        activity.tanchuchangtishi(3, message, "", querenanniu, "recharge", querenanniubb, "温馨提示",false)


                    } else {
                        Log.e("TAG", "非会员可以下单")
                        //防止重复提交订单
                        val nowTime = Calendar.getInstance().getTimeInMillis()
                        val timeD = nowTime - activity.lastClickTime
                        // Only more than 5000 ms since the last accepted attempt lets the order
                        // through. For example, a second attempt 3000 ms later does nothing, gives
                        // no feedback and leaves lastClickTime at the first time.
                        if (timeD > 5000) {
                            activity.lastClickTime = nowTime

                            // Submits directly only when balance minus fee minus shangpinzongjia stays at or
                            // above zero, e.g. 100 - 5 - 30 = 65; otherwise the pay prompt is
                            // shown.
                            if (MyUtil.jian(SharedPreferencesManager.getIntance().getqian().toDouble()- activity.servicefee, activity.shangpinzongjia.toDouble()) >= 0) {
                                Log.e("TAG", "扣费后大于0")
                                // With vip 0 and isPayCallBack false, a successful reply in
                                // SubmitOrderCallback opens DingdanchengNoVIPActivity with the
                                // empty money string as its title.
                                activity.OKGOqingqiutijiaodingdan("", 0, "", false)
                            } else {
                                Log.e("TAG", "扣费后小于等于0")
                                activity.noVIPPayOrderAlert()

                            }
                        }


                    }
                } else {
                    //防止重复提交订单
                    val nowTime = Calendar.getInstance().getTimeInMillis()
                    val timeD = nowTime - activity.lastClickTime
                    if (timeD > 5000) {
                        activity.lastClickTime = nowTime

                        // With vip 1 and isPayCallBack false, a successful reply in
                        // SubmitOrderCallback opens DingdanchengActivity. The same 5000 ms
                        // throttle applies as for non-members.
                        activity.OKGOqingqiutijiaodingdan("", 1, "", false)
                    }
                }


            } else {
                // Every failure code, 40021 included, only toasts the server message here; no
                // request is reissued.
                ToastUtil.showShort(activity.oThis, message)

            }
        } catch (e: JSONException) {
            e.printStackTrace()
            ToastUtil.showShort(activity.oThis, "加载失败")
        }


    }

    /**
     * Network failures show the same toast as parse failures, and no order is submitted.
     */
    override fun onError(response: Response<String>) {
        val body = response.body()
        ToastUtil.showShort(activity.oThis, "加载失败")
    }
}
