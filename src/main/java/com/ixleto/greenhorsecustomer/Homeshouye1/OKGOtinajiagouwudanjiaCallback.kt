/*
 * Handles the reply to adding one unit of a product from row rowPosition. On "success" the row's
 * cartsquantity is set to "1", the whole list is redrawn through blankfragmentadapter0 whatever
 * typestr is, and the badge in MainActivity is updated from carts. On "fail" the alerts text picks
 * between the fragment's tanchukuang and a toast of infos. On 40021, OKGOtinajiagouwudanjia is
 * called again with the same guigeid and row.
 */
package com.ixleto.greenhorsecustomer.Homeshouye1

import android.view.View
import androidx.fragment.app.FragmentActivity
import com.ixleto.greenhorsecustomer.Gongjulei.MyUtil
import com.ixleto.greenhorsecustomer.MainActivity
import com.ixleto.greenhorsecustomer.OKGOjiazai.util.StringDialogCallback
import com.ixleto.greenhorsecustomer.Shiyonggongju.ToastUtil
import com.lzy.okgo.model.Response
import org.json.JSONException
import org.json.JSONObject

/**
 * Adds one unit of a product from a row at rowPosition. On success the row's cartsquantity becomes
 * "1".
 */
class OKGOtinajiagouwudanjiaCallback(var fragment: BlankFragment1, var rowPosition: Int, var guigeid: String,
                                     activity: FragmentActivity) : StringDialogCallback(activity, true, "加载数据中...") {
    override fun onSuccess(response: Response<String>) {
        var responsestr = response.body()
        try {
            var responsestrJSONObject = JSONObject(responsestr)
            var targettokens = MyUtil.readResult(responsestr, fragment.oThis)
            if ("success" == targettokens[0]) {
                var infos = responsestrJSONObject.getString("infos")
                // carts is read before the row changes, so a reply without it throws and the row
                // keeps its old quantity.
                var carts = responsestrJSONObject.getString("carts")
                ToastUtil.showShort(fragment.oThis, infos)
                fragment.databeans.get(rowPosition).cartsquantity = "1"
                fragment.blankfragmentadapter0.fnotifyDataSetChanged(fragment.databeans)
                if ("" != carts && carts != null) {
                    MainActivity.hongdianImageView?.visibility = View.VISIBLE
                    MainActivity.shuliangTextView?.visibility = View.VISIBLE
                    MainActivity.shuliangTextView?.text = carts
                }
            } else if ("fail" == MyUtil.readResult(responsestr, fragment.oThis)[0]) {
                var infos = responsestrJSONObject.getString("infos")
                var alerts = responsestrJSONObject.getString("alerts")
                // Only an exact match with this alerts text opens tanchukuang; any other alerts
                // value shows infos instead.
                if ("因为该类产品仅在指定区域" == alerts) {
                    fragment.tanchukuang()
                } else {
                    ToastUtil.showShort(fragment.oThis, infos)
                }
            } else {
                var targettokens = MyUtil.readResult(responsestr, fragment.oThis)
                if ("40021" == targettokens[0]) {
                    fragment.OKGOtinajiagouwudanjia(guigeid, rowPosition);
                }
            }
        } catch (e: JSONException) {
            e.printStackTrace()
        }
    }

    override fun onError(response: Response<String>) {
    }
}
