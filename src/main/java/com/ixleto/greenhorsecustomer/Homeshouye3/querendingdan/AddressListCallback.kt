/*
 * Handles the reply to the recipient-address request made for confirm_an_orderActivity. On
 * success, each entry of infos.data becomes a DeliveryActivityJavabean DataBean and is appended to
 * the activity's databeansdizhi list. An entry with IsFirst "1" fills the shown name, phone and
 * address, sets idStr and starts OKGOqingqiu for that id. A 40021 result reissues the address
 * request, other failures toast the server message, and JSON errors are only logged.
 */
package com.ixleto.greenhorsecustomer.Homeshouye3.querendingdan

import android.app.Activity

import com.ixleto.greenhorsecustomer.Gongjulei.MyUtil
import com.ixleto.greenhorsecustomer.Homeshouye4.shouhuodizhi.DeliveryActivityJavabean
import com.ixleto.greenhorsecustomer.OKGOjiazai.util.StringDialogCallback
import com.ixleto.greenhorsecustomer.Shiyonggongju.LogUtil
import com.ixleto.greenhorsecustomer.Shiyonggongju.ToastUtil
import com.lzy.okgo.model.Response

import org.json.JSONArray
import org.json.JSONException
import org.json.JSONObject

/** Loads the recipient address list and fills in the default address. */
class AddressListCallback(
    private val activity: confirm_an_orderActivity,
    context: Activity,
) : StringDialogCallback(context, true, "加载数据中...") {
    override fun onSuccess(response: Response<String>) {
        val body = response.body()
        LogUtil.e("地址列表",body+"  地址列表")

        try {
            val jsonObject = JSONObject(body)
            // Both result and message are read with getString, so a reply missing either key
            // throws into the catch block before anything on the activity changes.
            jsonObject.getString("result")
            val message = jsonObject.getString("message")


            val re = MyUtil.readResult(body,activity.oThis)
            if ("success" == re[0]) {
                // A failure's infos may be plain text, so infos is parsed only on success.
                val jsonObject2 = JSONObject(jsonObject.getString("infos"))
                val jsonArray2 = JSONArray(jsonObject2.getString("data"))

                // For an empty data array this range is empty, so no default address is set.
                // Entries are appended to whatever databeansdizhi already holds.
                for (i in 0..jsonArray2.length() - 1) {
                    val jsonObject3 = JSONObject(jsonArray2.get(i).toString())
                    val javabeans = DeliveryActivityJavabean.InfosBean.DataBean()

                    javabeans.id = jsonObject3.getString("ID")
                    javabeans.trueName = jsonObject3.getString("TrueName")
                    javabeans.mobilePhone = jsonObject3.getString("MobilePhone")
                    javabeans.address = jsonObject3.getString("Address")
                    javabeans.deliveryMan = jsonObject3.getString("DeliveryMan")
                    javabeans.isFirst = jsonObject3.getString("IsFirst")
                    javabeans.state = jsonObject3.getString("State")

                    // If several entries carry IsFirst "1", each one overwrites the shown fields
                    // and issues its own OKGOqingqiu, so the last of them is what stays on screen.
                    if (javabeans.isFirst == "1") {
                        activity.idStr = javabeans.id
                        activity.trueNameTijiao.text= javabeans.trueName
                        activity.mobilePhoneTijiao.text= javabeans.mobilePhone
                        activity.addressTijiao.text= javabeans.address
                        activity.OKGOqingqiu(javabeans.id)
                    }
                    activity.databeansdizhi.add(javabeans)

                }
            } else {
                val re = MyUtil.readResult(body,activity.oThis)
                // On 40021 the address list is requested again through OKGOqingqiudizhi and the
                // message is not shown.
                if ("40021" == re[0]) {
                    activity.OKGOqingqiudizhi()

                } else {
                    ToastUtil.showShort(activity.oThis,message)
                }

            }
        } catch (e: JSONException) {
            // A parse failure partway through keeps the entries and default fields already
            // applied.
            e.printStackTrace()
            LogUtil.e("地址列表", e.message + "  错误")
        }


    }

    override fun onError(response: Response<String>) {
        val body = response.body()
    }
}
