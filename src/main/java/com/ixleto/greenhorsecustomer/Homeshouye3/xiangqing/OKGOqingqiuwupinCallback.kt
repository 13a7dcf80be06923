/*
 * Handles the reply to the product detail request of Qarticulars_chanpinActivity and pushes each
 * product entry into the activity's fields and views. It sets name, displayed price, minimum
 * weight, standard and intro, then chooses between the image banner and the video player. It also
 * builds the grouped spec list and adds it to xinxiangingdatabeans. MyUtil.readResult picks the
 * branch, code 40021 repeats the request, and a JSON error is logged with the page left partly
 * filled.
 */
package com.ixleto.greenhorsecustomer.Homeshouye3.xiangqing

import android.app.Activity
import android.view.View

import com.ixleto.greenhorsecustomer.Gonggongyemian.Sousuo2Javabean
import com.ixleto.greenhorsecustomer.Gongjulei.MyUtil
import com.ixleto.greenhorsecustomer.OKGOjiazai.util.StringDialogCallback
import com.ixleto.greenhorsecustomer.Shiyonggongju.LogUtil
import com.ixleto.greenhorsecustomer.Shiyonggongju.ToastUtil
import com.lzy.okgo.model.Response

import org.json.JSONArray
import org.json.JSONException
import org.json.JSONObject

//请求物品 信息
internal class OKGOqingqiuwupinCallback(private val activity: Qarticulars_chanpinActivity, context: Activity) : StringDialogCallback(context, true, "加载数据中...") {

    override fun onSuccess(response: Response<String>) {
        val body = response.body()
        LogUtil.e("Qarticular123", body + "  111")
        try {
            val json = JSONObject(body)
            json.getString("result")
            val message = json.getString("message")
            // infos arrives as a JSON string and is parsed again; a missing result, message or
            // infos key throws and skips everything below.
            val infosjson = JSONObject(json.getString("infos"))
            val re = MyUtil.readResult(body, activity.oThis)
            if ("success" == re[0]) {
                val array = JSONArray(infosjson.getString("data"))
                // Each entry overwrites the same activity fields and views, so with two entries
                // the page shows the second while xinxiangingdatabeans gains two beans.
                for (i in 0 until array.length()) {
                    val `object` = JSONObject(array.get(i).toString())
                    val xb = Sousuo2Javabean.InfosBean.DataBean()

                    activity.guigeid = `object`.getString("pro_id")
                    activity.proVideobiaoti = `object`.getString("pro_name")

                    activity.proNameTextView.text = activity.proVideobiaoti

                    // Values read and dropped here still have to be present, because getString
                    // throws on a missing key and the rest of the entry is skipped.
                    `object`.getString("pro_ShopPrice")

                    activity.proShopPriceTextView.text = `object`.getString("pro_DisplayPrice")

                    activity.proMinWeight = `object`.getString("pro_MinWeight")
                    `object`.getString("pro_GapWeight")
                    activity.proStandartTextView.text = `object`.getString("pro_Standart")
                    activity.proIntroTextView.text = `object`.getString("pro_Intro")
                    `object`.getString("pro_Images")
                    val jiechutupian = `object`.getString("pro_Original")
                    `object`.getString("pro_Station")
                    `object`.getString("newproduct")
                    `object`.getString("specialproduct")
                    `object`.getString("pro_Images1")
                    //这里要判断跳转出来的界面是轮播图还是单图 然后设置相对应的属性
                    activity.proVideo1=`object`.getString("pro_Vedio_url")
                    activity.proImages1=`object`.getString("pro_Video")
                    LogUtil.e("Qarticular123","  111"+activity.proVideo1)
                    if(""==activity.proVideo1){
                        activity.banner.visibility=View.VISIBLE
                        activity.detailPlayer.visibility=View.GONE
                        activity.lunbottu(jiechutupian)
                    }else{

                        activity.detailPlayer.visibility=View.VISIBLE
                        activity.banner.visibility=View.GONE

                        //加载视频播放
                        activity.shipinbofang()
                    }

                    activity.proGroupproid = `object`.getString("pro_Groupproid")
                    activity.proGroupproname = `object`.getString("pro_Groupproname")
                    val ProGroupguiges = `object`.getString("pro_Groupguiges")
                    // pro_Groupguiges is a JSON string parsed into an array; each element becomes
                    // one ProGroupguigesBean with price, gap weight, id, minimum weight, cart
                    // quantity and name, kept in array order.
                    val obj = JSONArray(ProGroupguiges)
                    val list = ArrayList<Sousuo2Javabean.InfosBean.DataBean.ProGroupguigesBean>()
                    val lengthguiges = obj.length()
                    for (i1 in 0 until lengthguiges) {
                        val bb = Sousuo2Javabean.InfosBean.DataBean.ProGroupguigesBean()
                        val `object1` = JSONObject(obj.get(i1).toString())
                        bb.setPro_DisplayPrice(`object1`.getString("pro_DisplayPrice"))
                        bb.setPro_GapWeight(`object1`.getString("pro_GapWeight"))
                        bb.setPro_ID(`object1`.getString("pro_ID"))
                        bb.setPro_MinWeight(`object1`.getString("pro_MinWeight"))
                        bb.setCartsquantity(`object1`.getString("cartsquantity"))
                        bb.setPro_Name(`object1`.getString("pro_Name"))
                        list.add(bb)

                    }
                    xb.setPro_Groupguiges(list)
                    // Only the grouped spec list is set on xb before it is added, and no adapter
                    // is notified here.
                    activity.xinxiangingdatabeans.add(xb)

                }

            } else {
                val re = MyUtil.readResult(body, activity.oThis)
                // Code 40021 resends the product request through the activity; any other code
                // shows the server message.
                if ("40021" == re[0]) {
                    activity.OKGOqingqiuwupin()
                } else {
                    ToastUtil.showShort(activity.oThis, message)
                }
            }
        } catch (e: JSONException) {
            e.printStackTrace()
            LogUtil.e("Qarticular123", e.message + "  2522")
        }

    }

    override fun onError(response: Response<String>) {
        val body = response.body()
    }

}
