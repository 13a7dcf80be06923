/*
 * Handles the reply to an add-to-cart request made from a row of BlankFragment1 and writes the new
 * quantities back into that row. On success it shows infos, updates MainActivity's static cart
 * badge from carts, and redraws only row rowPosition through the adapter that matches typestr. On
 * 40021 it either opens the "myindex" page when usertoken is empty or repeats OKGOtinajiagouwu
 * with the same arguments. Other failures go to a toast or to the fragment's tanchhenabaopim.
 */
package com.ixleto.greenhorsecustomer.Homeshouye1

import android.view.View
import androidx.fragment.app.FragmentActivity
import com.ixleto.greenhorsecustomer.Gongjulei.MyUtil
import com.ixleto.greenhorsecustomer.MainActivity
import com.ixleto.greenhorsecustomer.OKGOjiazai.util.StringDialogCallback
import com.ixleto.greenhorsecustomer.Shiyonggongju.LogUtil
import com.ixleto.greenhorsecustomer.Shiyonggongju.ToastUtil
import com.lzy.okgo.model.Response
import org.json.JSONException
import org.json.JSONObject

/**
 * Adds to the cart from a list row. rowPosition indexes databeans. count and zongshu are the
 * quantities written back, depending on typestr.
 */
class OKGOtinajiagouwuCallback(var fragment: BlankFragment1, var rowPosition: Int, var count: Double, var zongshu: Double,
                               var guigePosition: Int, var usertoken: String, var guigeid: String, var yesno: String,
                               activity: FragmentActivity) : StringDialogCallback(activity, true, "加载数据中...") {

    override fun onSuccess(response: Response<String>) {
        var responsestr = response.body()
        try {
            var responsestrJSONOject = JSONObject(responsestr)
            var targettokens = MyUtil.readResult(responsestr, fragment.oThis)
            if ("success" == targettokens[0]) {
                var infos = responsestrJSONOject.getString("infos")
                var carts = responsestrJSONOject.getString("carts")
                ToastUtil.showShort(fragment.oThis, infos)
                // An empty carts string leaves the badge as it was; otherwise both badge views are
                // shown and the text is set to carts as sent.
                if ("" != carts && carts != null) {
                    LogUtil.e("添加到购物车101", carts)
                    MainActivity.hongdianImageView?.visibility = View.VISIBLE
                    MainActivity.shuliangTextView?.visibility = View.VISIBLE
                    MainActivity.shuliangTextView?.text = carts
                }
                if (fragment.typestr == "1") {
                    // Double.toString is used, so a count of 2.0 is stored as "2.0", not "2".
                    fragment.databeans.get(rowPosition).cartsquantity = count.toString()
                    fragment.blankfragmentadapter0.notifyItemChanged(rowPosition)
                } else {
                    // For other types the row gets the total zongshu, and only when yesno is "yes"
                    // does spec guigePosition get count, e.g. zongshu 3.0 and count 1.0 give "3.0"
                    // and "1.0".
                    fragment.databeans.get(rowPosition).cartsquantity = zongshu.toString()
                    if ("yes" == yesno) {
                        fragment.databeans.get(rowPosition).pro_Groupguiges[guigePosition].cartsquantity = count.toString()
                    }
                    fragment.blankfragmentadapter1.notifyItemChanged(rowPosition)
                }
            } else {
                var targettokens = MyUtil.readResult(responsestr, fragment.oThis)
                if ("40021" == targettokens[0]) {
                    // This branch needs fragment.oThis to be a MainActivity for the cast below.
                    if ("" == usertoken) {
                        (fragment.oThis as MainActivity).tiaozhuanyemian("myindex", 0)
                    } else {
                        fragment.OKGOtinajiagouwu(guigeid, count, guigePosition, rowPosition, zongshu, yesno)
                    }
                } else {
                    var infos = responsestrJSONOject.getString("infos")
                    // target is required here; if it is missing, getString throws before either
                    // the toast or tanchhenabaopim runs.
                    var target = responsestrJSONOject.getString("target")
                    if ("已添加至购物车！" == infos) {
                        ToastUtil.showShort(fragment.oThis, infos);
                    } else {
                        fragment.tanchhenabaopim(infos, target)
                    }
                }
            }
        } catch (e: JSONException) {
            e.printStackTrace()
        }
    }

    override fun onError(response: Response<String>) {
    }
}
