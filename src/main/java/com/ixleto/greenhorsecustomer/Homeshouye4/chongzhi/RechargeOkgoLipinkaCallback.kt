/*
 * Handles the lookup of gift card kahao and shows its details on RechargeActivity. When
 * MyUtil.readResult reports success, infos is parsed as a nested object whose cardface and
 * PeriodOfValidity fill three TextViews. A 40021 code resends the lookup through OKGOlipinka, and
 * other codes toast infos rather than message, unlike RechargeOkgoChongzhiCallback and
 * RechargeOkgoChongzhilipinkapianCallback.
 */
package com.ixleto.greenhorsecustomer.Homeshouye4.chongzhi

import android.app.Activity
import android.content.Context

import com.ixleto.greenhorsecustomer.Gongjulei.MyUtil
import com.ixleto.greenhorsecustomer.OKGOjiazai.util.StringDialogCallback
import com.ixleto.greenhorsecustomer.Shiyonggongju.LogUtil
import com.ixleto.greenhorsecustomer.Shiyonggongju.ToastUtil
import com.lzy.okgo.model.Response

import org.json.JSONException
import org.json.JSONObject

/**
 * 礼品卡信息查询回调
 */
class RechargeOkgoLipinkaCallback(var rechargeActivity: RechargeActivity,var kahao: String, activity: Activity?) : StringDialogCallback(activity, true, "加载数据中...") {
    override fun onSuccess(response: Response<String>) {

        var body = response.body()
        LogUtil.e("礼品卡充值",body+" 充值参数")
        try {
            var jSONObject = JSONObject(body)
            var result = jSONObject.getString("result")
            var message = jSONObject.getString("message")
            var infos = jSONObject.getString("infos")

            var code = MyUtil.readResult(body, rechargeActivity.oThis as Context)
            if ("success" == code[0]) {
                // infos must be a JSON object here; if it is plain text the parse throws and no
                // TextView changes.
                var jSONObject1 = JSONObject(jSONObject.getString("infos"))
                // With cardface 100 this shows ¥100 here and 100 in lAOyonghuchongzhiTextView. The
                // fields are set one by one, so a missing PeriodOfValidity leaves the amount
                // already updated.
                rechargeActivity.likajineTextView.setText("¥${jSONObject1.getString("cardface")}")
                rechargeActivity.likajineshijianTextView.setText("${jSONObject1.getString("PeriodOfValidity")}")
                rechargeActivity.lAOyonghuchongzhiTextView.setText(jSONObject1.getString("cardface"))


            } else {
                 code = MyUtil.readResult(body, rechargeActivity.oThis as Context)
                if ("40021" == code!![0]) {    //返回 40021 时重新发起请求


                    // On 40021 the same card lookup is resent.
                    rechargeActivity.OKGOlipinka(kahao)

                } else {
                    ToastUtil.showShort(rechargeActivity.oThis as Context, infos)

                }
            }
        } catch (e: JSONException) {
            e.printStackTrace()
            LogUtil.e("礼品卡充值", e.message + "  错误参数")
        }
    }

    /**
     * Only logs the body; the TextViews keep their previous text.
     */
    override fun onError(response: Response<String>) {
        var body = response.body()
        LogUtil.e("礼品卡充值", body + "  错误")

    }

}
