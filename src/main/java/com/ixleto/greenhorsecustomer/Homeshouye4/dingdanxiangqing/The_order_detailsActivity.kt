/*
 * Shows one order's details. onCreate reads the order id and the zhuangtai status from the
 * launching Intent, sets the action button and hint text from that status, wires the click
 * handlers, attaches an empty product list and then fetches the order with OKGOqingqiu. The
 * success callback fills the text views from each entry of infos.data and appends its products to
 * the shared productsbeans list, which the adapter then shows. The action button either opens a
 * confirm dialog, whose confirm sends the scrap request through OKGOqingqiuquxiao, or opens
 * QupingjiaActivity. The order id, the product list and this Activity live in the companion
 * object, so every instance shares them and they outlive the screen.
 */
package com.ixleto.greenhorsecustomer.Homeshouye4.dingdanxiangqing

import android.app.Activity
import android.app.AlertDialog
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.ixleto.greenhorsecustomer.Gongjulei.BaseActivity
import com.ixleto.greenhorsecustomer.Gongjulei.MyUtil
import com.ixleto.greenhorsecustomer.Gongjulei.SharedPreferencesManager
import com.ixleto.greenhorsecustomer.Homeshouye4.qupingjia.QupingjiaActivity
import com.ixleto.greenhorsecustomer.MainActivity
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

class The_order_detailsActivity : BaseActivity() {

    /**
     * The public text views are filled from the reply in OKGOqingqiu, and each ends up holding the
     * value of the last entry in infos.data.
     */
    val OrderStatusTextView: TextView by bindView(R.id.OrderStatus_TextView)
    /**
     * Hint line, set once in onCreate from zhuangtai; for any other status value it keeps the
     * layout's own text.
     */
    private val tishiyuTextView: TextView by bindView(R.id.tishiyu_TextView)
    val ConsigneeNameTextView: TextView by bindView(R.id.ConsigneeName_TextView)
    val ConsigneePhoneTextView: TextView by bindView(R.id.ConsigneePhone_TextView)
    val ConsigneeAddressTextView: TextView by bindView(R.id.ConsigneeAddress_TextView)
    val shopdateinfoTextView: TextView by bindView(R.id.shopdateinfo_TextView)
    val DeliveryTextView: TextView by bindView(R.id.Delivery_TextView)
    val DeliveryphoneTextView: TextView by bindView(R.id.Deliveryphone_TextView)
    val TotalPriceTextView: TextView by bindView(R.id.TotalPrice_TextView)
    val FactPriceTextView : TextView by bindView(R.id.FactPrice_TextView)
    val IDTextView: TextView by bindView(R.id.ID_TextView)
    val OrderDateTextView :TextView by bindView(R.id.OrderDate_TextView)
    private val mainactivityLinearLayout: LinearLayout by bindView(R.id.mainactivity_LinearLayout)
    private val wuliuLinearLayout : LinearLayout by bindView(R.id.wuliu_LinearLayout)
    /**
     * Made visible together with the action button in the 下单 and 已结清 cases; nothing here hides it
     * again.
     */
    private val xianshiKongzhi : TextView by bindView(R.id.xianshi_kongzhi)

    /**
     * Action button. Its current text, not zhuangtai, decides in dianjishijian whether a tap
     * cancels the order or opens the review screen.
     */
    private val zhuangtaiweizhiTextView : TextView by bindView(R.id.zhuangtaiweizhi_TextView)
    private val ZlanmuFanhui: ImageView by bindView(R.id.Zlanmu_fanhui)
    private val ZlanmuTextView :TextView by bindView(R.id.Zlanmu_TextView)
    private val dingdanRecyclerView: RecyclerView by bindView(R.id.dingdan_RecyclerView)
    private var gridLayoutManager: GridLayoutManager?=null
    companion object {
        /**
         * Static, so every instance shares this list and it survives finish(). The adapter is
         * given this list itself on every refresh.
         */
        var productsbeans: ArrayList<The_order_detailsJavabean.InfosBean.DataBean.ProductsBean> = ArrayList()
        var databeans : ArrayList<The_order_detailsJavabean.InfosBean.DataBean> = ArrayList()
        /**
         * Order id from the launching Intent; it is used in both request URLs and passed on to
         * wuliuxinxiActivity.
         */
        var orderidsfs = ""
        /**
         * Set to the current Activity in onCreate and used as request tag, callback context and
         * Intent context, so none of the helpers below may run before onCreate has set it.
         */
        var The_orderoThis: Activity? = null
    }
    /**
     * Status text from the xiadan extra. It is read in onCreate and passed to the adapter with
     * every refresh.
     */
    lateinit var zhuangtai:String
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_the_order_details)
        The_orderoThis=this@The_order_detailsActivity
        // The string template turns a missing extra into the text "null", so with no orderidsfs
        // extra the URL ends in orderid=null instead of failing here.
        orderidsfs="${getIntent().getStringExtra("orderidsfs")}"
        zhuangtai="${getIntent().getStringExtra("xiadan")}"
        ZlanmuTextView.setText("订单详情")

        // Compared by exact text. Only 下单 and 已结清 show the action button, labelled 取消订单 or 去评价;
        // 配送中 and 已取消 only change the hint; any other value leaves all of these as laid out.
        if(zhuangtai.equals("下单")){
            xianshiKongzhi.visibility=View.VISIBLE
            zhuangtaiweizhiTextView.visibility=View.VISIBLE
            zhuangtaiweizhiTextView.text="取消订单"
            tishiyuTextView.text="您的订单已提交成功，费用将在订单处理完成后从预存款中扣除"
        }else if (zhuangtai.equals("已结清")){
            zhuangtaiweizhiTextView.visibility = View.VISIBLE
            xianshiKongzhi.visibility = View.VISIBLE
            zhuangtaiweizhiTextView.text = "去评价"
            tishiyuTextView.text = "您的订单已配送到家，您有任何问题可与我们客服取得联系"
        }else if(zhuangtai.equals("配送中")){
            tishiyuTextView.text = "您的订单已分装完成，将按您的预定时间送达"
        }else if (zhuangtai.equals("已取消")){
            tishiyuTextView.text = "您的订单已取消， 如仍需购买，请重新下单"
        }

        // Order matters: The_orderoThis and zhuangtai are set above before recyclerviewchushihua
        // uses them, and the adapter exists before OKGOqingqiu's reply can refresh it.
        dianjishijian()
        recyclerviewchushihua()
        OKGOqingqiu()
    }
    fun OKGOqingqiu(){
        val params = HashMap<String, String>()
        val tid = SharedPreferencesManager.getIntance().getinstallationId()
        val access_token = SharedPreferencesManager.getIntance().getaccess_token()
        val user_token = SharedPreferencesManager.getIntance().getuser_token()
        val quyuid = SharedPreferencesManager.getIntance().getQuyuid()
        // The order id is appended to the query without encoding. retryCount(3) lets OkGo retry a
        // failed call up to three more times, and the tag lets requests be cancelled by this
        // Activity.
        var okGoRequest = OkGo.get<String>("https://api.orders.example/v5/order/index.aspx?action=orderdetail&"+"orderid="+ orderidsfs) // 请求方式和请求url
                .tag(The_orderoThis)// 请求的 tag, 主要用于取消对应的请求
                .retryCount(3)  // 重试次数
                .cacheTime(60000)
        // All four header values are read from SharedPreferencesManager at the start of every call
        // of this method.
        okGoRequest.headers("xg_token", tid)
        okGoRequest.headers("user_token", user_token)
        okGoRequest.headers("access_token", access_token)
        okGoRequest.headers("quyuid", quyuid)
        okGoRequest.execute(object : StringDialogCallback(The_orderoThis, true, "加载数据中...") {
            override fun onSuccess(response: Response<String>) {
                var json = response.body()
                LogUtil.e("The_order_detailsActivity123", "$json  状态")
                try {
                    // getString throws JSONException if result, message or infos is missing; that
                    // skips everything below and lands in the catch.
                    val jsonb = JSONObject(json)
                    val result = jsonb.getString("result")
                    val message = jsonb.getString("message")
                    val infos = jsonb.getString("infos")
                    // Parsed on first use, in the success branch: a failure's infos may be plain text.
                    val jsond by lazy { JSONObject(infos) }

                    // The first element returned by MyUtil.readResult decides the branch; the
                    // local result value is not consulted.
                    if ("success" == MyUtil.readResult(json, The_orderoThis)[0])
                    {
                        // The product list lives in the companion object, so it outlives this
                        // screen; it is emptied when the screen opens and again on a successful
                        // reply.
                        if (productsbeans.size > 0){
                            productsbeans.clear()
                        }
                        val datajso = jsond.getString("data")//获取到data（订单信息）
                        // infos.data is a JSON array of order entries. Each entry is re-serialised
                        // and parsed as its own JSONObject.
                        val dataarray = JSONArray(datajso)
                        for (i1 in 0 until dataarray.length()){
                            val dataj = dataarray.get(i1).toString()//获取到data（订单信息）
                            val datajsonb = JSONObject(dataj)
                            var databean = The_order_detailsJavabean.InfosBean.DataBean()
                            databean.rOWID = (datajsonb.getString("ROWID"))
                            databean.id = datajsonb.getString("ID")
                            // Views are written inside the loop, so when there are two entries the
                            // second entry's values are the ones left on screen.
                            IDTextView.text = databean.id
                            databean.userId = datajsonb.getString("UserId")
                            databean.orderDate = datajsonb.getString("OrderDate")
                            OrderDateTextView.text= databean.orderDate
                            databean.shopDate = (datajsonb.getString("ShopDate"))
                            databean.orderStatus = (datajsonb.getString("OrderStatus"))
                            OrderStatusTextView.text= databean.orderStatus
                            databean.consigneeName = (datajsonb.getString("ConsigneeName"))
                            ConsigneeNameTextView.text =databean.consigneeName
                            databean.consigneePhone = (datajsonb.getString("ConsigneePhone"))
                            ConsigneePhoneTextView.text =databean.consigneePhone
                            databean.consigneeAddress = (datajsonb.getString("ConsigneeAddress"))
                            ConsigneeAddressTextView.text =databean.consigneeAddress
                            databean.totalPrice = (datajsonb.getString("TotalPrice"))
                            // Only the total gets the ¥ prefix. A TotalPrice of "25.00" shows as
                            // ¥25.00, while FactPrice is shown exactly as received.
                            TotalPriceTextView.text ="¥"+databean.totalPrice
                            databean.parvalueAndInte = (datajsonb.getString("ParvalueAndInte"))
                            databean.shopdateinfo = (datajsonb.getString("shopdateinfo"))
                            shopdateinfoTextView.text =databean.shopdateinfo
                            databean.delivery = (datajsonb.getString("Delivery"))
                            DeliveryTextView.text =databean.delivery
                            databean.deliveryphone = (datajsonb.getString("Deliveryphone"))
                            DeliveryphoneTextView.text =databean.deliveryphone
                            databean.factPrice = (datajsonb.getString("FactPrice"))
                            // ACTION_DIAL opens the dialer with the number filled in and needs no
                            // call permission. The listener is replaced on each pass, so it dials
                            // the last entry's Deliveryphone.
                            DeliveryphoneTextView.setOnClickListener {
                                val intent = Intent(Intent.ACTION_DIAL)
                                val data =Uri.parse("tel:" + databean.deliveryphone)
                                intent.data=data
                                startActivity(intent)
                            }
                            FactPriceTextView.text =databean.factPrice

                            val productsjso = datajsonb.getString("products")
                            // Replaced before use for each product; this first instance is never
                            // added.
                            var productsbean = The_order_detailsJavabean.InfosBean.DataBean.ProductsBean()
                            val productsarray = JSONArray(productsjso)
                            // Every product from every entry goes into the one shared list, so an
                            // order with two entries of three products each yields six rows.
                            for (i2 in 0 until productsarray.length()){

                                val dataj = productsarray.get(i2).toString()
                                val productsjsonb = JSONObject(dataj)

                                productsbean = The_order_detailsJavabean.InfosBean.DataBean.ProductsBean()
                                productsbean.proid =(productsjsonb.getString("proid"))
                                productsbean.proname =(productsjsonb.getString("proname"))
                                productsbean.proimg =(productsjsonb.getString("proimg"))
                                productsbean.proprice =(productsjsonb.getString("proprice"))
                                productsbean.initiaProNum =(productsjsonb.getString("InitiaProNum"))
                                productsbean.pronum =(productsjsonb.getString("pronum"))
                                productsbean.prounit =(productsjsonb.getString("prounit"))
                                productsbean.proxiaojie =(productsjsonb.getString("proxiaojie"))
                                productsbeans.add(productsbean)
                            }
                            // Each databean gets a reference to the shared list, not its own copy,
                            // so all entries point to the same full product list.
                            databean.products=productsbeans
                            databeans.add(databean)
                        }
                        // Called once after all entries are parsed; an empty data array still
                        // refreshes the view, with the list cleared above.
                        theorderdetailsadapter.fnotifyDataSetChanged(productsbeans,zhuangtai)
                    }else{
                        val message_code = MyUtil.readResult(json, The_orderoThis)
                        // Code "40021" makes the request run again with the same headers.
                        if ("40021" == message_code.get(0)) {
                            OKGOqingqiu()
                        } else {
                            ToastUtil.showShort(The_orderoThis, message)
                        }
                    }
                } catch (e: JSONException) {
                    // A malformed or incomplete reply is only logged here. Fields already written
                    // to the screen before the failure stay as they are.
                    e.printStackTrace()
                    LogUtil.e("The_order_detailsActivity123", e.message + "  错误")

                }
            }

            override fun onError(response: Response<String>) {
                val json = response.body()
            }

        })
    }

    /**
     * Registers the click handlers; onCreate calls it once, before the list and the request are
     * set up.
     */
    private fun dianjishijian(){
    ZlanmuFanhui.setOnClickListener {
        finish()
    }
        zhuangtaiweizhiTextView.setOnClickListener {
            // Checks the current label, so the button cancels only while it reads 取消订单; any other
            // label, including the layout's own, opens QupingjiaActivity.
            if ("取消订单".equals(zhuangtaiweizhiTextView.text)){
                tanchukuang()
            }else {
                startActivity(Intent(The_orderoThis,QupingjiaActivity::class.java))
            }
        }
        mainactivityLinearLayout.setOnClickListener {
            // Tells MainActivity to switch to its services page, then closes this screen so the
            // user lands there.
            MainActivity.tiaozhuanyemiannaye("services")
            finish()
        }
        wuliuLinearLayout.setOnClickListener {
            val intent = Intent(The_orderoThis, wuliuxinxiActivity::class.java)
            // wuliuxinxiActivity receives the id under the key orderid, not orderidsfs.
            intent.putExtra("orderid", orderidsfs)
            startActivity(intent)
        }
    }

    lateinit var theorderdetailsadapter : The_order_detailsAdapter
    private fun recyclerviewchushihua(){
        // A span count of 1 makes the grid a single-column list.
        gridLayoutManager = GridLayoutManager(The_orderoThis, 1)
        dingdanRecyclerView.layoutManager = gridLayoutManager

        // The_orderoThis!! relies on onCreate having set it before this call.
        theorderdetailsadapter = The_order_detailsAdapter(The_orderoThis!!)
        dingdanRecyclerView.adapter = theorderdetailsadapter
        theorderdetailsadapter.setOnClicHomeAdapter(object :
                The_order_detailsAdapter.OnClicGonggyueAdapter {
            // Item taps are accepted but do nothing.
            override fun onClicxuanzhong(position: Int) {
            }
        })
        // The shared list still holds the previously viewed order's products, so it is emptied
        // before the first fill; this order's products come with the network reply.
        productsbeans.clear()
        theorderdetailsadapter.fnotifyDataSetChanged(productsbeans,zhuangtai)
    }

    //弹出框
    private fun tanchukuang(){
        // Background and gravity are set before show(), and the custom layout after it, so that
        // layout replaces the content the dialog installs while showing. MATCH_PARENT lets the
        // layout cover the whole screen.
        var alertDialog = AlertDialog.Builder(The_orderoThis).create()
        alertDialog.window!!.setBackgroundDrawable(ContextCompat.getDrawable(The_orderoThis!!, R.drawable.dialog_bantouming))
        alertDialog.window!!.setGravity(Gravity.CENTER)
        alertDialog.show()
        val window = alertDialog.window
        window!!.setContentView(R.layout.tishi_quxiao)
        window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
        // Both buttons are looked up in the tishi_quxiao layout installed just above, so this
        // lookup must stay after setContentView.
        val quxiaoTextView = window.findViewById<TextView>(R.id.quxiao_Texrview)
        val quedingTextView = window.findViewById<TextView>(R.id.queren_Texrview)
        quxiaoTextView.setOnClickListener {
            alertDialog.dismiss()
        }
        quedingTextView.setOnClickListener {
            // The dialog closes right away; the outcome of the request is reported by its own
            // callback.
            OKGOqingqiuquxiao()
            alertDialog.dismiss()
        }
    }


    /**
     * Sends the scrap request for orderidsfs with the same headers, tag, retry count and cache
     * time as OKGOqingqiu.
     */
    fun OKGOqingqiuquxiao(){
        val params = HashMap<String, String>()
        val tid = SharedPreferencesManager.getIntance().getinstallationId()
        val access_token = SharedPreferencesManager.getIntance().getaccess_token()
        val user_token = SharedPreferencesManager.getIntance().getuser_token()
        val quyuid = SharedPreferencesManager.getIntance().getQuyuid()

        var okGoRequest = OkGo.get<String>("https://api.orders.example/v5/order/index.aspx?action=scrap&"+"orderid="+ orderidsfs) // 请求方式和请求url
                .tag(The_orderoThis)// 请求的 tag, 主要用于取消对应的请求
                .retryCount(3)  // 重试次数
                .cacheTime(60000)
        okGoRequest.headers("xg_token", tid)
        okGoRequest.headers("user_token", user_token)
        okGoRequest.headers("access_token", access_token)
        okGoRequest.headers("quyuid", quyuid)

        okGoRequest.execute(object : StringDialogCallback(The_orderoThis, true, "加载数据中...") {
            override fun onSuccess(response: Response<String>) {
                var json = response.body()
                LogUtil.e("取消订单", "$json  状态")
                try {
                    val jsonObject = JSONObject(json)
                    val result = jsonObject.getString("result")
                    val message = jsonObject.getString("message")

                    // Unlike OKGOqingqiu, there is no 40021 retry here; any result other than
                    // success shows the server's message.
                    if ("success" == MyUtil.readResult(json, The_orderoThis)[0]) {
                        ToastUtil.showShort(The_orderoThis,"取消成功")
                        // Result code 500 tells an Activity that started this screen for a result
                        // that the order was cancelled, before finish() closes it.
                        setResult(500)
                        finish()
                    } else {
                        ToastUtil.showShort(The_orderoThis, message)
                    }
                } catch (e: JSONException) {
                    e.printStackTrace()
                    LogUtil.e("取消订单", e.message + "  错误")

                }
            }

            override fun onError(response: Response<String>) {
                val json = response.body()
            }

        })
    }
}
