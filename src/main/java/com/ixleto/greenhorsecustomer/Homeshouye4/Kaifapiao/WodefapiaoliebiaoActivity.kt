/*
 * Fetches a list of invoice records from the server and shows them in a single-column
 * RecyclerView. onCreate first builds the adapter over the empty databeans list, then sends the
 * request, so the adapter already exists when the response arrives. The request carries four
 * header tokens read from SharedPreferencesManager. On success, each element of infos.data is
 * copied into a DataBean, appended to databeans, and the same list is handed to the adapter again.
 * Failure is decided by MyUtil.readResult: code 40021 sends the request again, and any other code
 * shows the server message.
 */
package com.ixleto.greenhorsecustomer.Homeshouye4.Kaifapiao

import android.app.Activity
import android.os.Bundle
import android.widget.ImageView
import android.widget.TextView

import androidx.appcompat.app.AppCompatActivity
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.ixleto.greenhorsecustomer.Gongjulei.MyUtil
import com.ixleto.greenhorsecustomer.Gongjulei.SharedPreferencesManager
import com.ixleto.greenhorsecustomer.OKGOjiazai.util.StringDialogCallback
import com.ixleto.greenhorsecustomer.R
import com.ixleto.greenhorsecustomer.Shiyonggongju.LogUtil
import com.ixleto.greenhorsecustomer.Shiyonggongju.ToastUtil
import com.lzy.okgo.OkGo
import com.lzy.okgo.model.Response

import kotterknife.bindView

import org.json.JSONArray
import org.json.JSONException
import org.json.JSONObject

class WodefapiaoliebiaoActivity : AppCompatActivity() {
    /**
     * Holds this activity once onCreate runs; it is used as the context, the dialog owner and the
     * OkGo request tag, so it is null before then.
     */
    var oThis: Activity? = null
    private lateinit var gridLayoutManager: GridLayoutManager
    lateinit var wodefapiaoliebiaoadapter: WodefapiaoliebiaoADAPTER
    private val zlanmuFanhui: ImageView by bindView(R.id.Zlanmu_fanhui)
    private val zlanmuTextView: TextView by bindView(R.id.Zlanmu_TextView)
    private val recyclerViewFapiao: RecyclerView by bindView(R.id.RecyclerView_fapiao)

    /**
     * The single list that is passed to the adapter both at setup and after parsing; rows are only
     * ever appended to it, never cleared.
     */
    val databeans = ArrayList<WodefapiaoliebiaoJavabean.InfosBean.DataBean>()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_wodefapiaoliebiao)
        // This is set before recyclerviewchushihua and OKGOfapiao, since both use oThis as context and as the
        // request tag.
        oThis = this
        zlanmuTextView.text = "我的发票"
        zlanmuFanhui.setOnClickListener {
            finish()
        }
        recyclerviewchushihua()

        OKGOfapiao()
    }

    /**
     * Asks for page 1 with a page size of 100, so at most one page of up to 100 records is loaded
     * per call.
     */
    fun OKGOfapiao() {
        val xgToken: String = SharedPreferencesManager.getIntance().installationId
        val access_token: String = SharedPreferencesManager.getIntance().access_token
        val user_token: String = SharedPreferencesManager.getIntance().user_token
        val quyuid: String = SharedPreferencesManager.getIntance().quyuid
        val url = "https://api.shop.example/v5/user/index.aspx?action=ticketlist&pageindex=1&pagesize=100"
        val post = OkGo.post<String>(url)
        // Tagging with the activity lets OkGo requests be found or cancelled by that tag.
        post.tag(oThis)
        post.retryCount(3)
        // The cache time is in milliseconds, so 60000 keeps a cached response for 60 seconds.
        post.cacheTime(60000)
        post.headers("xg_token", xgToken)
        post.headers("user_token", user_token)
        post.headers("access_token", access_token)
        post.headers("quyuid", quyuid)
        // The StringDialogCallback is built with a loading message shown while the request runs.
        post.execute(object : StringDialogCallback(oThis, true, "加载数据中...") {
            override fun onSuccess(response: Response<String>) {
                val body = response.body()
                LogUtil.e("WodefapiaoliebiaoActivity12", "$body 充值参数")
                try {
                    // result, message and infos are read before the success check, so a body
                    // missing any of them throws JSONException and lands in the catch block, with
                    // no toast shown.
                    val root = JSONObject(body)
                    val result = root.getString("result")
                    val message = root.getString("message")
                    val infos = root.getString("infos")
                    val jsonObject = JSONObject(infos)
                    val readResult = MyUtil.readResult(body, oThis)
                    // Success is decided by the first element returned from MyUtil.readResult, not by
                    // the result field read above.
                    if ("success".equals(readResult[0])) {
                        ToastUtil.showShort(oThis, message)
                        // getString returns the text of data even when it is a JSON array, and
                        // JSONArray then parses that text back into an array.
                        val jsonArray = JSONArray(jsonObject.getString("data"))
                        for (i in 0 until jsonArray.length()) {
                            val jsonObject = JSONObject(jsonArray.get(i).toString())
                            val databean = WodefapiaoliebiaoJavabean.InfosBean.DataBean()
                            databean.tID = jsonObject.getString("TID")
                            databean.uID = jsonObject.getString("UID")
                            databean.userId = jsonObject.getString("UserId")
                            databean.taitou = jsonObject.getString("Taitou")
                            databean.shuihao = jsonObject.getString("Shuihao")
                            databean.applyFees = jsonObject.getString("ApplyFees")
                            databean.createTime = jsonObject.getString("CreateTime")
                            databean.updateTime = jsonObject.getString("UpdateTime")
                            databean.optUser = jsonObject.getString("OptUser")
                            databean.ticketsUrl = jsonObject.getString("TicketsUrl")
                            databean.status = jsonObject.getString("Status")
                            databean.statusInfo = jsonObject.getString("StatusInfo")
                            databeans.add(databean)
                        }
                        // Runs once after the whole loop, so the adapter sees every row of this
                        // response together.
                        wodefapiaoliebiaoadapter.fnotifyDataSetChanged(databeans)
                    } else {
                        val readResult = MyUtil.readResult(body, oThis)
                        // Code 40021: send the request again
                        if ("40021" == readResult[0]) {
                            OKGOfapiao()
                        } else {
                            ToastUtil.showShort(oThis, message)
                        }
                    }
                } catch (e: JSONException) {
                    // Parse errors are only printed and logged; the screen keeps whatever the
                    // adapter last received.
                    e.printStackTrace()
                    val errorMessage = e.message
                    LogUtil.e("WodefapiaoliebiaoActivity12", "$errorMessage  错误参数")
                }
            }

            override fun onError(response: Response<String>) {
                // Network or HTTP errors are only logged, with no message shown to the user.
                LogUtil.e("WodefapiaoliebiaoActivity12", "${response.body()}  错误")
            }
        })
    }

    private fun recyclerviewchushihua() {
        // A GridLayoutManager with one span lays rows out as a plain vertical list; also stores
        // the same instance in the field.
        recyclerViewFapiao.layoutManager = GridLayoutManager(oThis, 1).also { gridLayoutManager = it }
        // The non-null assertion depends on oThis having been set in onCreate before this call.
        recyclerViewFapiao.adapter = WodefapiaoliebiaoADAPTER(oThis!!).also { wodefapiaoliebiaoadapter = it }

        wodefapiaoliebiaoadapter.setOnClicHomeAdapter(object : WodefapiaoliebiaoADAPTER.OnClicGonggyueAdapter {
            override fun onClicxuanzhong(position: Int, zhongbuzhong: Boolean) {
                TODO("not implemented")
            }
        })

        // At this point databeans is still empty, so the list starts blank until OKGOfapiao
        // succeeds.
        wodefapiaoliebiaoadapter.fnotifyDataSetChanged(databeans)
    }
}
