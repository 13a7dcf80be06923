/*
 * Turns a product-list reply into the fragment's rows, replacing whatever BlankFragment1.databeans
 * held before. The body is parsed as JSON, and the status comes from MyUtil.readResult. On
 * "success", every element of infos.data becomes a Sousuo2Javabean DataBean whose fields depend on
 * the fragment's typestr. Control then goes back to the fragment: for typestr "1" it fills
 * chanpinTextView from alertinfo and calls di00ge, otherwise it calls disouyge. A "40021" status
 * calls OKGOqingqiuwupin on the fragment again, and any other status shows the reply's message.
 */
package com.ixleto.greenhorsecustomer.Homeshouye1

import android.text.Html
import androidx.fragment.app.FragmentActivity
import com.ixleto.greenhorsecustomer.Gonggongyemian.Sousuo2Javabean
import com.ixleto.greenhorsecustomer.Gongjulei.MyUtil
import com.ixleto.greenhorsecustomer.OKGOjiazai.util.StringDialogCallback
import com.ixleto.greenhorsecustomer.Shiyonggongju.ToastUtil
import com.lzy.okgo.model.Response
import org.json.JSONArray
import org.json.JSONException
import org.json.JSONObject

class OKGOqingqiuwupinCallback(var blankfragment: BlankFragment1, activity: FragmentActivity) : StringDialogCallback(activity, true, "加载数据中...") {
    override fun onSuccess(response: Response<String>) {
        var responsestr = response.body()
        try {
            var responsestrJSONObject = JSONObject(responsestr)
            // message is read before the status check, so a reply without it throws JSONException,
            // lands in the catch below and changes nothing.
            var message = responsestrJSONObject.getString("message")
            // Only element [0] of readResult's result is used here, as the status: "success", "40021"
            // or anything else.
            var targettokens = MyUtil.readResult(responsestr, blankfragment.oThis)
            if ("success" == targettokens[0]) {
                var infos = responsestrJSONObject.getString("infos")
                var infosjsonobject = JSONObject(infos)
                var dataJSOarray = JSONArray(infosjsonobject.getString("data"))
                // Clearing first makes this a full reload: after a success the list holds exactly
                // the rows of this reply, unlike the refresh callback, which appends.
                if (blankfragment.databeans.size > 0) {
                    blankfragment.databeans.clear()
                }
                for (i in 0 until dataJSOarray.length()) {
                    // Each element is turned to text and parsed again as an object; an element
                    // that is not an object throws and ends the whole parse.
                    var datajsonobject = JSONObject(dataJSOarray.get(i).toString())
                    var databean = Sousuo2Javabean.InfosBean.DataBean()
                    // TotalPlan and TotalUse are read only for typestr "1", and that type never
                    // reads pro_Groupguiges; every other key below is required for all types.
                    if (blankfragment.typestr == "1") {
                        databean.totalPlan = datajsonobject.getString("TotalPlan")
                        databean.totalUse = datajsonobject.getString("TotalUse")
                    }
                    databean.pro_App_sort = datajsonobject.getString("pro_App_sort")
                    databean.pro_id = datajsonobject.getString("pro_id")
                    databean.pro_name = datajsonobject.getString("pro_name")
                    databean.pro_ShopPrice = datajsonobject.getString("pro_ShopPrice")
                    databean.pro_DisplayPrice = datajsonobject.getString("pro_DisplayPrice")
                    databean.pro_unit = datajsonobject.getString("pro_unit")
                    databean.pro_Audit = datajsonobject.getString("pro_Audit")
                    databean.pro_MinWeight = datajsonobject.getString("pro_MinWeight")
                    databean.pro_GapWeight = datajsonobject.getString("pro_GapWeight")
                    databean.pro_Standart = datajsonobject.getString("pro_Standart")
                    databean.pro_Intro = datajsonobject.getString("pro_Intro")
                    databean.pro_Images = datajsonobject.getString("pro_Images")
                    databean.pro_PutoutType = datajsonobject.getString("pro_PutoutType")
                    databean.newproduct = datajsonobject.getString("newproduct")
                    databean.specialproduct = datajsonobject.getString("specialproduct")
                    databean.pro_Images1 = datajsonobject.getString("pro_Images1")
                    databean.pro_Video = datajsonobject.getString("pro_Video")
                    databean.pro_Vedio_url = datajsonobject.getString("pro_Vedio_url")
                    databean.pro_Groupproid = datajsonobject.getString("pro_Groupproid")
                    databean.pro_Groupproname = datajsonobject.getString("pro_Groupproname")
                    databean.cartsquantity = datajsonobject.getString("cartsquantity")
                    if (blankfragment.typestr != "1") {
                        // For other types each entry of pro_Groupguiges becomes one
                        // ProGroupguigesBean, so two entries give a list of size 2 and an empty
                        // array gives an empty list.
                        var pro_GroupgigesJSONarray = JSONArray(datajsonobject.getString("pro_Groupguiges"))
                        var progroupguiges = ArrayList<Sousuo2Javabean.InfosBean.DataBean.ProGroupguigesBean>()
                        for (j in 0 until pro_GroupgigesJSONarray.length()) {
                            var progroupguige = Sousuo2Javabean.InfosBean.DataBean.ProGroupguigesBean()
                            var pro_GroupgigesJSONobject = JSONObject(pro_GroupgigesJSONarray.get(j).toString())
                            progroupguige.pro_DisplayPrice = pro_GroupgigesJSONobject.getString("pro_DisplayPrice")
                            progroupguige.pro_GapWeight = pro_GroupgigesJSONobject.getString("pro_GapWeight")
                            progroupguige.pro_ID = pro_GroupgigesJSONobject.getString("pro_ID")
                            progroupguige.pro_MinWeight = pro_GroupgigesJSONobject.getString("pro_MinWeight")
                            progroupguige.cartsquantity = pro_GroupgigesJSONobject.getString("cartsquantity")
                            progroupguige.pro_Name = pro_GroupgigesJSONobject.getString("pro_Name")
                            progroupguiges.add(progroupguige)
                        }
                        databean.pro_Groupguiges = progroupguiges
                    }
                    // A missing key in a later row throws after the clear, so databeans keeps only
                    // the rows added before it and neither di00ge nor disouyge runs.
                    blankfragment.databeans.add(databean)
                }
                if (blankfragment.typestr == "1") {
                    // alertinfo is required only for typestr "1"; its Infos text is rendered as
                    // HTML into chanpinTextView before di00ge is called.
                    var alertinfossJSONobject = JSONObject(infosjsonobject.getString("alertinfo"))
                    var alertinfos = alertinfossJSONobject.getString("Infos")
                    blankfragment.chanpinTextView.setText(Html.fromHtml(alertinfos))
                    blankfragment.di00ge()
                    // dijige is set to 0 only after di00ge returns, so di00ge still sees the value
                    // it had before this reply.
                    blankfragment.dijige = 0
                } else {
                    blankfragment.disouyge()
                }
            } else {
                // The status is read again from the same body with a second readResult call.
                var targettokens = MyUtil.readResult(responsestr, blankfragment.oThis)
                if ("40021" == targettokens[0]) {
                    // Status 40021 calls the fragment's OKGOqingqiuwupin again; databeans is not
                    // touched on this path.
                    blankfragment.OKGOqingqiuwupin()
                } else {
                    // Any other status shows the server's message text as a short toast.
                    ToastUtil.showShort(blankfragment.oThis, message)
                }
            }
        } catch (e: JSONException) {
            e.printStackTrace()
        }
    }

    override fun onError(response: Response<String>) {
    }
}
