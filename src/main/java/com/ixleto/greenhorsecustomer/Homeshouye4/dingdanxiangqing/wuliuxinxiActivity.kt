/*
 * Shows delivery tracking for the order whose id arrives in the "orderid" intent extra. onCreate
 * wires the back and submit buttons, builds the list and its adapter, and then loads the tracking
 * entries with OKGOqingqiu. That request parses infos.data into wuliuBean objects, collects them
 * in databeans and passes them to the adapter. The submit button calls OKGOqingqiuGOTOMAP, which
 * fetches a map url and opens it in Guanggao_H5Activity, and phone taps coming from the adapter
 * open the dialer. Both requests send the same four header values from SharedPreferencesManager
 * and branch on the first element of MyUtil.readResult.
 */
package com.ixleto.greenhorsecustomer.Homeshouye4.dingdanxiangqing

import android.app.Activity
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.widget.Button
import android.widget.ImageView
import android.widget.TextView

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.ixleto.greenhorsecustomer.Gongjulei.BaseActivity
import com.ixleto.greenhorsecustomer.Gongjulei.Guanggao_H5Activity
import com.ixleto.greenhorsecustomer.Gongjulei.MyUtil
import com.ixleto.greenhorsecustomer.Gongjulei.SharedPreferencesManager
import com.ixleto.greenhorsecustomer.Homeshouye4.BlankFragment4Javabean.wuliuBean
import com.ixleto.greenhorsecustomer.Homeshouye4.shouhuodizhi.DeliveryActivity
import com.ixleto.greenhorsecustomer.OKGOjiazai.util.StringDialogCallback
import com.ixleto.greenhorsecustomer.R
import com.ixleto.greenhorsecustomer.Shiyonggongju.LogUtil
import com.ixleto.greenhorsecustomer.Shiyonggongju.ToastUtil
import com.baoyz.actionsheet.ActionSheet
import com.lzy.okgo.OkGo
import com.lzy.okgo.model.Response

import kotterknife.bindView

import org.json.JSONArray
import org.json.JSONException
import org.json.JSONObject

class wuliuxinxiActivity :BaseActivity(), ActionSheet.ActionSheetListener{

    private val tijiaoButton: Button by bindView(R.id.tijiao_Button)
    private val ZlanmuFanhui: ImageView by bindView(R.id.Zlanmu_fanhui)
    private val ZlanmuTextView: TextView by bindView(R.id.Zlanmu_TextView)
    /**
     * Assigned in recyclerviewchushihua. onCreate calls that before OKGOqingqiu, so the adapter
     * exists by the time the success callback uses it.
     */
    lateinit var  wuliuAdapter :wuliuAdapter
    private val wuliuRecyclerView: RecyclerView by bindView(R.id.qupingjia_RecyclerView)

    private var zhengming: String? = null
    var oThis : Activity? = null
    /**
     * getStringExtra can return null, and toString() on a null String? yields the text "null",
     * which would then be appended to the request query.
     */
    private var orderidsfs:String = ""
    private var dijige : Int? = null
    /**
     * The same list instance is handed to the adapter, so clearing and refilling it here changes
     * the data the adapter reads.
     */
    val databeans = ArrayList<wuliuBean>()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        orderidsfs = intent.getStringExtra("orderid").toString()
        setContentView(R.layout.activity_wuliuxinxi)
        // Must be set before recyclerviewchushihua, which dereferences oThis with !!, and before
        // the requests, which are tagged with it and pass it to their callbacks.
        oThis = this
        dianjishijian()
        recyclerviewchushihua()
        ZlanmuTextView.setText("物流信息")
        OKGOqingqiu()
    }

    private fun dianjishijian() {
        ZlanmuFanhui.setOnClickListener {
            finish()
        }

        tijiaoButton.setOnClickListener {
            OKGOqingqiuGOTOMAP()
        }



    }

    private fun recyclerviewchushihua() {
        wuliuRecyclerView.layoutManager = LinearLayoutManager(oThis)
        wuliuAdapter = wuliuAdapter(oThis!!)
        wuliuRecyclerView.adapter = wuliuAdapter

        wuliuAdapter.setOnClicHomeAdapter(object : wuliuAdapter.OnClicGonggyueAdapter{
            override fun onClickTelPhone(telStr: String) {
                // ACTION_DIAL opens the dialer with the number filled in and does not place the
                // call itself.
                val intent = Intent(
                    Intent.ACTION_DIAL,
                    Uri.parse("tel:$telStr")
                )
                startActivity(intent)
            }

        })
    }

    /**
     * The target activity reads the page address from the "Guanggao_H5123" extra.
     */
    internal fun intoWeb(url:String) {
        val intent = Intent(oThis, Guanggao_H5Activity::class.java)
        intent.putExtra("Guanggao_H5123", url)
        startActivity(intent)
    }

    //信息
    fun OKGOqingqiu() {
        val xg_token = SharedPreferencesManager.getIntance().installationId
        val access_token = SharedPreferencesManager.getIntance().access_token
        val user_token = SharedPreferencesManager.getIntance().user_token
        val quyuid = SharedPreferencesManager.getIntance().quyuid

        // The order id is concatenated into the query string without encoding. The request is
        // retried up to 3 times, and cacheTime is 1 * 60 * 1000 = 60,000 ms, which is one minute.
        val request = OkGo.get<String>("https://api.shop-backend.example/v5/order/index.aspx?action=expressdetail&orderid=" + orderidsfs).tag(oThis).retryCount(3)
            .cacheTime(1 * 60 * 1000)
        request.headers("xg_token", xg_token)
        request.headers("user_token", user_token)
        request.headers("access_token", access_token)
        request.headers("quyuid", quyuid)
        request.execute(object : StringDialogCallback(oThis, true, "加载数据中...") {
            override fun onSuccess(response: Response<String>) {
                val body = response.body()
                LogUtil.e("物流信息", body + "  物流信息")
                try {
                    val jsonObject = JSONObject(body)
                    val result = jsonObject.getString("result")
                    // Clearing before parsing makes a repeated load replace the entries instead of
                    // appending to them. This happens before the outcome is checked.
                    if (databeans.size > 0) {
                        databeans.clear()
                    }
                    // The outcome comes from MyUtil.readResult's first element rather than from the
                    // "result" field read above.
                    val readResult = MyUtil.readResult(body, oThis)
                    if("success" == readResult[0]){

                        val message = jsonObject.getString("message")

                        // infos and data are read as strings and parsed again, as is each array
                        // element. A missing key makes getString or getInt throw a JSONException,
                        // which skips the adapter update below.
                        val infosObject = JSONObject(jsonObject.getString("infos"))
                        val jsonArray = JSONArray(infosObject.getString("data"))
                        for (i in 0 until jsonArray.length()) {
                            val jsonObject1 = JSONObject(jsonArray.get(i).toString())
                            val listBean = wuliuBean()
                            listBean.FID = jsonObject1.getString("FID")
                            // Read as an int, because the adapter compares this value with 3 to
                            // decide whether to show the courier details.
                            listBean.order_status = jsonObject1.getInt("order_status")
                            listBean.order_status_name = jsonObject1.getString("order_status_name")
                            listBean.dm_name = jsonObject1.getString("dm_name")
                            listBean.dm_mobile = jsonObject1.getString("dm_mobile")
                            listBean.createtime = jsonObject1.getString("createtime")


                            databeans.add(listBean)

                        }
                        // Called only after every element has parsed, so the rows never show a
                        // half-filled list.
                        wuliuAdapter.fnotifyDataSetChanged(databeans)

                    }else {
                        val resultMessage = MyUtil.readResult(body, oThis)
                        //40021 时重新请求
                        if("40021" == resultMessage!![0]){
                            // Calls the whole request again, and each call reads the four header
                            // values from SharedPreferencesManager anew.
                            OKGOqingqiu()
                        }else {
                            val message = jsonObject.getString("message")
                            ToastUtil.showShort(oThis, message)
                        }
                    }


                } catch (e: JSONException) {
                    // A parse failure is only logged. The list and the screen keep whatever they
                    // showed before.
                    e.printStackTrace()
                    LogUtil.e("物流信息", e.message + "  错误")
                }

            }

            override fun onError(response: Response<String>) {
                val body = response.body()
            }
        })
    }

    //物流地图
    fun OKGOqingqiuGOTOMAP() {
        val xg_token = SharedPreferencesManager.getIntance().installationId
        val access_token = SharedPreferencesManager.getIntance().access_token
        val user_token = SharedPreferencesManager.getIntance().user_token
        val quyuid = SharedPreferencesManager.getIntance().quyuid

        // Same headers, retry count and cache time as the tracking request, but a different
        // action. Its success response carries a top-level "url" field.
        val request = OkGo.get<String>("https://api.shop-backend.example/v5/order/index.aspx?action=expressdetail_map&orderid=" + orderidsfs).tag(oThis).retryCount(3)
            .cacheTime(1 * 60 * 1000)
        request.headers("xg_token", xg_token)
        request.headers("user_token", user_token)
        request.headers("access_token", access_token)
        request.headers("quyuid", quyuid)
        request.execute(object : StringDialogCallback(oThis, true, "加载数据中...") {
            override fun onSuccess(response: Response<String>) {
                val body = response.body()
                LogUtil.e("物流信息", body + "  物流信息")
                try {
                    val jsonObject = JSONObject(body)
                    val result = jsonObject.getString("result")

                    val readResult = MyUtil.readResult(body, oThis)
                    if("success" == readResult[0]){

                        val message = jsonObject.getString("message")


                        val url = jsonObject.getString("url")

                        // Opens the returned url in Guanggao_H5Activity through intoWeb.
                        intoWeb(url)

                    }else {
                        val resultMessage = MyUtil.readResult(body, oThis)
                        if("40021" == resultMessage!![0]){

                        }else {
                            // Any other failure shows the server's message field as a short toast.
                            val message = jsonObject.getString("message")
                            ToastUtil.showShort(oThis, message)
                        }
                    }


                } catch (e: JSONException) {
                    e.printStackTrace()
                    LogUtil.e("物流信息", e.message + "  错误")
                }

            }

            override fun onError(response: Response<String>) {
                val body = response.body()
            }
        })
    }

    /**
     * Required by ActionSheet.ActionSheetListener. Both bodies are empty, so a dismiss or a button
     * tap has no effect in this activity.
     */
    override fun onDismiss(actionSheet: ActionSheet, isCancel: Boolean) {

    }

    override fun onOtherButtonClick(actionSheet: ActionSheet, index: Int) {

    }
}
