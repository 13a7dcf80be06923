/*
 * Shows the user's invoice info and lets them apply for an invoice of a chosen amount. onCreate
 * wires the views and calls OKGOfapiao, which posts the ticketinfo request with four stored
 * headers. It keeps only the first returned record in databeans and its LeaveFees in
 * LeaveFeesjine, then fills the title and balance views. The amount field's watcher checks each
 * input against LeaveFeesjine, and the button sends that amount through OKGOfapiaokaifa, which
 * closes the activity on success. Coming back from InvoiceActivity2 with code 590 reloads the
 * info, and a "40021" result re-sends either request.
 */
package com.ixleto.greenhorsecustomer.Homeshouye4.Kaifapiao

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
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

import org.json.JSONArray
import org.json.JSONException
import org.json.JSONObject

import kotterknife.bindView

import okhttp3.MediaType
import okhttp3.RequestBody

/**
 * 类:  发票
 */
class InvoiceActivity : BaseActivity() {

    private val ZlanmuLeftTextView: ImageView by bindView(R.id.Zlanmu_LeftTextView)//返回
    private val ZlanmuBiaotiTextView: TextView by bindView(R.id.Zlanmu_biaotiTextView)
    private val ZlanmuRightTextView: TextView by bindView(R.id.Zlanmu_RightTextView)

    val rentaitouTextView:TextView by bindView(R.id.rentaitou_TextView)
    val yueTextView:TextView by bindView(R.id.yue_TextView)
    private val tianjiaxinxiLinearLayout: LinearLayout by bindView(R.id.tianjiaxinxi_LinearLayout)//添加信息

    private val yanzhengmaEditText: EditText by bindView(R.id.yanzhengma_EditText)

    private val kaifapiaoButton: Button by bindView(R.id.kaifapiao_Button)

    /**
     * Set in onCreate before the first request, then used as the context, request tag and toast
     * owner by every callback.
     */
    lateinit var oThis: Activity
    /**
     * Filled only by OKGOfapiao and cleared on each successful reload, so it holds at most one
     * record: the first entry of the server's data array.
     */
    val databeans = java.util.ArrayList<InvoiceJavabean.InfosBean.DataBean>()
    /**
     * Remaining invoiceable amount as the server's string; "" means no record has been loaded, and
     * the amount watcher then rejects every input.
     */
    var LeaveFeesjine:String = ""

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        setContentView(R.layout.activity_invoice)
        oThis = this
        //加载网络请求
        OKGOfapiao()

        ZlanmuLeftTextView.setOnClickListener {
            //返回
            finish()
        }

        ZlanmuBiaotiTextView.text = "我的发票"
        ZlanmuRightTextView.setOnClickListener {
            //查看发票
            startActivity(Intent(oThis, WodefapiaoliebiaoActivity::class.java))
        }
        tianjiaxinxiLinearLayout.setOnClickListener {
            //添加信息

            var intent = Intent(oThis,InvoiceActivity2::class.java)
            // Request code 590 must match the check in onActivityResult, which also needs result
            // code 590 before it reloads the info.
            startActivityForResult(intent,590)
        }


        kaifapiaoButton.setOnClickListener {
            LogUtil.e("InvoiceActivity12", " 开发票钱"+yanzhengmaEditText.text )
            // Sends only when an amount is typed and the first record's Taitou is non-empty; the
            // watcher has already limited the amount to LeaveFeesjine.
            if(yanzhengmaEditText.text.length != 0 && "" != databeans[0].getTaitou()){

                OKGOfapiaokaifa(yanzhengmaEditText.text.toString())
            }
        }

        yanzhengmaEditText.addTextChangedListener(object : TextWatcher{
            override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {
            }

            override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {
            }

            override fun afterTextChanged(s: Editable) {
                // An empty LeaveFeesjine means no invoice record has come from the server (none
                // yet, or none at all), so any input is wiped at once.
                if("" == LeaveFeesjine){
                    s.clear()
                    ToastUtil.showShort(oThis,"您没有开发票的金额")
                }else if(s.length >0 ){

                    // Input that does not parse, such as a lone ".", counts as 0.0 and is kept;
                    // with LeaveFeesjine "100.5", typing "200" gives 200.0 > 100.5 and clears the
                    // field.
                    if((s.toString().toDoubleOrNull() ?: 0.0) > LeaveFeesjine.toDouble()){
                        s.clear()
                        ToastUtil.showShort(oThis,"请输入正确金额")
                    }
                }
            }

        })

    }

    fun OKGOfapiao() {

        // Headers are read fresh on every call, so a re-sent request uses whatever values are
        // stored at that moment.
        val xg_token = SharedPreferencesManager.getIntance().getinstallationId()
        val access_token = SharedPreferencesManager.getIntance().getaccess_token()
        val user_token = SharedPreferencesManager.getIntance().getuser_token()
        val quyuid = SharedPreferencesManager.getIntance().getQuyuid()

        // Up to 3 retries are configured, and the cache time is 60 * 1000 = 60000 ms; the URL's
        // action parameter selects the info query.
        val request = OkGo.post<String>("https://api.invoice-service.example/v5/user/index.aspx?action=ticketinfo")
                .tag(this@InvoiceActivity.oThis)
                .retryCount(3)
                .cacheTime((60 * 1000).toLong())


        request.headers("xg_token", xg_token)
        request.headers("user_token", user_token)
        request.headers("access_token", access_token)
        request.headers("quyuid", quyuid)
        request.execute(object : StringDialogCallback(this@InvoiceActivity.oThis, true, "加载数据中...") {

            override fun onSuccess(response: Response<String>) {
                val data = response.body()//这个就是返回来的结果
                LogUtil.e("InvoiceActivity12", data + " 充值参数")
                try {
                    val jSONObject = JSONObject(data)
                    val result = jSONObject.getString("result")
                    val message = jSONObject.getString("message")

                    // Parsed on first use, in the success branch: a failure's infos may be plain text.
                    val jSONObject1 by lazy { JSONObject(jSONObject.getString("infos")) }

                    // Only the first entry from MyUtil.readResult decides success; "40021" re-sends.
                    if ("success" == MyUtil.readResult(data, oThis)[0]) {

                        val dataArray = JSONArray(jSONObject1.getString("data"))
                        // An empty "[]" data array skips the parsing and resets LeaveFeesjine in
                        // the else branch.
                        if ("[]" != jSONObject1.getString("data") && jSONObject1.getString("data") != null) {

                            // Code "40021" re-sends the same info request with the same stored
                            // headers.
                            if ("40021" == MyUtil.readResult(data, oThis)[0]) {
                                OKGOfapiao()
                            } else {

                                // 重新加载时替换旧的发票信息
                                databeans.clear()
                                val dataSize = dataArray.length()
                                for (j in 0 until dataSize) {
                                    val jsonObject2 = JSONObject(dataArray.get(j).toString())
                                    // Only j = 0 builds a bean: with three entries, indexes 1 and
                                    // 2 are parsed as objects but dropped, so the balance shown is
                                    // the first entry's.
                                    if( j<=0 ) {
                                        var bean = InvoiceJavabean.InfosBean.DataBean()
                                        bean.setTID(jsonObject2.getString("TID"))
                                        bean.setUID(jsonObject2.getString("UID"))
                                        bean.userId = jsonObject2.getString("UserId")
                                        bean.taitou = jsonObject2.getString("Taitou")
                                        bean.shuihao = jsonObject2.getString("Shuihao")
                                        bean.userType = jsonObject2.getString("UserType")
                                        bean.createTime = jsonObject2.getString("CreateTime")
                                        bean.updateTime = jsonObject2.getString("UpdateTime")
                                        bean.optUser = jsonObject2.getString("OptUser")
                                        bean.totalRecharge = jsonObject2.getString("TotalRecharge")
                                        bean.usedFees = jsonObject2.getString("UsedFees")
                                        // Stored both in the field the watcher reads and in the
                                        // bean whose value is displayed.
                                        LeaveFeesjine = jsonObject2.getString("LeaveFees")
                                        bean.setLeaveFees(LeaveFeesjine)

                                        databeans.add(bean)
                                    }
                                }

                                    // With LeaveFees "100.5" the label reads 可开发票余额100.5元; the
                                    // title view shows the same record's Taitou.
                                    yueTextView.text = "可开发票余额"+databeans[0].getLeaveFees()+"元"
                                    rentaitouTextView.text = databeans[0].getTaitou()
                                }
                            } else {
                        // Without a record the watcher wipes any amount, which blocks applying;
                        // databeans keeps whatever an earlier load left.
                        LeaveFeesjine = ""
                            }
                    } else if ("40021" == MyUtil.readResult(data, oThis)[0]) {
                        // A "40021" result outside the success branch re-sends the info request,
                        // which repeats for as long as the server keeps answering "40021".
                        OKGOfapiao()
                    } else {

                        // Any other result shows the server's message and leaves the views and
                        // fields as they were.
                        ToastUtil.showShort(oThis,message)
                    }
                } catch (e: JSONException) {
                    e.printStackTrace()
                    LogUtil.e("InvoiceActivity12", e.message + "  错误参数")
                }
            }

            // Failed requests are only logged; besides OkGo's configured retries, nothing is
            // re-sent and no message is shown.
            override fun onError(response: Response<String>) {
                val data = response.body()//这个就是返回来的结果
                LogUtil.e("InvoiceActivity12", data + "  错误")

            }
        })

    }

    /**
     * Takes the amount exactly as typed, without parsing it, and posts it as the "fees" field of a
     * JSON body.
     */
    fun OKGOfapiaokaifa(feess: String) {

        val xg_token = SharedPreferencesManager.getIntance().getinstallationId()
        val access_token = SharedPreferencesManager.getIntance().getaccess_token()
        val user_token = SharedPreferencesManager.getIntance().getuser_token()
        val quyuid = SharedPreferencesManager.getIntance().getQuyuid()

        val map= HashMap<String,String>()
        map.put("fees", feess)//发票金额

        // With feess "50" the body is {"fees":"50"}, sent as UTF-8 JSON in place of form
        // parameters.
        val body: RequestBody = RequestBody.create(MediaType.parse("application/json; charset=utf-8"),Gson().toJson(map))

        val request = OkGo.post<String>("https://api.invoice-service.example/v5/user/index.aspx?action=ticketapply")
                .tag(this@InvoiceActivity.oThis)
                .retryCount(3)
                .cacheTime((60 * 1000).toLong())
                .upRequestBody(body)


        request.headers("xg_token", xg_token)
        request.headers("user_token", user_token)
        request.headers("access_token", access_token)
        request.headers("quyuid", quyuid)
        request.execute(object : StringDialogCallback(this@InvoiceActivity.oThis, true, "加载数据中...") {

            override fun onSuccess(response: Response<String>) {
                val data = response.body()//这个就是返回来的结果
                LogUtil.e("InvoiceActivity12", data + " 充值参数")
                try {
                    val jSONObject = JSONObject(data)
                    val result = jSONObject.getString("result")
                    val message = jSONObject.getString("message")

                    // Read as a plain string because on success it is shown directly as the toast
                    // text.
                    val jSONObject1 = jSONObject.getString("infos")

                    if ("success" == MyUtil.readResult(data, oThis)[0]) {

                        ToastUtil.showShort(oThis,jSONObject1)
                        // Closing on success returns to the previous screen; no result code is set
                        // for it.
                        finish()
                    } else {

                        if ("40021" == MyUtil.readResult(data, oThis)[0]) {
                            // Re-sends the same amount with freshly read headers; each "40021"
                            // answer triggers one more call.
                            OKGOfapiaokaifa(feess)
                        } else {
                            ToastUtil.showShort(oThis,message)
                        }
                    }
                } catch (e: JSONException) {
                    e.printStackTrace()
                    LogUtil.e("InvoiceActivity12", e.message + "  错误参数")
                }
            }

            override fun onError(response: Response<String>) {
                val data = response.body()//这个就是返回来的结果
                LogUtil.e("InvoiceActivity12", data + "  错误")

            }
        })

    }

    /**
     * Any other request or result code, including a cancelled InvoiceActivity2, leaves the loaded
     * info untouched.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if(requestCode==590 && resultCode==590){
            //加载网络请求
            OKGOfapiao()
        }
    }
}
