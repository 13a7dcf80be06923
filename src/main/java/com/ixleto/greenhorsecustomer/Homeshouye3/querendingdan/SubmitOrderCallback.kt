/*
 * Handles the order-submission reply and routes the user by the vip flag and isPayCallBack it was
 * created with. Success opens a confirmation screen for the returned orderid. Failures take one of
 * four paths: resubmit, show a two-button confirm dialog whose targets and texts are stored on the
 * activity, show a one-button fail dialog, or toast the message. The constructor values are kept
 * so that a resubmission passes them back unchanged.
 */
package com.ixleto.greenhorsecustomer.Homeshouye3.querendingdan

import android.app.Activity
import android.content.Intent
import android.util.Log

import com.ixleto.greenhorsecustomer.Gongjulei.MyUtil
import com.ixleto.greenhorsecustomer.OKGOjiazai.util.StringDialogCallback
import com.ixleto.greenhorsecustomer.Shiyonggongju.LogUtil
import com.ixleto.greenhorsecustomer.Shiyonggongju.ToastUtil
import com.lzy.okgo.model.Response

import org.json.JSONArray
import org.json.JSONException
import org.json.JSONObject

/** Handles the order submission result. */
class SubmitOrderCallback(
    private val activity: confirm_an_orderActivity,
    private val vip: Int,
    private val isPayCallBack: Boolean,
    private val money: String,
    private val confirm: String,
    context: Activity,
) : StringDialogCallback(context, true, "加载数据中...") {
    override fun onSuccess(response: Response<String>) {
        val body = response.body()
        LogUtil.e("jiaodingdan", "=======https://api.orders.example/v5/order/index.aspx?action=confirm======\n"+body + "  111")

        try {
            val jsonObject = JSONObject(body)
            // result and infos are both required before success is checked, so even a successful
            // reply without infos goes to the catch block and opens no screen.
            val result = jsonObject.getString("result")
            val infos = jsonObject.getString("infos")
            val re = MyUtil.readResult(body, activity.oThis)
            if ("success" == re[0]) {
                // vip 1 with isPayCallBack opens the non-member screen with a computed prepaid
                // title. vip 1 without it opens DingdanchengActivity with no title. Any other vip
                // opens the non-member screen with money as the title.
                if (vip == 1) {
                    if(isPayCallBack){
                        Log.e("TAG", "onSuccess: ======非会员下单1" )
                        // orderid is read only on success; if it is missing, getString throws and
                        // no screen is started.
                        val orderId = jsonObject.getString("orderid")
                        val intent = Intent(activity.oThis, DingdanchengNoVIPActivity::class.java)
                        intent.putExtra("orderids", orderId)

                        // The prepaid amount shown is shangpinzongjia plus service fee, computed at display
                        // time from the activity fields.
                        intent.putExtra("title","您的订单提交成功，预支付金额为"+(activity.shangpinzongjia.toDouble()+ activity.servicefee)+"元，最终收费将以实际称重后金额为准.")
                        // All three success paths start their screen for a result with request
                        // code 6000 and pass the order id under the key orderids.
                        activity.startActivityForResult(intent,6000)
                    }else{
                        Log.e("TAG", "onSuccess: ======会员下单1" )
                        val orderId = jsonObject.getString("orderid")
                        val intent = Intent(activity.oThis, DingdanchengActivity::class.java)
                        intent.putExtra("orderids", orderId)
                        activity.startActivityForResult(intent,6000)
                    }


                } else {
                    Log.e("TAG", "onSuccess: ======非会员下单1" )
                    val orderId = jsonObject.getString("orderid")
                    val intent = Intent(activity.oThis, DingdanchengNoVIPActivity::class.java)
                    intent.putExtra("orderids", orderId)
                    intent.putExtra("title",money)
                    activity.startActivityForResult(intent,6000)

                }

            } else {
                val re = MyUtil.readResult(body, activity.oThis)
                if ("40021" == re[0]) {
                    // The retry passes the exact confirm, vip, money and isPayCallBack values, so
                    // its reply lands in the same branch as this one.
                    activity.OKGOqingqiutijiaodingdan(confirm, vip, money, isPayCallBack)
                } else {
                    // confirmbutton must be an array of at least two objects. Index 0 supplies the
                    // first target and text and index 1 the second; with fewer elements, get
                    // throws JSONException and no dialog appears.
                    if("confirm".equals(result)){
                        val confirmbutton = jsonObject.getString("confirmbutton")
                        val jsonArray = JSONArray(confirmbutton)
                        val jsonObject1 = JSONObject(jsonArray.get(0).toString())
                        val jsonObject2 = JSONObject(jsonArray.get(1).toString())
                        activity.confirma=jsonObject1.getString("target")
                        activity.anniuminga=jsonObject1.getString("text")
                        activity.confirmb=jsonObject2.getString("target")
                        activity.anniumingb=jsonObject2.getString("text")
                        Log.e("TAG", "onSuccess: ======非会员下单2" )
                        // The targets and texts are stored on the activity before the dialog is
                        // shown, and the dialog receives those stored values.
                        activity.tanchuchangtishi(2, infos, activity.confirma, activity.anniuminga, activity.confirmb, activity.anniumingb, "订单提示", isPayCallBack)
                    }else if ("fail"==result){
                        Log.e("TAG", "onSuccess: ======非会员下单3" )
                        // A fail result shows a type 1 dialog with only the 确认 text and no
                        // targets.
                        activity.tanchuchangtishi(1, infos, "", "确认", "", "", "订单提示", isPayCallBack)
                    }else{
                        Log.e("TAG", "onSuccess: ======非会员下单4" )
                        val message = jsonObject.getString("message")
                        // message is read only on this path, so a reply without it throws and
                        // nothing is shown.
                        ToastUtil.showShort(activity.oThis, message)
                    }

                }

            }
        } catch (e: JSONException) {
            // Parse errors are only logged; no screen, dialog or toast appears.
            e.printStackTrace()
            LogUtil.e("jiaodingdan", e.message + "  错误")

        }


    }

    override fun onError(response: Response<String>) {
        val body = response.body()
    }
}
