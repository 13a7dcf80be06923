/*
 * Shows the signed-in user's delivery addresses in a pull-to-refresh list. From this list the user
 * can pick an address, make one the default, delete one, or open the screen that adds a new one.
 * OKGOqingqiu fetches the list on every onResume and on pull-down refresh, parses it field by
 * field into databeans, and passes it to DeliveryAdapter along with dizhi. dizhi is the caller's
 * string extra, and it decides what a row tap does. The default and delete requests change
 * databeans in place when they succeed and then refresh the adapter, so databeans must stay in the
 * same order as the rows on screen. All three requests send the same four header values read from
 * SharedPreferencesManager.
 */
package com.ixleto.greenhorsecustomer.Homeshouye4.shouhuodizhi

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.os.Handler
import android.util.Log
import android.widget.Button
import android.widget.ImageView
import android.widget.TextView

import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.ixleto.greenhorsecustomer.DengluZhuce.MemberActivity
import com.ixleto.greenhorsecustomer.Gongjulei.BaseActivity
import com.ixleto.greenhorsecustomer.Gongjulei.MyUtil
import com.ixleto.greenhorsecustomer.Gongjulei.SharedPreferencesManager
import com.ixleto.greenhorsecustomer.OKGOjiazai.util.StringDialogCallback
import com.ixleto.greenhorsecustomer.R
import com.ixleto.greenhorsecustomer.Shiyonggongju.LogUtil
import com.ixleto.greenhorsecustomer.Shiyonggongju.ToastUtil
import com.google.gson.Gson
import com.lcodecore.tkrefreshlayout.RefreshListenerAdapter
import com.lcodecore.tkrefreshlayout.TwinklingRefreshLayout
import com.lcodecore.tkrefreshlayout.footer.LoadingView
import com.lcodecore.tkrefreshlayout.header.SinaRefreshView
import com.lzy.okgo.OkGo
import com.lzy.okgo.model.Response

import kotterknife.bindView

import org.json.JSONArray
import org.json.JSONException
import org.json.JSONObject

import okhttp3.MediaType
import okhttp3.RequestBody

class DeliveryActivity : BaseActivity() {

    /**
     * Mode string taken in onCreate from the launching Intent's "获取地址" extra. It is compared with
     * "提交地址", "首页" and "我的" to choose what row taps do. If the extra is absent, Kotlin's
     * toString() on null gives "null", which matches none of them, so taps only allow deletion.
     */
    lateinit var dizhi: String

    companion object {
        /**
         * Set in onCreate to the instance being created. It serves as the Context for views,
         * dialogs, toasts and intents, and as the OkGo request tag. Because it lives in the
         * companion object, it is one field shared across instances.
         */
        lateinit var oThisDelivery: Activity
        var dizhiInt:Int=0

    }

    /**
     * kotterknife's bindView looks up the view on first access, so these properties may only be
     * read after setContentView in onCreate.
     */
    private val tianjiadizhiTwinklingRefreshLayout: TwinklingRefreshLayout by bindView(R.id.tianjiadizhi_TwinklingRefreshLayout)
    private val tianjiaDizhiButton: Button by bindView(R.id.tianjia_dizhiButton)
    private val ZlanmuFanhui: ImageView by bindView(R.id.Zlanmu_fanhui)
    private val ZlanmuTextView: TextView by bindView(R.id.Zlanmu_TextView)
    private val tianjiaDituRecyclerView: RecyclerView by bindView(R.id.tianjia_dituRecyclerView)
    private lateinit var gridLayoutManager: GridLayoutManager//列表布局
    lateinit var deliveryadapter: DeliveryAdapter
    /**
     * Holds the rows the adapter shows. Each list load clears and refills it, the default call
     * rewrites its IsFirst flags, and a delete removes one entry by position.
     */
    val databeans: ArrayList<DeliveryActivityJavabean.InfosBean.DataBean> = ArrayList()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_delivery)
        //点击事件
        dianjishijian()
        //标题
        ZlanmuTextView.text = "收货地址管理"
        // Assigned before shanglaxiala and recyclerviewchushihua, because both build views and the
        // adapter with this Context.
        oThisDelivery = this
        // dizhi must be set before recyclerviewchushihua, which hands it to the adapter.
        // deliveryadapter must in turn exist before onResume triggers the first OKGOqingqiu,
        // because that call's success handler uses the lateinit field.
        dizhi= getIntent().getStringExtra("获取地址").toString()
        //初始化Recyclerview
        recyclerviewchushihua()

        shanglaxiala()

    }




    /**
     * Runs after onCreate and again each time the screen comes back to the front, for example
     * after MemberActivity or Delivery2Activity closes, so the list is reloaded every time.
     */
    override fun onResume() {
        super.onResume()

        //请求数据
        OKGOqingqiu()
    }

    //刷新下拉
    private fun shanglaxiala() {

        //刷新样式
        val sinaHeadView = SinaRefreshView(oThisDelivery)
        sinaHeadView.setArrowResource(R.drawable.arrow)
        //设置头部和底部
        val loadingView = LoadingView(oThisDelivery)
        //支持上下拉动
        tianjiadizhiTwinklingRefreshLayout.setEnableRefresh(true)
        // Load-more is switched on, but its handler only closes the footer; the whole list comes
        // from a single request.
        tianjiadizhiTwinklingRefreshLayout.setEnableLoadmore(true)
        tianjiadizhiTwinklingRefreshLayout.setHeaderView(sinaHeadView)
        tianjiadizhiTwinklingRefreshLayout.setBottomView(loadingView)
        //设置回弹
        tianjiadizhiTwinklingRefreshLayout.setOverScrollRefreshShow(false)
        tianjiadizhiTwinklingRefreshLayout.setOnRefreshListener(object : RefreshListenerAdapter() {
            override fun onRefresh(refreshLayout: TwinklingRefreshLayout?) {
                // 完成下拉刷新
                Handler().postDelayed(
                        {
                            // The header closes after a 1 ms post, without waiting for data;
                            // OKGOqingqiu then shows its own loading dialog while the request
                            // runs.
                            refreshLayout!!.finishRefreshing()
                            // 完成下拉刷新后，请求数据，更新界面
                            OKGOqingqiu()

                        }, 1)

            }

            override fun onLoadMore(refreshLayout: TwinklingRefreshLayout?) {
                Handler().postDelayed(
                        {
                            // 完成上拉加载更多
                            refreshLayout!!.finishLoadmore()
                        }, 1)
            }
        })

    }


    //收货地址
    fun OKGOqingqiu() {
        val params = HashMap<String, String>()

        // These values are read when the call is made, so a Quyuid stored earlier, for example by
        // a "首页" pick or an IsFirst row, goes out in the next request's quyuid header.
        val installationId = SharedPreferencesManager.getIntance().getinstallationId()
        val access_token = SharedPreferencesManager.getIntance().getaccess_token()
        val user_token = SharedPreferencesManager.getIntance().getuser_token()
        val Quyuid = SharedPreferencesManager.getIntance().getQuyuid()


        //请求
        OkGo.get<String>("https://api.shop.example/v5/user/index.aspx?action=address")
                .tag(oThisDelivery)
                .retryCount(3)
                .cacheTime((60 * 1000).toLong())
                .headers("xg_token", installationId)
                .headers("user_token", user_token)
                .headers("access_token", access_token)
                .headers("quyuid", Quyuid)
                .execute(object : StringDialogCallback(oThisDelivery, true, "加载数据中...") {
                    // Runs only for a response that OkGo reports as successful. The body must be a
                    // JSON object with "result", "message" and, on success, "infos"; any parse
                    // failure lands in the catch below, which only logs.
                    override fun onSuccess(response: Response<String>) {
                        //请求解析
                        val string = response.body()

                        LogUtil.e("地址列表", string + "  地址列表")
                        try {
                            //将字符串转换为json格式
                            val jsonObject = JSONObject(string)
                            val result = jsonObject.getString("result")
                            //如果清除
                            if (databeans.size > 0) {
                                // databeans is emptied before the outcome is known, and the
                                // adapter is told only in the success branch below.
                                databeans.clear()
                            }

                            //是否登录
                            val strings = MyUtil.readResult(string, oThisDelivery)
                            // MyUtil.readResult decides success here, not the "result" field read
                            // above; only a "success" first element leads to parsing the list.
                            if ("success" != strings[0]) {

                                val codeid = MyUtil.readResult(string, oThisDelivery)
                                // When the first code returned by MyUtil.readResult is "40021" the
                                // same request is sent again with no change; any other failure
                                // code shows the server message as a toast.
                                if ("40021" == codeid!![0]) {
                                    OKGOqingqiu()

                                } else {
                                    // getString throws JSONException when "message" is missing, so
                                    // the toast is skipped and the error is only logged.
                                    val message = jsonObject.getString("message")
                                    ToastUtil.showShort(oThisDelivery, message)
                                }
                            } else {
                                val message = jsonObject.getString("message")
                                val infos = jsonObject.getString("infos")
                                //最终数据解析
                                val jsonObject1 = JSONObject(infos)
                                val data = jsonObject1.getString("data")
                                val jsonArray = JSONArray(data)
                                //解析list
                                val length = jsonArray.length()
                                for (i in 0 until length) {
                                    val jsonObject2 = JSONObject(jsonArray.get(i).toString())

                                    val dataBean = DeliveryActivityJavabean.InfosBean.DataBean()
                                    // Every key is required. One missing key in any element
                                    // throws, which stops the loop with only the earlier rows in
                                    // databeans and skips the adapter refresh.
                                    dataBean.setID( jsonObject2.getString("ID") )
                                    dataBean.setTrueName( jsonObject2.getString("TrueName") )
                                    dataBean.setMobilePhone( jsonObject2.getString("MobilePhone") )
                                    dataBean.setAddress( jsonObject2.getString("Address") )
                                    dataBean.setDeliveryMan( jsonObject2.getString("DeliveryMan") )
                                    dataBean.setIsFirst( jsonObject2.getString("IsFirst") )
                                    dataBean.setState( jsonObject2.getString("State") )
                                    // The row flagged IsFirst "1" has its ID stored as Quyuid. If
                                    // several rows are flagged, the last one in array order wins.
                                    if  (dataBean.getIsFirst()=="1"){
                                        SharedPreferencesManager.getIntance().setQuyuid(dataBean.getID())
                                    }
                                    databeans.add(dataBean)

                                }
                                //就搞定了
                                deliveryadapter.fnotifyDataSetChanged(databeans,dizhi)
                            }
                        } catch (e: JSONException) {
                            e.printStackTrace()
                            LogUtil.e("地址列表", e.message + "  错误")
                        }

                    }

                    // Nothing is shown on failure, and databeans keeps whatever the last load left
                    // in it.
                    override fun onError(response: Response<String>) {
                        val string = response.body()

                    }
                })
    }

    /**
     * 点击事件
     */
    private fun dianjishijian() {
        ZlanmuFanhui.setOnClickListener {

            finish()

        }
        // A null or empty user_token counts as signed out and opens MemberActivity without asking
        // for a result. Otherwise Delivery2Activity starts with request code 630, which
        // onActivityResult checks.
        tianjiaDizhiButton.setOnClickListener {
            val user_token = SharedPreferencesManager.getIntance().getuser_token()
            if ("" == user_token || user_token == null) {
                //登录
                startActivity(Intent(oThisDelivery, MemberActivity::class.java))
            } else {
                //跳转
                startActivityForResult(Intent(oThisDelivery, Delivery2Activity::class.java), 630)
            }
        }

    }


    /**
     * recyclerview初始化
     */
    private fun recyclerviewchushihua() {
        //设置布局管理器
        gridLayoutManager = GridLayoutManager(oThisDelivery, 1)
        // A span count of 1 turns the grid into a single-column list.
        tianjiaDituRecyclerView.setLayoutManager(gridLayoutManager)
        deliveryadapter = DeliveryAdapter(oThisDelivery)
        tianjiaDituRecyclerView.setAdapter(deliveryadapter)
        deliveryadapter.setOnClicHomeAdapter(object : DeliveryAdapter.OnClicGonggyueAdapter {

            override fun onClicchuanbianji(position: Int) {
            }

            // Tapping an address works as follows. With "提交地址", the row's ID, name, phone and
            // address go back with result code 300. With "首页", the row's ID becomes Quyuid and
            // only the address goes back, with code 100. Any other dizhi does nothing.
            override fun onClicchuandizhi(position: Int) {

                if ("提交地址" == dizhi) {
                    val mIntent = Intent()
                    mIntent.putExtra("ID", databeans.get(position).getID())
                    mIntent.putExtra("trueName", databeans.get(position).getTrueName())
                    mIntent.putExtra("mobilePhone", databeans.get(position).getMobilePhone())
                    mIntent.putExtra("address", databeans.get(position).getAddress())
                    setResult(300, mIntent)
                    finish()
                }else{
                    if ("首页" ==dizhi){
                        SharedPreferencesManager.getIntance().setQuyuid(databeans.get(position).getID())
                        val mIntent = Intent()
                        mIntent.putExtra("address",databeans.get(position).getAddress())
                        setResult(100,mIntent)
                        finish()
                    }
                }
            }

            // Under "我的", selecting a row asks the server to make it the default. Under "提交地址" or
            // "首页", selecting behaves exactly like onClicchuandizhi above.
            override fun onClicxuanzhong(position: Int) {


                if ("我的"==dizhi){

                    val gxstring: String = databeans.get(position).getID()
                    OKGOqingqiumorendizhi(position,gxstring)




                }else {
                    if ("提交地址" == dizhi) {
                        val mIntent = Intent()
                        mIntent.putExtra("ID", databeans.get(position).getID())
                        mIntent.putExtra("trueName", databeans.get(position).getTrueName())
                        mIntent.putExtra("mobilePhone", databeans.get(position).getMobilePhone())
                        mIntent.putExtra("address", databeans.get(position).getAddress())
                        setResult(300, mIntent)
                        finish()
                    }else{
                        if ("首页" ==dizhi){
                            SharedPreferencesManager.getIntance().setQuyuid(databeans.get(position).getID())
                            val mIntent = Intent()
                            mIntent.putExtra("address",databeans.get(position).getAddress())
                            setResult(100,mIntent)
                            finish()
                        }
                    }
                }

            }

            override fun onClickDeleteAddress(position: Int) {



                    // Delete is allowed in every mode. The position captured here is the index
                    // that DELETEADDRESS removes when the server confirms.
                    val gxstring: String = databeans.get(position).getID()

                    DELETEADDRESS(position,gxstring)




            }


        })
        // Called once with the still-empty databeans, so the adapter has the list and dizhi before
        // the first load in onResume.
        deliveryadapter.fnotifyDataSetChanged(databeans,dizhi)

    }


    //设置默认地址
    fun OKGOqingqiumorendizhi(positio: Int,iddizhi:String) {
        val params = HashMap<String, String>()

        val installationId = SharedPreferencesManager.getIntance().getinstallationId()
        val access_token = SharedPreferencesManager.getIntance().getaccess_token()
        val user_token = SharedPreferencesManager.getIntance().getuser_token()
        val Quyuid = SharedPreferencesManager.getIntance().getQuyuid()

        //请求
        params.put("isfirst","1")
        // The body is the JSON {"isfirst":"1"} built by Gson from params, while the address ID
        // travels in the query string.
        val body = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), Gson().toJson(params))

        LogUtil.e("地址列表", "  默认")
        OkGo.post<String>("https://api.shop.example/v5/user/index.aspx?action=defaultaddress&addressid="+iddizhi)
                .tag(oThisDelivery)
                .retryCount(3)
                .cacheTime((60 * 1000).toLong())
                .headers("xg_token", installationId)
                .headers("user_token", user_token)
                .headers("access_token", access_token)
                .headers("quyuid", Quyuid)
                .upRequestBody(body)
                .execute(object : StringDialogCallback(oThisDelivery, true, "加载数据中...") {
                    override fun onSuccess(response: Response<String>) {
                        //请求解析
                        val string = response.body()

                        LogUtil.e("地址列表", string + " 设置默认")
                        try {
                            //将字符串转换为json格式
                            val jsonObject = JSONObject(string)
                            val result = jsonObject.getString("result")


                            //是否登录
                            val strings = MyUtil.readResult(string, oThisDelivery)
                            if ("success" != strings[0]) {

                                val codeid = MyUtil.readResult(string, oThisDelivery)

                                // On "40021" the call repeats with the same arguments. Other
                                // failure codes show nothing here, unlike the list load, which
                                // toasts the message.
                                if ("40021" == codeid!![0]) {
                                    OKGOqingqiumorendizhi(positio,iddizhi)
                                }
                            } else {
                                val message = jsonObject.getString("message")
                                ToastUtil.showShort(oThisDelivery, message)
                                // Only the local flags change: the chosen row gets "1" and every
                                // other row "0", with no reload. For example, with three rows and
                                // positio 1 the flags become 0,1,0. Quyuid is not written here;
                                // the next list load stores it from the IsFirst row.
                                val size = databeans.size
                                for ( i in 0 until size){
                                    if (i==positio){
                                        databeans.get(positio).setIsFirst("1")
                                    }else{
                                        databeans.get(i).setIsFirst("0")
                                    }
                                }
                                //就搞定了
                                deliveryadapter.fnotifyDataSetChanged(databeans,dizhi)

                            }
                        } catch (e: JSONException) {
                            e.printStackTrace()
                            LogUtil.e("地址列表", e.message + "  错误")
                        }

                    }

                    override fun onError(response: Response<String>) {
                        LogUtil.e("地址列表", response.body() + "  错误")

                    }
                })
    }


    //删除地址
    fun DELETEADDRESS(position: Int,ID:String) {
        val params = HashMap<String, String>()

        val installationId = SharedPreferencesManager.getIntance().getinstallationId()
        val access_token = SharedPreferencesManager.getIntance().getaccess_token()
        val user_token = SharedPreferencesManager.getIntance().getuser_token()
        val Quyuid = SharedPreferencesManager.getIntance().getQuyuid()

        //请求
        params.put("addressid",ID)
        // The address ID goes both in the JSON body as "addressid" and in the query string of the
        // request below.
        val body = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), Gson().toJson(params))
        Log.e("TAG", "onSuccess: 11111==============https://api.shop.example/v5/user/index.aspx?action=optaddress&addressid=&addressid="+ID )

        LogUtil.e("删除地址地址", "删除地址")
        OkGo.post<String>("https://api.shop.example/v5/user/index.aspx?action=optaddress&addressid="+ID)
                .tag(oThisDelivery)
                .retryCount(3)
                .cacheTime((60 * 1000).toLong())
                .headers("xg_token", installationId)
                .headers("user_token", user_token)
                .headers("access_token", access_token)
                .headers("quyuid", Quyuid)
                .upRequestBody(body)
                .execute(object : StringDialogCallback(oThisDelivery, true, "加载数据中...") {
                    // Unlike the other two calls, this callback does not override onError, so a
                    // failed delete changes neither databeans nor the screen.
                    override fun onSuccess(response: Response<String>) {
                        //请求解析
                        val string = response.body()

                        LogUtil.e("删除地址", string + "删除地址")
                        try {
                            //将字符串转换为json格式
                            val jsonObject = JSONObject(string)
                            val result = jsonObject.getString("result")
                                val message = jsonObject.getString("message")
                                // Deletion trusts the "result" field directly, unlike the list and
                                // default calls that go through MyUtil.readResult.
                                if ("success"==result){
                                    // Only the deleted row is dropped from databeans and animated
                                    // out with notifyItemRemoved; no reload is requested.
                                    databeans.removeAt(position)
                                deliveryadapter.notifyItemRemoved(position)
                                }else{
                                    ToastUtil.showShort(oThisDelivery, message)
                                }

                        } catch (e: JSONException) {
                            e.printStackTrace()
                            LogUtil.e("删除地址", e.message + "  错误")
                        }

                    }

                })
    }




    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Both the request code and the result code must be 630, so Delivery2Activity has to
        // return 630 for this extra reload. onResume runs after this and loads the list again
        // anyway.
        if (requestCode == 630&&resultCode==630){
            OKGOqingqiu()
        }

    }


}
