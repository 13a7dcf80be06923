/*
 * Shows a new-user recharge screen. On creation it wires the back arrow and the input listeners,
 * then posts to a recharge endpoint with device and token headers from SharedPreferencesManager
 * and fills a grid with the face values it returns. Tapping a grid cell stores that cell's face
 * value in rechargefaces. The register button checks the nickname, the phone number and the loaded
 * list, then posts a JSON registration. On success it saves the nickname, phone and new
 * user_token, opens Online_top_upActivity2 with the chosen face value and phone, and closes this
 * screen.
 */
package com.ixleto.greenhorsecustomer.Homeshouye.Activity

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView

import com.ixleto.greenhorsecustomer.Gongjulei.BaseActivity
import com.ixleto.greenhorsecustomer.Gongjulei.MyGridView
import com.ixleto.greenhorsecustomer.Gongjulei.MyUtil
import com.ixleto.greenhorsecustomer.Gongjulei.SharedPreferencesManager
import com.ixleto.greenhorsecustomer.Homeshouye4.chongzhi.GridViewAdapter
import com.ixleto.greenhorsecustomer.Homeshouye4.chongzhi.RechargeJavabean
import com.ixleto.greenhorsecustomer.Homeshouye4.chongzhi.The_nearestBean
import com.ixleto.greenhorsecustomer.OKGOjiazai.util.StringDialogCallback
import com.ixleto.greenhorsecustomer.R
import com.ixleto.greenhorsecustomer.Shiyonggongju.LogUtil
import com.ixleto.greenhorsecustomer.Shiyonggongju.ToastUtil
import com.google.gson.Gson
import com.lzy.okgo.OkGo
import com.lzy.okgo.model.Response
import com.lzy.okgo.request.PostRequest

import kotterknife.bindView

import okhttp3.MediaType
import okhttp3.RequestBody

import org.json.JSONArray
import org.json.JSONException
import org.json.JSONObject

class Online_top_upActivity : BaseActivity() {
    private val GridViewXinyonghu : MyGridView by bindView(R.id.GridView_xinyonghu)//新用户GridView
    private val lijizhuceChongzhi : TextView by bindView(R.id.lijizhuce_chongzhi)//立即注册充值
    private val nichengEditText : EditText by bindView(R.id.nicheng_EditText)//昵称输入框
    private val shoujihaomaEditText : EditText by bindView(R.id.shoujihaoma_EditText)//手机号码输入框
     /**
      * Stays empty until a grid cell is tapped, or until the register button falls back to the
      * first loaded item. It leaves this screen as the "rechargefacesf" extra.
      */
     var rechargefaces : String = ""//充值面值
    internal var thenearestbean: List<The_nearestBean.ListBean> = ArrayList()
    private val ZlanmuFanhuijiantou : ImageView by bindView(R.id.Zlanmu_fanhuijiantou)//返回箭头
    private val ZlanmuFanhuijiantoubiaoti : TextView by bindView(R.id.Zlanmu_fanhuijiantoubiaoti)//箭头标题
    private val ZlanmuFanhuijian : TextView by bindView(R.id.Zlanmu_fanhuijian)//箭头回箭

    /**
     * Set in onCreate before either request starts. The !! in chushihua and the context handed to
     * every callback and toast depend on that order.
     */
    private var oThis: Activity? = null
    /**
     * Each successful recharge fetch appends to this list, and nothing here clears it. The grid
     * adapter gets this same list, so a grid position indexes straight into it, both in the click
     * handler and in the register button's fallback.
     */
    internal val databeans = ArrayList<RechargeJavabean.InfosBean.DataBean>()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_online_top_up)
        oThis = this
        ZlanmuFanhuijiantoubiaoti.text = "新用户充值"
        ZlanmuFanhuijiantou.setOnClickListener {
            this.finish()
        }
        // Listeners are installed before the data arrives. A click on the register button before
        // the list loads is caught by its databeans.size check.
        dianjishijian()
        OKGOchongzhi()
    }

    /**
     * OKGO获取充值
     */
    fun OKGOchongzhi(){
        // The tokens and the area id are read again on every call, never cached in fields.
        val deviceUuid: String = SharedPreferencesManager.getIntance().getinstallationId()
        val access_token = SharedPreferencesManager.getIntance().getaccess_token()
        val user_token = SharedPreferencesManager.getIntance().getuser_token()
        val quyuid = SharedPreferencesManager.getIntance().quyuid
        val oDataUrl: String = "https://api.shopservice.example/v5/sysinfo/index.aspx?action=recharge"
        // Retries up to three times on failure. The cache time is in milliseconds, so 60000 is one
        // minute.
        val request: PostRequest<String> = OkGo.post<String>(oDataUrl)
                .tag(oThis)
                .retryCount(3)
                .cacheTime(60000)
        request.headers("xg_token", deviceUuid)
        request.headers("user_token", user_token)
        request.headers("access_token", access_token)
        request.headers("quyuid", quyuid)

        request.execute(object : StringDialogCallback(oThis, true, "加载数据中...") {
            override fun onSuccess(response: Response<String>) {
                val oStrResult = response.body()//获取oStrResult数据
                LogUtil.e("充值",oStrResult + " 充值参数")
                try {
                    val jsonobject: JSONObject = JSONObject(oStrResult)
                    val result = jsonobject.getString("result")
                    val message = jsonobject.getString("message")
                    // "infos" is read as a string and parsed on first use, in the success branch,
                    // where it must hold an object: a failure's infos may be plain text.
                    val infos by lazy { JSONObject(jsonobject.getString("infos")) }

                    // The branch is decided by readResult's first element, not by the "result" field
                    // read above; "result" stays unused.
                    val geturl = MyUtil.readResult(oStrResult,oThis)
                    if ("success".equals(geturl[0])) {
                        // getString also returns the text of an array value, so "data" parses here
                        // whether the server sends a JSON array or a string holding one.
                        val dataArray = JSONArray(infos.getString("data"))
                        for (j in 0 until dataArray.length()) {
                            // Each element is turned back into text and parsed as an object. A
                            // missing "id", "rechargeface" or "remark" throws JSONException and
                            // ends the loop, and elements already added stay in databeans.
                            val temp = JSONObject(dataArray.get(j).toString())
                            val databean = RechargeJavabean.InfosBean.DataBean()
                            databean.id =temp.getString("id")
                            databean.rechargeface =temp.getString("rechargeface")
                            databean.remark =temp.getString("remark")
                            databeans.add(databean)
                        }
                        // Builds the grid only after the whole array has been read, so a parse
                        // failure above leaves the grid without an adapter.
                        chushihua()

                    } else {
                        val geturl = MyUtil.readResult(oStrResult, oThis)
                        if (("40021").equals(geturl[0])) {
                            // Code "40021" from MyUtil.readResult re-issues the whole request; readResult
                            // stops handing it back after three token refreshes in a minute.
                            // Each call re-reads the tokens from SharedPreferencesManager, so a
                            // token refreshed in the meantime is picked up.
                            OKGOchongzhi()
                        } else {
                            ToastUtil.showShort(oThis, message)
                        }
                    }
                } catch (e: JSONException) {
                    // A malformed body or a missing key lands here. The user gets no toast, only a
                    // log entry.
                    e.printStackTrace()
                    LogUtil.e("充值",e.message + "  错误参数")
                }
            }

            // Network or server errors are only logged. If the body is null, string concatenation
            // writes "null" into the log.
            override fun onError(response: Response<String>) {
                val oStrResult = response.body()//获取oStrResult数据
                LogUtil.e("充值",oStrResult + "  错误")
            }
        })
    }

    /**
     * Registers a new user with the typed nickname and phone and the same four headers as the
     * recharge fetch. realname and mobilephone must already have passed the button's checks.
     */
    fun OKGOczhuce(realname : String, mobilephone : String){
        val deviceUuid: String = SharedPreferencesManager.getIntance().getinstallationId()
        val access_token = SharedPreferencesManager.getIntance().getaccess_token()
        val user_token = SharedPreferencesManager.getIntance().getuser_token()
        val quyuid = SharedPreferencesManager.getIntance().getQuyuid()
        val oDataUrl: String = "https://api.shopservice.example/v5/user/index.aspx?action=reg"//注册的URL

        /******************** 将参数转为JSON字符串 */
        val param = HashMap<String, String>()
        // All six fields are sent as strings, and the four besides nickname and phone are always
        // empty.
        param["realname"] = realname //用户昵称 String 必填 昵称都输入了
        param["password"] = "" //密码 String 必填 默认密码
        param["mobilephone"] = mobilephone //手机号码 String 必填
        param["address"] = ""  //详细地址 String 必填
        param["provinceid"] = "" //省ID String 必填省ID
        param["cityid"] = "" //市ID String 必填市ID

        // Unlike the recharge fetch, the data goes in a JSON request body rather than in form
        // fields.
        val request: PostRequest<String> = OkGo.post<String>(oDataUrl)
                .tag(this)
                .retryCount(3)
                .cacheTime(60000)
                .upRequestBody(RequestBody.create(MediaType.parse("application/json; charset=utf-8"), Gson().toJson(param)))

        request.headers("xg_token", deviceUuid)
        request.headers("user_token", user_token)
        request.headers("access_token", access_token)
        request.headers("quyuid", quyuid)

        request.execute(object : StringDialogCallback(oThis, true, "加载数据中...") {
            override fun onSuccess(response: Response<String>) {
                val oStrResult = response.body()//获取oStrResult数据
                LogUtil.e("礼品卡充值",oStrResult + " 充值参数")
                try {
                    val jsonobject: JSONObject = JSONObject(oStrResult)
                    val result = jsonobject.getString("result")
                    val message = jsonobject.getString("message")
                    val geturl = MyUtil.readResult(oStrResult,oThis)
                    if ("success".equals(geturl[0])) {
                        // user_token is read from the top level of the response. If the key is
                        // absent, JSONException skips everything below and nothing is saved.
                        val user_token = jsonobject.getString("user_token")
                        SharedPreferencesManager.getIntance().setNickname(realname)
                        SharedPreferencesManager.getIntance().setaccount(mobilephone)
                        SharedPreferencesManager.getIntance().setuser_token(user_token)

                        // The three stores above have already run, so an empty token is still
                        // saved before this check shows "infos" instead of navigating.
                        if (!"".equals(user_token)) {
                            LogUtil.e("礼品卡充值",user_token + " usertoken")
                            val intent = Intent(oThis, Online_top_upActivity2::class.java)
                            // Only the face value and the phone number are handed on. The new
                            // token travels through SharedPreferencesManager.
                            intent.putExtra("rechargefacesf", rechargefaces)
                            intent.putExtra("mobilephone", mobilephone)
                            startActivity(intent)
                            // Closing this screen keeps Back from returning to a registration that
                            // has already succeeded.
                            finish()
                        } else {
                            val infos = jsonobject.getString("infos")
                            ToastUtil.showShort(oThis, infos)
                        }
                    } else {
                        val geturl = MyUtil.readResult(oStrResult, oThis)
                        if (("40021").equals(geturl[0])) {
                            // Same re-issue on "40021" as the recharge fetch; realname
                            // and mobilephone are passed through unchanged.
                            OKGOczhuce(realname,mobilephone)
                        } else {
                            ToastUtil.showShort(oThis, message)
                        }
                    }
                } catch (e: JSONException) {
                    e.printStackTrace()
                    LogUtil.e("OKGOczhuce",e.message + "  错误参数")
                }
            }

            override fun onError(response: Response<String>) {
                val oStrResult = response.body()//获取oStrResult数据
                LogUtil.e("OKGOczhuce",oStrResult + "  错误")
            }

        })
    }

    /**
     * Hands the adapter databeans itself, so grid positions match list indexes. Tapping position 2
     * calls changeState(2) and sets rechargefaces to databeans[2].rechargeface.
     */
    fun chushihua() {
        val gridViewAdapter = GridViewAdapter(oThis!!, databeans)
        GridViewXinyonghu.setAdapter(gridViewAdapter)
        gridViewAdapter.setOnClickOption(object : GridViewAdapter.OnClickOption {
            override fun onClickOption(position: Int) {
                gridViewAdapter.changeState(position)
                rechargefaces = databeans[position].rechargeface
            }
        })
    }

    private fun dianjishijian(){
        shoujihaomaEditText.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {

            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {


            }

            // Only the first character is checked, at the moment the text length becomes exactly
            // 1. Typing "5" clears the field and shows the toast, while "1" is kept. Pasted text
            // longer than one character skips this check.
            override fun afterTextChanged(s: Editable?) {
                if (s!!.length == 1) {
                    if ("1" != s.toString()) {
                        s.clear()
                        ToastUtil.showShort(oThis, "格式不正确")
                    }
                }
            }
        })

        // Checks run in a fixed order: nickname not empty, MyUtil's phone format test, list
        // loaded, then face value. Only the first failing check shows a toast.
        lijizhuceChongzhi.setOnClickListener {
            val nicheng = nichengEditText.text.toString()
            val shoujihaoma = shoujihaomaEditText.text.toString()
            val isMobileNum = MyUtil.getIntance().isMobileNum(shoujihaoma)
            if (!"".equals(nicheng)) {
                if (isMobileNum) {
                    if (databeans.size > 0) {
                        if (!"".equals(rechargefaces)) {
                            OKGOczhuce(nicheng,shoujihaoma)
                        } else {
                            // Nothing was tapped, so the first loaded item is used. With items
                            // [50, 100], rechargefaces becomes the "50" item's value before
                            // registering.
                            rechargefaces = databeans[0].rechargeface
                            OKGOczhuce(nicheng,shoujihaoma)
                        }
                    } else {
                        // Reached when the recharge list is empty, for instance when the fetch has
                        // not finished or has failed.
                        ToastUtil.showShort(oThis, "请选择充值面值")
                    }
                } else {
                    ToastUtil.showShort(oThis, "请输入正确格式的手机号码")
                }
            } else {
                ToastUtil.showShort(oThis, "请输入昵称")
            }
        }
    }
}
