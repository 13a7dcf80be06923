/*
 * Handles the reply to adding a given quantity of a product to the cart. The quantity and guigeid
 * are kept so the same request can be resent. On success it toasts infos, records the quantity on
 * the activity, and shows the returned carts value on the shared MainActivity badge and on the
 * page's own count view. Code 40021 repeats the request and other codes toast the message.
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

//添加购物车
internal class OKGOtinajiagouwuCallback(private val activity: Qarticulars_chanpinActivity, private val count: Double, private val guigeid: String, context: Activity) : StringDialogCallback(context, true, "加载数据中...") {

    override fun onSuccess(response: Response<String>) {
        var carts: String? = null
        val body = response.body()
        LogUtil.e("添加到购物车3", body + "  111")
        try {
            val json = JSONObject(body)
            var message: String? = null
            var infos: String? = null

            // Result fields are read only in the success branch, so a missing carts key throws
            // before any view changes and lands in the catch block.
            val re = MyUtil.readResult(body, activity.oThis)
            if ("success" == re[0]) {
                json.getString("result")
                message = json.getString("message")
                infos = json.getString("infos")
                carts = json.getString("carts")
                // The stored quantity is the Double's text, e.g. 2.0 becomes "2.0" and 1.5 becomes
                // "1.5".
                activity.cartsquanshus = count.toString()
                ToastUtil.showShort(activity.oThis, infos)
                if ("" != carts && carts != null) {
                    LogUtil.e("添加到购物车4", carts)
                    // The MainActivity badge views are nullable and change only when present and
                    // carts is non-empty, while the page's count views below are shown even for an
                    // empty carts.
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

            } else {


                val re = MyUtil.readResult(body, activity.oThis)
                if ("40021" == re[0]) {
                    // The retry reuses the guigeid and count from the constructor.
                    activity.OKGOtinajiagouwu(guigeid, count)
                } else {
                    message = json.getString("message")
                    ToastUtil.showShort(activity.oThis, message)
                }
            }

        } catch (e: JSONException) {
            e.printStackTrace()
            LogUtil.e("添加到购物车5", e.message + "  2522")


        }

    }

    override fun onError(response: Response<String>) {
        val body = response.body()
    }
}
