/*
 * Lists the user's orders fetched page by page from the order endpoint, filtered by the status
 * code held in types. The user can reload, page further, open an order's detail screen, start a
 * chat about an order, or cancel one after a confirmation dialog. onCreate maps the incoming extra
 * to a checked radio button and a types value, wires the click listeners, builds the RecyclerView
 * and adapter, sends the first request, then sets up pull to refresh and load more. OKGOqingqiu
 * resets page to 1 and replaces the contents of databeans, while OKGOqingqiujiazia requests the
 * current page and appends to it; both push the whole list to the adapter. databeans is the shared
 * state: adapter callbacks index it by position, and a successful cancel removes the entry at that
 * position.
 */
package com.ixleto.greenhorsecustomer.Homeshouye4.dingdanguanli

import android.app.Activity
import android.app.AlertDialog
import android.content.Intent
import android.os.Bundle
import android.os.Handler
import android.view.Gravity
import android.view.WindowManager
import android.widget.ImageView
import android.widget.RadioButton
import android.widget.RadioGroup
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.ixleto.greenhorsecustomer.Gongjulei.BaseActivity
import com.ixleto.greenhorsecustomer.Gongjulei.MyUtil
import com.ixleto.greenhorsecustomer.Gongjulei.SharedPreferencesManager
import com.ixleto.greenhorsecustomer.Homeshouye4.dingdanxiangqing.The_order_detailsActivity
import com.ixleto.greenhorsecustomer.Huanxin.Huanxinzhuce_denglu
import com.ixleto.greenhorsecustomer.OKGOjiazai.util.StringDialogCallback
import com.ixleto.greenhorsecustomer.R
import com.ixleto.greenhorsecustomer.Shiyonggongju.LogUtil
import com.ixleto.greenhorsecustomer.Shiyonggongju.ToastUtil
import com.hyphenate.helpdesk.model.ContentFactory
import com.hyphenate.helpdesk.model.OrderInfo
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
import java.util.ArrayList
import java.util.HashMap

/**
 * Screen for one user's orders; every request it sends carries the same four headers read from
 * SharedPreferencesManager and is tagged with oThis.
 */
class Order_managementActivity : BaseActivity() {
    /**
     * Assigned in onCreate before any other method runs; it serves as the Context, the OkGo
     * request tag and the dialog owner, and reading it earlier throws because it is lateinit.
     */
    lateinit var oThis: Activity

    private val recyclerViewQuanbudanzi: RecyclerView by bindView(R.id.RecyclerView_quanbudanzi)
    private val shuaxinliebiaoTwinklingRefreshLayout: TwinklingRefreshLayout by bindView(R.id.shuaxinliebiao_TwinklingRefreshLayout)
    private val zlanmuFanhui: ImageView by bindView(R.id.Zlanmu_fanhui)
    private val zlanmuTextView: TextView by bindView(R.id.Zlanmu_TextView)
    private val dingdanquanbuButton: RadioButton by bindView(R.id.dingdanquanbu_button)
    private val dingdanyixiadanButton: RadioButton by bindView(R.id.dingdanyixiadan_button)
    private val dingdandaipeisongButton: RadioButton by bindView(R.id.dingdandaipeisong_button)
    private val dingdanyiwanchengButton: RadioButton by bindView(R.id.dingdanyiwancheng_button)
    private val dingdanquxiaoButton: RadioButton by bindView(R.id.dingdanquxiao_button)
    private val radiogroupDingdan: RadioGroup by bindView(R.id.radiogroup_dingdan)



     /**
      * Holds one of "", "0", "4", "5" or "7" and is pasted into the request URL when a request is
      * built, so it must be set before OKGOqingqiu or OKGOqingqiujiazia runs; onCreate and the
      * radio listeners are the only places that set it.
      */
     lateinit var types: String
     /**
      * Raw value of the "订单" extra, read once in onCreate to choose the starting tab.
      */
     private lateinit var dingdannaxiang: String
     lateinit var order_managementadapter: Order_managementAdapter
    private lateinit var gridLayoutManager: GridLayoutManager

     /**
      * Shared list behind the adapter; adapter callbacks look up orders by position here, so its
      * order must match what the adapter was last given.
      */
     var databeans: ArrayList<Order_mannageJavabean.InfosBean.DataBean> = ArrayList()

    /**
     * One-based page index sent as pageindex; OKGOqingqiu puts it back to 1, and load more
     * increments it before calling OKGOqingqiujiazia.
     */
    private var page: Int = 1



    companion object {
        /**
         * Built once when the companion is first used, with a null argument, and shared by all
         * instances of this screen.
         */
        val createorderinfo: OrderInfo = ContentFactory.createOrderInfo(null)
         /**
          * lateinit, so reading it before onClictuihuanhuo has assigned it throws
          * UninitializedPropertyAccessException.
          */
         lateinit var danhaoFormat: String
         lateinit var danhaoNO:String
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_order_management)
       oThis = this
        // getStringExtra can return null, and toString on null gives the text "null", which
        // matches no branch below and so selects types "7".
        dingdannaxiang = intent.getStringExtra("订单").toString()

        zlanmuTextView.text ="我的订单"
        // Each known extra checks its radio button and picks the matching types; any other value,
        // including "null", falls through to the last tab.
        if ("全部"==dingdannaxiang){
            dingdanquanbuButton.isChecked=true
            types=""
        }else if("下单" == dingdannaxiang){
            dingdanyixiadanButton.isChecked=true
            types="0"
        }else if("配送" == dingdannaxiang){
            dingdandaipeisongButton.isChecked=true
            types="4"
        }else if("完成" == dingdannaxiang){
            dingdanyiwanchengButton.isChecked=true
            types="5"
        }else{
            dingdanquxiaoButton.isChecked=true
            types="7"
        }

        // Listeners are attached after the initial isChecked above, so that programmatic check
        // does not send a request of its own.
        dianjishijian()

        // Must run before OKGOqingqiu, because the success callback calls order_managementadapter,
        // which is lateinit and only assigned here.
        recyclerviewchushihua()
        OKGOqingqiu()
        shanglaxiala()




    }

     /**
      * Reloads from the first page for the current types; on success it empties databeans and
      * fills it with the parsed orders, so whatever was shown before is replaced rather than
      * extended.
      */
     fun OKGOqingqiu() {
        //重新加载从第一页开始
        page = 1
        val headers = HashMap<String, String>()
        val installationId = SharedPreferencesManager.getIntance().getinstallationId()
        val access_token = SharedPreferencesManager.getIntance().getaccess_token()
        val user_token = SharedPreferencesManager.getIntance().getuser_token()
        val quyuid = SharedPreferencesManager.getIntance().getQuyuid()
        // With page 1 and types "4" the query ends in pageindex=1&pagesize=10&type=4; for the 全部
        // tab types is "", so the query ends in a bare "type=". cacheTime is 1 * 60 * 1000 = 60000
        // ms.
        val requestMyOrder = OkGo.get<String>("https://api.shop-orders.example/v5/order/index.aspx?action=orders&pageindex=$page&pagesize=10&type=$types")
                .tag(this.oThis)
                .retryCount(3)                    //重试3次
                .cacheTime((1 * 60 * 1000).toLong())           //缓存1分钟
        // The same four headers are added in OKGOqingqiujiazia and OKGOqingqiuquxiao, so a change
        // to one must be made in all three.
        requestMyOrder.headers("xg_token", installationId) //请求头
        requestMyOrder.headers("user_token", user_token) //请求头
        requestMyOrder.headers("access_token", access_token) //请求头
        requestMyOrder.headers("quyuid", quyuid) //请求头


        requestMyOrder.execute(object : StringDialogCallback(this.oThis, true, "加载数据中...") {
            override fun onSuccess(response: Response<String>) {
                val body = response.body()
                LogUtil.e("我的订单", body + "  我的订单")
                try {
                    // getString throws JSONException when a key is missing, so a reply without
                    // result, message or infos goes straight to the catch block.
                    val jsonObject = JSONObject(body)
                    val result = jsonObject.getString("result")
                    val messagea = jsonObject.getString("message")
                    val infoscontent = jsonObject.getString("infos")
                    // infos is read as a string and parsed again as its own object, which works
                    // whether the server sends it as a nested object or as a JSON string.
                    val jsonObject1 = JSONObject(infoscontent)
                    //先清空再添加
                    if (databeans.size > 0) {
                        // The list is emptied inside onSuccess, so a failed request that reaches
                        // onError leaves the current list on screen.
                        databeans.clear()
                    }
                    // Success is decided by the first element MyUtil.readResult returns, not by the
                    // "result" field read above.
                    if ("success" == MyUtil.readResult(body, oThis)[0]) {
                        // data is parsed from its string form; every element becomes one DataBean,
                        // and each element is itself re-parsed through toString.
                        val jsonArray = JSONArray(jsonObject1.getString("data"))
                        for (i in 0 until jsonArray.length()) {
                            // A fresh product list for each order, so products never carry over
                            // from one order to the next.
                            val list_parent: ArrayList<Order_mannageJavabean.InfosBean.DataBean.ProductsBean> = ArrayList()
                            val proposals = JSONObject(jsonArray.get(i).toString())
                            val dataBean = Order_mannageJavabean.InfosBean.DataBean()

                            dataBean.setROWID(proposals.getString("ROWID"))
                            dataBean.id = proposals.getString("ID")
                            dataBean.userId = proposals.getString("UserId")
                            dataBean.orderDate = proposals.getString("OrderDate")
                            dataBean.shopDate = proposals.getString("ShopDate")
                            dataBean.orderStatus = proposals.getString("OrderStatus")
                            dataBean.factPrice = proposals.getString("FactPrice")


                            val jsonArray_products = JSONArray(proposals.getString("products"))
                            // This inner i shadows the outer loop index, which is not needed
                            // inside this loop.
                            for (i in 0 until jsonArray_products.length()) {
                                val proposals_parent = JSONObject(jsonArray_products.get(i).toString())
                                val childrendataBean = Order_mannageJavabean.InfosBean.DataBean.ProductsBean()
                                childrendataBean.orderId = proposals_parent.getString("OrderId")
                                childrendataBean.proid = proposals_parent.getString("proid")
                                childrendataBean.proname = proposals_parent.getString("proname")
                                childrendataBean.proimg = proposals_parent.getString("proimg")
                                childrendataBean.proprice = proposals_parent.getString("proprice")
                                childrendataBean.initiaProNum = proposals_parent.getString("InitiaProNum")
                                childrendataBean.pronum = proposals_parent.getString("pronum")
                                childrendataBean.prounit = proposals_parent.getString("prounit")
                                list_parent.add(childrendataBean)
                            }
                            dataBean.products = list_parent
                            databeans.add(dataBean)
                        }


                        // The whole list is handed over again after parsing, even when data was an
                        // empty array, which leaves the screen empty.
                        order_managementadapter.fnotifyDataSetChanged(databeans)


                    } else {

                        // readResult is called a second time on the same body to get the code
                        // checked below.
                        val resultMessage = MyUtil.readResult(body, oThis)
                        if ("40021"==resultMessage[0]){
                            // Code 40021 re-sends the same request with the same page and types.
                            OKGOqingqiu()
                        }else{
                            // Shows the server's message field, not the result code.
                            ToastUtil.showShort(oThis,messagea)
                        }
                    }


                } catch (e: JSONException) {
                    // Any missing key or non-JSON body ends up here; it is only logged, no toast
                    // is shown, and orders parsed before the failing one stay in databeans without
                    // the adapter being notified.
                    e.printStackTrace()
                    LogUtil.e("我的订单", e.message + "  错误")
                }
            }

            // The body is read and nothing else happens, so a failed request leaves databeans and
            // page as they were.
            override fun onError(response: Response<String>) {
                val body0 = response.body()

            }
        })


    }


    /**
     * Configures the refresh layout: pull down reloads from page 1, and pull up loads the next
     * page and appends it.
     */
    private fun shanglaxiala() {
        //设置下拉刷新样式
        val headerView = SinaRefreshView(oThis)
        headerView.setArrowResource(R.drawable.arrow)

        //上拉加载样式
        val bottomView = LoadingView(oThis)
        //设置是否可以下拉刷新：true(可以)；false(不可以)
        shuaxinliebiaoTwinklingRefreshLayout.setEnableRefresh(true)
        //设置是否可以上拉加载：true(可以)；false(不可以)
        shuaxinliebiaoTwinklingRefreshLayout.setEnableLoadmore(true)
        //设置下拉刷新的View
        shuaxinliebiaoTwinklingRefreshLayout.setHeaderView(headerView)
        //设置上拉加载的View
        shuaxinliebiaoTwinklingRefreshLayout.setBottomView(bottomView)
        //设置是否允许越界回弹
        shuaxinliebiaoTwinklingRefreshLayout.setOverScrollRefreshShow(false)
        // 设置刷新的逻辑
        shuaxinliebiaoTwinklingRefreshLayout.setOnRefreshListener(object : RefreshListenerAdapter() {
            // After 2000 ms the header is closed first and then the first page is requested again;
            // the !! throws if the layout passes a null refreshLayout.
            override fun onRefresh(refreshLayout: TwinklingRefreshLayout?) {
                val handler = Handler()
                //延迟2秒
                handler.postDelayed({
                    //这里是结束刷新
                    refreshLayout!!.finishRefreshing()
                    //网络请求
                      OKGOqingqiu()
                }, 2000)
            }

            // After 2000 ms the footer closes and page goes up by one before the request, so after
            // the first load page becomes 2 and the URL carries pageindex=2.
            override fun onLoadMore(refreshLayout: TwinklingRefreshLayout?) {
                val handler = Handler()
                //延迟2秒
                handler.postDelayed({
                    //这里是结束加载
                    refreshLayout!!.finishLoadmore()
                    //页数加1
                    page++
                    //网络请求
                    OKGOqingqiujiazia()
                }, 2000)
            }
        })



    }

    /**
     * Same request as OKGOqingqiu but it keeps the current page and never clears databeans, so it
     * depends on onLoadMore having already incremented page.
     */
    fun OKGOqingqiujiazia(){
        val headers = HashMap<String, String>()
        val installationId = SharedPreferencesManager.getIntance().getinstallationId()
        val access_token = SharedPreferencesManager.getIntance().getaccess_token()
        val user_token = SharedPreferencesManager.getIntance().getuser_token()
        val quyuid = SharedPreferencesManager.getIntance().getQuyuid()
        val requestMyOrder = OkGo.get<String>("https://api.shop-orders.example/v5/order/index.aspx?action=orders&pageindex=$page&pagesize=10&type=$types")
                .tag(this.oThis)
                .retryCount(3)                    //重试3次
                .cacheTime((1 * 60 * 1000).toLong())           //缓存1分钟
        requestMyOrder.headers("xg_token", installationId) //请求头
        requestMyOrder.headers("user_token", user_token) //请求头
        requestMyOrder.headers("access_token", access_token) //请求头
        requestMyOrder.headers("quyuid", quyuid) //请求头


        requestMyOrder.execute(object : StringDialogCallback(this.oThis, true, "加载数据中...") {
            override fun onSuccess(response: Response<String>) {
                val body = response.body()
                LogUtil.e("我的订单", body + "  我的订单")
                try {
                    val jsonObject = JSONObject(body)
                    val result = jsonObject.getString("result")
                    val messagea = jsonObject.getString("message")
                    val infoscontent = jsonObject.getString("infos")
                    val jsonObject1 = JSONObject(infoscontent)

                    // Parsed orders are added after the ones already in databeans, so earlier
                    // pages stay on screen.
                    if ("success" == MyUtil.readResult(body, oThis)[0]) {
                        val jsonArray = JSONArray(jsonObject1.getString("data"))
                        for (i in 0 until jsonArray.length()) {
                            val list_parent: ArrayList<Order_mannageJavabean.InfosBean.DataBean.ProductsBean> = ArrayList()
                            val proposals = JSONObject(jsonArray.get(i).toString())
                            val dataBean = Order_mannageJavabean.InfosBean.DataBean()

                            dataBean.setROWID(proposals.getString("ROWID"))
                            dataBean.id = proposals.getString("ID")
                            dataBean.userId = proposals.getString("UserId")
                            dataBean.orderDate = proposals.getString("OrderDate")
                            dataBean.shopDate = proposals.getString("ShopDate")
                            dataBean.orderStatus = proposals.getString("OrderStatus")
                            dataBean.factPrice = proposals.getString("FactPrice")


                            val jsonArray_products = JSONArray(proposals.getString("products"))
                            for (i in 0 until jsonArray_products.length()) {
                                val proposals_parent = JSONObject(jsonArray_products.get(i).toString())
                                val childrendataBean = Order_mannageJavabean.InfosBean.DataBean.ProductsBean()
                                childrendataBean.orderId = proposals_parent.getString("OrderId")
                                childrendataBean.proid = proposals_parent.getString("proid")
                                childrendataBean.proname = proposals_parent.getString("proname")
                                childrendataBean.proimg = proposals_parent.getString("proimg")
                                childrendataBean.proprice = proposals_parent.getString("proprice")
                                childrendataBean.initiaProNum = proposals_parent.getString("InitiaProNum")
                                childrendataBean.pronum = proposals_parent.getString("pronum")
                                childrendataBean.prounit = proposals_parent.getString("prounit")
                                list_parent.add(childrendataBean)
                            }
                            dataBean.products = list_parent
                            databeans.add(dataBean)
                        }


                        // The adapter gets the combined list of all pages loaded so far.
                        order_managementadapter.fnotifyDataSetChanged(databeans)


                    } else {

                        val resultMessage = MyUtil.readResult(body, oThis)
                        if ("40021"==resultMessage[0]){
                            // Re-sends with the page and types as they are now; page is not
                            // incremented again.
                            OKGOqingqiujiazia()
                        }else{
                            ToastUtil.showShort(oThis,messagea)
                        }
                    }


                } catch (e: JSONException) {
                    e.printStackTrace()
                    LogUtil.e("我的订单", e.message + "  错误")
                }
            }

            // The body is read and ignored; page keeps the value onLoadMore gave it.
            override fun onError(response: Response<String>) {
                val body0 = response.body()

            }
        })


    }


    /**
     * The back icon closes the screen; each radio button sets its own types and reloads from page
     * 1, so switching tabs always starts over at the first page.
     */
    private fun dianjishijian() {
        //返回
        zlanmuFanhui.setOnClickListener { _ ->
            finish()
        }
        //全部
        dingdanquanbuButton.setOnClickListener { _ ->
            dingdanquanbuButton.isChecked=true
             // An empty types gives "type=" with no value in the URL.
             types=""
            OKGOqingqiu()
        }
        //下单
        dingdanyixiadanButton.setOnClickListener { _ ->
            dingdanyixiadanButton.isChecked=true
            types="0"
            OKGOqingqiu()
        }
        //配送
        dingdandaipeisongButton.setOnClickListener { _ ->
            dingdandaipeisongButton.isChecked=true
            types="4"
            OKGOqingqiu()
        }
        //完成
        dingdanyiwanchengButton.setOnClickListener { _ ->
            dingdanyiwanchengButton.isChecked=true
            types="5"
            OKGOqingqiu()
        }
        //取消
        dingdanquxiaoButton.setOnClickListener { _ ->
            dingdanquxiaoButton.isChecked=true
            types="7"
            OKGOqingqiu()
        }

    }

    /**
     * recyclerview初始化
     */
    private fun recyclerviewchushihua() {
        // A span count of 1 lays the orders out in a single column.
        gridLayoutManager = GridLayoutManager(oThis, 1)
        recyclerViewQuanbudanzi.setLayoutManager(gridLayoutManager)
        order_managementadapter = Order_managementAdapter(oThis)
        recyclerViewQuanbudanzi.setAdapter(order_managementadapter)


        // Every callback gets an adapter position and reads databeans at that index, so it relies
        // on the adapter showing databeans in the same order.
        order_managementadapter.setOnClicHomeAdapter(object : Order_managementAdapter.OnClicGonggyueAdapter {
            override fun onClictuihuanhuo(position: Int) {
                // danhaoFormat keeps a "%s" placeholder in front of the order id, and danhaoNO keeps
                // the bare id. Both live in the companion, so they are set before intoChat opens
                // the chat screen that reads them.
                danhaoFormat ="%s："+databeans[position].id
                 danhaoNO=databeans[position].id
                // Runs after both companion fields are set, so the chat screen opened here can
                // read this order's number.
                Huanxinzhuce_denglu.intoChat(oThis, 4)
            }

            // Opens the detail screen with a fixed "xiadan" value and request code 500, so a
            // result of 500 from it triggers a reload in onActivityResult.
            override fun onClicqupingjia(position: Int) {
                val id = databeans[position].id
                val intent =  Intent(oThis, The_order_detailsActivity::class.java)
                intent.putExtra("orderidsfs",id)
                intent.putExtra("xiadan","已结清")
                startActivityForResult(intent,500)

            }

            // Cancelling is not immediate: the dialog shown by tanchukuang has to be confirmed
            // first, and the position is carried along so the entry can be removed afterwards.
            override fun onClicdiergequxiao(position: Int) {
                val id = databeans[position].id
                tanchukuang(id,position)

            }

            // zhuna comes from the adapter and is passed through unchanged, null included.
            override fun onClicdisigechakandingdan(position: Int,zhuna:String?) {
                val id = databeans[position].id
                val intent =  Intent(oThis, The_order_detailsActivity::class.java)
                intent.putExtra("orderidsfs",id)
                intent.putExtra("xiadan",zhuna)
                startActivityForResult(intent,500)

            }

            override fun onClicdiwugechakandingdan(position: Int) {
                val id = databeans[position].id
                val intent =  Intent(oThis, The_order_detailsActivity::class.java)
                intent.putExtra("orderidsfs",id)
                intent.putExtra("xiadan","已取消")
                startActivityForResult(intent,500)

            }

        })

        // At this point databeans is still empty, so the adapter starts with no rows until the
        // first request succeeds.
        order_managementadapter.fnotifyDataSetChanged(databeans)

    }

    /**
     * Only requestCode 500 together with resultCode 500 reloads the first page; any other result,
     * including the user simply going back, changes nothing.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (requestCode == 500 && resultCode == 500) {
            OKGOqingqiu()
        }
    }

    /**
     * Sends the scrap action for one order id and, on success, removes the entry at positiona from
     * databeans instead of reloading the list.
     */
    fun OKGOqingqiuquxiao(orderidsf:String,positiona:Int) {
        val headers = HashMap<String, String>()
        val installationId = SharedPreferencesManager.getIntance().getinstallationId()
        val access_token = SharedPreferencesManager.getIntance().getaccess_token()
        val user_token = SharedPreferencesManager.getIntance().getuser_token()
        val quyuid = SharedPreferencesManager.getIntance().getQuyuid()
        // For orderidsf "123" the query becomes action=scrap&orderid=123; none of the list
        // parameters are sent.
        val requestcancleMyOrder = OkGo.get<String>("https://api.shop-orders.example/v5/order/index.aspx?action=scrap&orderid=$orderidsf")
                .tag(this.oThis)
                .retryCount(3)                    //重试3次
                .cacheTime((1 * 60 * 1000).toLong())           //缓存1分钟
        requestcancleMyOrder.headers("xg_token", installationId) //请求头
        requestcancleMyOrder.headers("user_token", user_token) //请求头
        requestcancleMyOrder.headers("access_token", access_token) //请求头
        requestcancleMyOrder.headers("quyuid", quyuid) //请求头


        requestcancleMyOrder.execute(object : StringDialogCallback(this.oThis, true, "加载数据中...") {
            override fun onSuccess(response: Response<String>) {
                val body = response.body()
                LogUtil.e("取消订单", body + "  状态")
                try {
                    val jsonObject = JSONObject(body)
                    val result = jsonObject.getString("result")
                    val messagea = jsonObject.getString("message")

                    // After a success toast the entry is removed locally; with positiona 2, the
                    // third order disappears from the list.
                    if ("success" == MyUtil.readResult(body, oThis)[0]) {
                        ToastUtil.showShort(oThis,"取消成功")
                        databeans.removeAt(positiona)
                        order_managementadapter.fnotifyDataSetChanged(databeans)


                    } else {

                        val resultMessage = MyUtil.readResult(body, oThis)
                        if ("40021"==resultMessage[0]){
                            // Re-sends with the same order id and position.
                            OKGOqingqiuquxiao(orderidsf,positiona)
                        }else{
                            ToastUtil.showShort(oThis,messagea)
                        }
                    }


                } catch (e: JSONException) {
                    // A malformed reply is only logged, and the order stays in the list.
                    e.printStackTrace()
                    LogUtil.e("取消订单", e.message + "  错误")
                }
            }

            // Like the list requests, a failed cancel only reads the body, so the order stays on
            // screen.
            override fun onError(response: Response<String>) {
                val body0 = response.body()

            }
        })


    }


    /**
     * Builds a full-screen confirmation dialog from the tishi_quxiao layout for one order id and
     * list position.
     */
    private fun tanchukuang(orderidsf: String, position: Int) {
        val dialog = AlertDialog.Builder(oThis).create()
        dialog.window!!.setBackgroundDrawable(ContextCompat.getDrawable(oThis, R.drawable.dialog_bantouming))

        dialog.window!!.setGravity(Gravity.CENTER)

        // show comes before setContentView so the dialog's own content already exists and is
        // replaced by the custom layout, and both buttons are looked up only once that layout is
        // in the window.
        dialog.show()
        val window = dialog.window!!

        window.setContentView(R.layout.tishi_quxiao)

        //控制弹框显示的大小
        window.setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT)
        // Both views are looked up through the dialog window, not the activity, because they
        // belong to the tishi_quxiao layout.
        val quxiao_Texrview = window.findViewById<TextView>(R.id.quxiao_Texrview)
        val queren_Texrview = window.findViewById<TextView>(R.id.queren_Texrview)

        // This button only closes the dialog; no request is sent.
        quxiao_Texrview.setOnClickListener { _ ->
            dialog.dismiss()
        }
        // The request is only started here; its reply arrives after the dialog has been dismissed,
        // and the list is updated in that callback.
        queren_Texrview.setOnClickListener { _ ->
            OKGOqingqiuquxiao(orderidsf, position)
            dialog.dismiss()
        }

    }


}
