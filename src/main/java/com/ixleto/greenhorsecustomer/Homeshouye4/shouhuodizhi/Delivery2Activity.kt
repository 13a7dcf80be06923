/*
 * Lets the user add a delivery address. On create it fetches a city list for a fixed province id
 * and stores each city's name and id at the same index in canshudizhi and databeans. The city
 * picker reads those lists and sets dizhi to the chosen id. The map screen, started with request
 * code 1, fills the detailed address. Either save control checks the fields and posts them as JSON
 * with tokens read from SharedPreferencesManager. A city can be saved only after the list has
 * loaded and one has been picked, and a confirm in the result dialog closes the screen with result
 * 630.
 */
package com.ixleto.greenhorsecustomer.Homeshouye4.shouhuodizhi

import android.app.Activity
import android.app.AlertDialog
import android.content.Intent
import android.os.Bundle
import android.util.Log
import android.view.Gravity
import android.view.ViewGroup
import android.widget.EditText
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.Switch
import android.widget.TextView

import androidx.core.content.ContextCompat

import cn.qqtheme.framework.picker.OptionPicker

import com.ixleto.greenhorsecustomer.Gongjulei.BaseActivity
import com.ixleto.greenhorsecustomer.Gongjulei.Connector
import com.ixleto.greenhorsecustomer.Gongjulei.MyUtil
import com.ixleto.greenhorsecustomer.Gongjulei.SharedPreferencesManager
import com.ixleto.greenhorsecustomer.OKGOjiazai.util.StringDialogCallback
import com.ixleto.greenhorsecustomer.R
import com.ixleto.greenhorsecustomer.Shiyonggongju.LogUtil
import com.ixleto.greenhorsecustomer.Shiyonggongju.ToastUtil
import com.bumptech.glide.Glide
import com.google.gson.Gson
import com.lzy.okgo.OkGo
import com.lzy.okgo.model.Response

import kotterknife.bindView

import okhttp3.MediaType
import okhttp3.RequestBody

import org.json.JSONArray
import org.json.JSONException
import org.json.JSONObject

class Delivery2Activity : BaseActivity() {

    /*添加收货地址*/
    private val tianjiadihiImageView by bindView<ImageView>(R.id.tianjiadihi_ImageView)
    /**
     * Pre-filled in onCreate with the stored account, but the user can still edit it before
     * saving.
     */
    private val lianxidianhuaEditText by bindView<EditText>(R.id.lianxidianhua_EditText)
    private val shouhuorenEditText by bindView<EditText>(R.id.shouhuoren_EditText)
    private val xiangqingDizhiEditText by bindView<EditText>(R.id.xiangqing_dizhi_EditText)
    private val dituXuandianTextView by bindView<TextView>(R.id.ditu_xuandian_TextView)
    private val shipinIm1 by bindView<Switch>(R.id.shipin_im1)
    private val querenBaocunseek by bindView<LinearLayout>(R.id.queren_baocunseek)
    internal val suozaidiyuTextView by bindView<TextView>(R.id.suozaidiyu_TextView)
    private val ZlanmuFanhui by bindView<ImageView>(R.id.Zlanmu_fanhui)
    private val ZlanmuTextView by bindView<TextView>(R.id.Zlanmu_TextView)
    /**
     * Set to this in onCreate. The requests, picker and dialog use it as their context, and the !!
     * uses rely on onCreate having run first.
     */
    var oThis: Activity? = null
    /**
     * Rebuilt from canshudizhi each time the picker opens, so it reflects whatever cities have
     * arrived so far.
     */
    private  var cityNames:Array<String>?= null
    /**
     * Sent as "isfirst". It stays "1" until the switch is toggled, then follows the switch: "1"
     * when checked, "0" when not.
     */
    private var isfirsts: String ="1"
    /**
     * Assigned only in the two save handlers, just before OKGOqingqiutianjia runs. Calling that
     * method any other way first would throw UninitializedPropertyAccessException.
     */
    private lateinit var  mingzi: String
    private lateinit var  shoujihao: String
    /** The city id chosen in the picker; empty until a city is picked. */
    var dizhi: String = ""
    private lateinit var xiangqing: String
    /**
     * Parallel to databeans: index i of both describes the same city. Entries are only ever
     * appended, and only from a successful city-list response.
     */
    val canshudizhi = ArrayList<String>()
    val databeans = ArrayList<Delivery2quyuJavabean.InfosBean.DataBean>()



    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_delivery2)
        oThis=this

        //获取账号
        lianxidianhuaEditText.setText(SharedPreferencesManager.getIntance().getaccount().toString())

        Glide.with(oThis!!).load(Connector.tianjiadizhi).into(tianjiadihiImageView)
        ZlanmuTextView.setText("添加收货地址")
        ZlanmuFanhui.setOnClickListener {
            finish()
        }
        //为控件添加点击事件
        dianjishijian()
        //OKGOqingqiu网络请求
        OKGOqingqiu()

    }

    // The place picked on the map fills the detailed address.
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (requestCode == 1 && resultCode == RESULT_OK) {
            // data!! assumes RESULT_OK always comes with an "addr" extra holding an AddrBean. Only
            // its address text is used; it replaces whatever the user typed.
            xiangqingDizhiEditText.setText((data!!.getSerializableExtra("addr") as AddrBean).address)
        }
    }

    //OKGOqingqiu网络请求
    fun OKGOqingqiu() {
        // The province id 3271 in this query is the same value posted as "provinceid" in
        // OKGOqingqiutianjia. The tag lets the requests be cancelled together, and the cache time
        // is 1000 * 60 = 60000 ms.
        OkGo.get<String>("https://api.shop.example/v5/sysinfo/index.aspx?action=citys&citye=3271")     // 请求方式和请求url
                .tag(this.oThis)                         // 请求的 tag, 主要用于取消对应的请求
                .retryCount(3)                                  // 设置请求重试次数
                .cacheTime((1000 * 60).toLong())                // 缓存过期时间，单位:毫秒
                .execute(object : StringDialogCallback(oThis, true, "加载数据中...") {
                    override fun onSuccess(response: Response<String>) {
                        val body = response.body();//获取到okGo返回的值

                        LogUtil.e("发地址", "$body  区域地址")

                        try {
                            // getString throws JSONException if "result", "message" or "infos" is
                            // missing. The catch below then logs it and adds no cities.
                            val jsonObject = JSONObject(body)
                            //返回结果码
                            val result = jsonObject.getString("result")
                            //返回信息
                            val message = jsonObject.getString("message")
                            //返回具体内容体
                            val infosJson = JSONObject(jsonObject.getString("infos"))

                            // MyUtil.readResult decides success for the city list, while the
                            // add-address response below compares the raw "result" field directly.
                            val readResult = MyUtil.readResult(body,oThis)//判断返回的值是不是成功，
                            if ("success" == readResult[0]) {
                                //infos下的data
                                val datastrs = infosJson.getString("data")
                                // "data" must be a JSON array string. For
                                // [{"id":"5","CityName":"A"}] the loop adds "A" to canshudizhi and
                                // a bean with id "5" to databeans, both at index 0.
                                val jsonArray = JSONArray(datastrs)     //获取值转化json

                                for (i in 0 until jsonArray.length()) {
                                    val datajson = JSONObject(jsonArray.get(i).toString())
                                    val datas = Delivery2quyuJavabean.InfosBean.DataBean()

                                    val id = datajson.getString("id")
                                    val cityName = datajson.getString("CityName")

                                    datas.id=id
                                    datas.cityName=cityName

                                    canshudizhi.add(cityName);
                                    databeans.add(datas);
                                }
                            } else if ("40021" == MyUtil.readResult(body, oThis)!![0]) {
                                OKGOqingqiu()
                            } else {
                                ToastUtil.showShort(oThis, message);
                            }
                        } catch (e: JSONException) {
                            e.printStackTrace()
                            LogUtil.e("发地址", e.message + "  错误");
                        }
                    }

                    // On error nothing is added, so the picker opens with an empty list and no
                    // city can be chosen.
                    override fun onError(response: Response<String>) {
                        val body = response.body();//获取到okGo返回的值
                    }
                })


    }

    //为控件添加点击事件
    private fun dianjishijian() {
        suozaidiyuTextView.setOnClickListener {
            // Opening the picker before the city list arrives shows only what is loaded so far,
            // possibly nothing.
            cityNames = canshudizhi.toTypedArray()

            val picker = OptionPicker(this.oThis, cityNames)
            picker.offset = 2 //偏移量
            picker.setSelectedIndex(0) //初始化选择项
            picker.textSize = 11
            picker.setOnOptionPickListener(object :OptionPicker.OnOptionPickListener{
                override fun onOptionPicked(option: String) {
                    // Matches by name over every index without stopping. If two cities share a
                    // name, the later one's id ends up in dizhi.
                    for (i in canshudizhi.indices) {
                        if (option == databeans[i].cityName) {
                            dizhi=databeans[i].id

                            suozaidiyuTextView.setText(option)
                        }
                    }
                }

            })
            picker.show()
        }
        dituXuandianTextView.setOnClickListener {
            // Request code 1 is the value onActivityResult checks before reading the "addr" extra.
            startActivityForResult(Intent(oThis, AddChooseMapActivity::class.java), 1)
        }
        tianjiadihiImageView.setOnClickListener {
            mingzi = shouhuorenEditText.getText().toString()
            shoujihao = lianxidianhuaEditText.getText().toString()
            xiangqing = xiangqingDizhiEditText.getText().toString()
            // dizhi is empty until a city is picked, so this check also requires a city selection.
            // Whitespace-only text still passes, because only empty strings are rejected.
            if ("" != mingzi && "" != shoujihao && "" != dizhi && "" != xiangqing) {
                OKGOqingqiutianjia()
            } else {
                ToastUtil.showShort(oThis, "信息不能为空！")
            }
        }
        // Same capture and check as the image button above; both save controls lead to the same
        // request.
        querenBaocunseek.setOnClickListener {
            mingzi = shouhuorenEditText.getText().toString()
            shoujihao = lianxidianhuaEditText.getText().toString()
            xiangqing = xiangqingDizhiEditText.getText().toString()
            if ("" != mingzi && "" != shoujihao && "" != dizhi && "" != xiangqing) {
                OKGOqingqiutianjia()
            } else {
                ToastUtil.showShort(oThis, "信息不能为空！")
            }
        }

        shipinIm1.setOnCheckedChangeListener { buttonView, isChecked ->
            if (isChecked){
                isfirsts="1"
            }else{
                isfirsts="0"
            }

        }


    }
    //OKGOqingqiutianjia网络请求
    fun OKGOqingqiutianjia() {
        // Gson turns this map into one flat JSON object whose values are all strings, including
        // cityid and isfirst.
        val map = HashMap<String, String>()



        // These four stored values go out as request headers, not in the JSON body.
        val xgToken = SharedPreferencesManager.getIntance()
                .getinstallationId();
        val accessToken = SharedPreferencesManager.getIntance()
                .getaccess_token();
        val userToken = SharedPreferencesManager.getIntance()
                .getuser_token();
        val quyuid = SharedPreferencesManager.getIntance()
                .getQuyuid();


        map.put("address", xiangqing);
        map.put("provinceid", "3271");
        map.put("cityid", dizhi);
        map.put("consigneename", mingzi);
        map.put("consigneephone", shoujihao);
        map.put("isfirst", isfirsts);//是：1  否：0


        Log.e("添加地址参数========", "OKGOqingqiutianjia: " + map);

        // The map is sent as the raw request body with a JSON content type, instead of as form
        // parameters.
        val body = RequestBody.create(MediaType.parse("application/json; charset=utf-8"),
                Gson().toJson(map))

        OkGo.post<String>("https://api.shop.example/v5/user/index.aspx?action=addaddress")     // 请求方式和请求url
                .tag(this.oThis)                         // 请求的 tag, 主要用于取消对应的请求
                .retryCount(3)                                  // 设置请求重试次数
                .cacheTime((1000 * 60).toLong())                // 缓存过期时间，单位:毫秒
                .upRequestBody(body)
                .headers("xg_token", xgToken
                )
                .headers("user_token", userToken
                )
                .headers("access_token", accessToken
                )
                .headers("quyuid", quyuid)
                .execute(object : StringDialogCallback(oThis, true, "加载数据中...") {
                    override fun onSuccess(response: Response<String>) {
                        val body = response.body();//获取到okGo返回的值

                        LogUtil.e("发地址", "$body  添加地址")

                        try {
                            val jsonObject = JSONObject(body)
                            //返回结果码
                            val result = jsonObject.getString("result")
                            //返回信息
                            val message = jsonObject.getString("message")

                            // Here the raw "result" string is compared directly. Both "success"
                            // and "fail" open the dialog with the server's "infos" text and also
                            // show "message" as a toast.
                            if ("success" == result) {
                                val infostrs = jsonObject.getString("infos")
                                tanchukuang("地址提交成功", infostrs);
                                ToastUtil.showShort(oThis, message);
                            } else if ("fail" == result) {
                                val infostrs = jsonObject.getString("infos")
                                tanchukuang("地址提交失败", infostrs);
                                ToastUtil.showShort(oThis, message);
                            } else if ("40021" == MyUtil.readResult(body, oThis)[0]) {
                                // Same re-issue as the city list. Each retry shows a new
                                // loading dialog and re-reads the field values captured in the
                                // properties.
                                OKGOqingqiutianjia()
                            } else {
                                ToastUtil.showShort(oThis, message);
                            }
                        } catch (e: JSONException) {
                            e.printStackTrace()
                            LogUtil.e("发地址", e.message + "  2522");
                        }
                    }

                    override fun onError(response: Response<String>) {
                        val body = response.body();//获取到okGo返回的值
                    }
                })

    }
    //自定义弹出窗
    fun tanchukuang(biaoti: String, neirong: String) {
        // The dialog is created and shown before setContentView. The custom layout then replaces
        // the window's content, and setLayout with MATCH_PARENT stretches it over the whole
        // screen.
        val customBuilder = AlertDialog.Builder(this.oThis)
        val alertDialog = customBuilder.create()
        alertDialog.window!!.setBackgroundDrawable(ContextCompat.getDrawable(oThis!!, R.drawable.dialog_bantouming))
        alertDialog.window!!.setGravity(Gravity.CENTER);
        alertDialog.show()
        val window = alertDialog.window!!
        // The four views looked up below must exist in tishi_qdizhiuxiao, or findViewById returns
        // null and setting their text fails.
        window.setContentView(R.layout.tishi_qdizhiuxiao)
        alertDialog.window!!.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
        val dizhibiaoti_TextView = window.findViewById<TextView>(R.id.Dizhibiaoti_TextView)
        val dizhineirong_TextView = window.findViewById<TextView>(R.id.Dizhineirong_TextView)
        val dizhiquxiao_Texrview = window.findViewById<TextView>(R.id.Dizhiquxiao_Texrview)
        val dizhiqueren_Texrview = window.findViewById<TextView>(R.id.Dizhiqueren_Texrview)
        dizhibiaoti_TextView.text = biaoti
        dizhineirong_TextView.text = neirong
        // Cancel only closes the dialog, so the user stays on this screen and can edit and submit
        // again.
        dizhiquxiao_Texrview.setOnClickListener { alertDialog.dismiss() }
        dizhiqueren_Texrview.setOnClickListener {
            alertDialog.dismiss()
            // Confirm hands result code 630 back to the starting activity and closes this screen.
            // This happens for the "fail" dialog too, since both outcomes use this method.
            setResult(630)
            finish()
        }
    }
}
