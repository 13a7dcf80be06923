/*
 * Handles the reply to adding a product at unit price to the cart, identified only by guigeid. On
 * success it toasts infos, updates the MainActivity badge and the page's count views from carts,
 * and sets cartsquanshus. On fail it either calls activity.tanchukuang() or toasts infos, and on
 * code 40021 it resends the request through the activity. JSON errors are logged and change
 * nothing else.
 */
package com.ixleto.greenhorsecustomer.Homeshouye3.xiangqing

import android.app.Activity
import android.view.View

import com.ixleto.greenhorsecustomer.Gongjulei.MyUtil
import com.ixleto.greenhorsecustomer.MainActivity
import com.ixleto.greenhorsecustomer.OKGOjiazai.util.StringDialogCallback
import com.ixleto.greenhorsecustomer.Shiyonggongju.LogUtil
import com.ixleto.greenhorsecustomer.Shiyonggongju.ToastUtil
import com.lzy.okgo.model.Response

import org.json.JSONException
import org.json.JSONObject

//单价添加到购物车
internal class OKGOtinajiagouwudanjiaCallback(private val activity: Qarticulars_chanpinActivity, private val guigeid: String, context: Activity) : StringDialogCallback(context, true, "加载数据中...") {

    override fun onSuccess(response: Response<String>) {
        val body = response.body()
        LogUtil.e("danjia000", body + "  111")
        try {
            val json = JSONObject(body)
            var message: String? = null
            var infos: String? = null
            var carts: String? = null
            val re = MyUtil.readResult(body, activity.oThis)
            // success, fail and other codes are distinguished only by the first element from
            // MyUtil.readResult.
            if ("success" == re[0]) {
                message = json.getString("message")
                infos = json.getString("infos")
                carts = json.getString("carts")
                ToastUtil.showShort(activity.oThis, infos)
                // The badge views change only for a non-empty carts, but the page's count view
                // below shows it even when empty.
                if ("" != carts && carts != null) {
                    if (MainActivity.hongdianImageView != null) {
                        MainActivity.hongdianImageView!!.visibility = View.VISIBLE
                    }
                    if (MainActivity.shuliangTextView != null) {
                        MainActivity.shuliangTextView!!.visibility = View.VISIBLE
                    }
                    if (MainActivity.shuliangTextView != null) {
                        MainActivity.shuliangTextView!!.text = carts
                    }
                }
                activity.wupinshuliangTextView.visibility = View.VISIBLE
                activity.wupinxiangqingImageView.visibility = View.VISIBLE
                activity.wupinshuliangTextView.text = carts
                // The zero-price claim is one piece, so the back result carries "1".
                activity.cartsquanshus = "1"
            } else if ("fail" == MyUtil.readResult(body, activity.oThis)[0]) {
                // On fail the infos text is the message to show; an alerts value equal to the
                // exact string below calls activity.tanchukuang() instead of the toast.
                carts = json.getString("infos")
                val alerts = json.getString("alerts")
                if ("因为该类产品仅在指定区域" == alerts) {
                    activity.tanchukuang()
                } else {
                    ToastUtil.showShort(activity.oThis, carts)
                }
            } else {
                // Codes other than success, fail and 40021 end here with no toast or view change;
                // 40021 retries with only guigeid, as this request carries no quantity.
                val re = MyUtil.readResult(body, activity.oThis)
                if ("40021" == re[0]) {
                    activity.OKGOtinajiagouwudanjia(guigeid)
                }
            }

        } catch (e: JSONException) {
            e.printStackTrace()
            LogUtil.e("添加到购物车6", e.message + "  2522")
        }

    }

    override fun onError(response: Response<String>) {
        val body = response.body()

    }
}
