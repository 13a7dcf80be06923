/*
 * Handles the delivery-schedule reply for one address. Each entry in infos.data becomes a
 * confirm_an_orderJavabean DataBean holding its list of time-slot SpacesBeans. Four parallel
 * activity lists are then rebuilt from these entries. Other failures toast the server message, and
 * JSON errors are only logged.
 */
package com.ixleto.greenhorsecustomer.Homeshouye3.querendingdan

import android.app.Activity

import com.ixleto.greenhorsecustomer.Gongjulei.MyUtil
import com.ixleto.greenhorsecustomer.OKGOjiazai.util.StringDialogCallback
import com.ixleto.greenhorsecustomer.Shiyonggongju.LogUtil
import com.ixleto.greenhorsecustomer.Shiyonggongju.ToastUtil
import com.lzy.okgo.model.Response

import org.json.JSONArray
import org.json.JSONException
import org.json.JSONObject

/** Parses the delivery dates and time slots for the selected address. */
class OrderListCallback(
    private val activity: confirm_an_orderActivity,
    private val addressid: String,
    context: Activity,
) : StringDialogCallback(context, true, "加载数据中...") {
    override fun onSuccess(response: Response<String>) {
        val body = response.body()
        LogUtil.e("弹出框",body+"  111")

        try {
            val jsonObject = JSONObject(body)
            // result and message must both be present. A reply lacking either throws before the
            // lists are cleared, so the previous lists survive.
            jsonObject.getString("result")
            val message = jsonObject.getString("message")

            // Clearing happens before the success check, so a failed or retried reply leaves all
            // four lists empty rather than holding older dates.
            activity.databeans.clear()
            activity.cateBeans.clear()
            activity.cateBeansriqi.clear()
            activity.psidList.clear()
            val re = MyUtil.readResult(body,activity.oThis)
            if ("success" == re[0]) {
                // A failure's infos may be plain text, so infos is parsed only on success.
                val jsonObject2 = JSONObject(jsonObject.getString("infos"))
                val jsonArray2 = JSONArray(jsonObject2.getString("data"))

                // An empty data array leaves all four lists empty after the clear above.
                for (i in 0..jsonArray2.length() - 1) {
                    val jsonObject3 = JSONObject(jsonArray2.get(i).toString())
                    val javabeans = confirm_an_orderJavabean.InfosBean.DataBean()
                    javabeans.psid = jsonObject3.getString("PSID")
                    javabeans.deliveryDate = jsonObject3.getString("DeliveryDate")
                    javabeans.datestamp = jsonObject3.getString("Datestamp")
                    javabeans.remark = jsonObject3.getString("Remark")
                    javabeans.create_Time = jsonObject3.getString("Create_Time")
                    javabeans.deliveryShortDate = jsonObject3.getString("DeliveryShortDate")


                    LogUtil.e("弹出框",jsonObject3.getString("DeliveryShortDate")+"  12")

                    // Every entry must carry a spaces array. A missing or malformed one throws and
                    // stops the loop, leaving the lists filled only up to the previous entry.
                    val jsonArray = JSONArray(jsonObject3.getString("spaces"))
                    val spacesBeans = java.util.ArrayList<confirm_an_orderJavabean.InfosBean.DataBean.SpacesBean>()
                    for (ii in 0..jsonArray.length() - 1) {
                        val jsonObject1 = JSONObject(jsonArray.get(ii).toString())

                        val contentbeanRiqi = confirm_an_orderJavabean.InfosBean.DataBean.SpacesBean()
                        contentbeanRiqi.row =jsonObject1.getString("Row")
                        contentbeanRiqi.spid =jsonObject1.getString("SPID")
                        contentbeanRiqi.deliverySpace =jsonObject1.getString("DeliverySpace")
                        contentbeanRiqi.spaceValue =jsonObject1.getString("SpaceValue")
                        contentbeanRiqi.remark =jsonObject1.getString("Remark")
                        contentbeanRiqi.create_Time =jsonObject1.getString("Create_Time")
                        contentbeanRiqi.isFirst =jsonObject1.getString("IsFirst")

                        spacesBeans.add(contentbeanRiqi)

                    }
                    javabeans.spaces = spacesBeans

                    // The four lists grow together, one element per entry, so index i refers to
                    // the same date in cateBeans, cateBeansriqi, psidList and databeans. For
                    // example, DeliveryShortDate A with Remark B adds "A B" to cateBeans and "A"
                    // to cateBeansriqi.
                    activity.cateBeans.add(javabeans.deliveryShortDate+" "+javabeans.remark)
                    activity.cateBeansriqi.add(javabeans.deliveryShortDate)
                    activity.psidList.add(javabeans.psid)
                    activity.databeans.add(javabeans)

                }
            } else {
                val re = MyUtil.readResult(body,activity.oThis)
                // On code 40021 the same request is reissued with the same address id instead of
                // showing the server message.
                if ("40021" == re[0]) {
                    activity.OKGOqingqiu(addressid)

                } else {
                    // Failures other than 40021 show the server message and leave the lists empty.
                    ToastUtil.showShort(activity.oThis,message)
                }

            }
        } catch (e: JSONException) {
            // On a parse error the lists keep whatever was added before the failing entry, and no
            // message is shown.
            e.printStackTrace()
            LogUtil.e("弹出框", e.message + "  错误")
        }


    }

    override fun onError(response: Response<String>) {
        val body = response.body()
    }
}
