/*
 * Lets the user enter an invoice title for either a company ("企业") or a person ("个人") and posts it
 * to the server. onCreate binds the layout, wires the click handlers and marks the company option,
 * which matches the default usertype. Tapping an option switches usertype and shows or hides the
 * tax-number row. The confirm button copies the inputs into taitous and shuihaos and, when the
 * required fields are filled, calls OKGOfapiao. OKGOfapiao sends those three fields as JSON, with
 * four stored tokens as headers, and on a success reply sets the result and closes the screen.
 */
package com.ixleto.greenhorsecustomer.Homeshouye4.Kaifapiao

import android.app.Activity
import android.os.Bundle
import android.view.View
import android.widget.Button
import android.widget.EditText
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import com.ixleto.greenhorsecustomer.Gongjulei.BaseActivity
import com.ixleto.greenhorsecustomer.Gongjulei.MyUtil
import com.ixleto.greenhorsecustomer.Gongjulei.SharedPreferencesManager
import com.ixleto.greenhorsecustomer.OKGOjiazai.util.StringDialogCallback
import com.ixleto.greenhorsecustomer.R
import com.ixleto.greenhorsecustomer.Shiyonggongju.LogUtil
import com.ixleto.greenhorsecustomer.Shiyonggongju.ToastUtil
import com.google.gson.Gson
import com.lzy.okgo.OkGo
import com.lzy.okgo.model.Response
import kotterknife.bindView
import okhttp3.MediaType
import okhttp3.RequestBody
import org.json.JSONException
import org.json.JSONObject

class InvoiceActivity2 : BaseActivity() {
    private val shuihaoLinearLayout: LinearLayout by bindView(R.id.shuihao_LinearLayout)
    private val querenButton: Button by bindView(R.id.queren_Button)
    private val ZlanmuFanhuijiantou: ImageView by bindView(R.id.Zlanmu_fanhuijiantou)
    private val ZlanmuFanhuijiantoubiaoti: TextView by bindView(R.id.Zlanmu_fanhuijiantoubiaoti)
    private val ZlanmuFanhuijian: TextView by bindView(R.id.Zlanmu_fanhuijian)
    private val qiyeImageView: ImageView by bindView(R.id.qiye_ImageView)
    private val qiyeLinearLayout: LinearLayout by bindView(R.id.qiye_LinearLayout)
    private val gerendanweiImageView: ImageView by bindView(R.id.gerendanwei_ImageView)
    private val gerendanweiLinearLayout: LinearLayout by bindView(R.id.gerendanwei_LinearLayout)
    private val mingchengEditText: EditText by bindView(R.id.mingcheng_EditText)
    private val shuihaoEditText: EditText by bindView(R.id.shuihao_EditText)




    /**
     * Set in onCreate before any click handler can run; OKGOfapiao uses it as the request tag and
     * as the context for the callback and the toasts.
     */
    lateinit var oThis: Activity
    /**
     * Only ever "企业" or "个人". It starts as "企业" so that it agrees with the checkbox marked in
     * onCreate.
     */
    private var usertype:String = "企业"
    /**
     * Filled by the confirm click and read by OKGOfapiao, including when it sends the request
     * again.
     */
    private var taitous:String = ""
    private var shuihaos:String = ""

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Must come before any bound view is touched, because bindView looks a view up lazily on
        // first access and finds nothing before the layout is set.
        setContentView(R.layout.activity_invoice2)
        ZlanmuFanhuijiantoubiaoti.text = "填写抬头"
        oThis = this





        dianjishijian()

        qiyeImageView.setImageResource(R.drawable.checkbox_true)
    }

    /**
     * 提交发票抬头信息
     */
    fun OKGOfapiao()
    {
        // All four header values are read again on every call, including the repeat call.
        val xg_token = SharedPreferencesManager.getIntance().getinstallationId()
        val access_token = SharedPreferencesManager.getIntance().getaccess_token()
        val user_token = SharedPreferencesManager.getIntance().getuser_token()
        val quyuid = SharedPreferencesManager.getIntance().getQuyuid()

        val postdata = HashMap<String, String>()
        postdata["taitou"] = taitous
        postdata["shuihao"] = shuihaos
        postdata["usertype"] = usertype

        // Example: a personal title "ABC" gives a JSON object with taitou "ABC", shuihao "" and
        // usertype "个人". HashMap does not fix the key order.
        val json = Gson().toJson(postdata)
        val body = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), json)

        // The cache time is 6 * 10 * 1000 = 60,000 ms, which is one minute.
        OkGo.post<String>("https://api.shop.example/v5/user/index.aspx?action=ticketinfo")        // 请求方式和请求url
                .tag(oThis)                         // 请求的 tag, 主要用于取消对应的请求
                .retryCount(3)                              // 设置请求失败重试次数
                .cacheTime(6 * 10 * 1000L)                  // 设置缓存时间
                .upRequestBody(body)
                .headers("xg_token",xg_token)                     // 请求头
                .headers("user_token",user_token)                 // 请求头
                .headers("access_token",access_token)             // 请求头
                .headers("quyuid",quyuid)     // 请求头
                .execute(object : StringDialogCallback(oThis, true, "加载数据中...") {

                    override fun onSuccess(response: Response<String>) {
                        val reply= response.body()
                        LogUtil.e("Understand12", reply +" 充值参数")
                        try {
                            val jsonObject =JSONObject(reply)
                            // getString throws JSONException if "result" or "message" is missing.
                            // That path skips the toast and leaves the screen open.
                            val result = jsonObject.getString("result")
                            var message= jsonObject.getString("message")

                            // The reply is parsed twice: by JSONObject for the message and by
                            // MyUtil.readResult for the status code; only "success" closes the
                            // screen.
                            if ("success".equals(MyUtil.readResult(reply,oThis)[0])) {
                                ToastUtil.showShort(oThis, message)
                                // Result code 590 is what the launching activity receives after a
                                // successful save.
                                setResult(590)
                                finish()
                            }else{
                                val inFo = MyUtil.readResult(reply,oThis)
                                // On code "40021" the same request is sent again.
                                if ("40021".equals(inFo!![0])){
                                    OKGOfapiao()
                                }else{
                                    ToastUtil.showShort(oThis, message)
                                }
                            }
                        }catch (e: JSONException){
                            e.printStackTrace()
                            LogUtil.e("Understand12", e.message +"  错误参数")
                        }
                    }



                    // A failed request is only logged. The screen stays open and the inputs are
                    // kept.
                    override fun onError(response: Response<String>) {
                        val reply= response.body()
                        LogUtil.e("Understand12", reply +"  错误")
                    }
                })
    }






    /* 点击事件 */
    private fun dianjishijian(){

        /* 返回 */
        ZlanmuFanhuijiantou.setOnClickListener {
            // Closing from here sets no result code.
            finish()
        }

        qiyeLinearLayout.setOnClickListener {
            usertype = "企业"
            qiyeImageView.setImageResource(R.drawable.checkbox_true)
            gerendanweiImageView.setImageResource(R.drawable.checkbox_false)
            // Shows the tax-number row again, and any text typed earlier is still in it.
            shuihaoLinearLayout.visibility = View.VISIBLE
        }

        gerendanweiLinearLayout.setOnClickListener {
            usertype = "个人"
            qiyeImageView.setImageResource(R.drawable.checkbox_false)
            gerendanweiImageView.setImageResource(R.drawable.checkbox_true)
            // INVISIBLE keeps the row's space in the layout; any text already typed stays in
            // shuihaoEditText, but is not sent for a personal title.
            shuihaoLinearLayout.visibility = View.INVISIBLE
        }

        querenButton.setOnClickListener {
            taitous = mingchengEditText.text.toString()
            // The tax number counts only for a company; for a person the hidden field is not sent.
            shuihaos= if (usertype == "企业") shuihaoEditText.text.toString() else ""

            // A missing title, or a missing tax number for a company, makes the tap do nothing: no
            // request and no message. Example: a company with title "ABC" and an empty tax number
            // sends nothing. Input is not trimmed, so a single space counts as filled.
            if (usertype == "企业") {
                if ("" != taitous ) {
                    if ("" != shuihaos ) {
                        OKGOfapiao()
                    }
                }
            }else if (usertype == "个人") {
                if ("" != taitous ) {
                    OKGOfapiao()
                }
            }
        }
    }


}
