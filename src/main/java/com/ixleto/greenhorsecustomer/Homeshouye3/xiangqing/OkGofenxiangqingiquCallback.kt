/*
 * Handles the reply to a share-details request. It parses the JSON body and asks MyUtil.readResult
 * for the status. On success it takes every entry in infos.data (Title, ImagesAddress, SubTitle,
 * LinkUrl) and either passes it to the activity's Share with the platform NAME matching sharetype,
 * or, for the copy-link label, puts LinkUrl on the system clipboard. Status 40021 makes the
 * activity send the request again, and a transport error shows a toast.
 */
package com.ixleto.greenhorsecustomer.Homeshouye3.xiangqing

import android.app.Activity
import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context

import cn.sharesdk.sina.weibo.SinaWeibo
import cn.sharesdk.tencent.qq.QQ
import cn.sharesdk.tencent.qzone.QZone
import cn.sharesdk.wechat.friends.Wechat
import cn.sharesdk.wechat.moments.WechatMoments

import com.ixleto.greenhorsecustomer.Gongjulei.MyUtil
import com.ixleto.greenhorsecustomer.OKGOjiazai.util.StringDialogCallback
import com.ixleto.greenhorsecustomer.Shiyonggongju.LogUtil
import com.ixleto.greenhorsecustomer.Shiyonggongju.ToastUtil
import com.lzy.okgo.model.Response

import org.json.JSONArray
import org.json.JSONException
import org.json.JSONObject

/**
 * activity supplies oThis, Share and the retry request, sharetype picks one action for every item,
 * and context only feeds the loading dialog of the superclass.
 */
class OkGofenxiangqingiquCallback(private val activity: Qarticulars_chanpinActivity, private val sharetype: String, context: Activity) : StringDialogCallback(context, true, "加载数据中...") {
  override fun onSuccess(response: Response<String>) {
    val json = response.body()
    LogUtil.i("Gonggyuesasas123", "$json  登录")
    try {
      // These reads run before the status check, so a body without result, message or infos throws
      // here and reaches the catch before any retry decision is made.
      val jsonObject = JSONObject(json)
      val result = jsonObject.getString("result")
      val message = jsonObject.getString("message")
      val infos = JSONObject(jsonObject.getString("infos"))
      val re = MyUtil.readResult(json, activity.oThis)
      // The success check comes from MyUtil.readResult on the raw body, not from the result field
      // read above.
      if ("success" == re[0]) {
        // Each entry of data gets its own action, so two entries give two share calls, or two
        // clipboard writes where the second replaces the first.
        val jsonArrays = JSONArray(infos.getString("data"))
        for (i in 0 until jsonArrays.length()) {
          val jsonone = JSONObject(jsonArrays.get(i).toString())
          val fenxiangbiaoti = jsonone.getString("Title")
          val fenxiangtupian = jsonone.getString("ImagesAddress")
          val fenxiangneirong = jsonone.getString("SubTitle")
          val url = jsonone.getString("LinkUrl")
          // A sharetype that matches none of the six labels does nothing for the item.
          if ("微信好友" == sharetype) {
            activity.Share(url, Wechat.NAME, fenxiangtupian, fenxiangbiaoti, fenxiangneirong)
          } else if ("微信朋友圈" == sharetype) {
            activity.Share(url, WechatMoments.NAME, fenxiangtupian, fenxiangbiaoti, fenxiangneirong)
          } else if ("QQ好友" == sharetype) {
            activity.Share(url, QQ.NAME, fenxiangtupian, fenxiangbiaoti, fenxiangneirong)
          } else if ("QQ空间" == sharetype) {
            activity.Share(url, QZone.NAME, fenxiangtupian, fenxiangbiaoti, fenxiangneirong)
          } else if ("微博" == sharetype) {
            activity.Share(url, SinaWeibo.NAME, fenxiangtupian, fenxiangbiaoti, fenxiangneirong)
          } else if ("复制链接" == sharetype) {
            LogUtil.i("Gonggyuesasas123", "$url  登录")
            //获取剪贴板管理器：
            val cm = activity.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
            // 创建普通字符型ClipData
            val mClipData = ClipData.newPlainText("Label", url)
            // 将ClipData内容放到系统剪贴板里。
            cm.primaryClip = mClipData
          }
        }
      } else {
        // Any status other than success or 40021 ends here with no message to the user.
        val re = MyUtil.readResult(json, activity.oThis)
        if ("40021" == re[0]) {
          // Code 40021 re-sends the same request with the same sharetype.
          activity.OkGofenxiangqingiqu(sharetype)
        }
      }
    } catch (e: JSONException) {
      // A parse failure is only logged, with no toast, so the user gets no feedback.
      e.printStackTrace()
      LogUtil.i("Xinxirenzheng123", e.message + "  信息失败")
    }
  }

  /**
   * A failed request is only logged and reported with a short toast, and is not retried, unlike
   * status 40021.
   */
  override fun onError(response: Response<String>) {
    LogUtil.i("Xinxirenzheng123", response.body() + "  信息失败")
    ToastUtil.showShort(activity.oThis, "主人：请求失败了，再来一次吧")
  }
}
