/*
 * Appends the next page of products to BlankFragment1.databeans and redraws the matching list.
 * Unlike the full load, it does not clear the list. On "success" with a non-empty infos.data, it
 * resets the fragment's xiagefenlei to 0 and builds one DataBean per element using the same
 * typestr rules. It then passes the whole grown list to blankfragmentadapter0 for typestr "1", or
 * to blankfragmentadapter1 otherwise. A "40021" status calls OKGOqingqiuwupinshuaxin on the
 * fragment again; every other status leaves the list and xiagefenlei unchanged.
 */
package com.ixleto.greenhorsecustomer.Homeshouye1

import androidx.fragment.app.FragmentActivity
import com.ixleto.greenhorsecustomer.Gonggongyemian.Sousuo2Javabean
import com.ixleto.greenhorsecustomer.Gongjulei.MyUtil
import com.ixleto.greenhorsecustomer.OKGOjiazai.util.StringDialogCallback
import com.lzy.okgo.model.Response
import org.json.JSONArray
import org.json.JSONException
import org.json.JSONObject

class OKGOqingqiuwupinshuaxinCallback(var blankfragment: BlankFragment1, activity: FragmentActivity) : StringDialogCallback(activity, true, "加载数据中...") {
    override fun onSuccess(response: Response<String>) {
        var responsestr = response.body()
        try {
            // infos/data are parsed before the status check; a reply without them (such as a
            // "40021") counts as an empty page, so it still reaches the retry below.
            var responsestrJSONObject = JSONObject(responsestr)
            var infos = responsestrJSONObject.optString("infos", "{}")
            var infosjsonobject = JSONObject(infos)
            var dataJSOarray = JSONArray(infosjsonobject.optString("data", "[]"))
            var targettokens = MyUtil.readResult(responsestr, blankfragment.oThis)
            // Both tests must pass. For example, a "success" reply with "data":[] has length 0, so
            // it goes to the else branch; it is not "40021", so nothing happens and xiagefenlei
            // keeps its old value.
            if ("success" == targettokens[0] && dataJSOarray.length() > 0) {
                // xiagefenlei is reset only when at least one new row arrives, and before any row
                // is parsed, so it is already 0 even if a row below then throws.
                blankfragment.xiagefenlei = 0
                // data is parsed again with getString; the length check above already proved the
                // key exists, so this copy hides the opt version while holding the same elements.
                var dataJSOarray = JSONArray(infosjsonobject.getString("data"))
                // Rows are appended after the existing ones, e.g. 20 rows plus a page of 10 give
                // 30; a missing key in row 4 still leaves rows 1 to 3 added and skips the redraw.
                for (i in 0 until dataJSOarray.length()) {
                    var datajsonobject = JSONObject(dataJSOarray.get(i).toString())
                    var databean = Sousuo2Javabean.InfosBean.DataBean()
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
                    // The typestr split matches the full-load callback: "1" reads TotalPlan and
                    // TotalUse and no specs, while other types build one ProGroupguigesBean per
                    // pro_Groupguiges entry.
                    if (blankfragment.typestr != "1") {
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
                    blankfragment.databeans.add(databean)
                }
                // The whole list, not just the new page, is handed to fnotifyDataSetChanged of the
                // adapter that belongs to the current typestr.
                if (blankfragment.typestr == "1") {
                    blankfragment.blankfragmentadapter0.fnotifyDataSetChanged(blankfragment.databeans)
                } else {
                    blankfragment.blankfragmentadapter1.fnotifyDataSetChanged(blankfragment.databeans)
                }
            } else {
                // The status is read a second time; only 40021 leads anywhere, and unlike the full
                // load no message is shown for other statuses.
                var targettokens = MyUtil.readResult(responsestr, blankfragment.oThis)
                if ("40021" == targettokens[0]) {
                    blankfragment.OKGOqingqiuwupinshuaxin()
                }
            }
        } catch (e: JSONException) {
            e.printStackTrace()
        }
    }

    override fun onError(response: Response<String>) {
    }
}
