/*
 * Runs the checkout screen. onCreate reads the goods total and the cart rows, then starts the
 * address request and the cart request. OKGOqingqiu fetches the delivery dates and time slots for
 * an address id, and it is called when the address screen returns a choice. databeans,
 * cateBeansriqi and psidList are all read at the index riqiweizhi, so they must be filled in the
 * same order. The submit button only checks the address and slot and then requests the member
 * profile. The order itself is posted by OKGOqingqiutijiaodingdan, and the dialogs route each
 * button through tiaozhuan, which either ends with a result code for the cart or posts the order
 * again.
 */
package com.ixleto.greenhorsecustomer.Homeshouye3.querendingdan

import android.app.Activity
import android.app.AlertDialog
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.Button
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.ListView
import android.widget.TextView

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.ixleto.greenhorsecustomer.Gongjulei.BaseActivity
import com.ixleto.greenhorsecustomer.Gongjulei.SharedPreferencesManager
import com.ixleto.greenhorsecustomer.Homeshouye3.BlankFragment3Jvabean
import com.ixleto.greenhorsecustomer.Homeshouye4.shouhuodizhi.DeliveryActivity
import com.ixleto.greenhorsecustomer.Homeshouye4.shouhuodizhi.DeliveryActivityJavabean
import com.ixleto.greenhorsecustomer.R
import com.ixleto.greenhorsecustomer.Shiyonggongju.ToastUtil
import com.lzy.okgo.OkGo

import kotterknife.bindView

/**
 * 确认订单（结算）页面：收货地址、配送时间、服务费、提交订单。
 * Started by the cart for request 6000 with "Dazongjiaa" (goods total text) and "liebiao" (cart rows);
 * the result code tells the cart which page to open next (0 reloads the cart).
 */
class confirm_an_orderActivity : BaseActivity() {
    /**
     * Set to this in onCreate before any use. It serves as the context and as the OkGo tag on
     * every request.
     */
    lateinit var oThis: Activity//获取当前的活动对象

    private val ZlanmuFanhui by bindView<ImageView>(R.id.Zlanmu_fanhui)//返回
    private val ZlanmuTextView by bindView<TextView>(R.id.Zlanmu_TextView)//确认订单
    private val dizhiLinearLayout by bindView<LinearLayout>(R.id.dizhi_LinearLayout)//选择收货地址
    val trueNameTijiao by bindView<TextView>(R.id.trueName_tijiao)//收货人
    val mobilePhoneTijiao by bindView<TextView>(R.id.mobilePhone_tijiao)//收货电话
    val addressTijiao by bindView<TextView>(R.id.address_tijiao)//收货地址
    private val tupianRecyclerView by bindView<RecyclerView>(R.id.tupian_RecyclerView)//商品图片
    private val shijianLinearLayout by bindView<LinearLayout>(R.id.shijian_LinearLayout)//配送时间
    private val shijianTextView by bindView<TextView>(R.id.shijian_TextView)//已选配送时间
    /**
     * These views are public, unlike most of the others, so code that holds this activity can
     * write to the fee and balance fields.
     */
    val tishibig by bindView<LinearLayout>(R.id.tishibig_LinearLayout)//服务费提示区域
    val tishi by bindView<TextView>(R.id.tishi_TextView)//服务费提示
    val dazongjiaTextView3 by bindView<TextView>(R.id.dazongjia_TextView3)//订单金额
    val fuwufei by bindView<TextView>(R.id.fuwufei_TextView)//服务费标签
    val dazongjiaTextViewFuwufei by bindView<TextView>(R.id.dazongjia_TextViewFuwufei)//服务费
    val dazongjiaTextView5 by bindView<TextView>(R.id.dazongjia_TextView5)//扣费后余额
    private val tijiaodingdanButton by bindView<Button>(R.id.tijiaodingdan_Button)//提交订单
    private val xuanzeshijianLinearLayout by bindView<LinearLayout>(R.id.xuanzeshijian_LinearLayout)//配送时间选择
    private val riqiListView by bindView<ListView>(R.id.riqi_ListView)//配送日期
    private val shijianduanRecyclerView by bindView<RecyclerView>(R.id.shijianduan_RecyclerView)//配送时间段

    var shangpinzongjia: String = "0"//商品总价
    /**
     * Empty means no address has been chosen, and the submit and time-row checks test for that.
     */
    var idStr: String = ""//收货地址id
    /**
     * Added to the goods total to form the prepaid amount shown in the success title and in the
     * top-up alert.
     */
    var servicefee: Double = 0.0//服务费
    var servicelimitfee: Double = 0.0//免服务费金额
    var lastClickTime: Long = 0//上次提交时间
    var confirma: String = ""
    var anniuminga: String = ""
    var confirmb: String = ""
    var anniumingb: String = ""

    val databeansdizhi = ArrayList<DeliveryActivityJavabean.InfosBean.DataBean>()//收货地址
    /**
     * Entry i of databeans, cateBeansriqi and psidList must describe the same date, because each
     * is read at riqiweizhi.
     */
    val databeans = ArrayList<confirm_an_orderJavabean.InfosBean.DataBean>()//配送日期及时间段
    val cateBeans = ArrayList<String>()//日期 + 备注
    val cateBeansriqi = ArrayList<String>()//日期
    val psidList = ArrayList<String>()//日期id

    /**
     * Index of the chosen date. OKGOqingqiu resets it to 0 whenever an address's dates are
     * requested.
     */
    private var riqiweizhi = 0//选中的日期
    /**
     * Stored on each submit so that a dialog resend through tiaozhuan reuses the same vip value.
     */
    private var vipdangqian = 0//最近一次提交的vip
    private lateinit var riqiAdapter: confirm_LnternationMainAdapter
    private lateinit var shijianduanAdapter: confirm_an_orderTishiAdapter

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_confirm_an_order)
        oThis = this
        ZlanmuTextView.text = "确认订单"
        // The cart puts the total as a CharSequence, so it is read as one.
        shangpinzongjia = intent.getCharSequenceExtra("Dazongjiaa").toString()
        dazongjiaTextView3.text = shangpinzongjia
        @Suppress("UNCHECKED_CAST")
        val liebiao = intent.getSerializableExtra("liebiao") as ArrayList<BlankFragment3Jvabean.InfosBean.DataBean>

        tupianRecyclerView.layoutManager = LinearLayoutManager(oThis, LinearLayoutManager.HORIZONTAL, false)
        val tupianAdapter = confirm_an_orderAdapter(oThis)
        tupianAdapter.fnotifyDataSetChanged(liebiao)
        tupianAdapter.setOnClicHomeAdapter(AdapterClickListener())
        tupianRecyclerView.adapter = tupianAdapter

        riqiAdapter = confirm_LnternationMainAdapter(oThis, cateBeans)
        riqiListView.adapter = riqiAdapter
        shijianduanRecyclerView.layoutManager = LinearLayoutManager(oThis)
        shijianduanAdapter = confirm_an_orderTishiAdapter(oThis)
        shijianduanAdapter.setOnClicHomeAdapter(object : confirm_an_orderTishiAdapter.OnClicGonggyueAdapter {
            override fun onClicxuanzhong(position: Int, listBeans: List<confirm_an_orderJavabean.InfosBean.DataBean.SpacesBean>) {
                // Marks exactly one slot: the tapped one gets "1" and every other gets "0", so
                // xuanzhongshijianduan finds it with firstOrNull.
                for (i in listBeans.indices) {
                    listBeans[i].isFirst = if (i == position) "1" else "0"
                }
                // Redraws the slots for the current date, then updates the time label and closes
                // the picker.
                shijianduanAdapter.shuaxin(riqiweizhi)
                xianshishijian()
                xuanzeshijianLinearLayout.visibility = View.GONE
            }
        })

        // Both requests are asynchronous, so their views can show empty data until the responses
        // are handled.
        dianjishijian()
        OKGOqingqiudizhi()
        OKGOqingqiuguowuche()
    }

    private fun dianjishijian() {
        ZlanmuFanhui.setOnClickListener { finish() }
        dizhiLinearLayout.setOnClickListener {
            val intent = Intent(oThis, DeliveryActivity::class.java)
            intent.putExtra("获取地址", "提交地址")//选中的地址以 300 返回
            startActivityForResult(intent, 300)
        }
        shijianLinearLayout.setOnClickListener {
            // A tap on the time row toggles the picker. It opens only when date data exists, and
            // otherwise the toast says whether the address or the dates are missing.
            if (xuanzeshijianLinearLayout.visibility == View.VISIBLE) {
                xuanzeshijianLinearLayout.visibility = View.GONE
            } else if (databeans.size == 0) {
                ToastUtil.showShort(oThis, if ("" == idStr) "请选择收货地址" else "暂无可选配送时间")
            } else {
                // The lists were refilled by OrderListCallback without a notification, so both
                // adapters are refreshed before the panel is shown.
                riqiAdapter.setSelectItem(riqiweizhi)
                riqiAdapter.notifyDataSetChanged()
                // Opens on the remembered date. For example, after picking the second date and
                // closing the picker, reopening starts at index 1.
                shijianduanAdapter.fnotifyDataSetChanged(databeans[riqiweizhi].spaces, riqiweizhi)
                shijianduanRecyclerView.adapter = shijianduanAdapter
                xuanzeshijianLinearLayout.visibility = View.VISIBLE
            }
        }
        // Choosing a date only switches the slot list. The label falls back to the prompt unless
        // that date already has a slot flagged "1".
        riqiListView.setOnItemClickListener { _, _, position, _ ->
            riqiweizhi = position
            riqiAdapter.setSelectItem(position)
            riqiAdapter.notifyDataSetChanged()
            shijianduanAdapter.fnotifyDataSetChanged(databeans[position].spaces, position)
            xianshishijian()
        }
        tijiaodingdanButton.setOnClickListener {
            // Both checks run on the device before any request: the address comes first, then a
            // flagged slot on the chosen date.
            if ("" == idStr) {
                ToastUtil.showShort(oThis, "请选择收货地址")
            } else if (xuanzhongshijianduan() == null) {
                ToastUtil.showShort(oThis, "请选择配送时间")
            } else {
                // Passing both checks only sends the profile request; this click does not post the
                // order.
                OKGOqingqiuhuiyuan()
            }
        }
    }

    /** The slot flagged IsFirst "1" on the chosen date, or null. */
    private fun xuanzhongshijianduan(): confirm_an_orderJavabean.InfosBean.DataBean.SpacesBean? {
        // Guards the index, because before any dates load databeans is empty and index 0 would be
        // out of range.
        if (riqiweizhi >= databeans.size) return null
        // If several slots carry "1", the first one wins. The tap listener always leaves exactly
        // one slot flagged.
        return databeans[riqiweizhi].spaces.firstOrNull { "1" == it.isFirst }
    }

    private fun xianshishijian() {
        val shijianduan = xuanzhongshijianduan()
        // For example, a date label "Wed" and a slot "9:00-12:00" show as "Wed 9:00-12:00".
        shijianTextView.text = if (shijianduan == null) "点击选择配送时间" else cateBeansriqi[riqiweizhi] + " " + shijianduan.deliverySpace
    }

    /**
     * 收货地址列表
     */
    fun OKGOqingqiudizhi() {
        // Cleared before the request, so the list stays empty until the response is handled.
        databeansdizhi.clear()
        // Each request reads the four headers from SharedPreferencesManager at call time, so a
        // token stored in the meantime is sent on the next call.
        OkGo.get<String>("https://api.shop.example/v5/user/index.aspx?action=address")
            .tag(oThis)
            .retryCount(3)
            .cacheTime((60 * 1000).toLong())
            .headers("xg_token", SharedPreferencesManager.getIntance().getinstallationId())
            .headers("user_token", SharedPreferencesManager.getIntance().getuser_token())
            .headers("access_token", SharedPreferencesManager.getIntance().getaccess_token())
            .headers("quyuid", SharedPreferencesManager.getIntance().getQuyuid())
            .execute(AddressListCallback(this, oThis))
    }

    /**
     * 配送日期及时间段（按收货地址）
     */
    fun OKGOqingqiu(id: String) {
        // The lists are about to be replaced, so the picker closes and the choice restarts.
        xuanzeshijianLinearLayout.visibility = View.GONE
        // Starts again at 0 because the new date list may be shorter than the old one.
        riqiweizhi = 0
        shijianTextView.text = "点击选择配送时间"
        // The address id is also passed to OrderListCallback along with this activity.
        OkGo.get<String>("https://api.shop.example/v5/order/index.aspx?action=deliverydate&addressid=$id")
            .tag(oThis)
            .retryCount(3)
            .cacheTime((60 * 1000).toLong())
            .headers("xg_token", SharedPreferencesManager.getIntance().getinstallationId())
            .headers("user_token", SharedPreferencesManager.getIntance().getuser_token())
            .headers("access_token", SharedPreferencesManager.getIntance().getaccess_token())
            .headers("quyuid", SharedPreferencesManager.getIntance().getQuyuid())
            .execute(OrderListCallback(this, id, oThis))
    }

    /**
     * 购物车信息（服务费）
     */
    fun OKGOqingqiuguowuche() {
        OkGo.get<String>("https://api.shop.example/v5/order/index.aspx?action=cart")
            .tag(oThis)
            .retryCount(3)
            .cacheTime((60 * 1000).toLong())
            .headers("xg_token", SharedPreferencesManager.getIntance().getinstallationId())
            .headers("user_token", SharedPreferencesManager.getIntance().getuser_token())
            .headers("access_token", SharedPreferencesManager.getIntance().getaccess_token())
            .headers("quyuid", SharedPreferencesManager.getIntance().getQuyuid())
            .execute(CartInfoCallback(this, oThis))
    }

    /**
     * 会员信息，决定能否下单及提交方式
     */
    private fun OKGOqingqiuhuiyuan() {
        // This request goes to a different host from the other requests but sends the same four
        // headers.
        OkGo.get<String>("https://api.shop-backend.example/v5/user/index.aspx?action=profiles")
            .tag(oThis)
            .retryCount(3)
            .cacheTime((60 * 1000).toLong())
            .headers("xg_token", SharedPreferencesManager.getIntance().getinstallationId())
            .headers("user_token", SharedPreferencesManager.getIntance().getuser_token())
            .headers("access_token", SharedPreferencesManager.getIntance().getaccess_token())
            .headers("quyuid", SharedPreferencesManager.getIntance().getQuyuid())
            .execute(NonMemberOrderCallback(this))
    }

    /**
     * 提交订单。confirm is the target of a button the server offered in a "confirm" answer ("" at
     * first); money is the title of the non-member success screen ("" = the prepaid amount).
     */
    fun OKGOqingqiutijiaodingdan(confirm: String, vip: Int, money: String, isPayCallBack: Boolean) {
        // Stored before the checks, so a later dialog resend uses this vip even if this call
        // returns early.
        vipdangqian = vip
        val shijianduan = xuanzhongshijianduan()
        // Checked again here because this method is also reached outside the submit button,
        // through tiaozhuan's resend.
        if ("" == idStr || shijianduan == null) {
            ToastUtil.showShort(oThis, "请选择配送时间")
            return
        }
        // For example, a goods total of "58.5" and a servicefee of 5.0 give 63.5 in the default
        // title.
        val biaoti = if ("" == money) "您的订单提交成功，预支付金额为" + (shangpinzongjia.toDouble() + servicefee) + "元，最终收费将以实际称重后金额为准." else money
        // psidList and databeans share the index riqiweizhi, so the date id and the slot id belong
        // to the same date. confirm is empty on the first post.
        OkGo.post<String>("https://api.orders.example/v5/order/index.aspx?action=confirm&addressid=$idStr&psid=${psidList[riqiweizhi]}&spid=${shijianduan.spid}&confirm=$confirm")
            .tag(oThis)
            .retryCount(3)
            .cacheTime((60 * 1000).toLong())
            .headers("xg_token", SharedPreferencesManager.getIntance().getinstallationId())
            .headers("user_token", SharedPreferencesManager.getIntance().getuser_token())
            .headers("access_token", SharedPreferencesManager.getIntance().getaccess_token())
            .headers("quyuid", SharedPreferencesManager.getIntance().getQuyuid())
            .execute(SubmitOrderCallback(this, vip, isPayCallBack, biaoti, confirm, oThis))
    }

    /**
     * 非会员余额不足：只能先去充值（result 170 让购物车打开充值页）。
     */
    fun noVIPPayOrderAlert() {
        // Uses the same sum as the success title: the goods total plus servicefee.
        AlertDialog.Builder(oThis)
            .setTitle("温馨提示")
            .setMessage("您的余额不足，本次订单需预支付" + (shangpinzongjia.toDouble() + servicefee) + "元，请先充值后再下单")
            .setPositiveButton("去充值") { dialog, _ ->
                dialog.dismiss()
                // "recharge" maps to result 170 in tiaozhuan, which then finishes this screen.
                tiaozhuan("recharge", false)
            }
            .setNegativeButton("取消") { dialog, _ -> dialog.dismiss() }
            .show()
    }

    /**
     * 提示框。leixing 1 shows button A only; 2 and 3 show both. A button's target either names a
     * page (the cart opens it), is "" (close the dialog), or is sent back as confirm.
     */
    fun tanchuchangtishi(leixing: Int, infos: String, mubiaoa: String, wenzia: String, mubiaob: String, wenzib: String, biaoti: String, isPayCallBack: Boolean) {
        // The dialog cannot be cancelled, so it closes only through one of its buttons, and each
        // button goes through tiaozhuan.
        val builder = AlertDialog.Builder(oThis)
            .setTitle(biaoti)
            .setMessage(infos)
            .setCancelable(false)
            .setPositiveButton(wenzia) { dialog, _ ->
                dialog.dismiss()
                tiaozhuan(mubiaoa, isPayCallBack)
            }
        // Any leixing other than 1 adds button B, not only 2 and 3.
        if (leixing != 1) {
            builder.setNegativeButton(wenzib) { dialog, _ ->
                dialog.dismiss()
                tiaozhuan(mubiaob, isPayCallBack)
            }
        }
        builder.show()
    }

    /**
     * For example, "orders" gives 140 and finishes the screen, and "" only closes the dialog. Any
     * other text posts the order again with that text as confirm.
     */
    private fun tiaozhuan(mubiao: String, isPayCallBack: Boolean) {
        // Result codes as BlankFragment3.onActivityResult reads them.
        val fanhuima = when (mubiao) {
            "services" -> 6000
            "indexs" -> 100
            "proclass" -> 110
            "myindex" -> 120
            "cart" -> 130
            "orders" -> 140
            "aboutus" -> 150
            "questions" -> 160
            "recharge" -> 170
            else -> -1
        }
        if (fanhuima != -1) {
            setResult(fanhuima)
            finish()
        } else if ("" != mubiao) {
            // Resends with the last vip and an empty money value, so the success title falls back
            // to the prepaid amount.
            OKGOqingqiutijiaodingdan(mubiao, vipdangqian, "", isPayCallBack)
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Only a result of 300 that carries data counts as a chosen address; backing out of the
        // address screen changes nothing.
        if (requestCode == 300 && resultCode == 300 && data != null) {
            idStr = data.getStringExtra("ID").toString()
            trueNameTijiao.text = data.getStringExtra("trueName")
            mobilePhoneTijiao.text = data.getStringExtra("mobilePhone")
            addressTijiao.text = data.getStringExtra("address")
            // Requests this address's dates, which also closes the picker and resets the chosen
            // date and the time label.
            OKGOqingqiu(idStr)
        } else if (requestCode == 6000) {
            // The order is placed: back to the cart, which reloads on 0.
            setResult(0)
            finish()
        }
    }
}
