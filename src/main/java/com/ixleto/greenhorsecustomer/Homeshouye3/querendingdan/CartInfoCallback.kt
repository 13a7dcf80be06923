/*
 * Handles the cart-info reply. On success it stores servicefee and servicelimitfee from infos on
 * confirm_an_orderActivity and shows the order total and a remaining-balance figure. It also shows
 * or hides the service-fee row and hint, depending on whether the fee is positive. The balance
 * comes from SharedPreferencesManager.getqian and the goods total from the activity's
 * shangpinzongjia, so both must be set before this reply is handled. A 40021 result reissues
 * OKGOqingqiuguowuche, other failures change nothing, and JSON errors are only logged.
 */
package com.ixleto.greenhorsecustomer.Homeshouye3.querendingdan

import android.app.Activity
import android.util.Log
import android.view.View

import com.ixleto.greenhorsecustomer.Gongjulei.MyUtil
import com.ixleto.greenhorsecustomer.Gongjulei.SharedPreferencesManager
import com.ixleto.greenhorsecustomer.OKGOjiazai.util.StringDialogCallback
import com.ixleto.greenhorsecustomer.Shiyonggongju.LogUtil
import com.lzy.okgo.model.Response

import org.json.JSONArray
import org.json.JSONException
import org.json.JSONObject

/** Loads the service fee settings and updates the order totals. */
class CartInfoCallback(
    private val activity: confirm_an_orderActivity,
    context: Activity,
) : StringDialogCallback(context, true, "加载数据中...") {
    override fun onSuccess(response: Response<String>) {
        val body = response.body()
        LogUtil.e("shouye112",body+"  33333")

        try {
            val jsonObject = JSONObject(body)
            // The value is discarded; getString only makes a missing result key throw into the
            // catch block.
            jsonObject.getString("result")

            val re = MyUtil.readResult(body,activity.oThis)
            if ("success" == re[0]) {
                jsonObject.getString("result")
                jsonObject.getString("message")
                val jsonObject2 = JSONObject(jsonObject.getString("infos"))

                // The data array and total are parsed and thrown away, but a missing or malformed
                // data or total still throws here, and then the fees are never stored.
                JSONArray(jsonObject2.getString("data"))

                jsonObject2.getInt("total")


                // getDouble throws if either key is absent or not numeric. The fee kept on the
                // activity is read again later by NonMemberOrderCallback and SubmitOrderCallback.
                activity.servicefee = jsonObject2.getDouble("servicefee")
                activity.servicelimitfee = jsonObject2.getDouble("servicelimitfee")

                // Balance after charging is stored balance minus service fee, then minus shangpinzongjia via
                // MyUtil.jian; for example 100 - 5 and 30 gives 65.
                val jian = MyUtil.jian(SharedPreferencesManager.getIntance().getqian().toDouble()- activity.servicefee, activity.shangpinzongjia.toDouble())
                // This figure is only logged; the text views below compute it again.
                Log.e("133333333333333=======",jian.toString())
                // Both branches assign the same text, so the sign of balance minus shangpinzongjia does not
                // change the result.
                if (SharedPreferencesManager.getIntance().getqian().toDouble()-activity.shangpinzongjia.toDouble()<0){
                    activity.dazongjiaTextView5.text = ""+MyUtil.jian(SharedPreferencesManager.getIntance().getqian().toDouble()- activity.servicefee, activity.shangpinzongjia.toDouble())
                }else{
                    activity. dazongjiaTextView5.text = ""+MyUtil.jian(SharedPreferencesManager.getIntance().getqian().toDouble()- activity.servicefee, activity.shangpinzongjia.toDouble())
                }


                // Order total shown is shangpinzongjia plus service fee, e.g. 30 + 5 gives 35.0.
                activity. dazongjiaTextView3.text = (activity.shangpinzongjia.toDouble() + activity.servicefee).toString()


                // Only a fee strictly above zero shows the row and hint. For example,
                // servicelimitfee 50 and servicefee 5 put 50.0 and 5.0 into the hint text, while a
                // fee of 0 hides the row, the amount and both hint views.
                if (activity.servicefee > 0) {
                    activity. fuwufei.visibility = View.VISIBLE
                    activity. dazongjiaTextViewFuwufei.visibility = View.VISIBLE
                    activity. dazongjiaTextViewFuwufei.text = activity.servicefee.toString()
                    activity.tishibig.visibility = View.VISIBLE
                    activity.tishi.visibility = View.VISIBLE
                    activity.tishi.text = "服务费：不满" + activity.servicelimitfee + "元收取服务费" + activity.servicefee + "元"
                } else {
                    activity. fuwufei.visibility = View.GONE
                    activity. dazongjiaTextViewFuwufei.visibility = View.GONE
                    activity.tishibig.visibility = View.GONE
                    activity.tishi.visibility = View.GONE
                }


            } else {
                val re = MyUtil.readResult(body,activity.oThis)
                // Any other failure code leaves the views and fees as they were and shows no
                // message.
                if ("40021" == re[0]) {
                    activity. OKGOqingqiuguowuche()

                }

            }
        } catch (e: JSONException) {
            e.printStackTrace()
            LogUtil.e("shouye112", e.message + "  2522")

        }


    }

    override fun onError(response: Response<String>) {
        val body = response.body()
    }
}
