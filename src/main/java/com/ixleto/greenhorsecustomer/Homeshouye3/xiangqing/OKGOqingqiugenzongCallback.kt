/*
 * Handles the server's reply to the tracking request made by Qarticulars_chanpinActivity, writing
 * results straight into that activity's views and list. The body is parsed as JSON, and
 * MyUtil.readResult decides between filling the page, repeating the request through the activity,
 * or showing the server message. A JSON error is logged and leaves the page as it was.
 */
package com.ixleto.greenhorsecustomer.Homeshouye3.xiangqing

import android.app.Activity

import com.ixleto.greenhorsecustomer.Gongjulei.MyUtil
import com.ixleto.greenhorsecustomer.OKGOjiazai.util.StringDialogCallback
import com.ixleto.greenhorsecustomer.Shiyonggongju.LogUtil
import com.ixleto.greenhorsecustomer.Shiyonggongju.ToastUtil
import com.lzy.okgo.model.Response

import org.json.JSONArray
import org.json.JSONException
import org.json.JSONObject

//请求订单的跟踪
internal class OKGOqingqiugenzongCallback(private val activity: Qarticulars_chanpinActivity, context: Activity) : StringDialogCallback(context, true, "加载数据中...") {

    override fun onSuccess(response: Response<String>) {
        val body = response.body()
        LogUtil.e("订单的跟踪", body + "  111")
        try {
            // Each getString below throws JSONException when its key is missing, so an absent
            // result, message or infos key jumps to the catch block before any view changes; infos
            // is itself a JSON string that is parsed a second time.
            val json = JSONObject(body)
            json.getString("result")
            val message = json.getString("message")
            val infosjson = JSONObject(json.getString("infos"))
            val re = MyUtil.readResult(body, activity.oThis)
            // The branch is chosen from MyUtil.readResult's first element, not from the "result"
            // field parsed above.
            if ("success" == re[0]) {
                val array = JSONArray(infosjson.getString("data"))
                // The first entry fills the two header text views and each later one becomes a
                // list row; e.g. three entries give one header plus two rows, and an empty array
                // sets nothing but still notifies the adapter.
                for (i in 0 until array.length()) {
                    val `object` = JSONObject(array.get(i).toString())
                    if (i == 0) {
                        //第一个跟踪
                        val followname = `object`.getString("followname")
                        val followuser = `object`.getString("followuser")
                        activity.diyigeTextView.text = followuser + followname
                        activity.diyigeshijianTextView.text = `object`.getString("businessdate")
                    } else {
                        val bn = Zhuizong_javabean.InfosBean.DataBean()
                        bn.rowid = `object`.getString("ROWID")
                        bn.id = `object`.getString("id")
                        bn.followuser = `object`.getString("followuser")
                        bn.followname = `object`.getString("followname")
                        bn.businessdate = `object`.getString("businessdate")

                        // Rows are appended to the list held by the activity; this callback does
                        // not clear it first.
                        activity.databeans.add(bn)
                    }
                }
                activity.zhuizongadapter1.fnotifyDataSetChanged(activity.databeans)

            } else {
                val re = MyUtil.readResult(body, activity.oThis)
                // Code 40021 reissues the tracking request through the activity, and any other
                // code only shows the server message.
                if ("40021" == re[0]) {
                    activity.OKGOqingqiugenzong()
                } else {
                    ToastUtil.showShort(activity.oThis, message)
                }
            }
        } catch (e: JSONException) {
            e.printStackTrace()
            LogUtil.e("订单的跟踪", e.message + "  2522")
        }

    }

    override fun onError(response: Response<String>) {
        val body = response.body()
    }
}
