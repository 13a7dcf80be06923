/*
 * Shows the screen reached after an order is submitted and sends the user onward. onCreate
 * inflates the layout, reads the order id from the launching intent and wires the clicks in
 * dianjishijian. The back icon and the home text only close the screen. The view-order text opens
 * The_order_details for this order and then closes. Every exit first sets result code 0.
 */
package com.ixleto.greenhorsecustomer.Homeshouye3.querendingdan

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.widget.ImageView
import android.widget.TextView

import com.ixleto.greenhorsecustomer.Gongjulei.BaseActivity
import com.ixleto.greenhorsecustomer.Homeshouye4.dingdanxiangqing.The_order_detailsActivity
import com.ixleto.greenhorsecustomer.R

import kotterknife.bindView

/**
 * 提交订单成功页面
 */
class DingdanchengActivity : BaseActivity() {
    private lateinit var oThis: Activity//获取当前的活动对象

    private val ZlanmuFanhui by bindView<ImageView>(R.id.Zlanmu_fanhui)//返回
    private val ZlanmuTextView by bindView<TextView>(R.id.Zlanmu_TextView)//提交订单
    private val chakandingdanTextView by bindView<TextView>(R.id.chakandingdan_TextView)//查看订单
    private val fanhuishouyeTextView by bindView<TextView>(R.id.fanhuishouye_TextView)//返回首页


    private lateinit var orderidsf: String//订单详情id

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_dingdancheng)
        oThis = this//获取当前的活动对象
        // A missing "orderids" extra comes back as null, and toString() turns it into the text
        // "null", so orderidsf is always set before any click reads it.
        orderidsf = intent.getStringExtra("orderids").toString()//拿到订单id
        dianjishijian()
    }

    private fun dianjishijian() {
        ZlanmuFanhui.setOnClickListener {
            setResult(0)
            finish()
        }
        fanhuishouyeTextView.setOnClickListener {
            setResult(0)
            finish()
        }
        chakandingdanTextView.setOnClickListener {
            setResult(0)
            val intent = Intent(oThis, The_order_detailsActivity::class.java)//前往订单详情
            // The id is passed on under a different key, "orderidsfs", along with a fixed "xiadan"
            // marker. finish() afterwards keeps this screen off the back stack.
            intent.putExtra("orderidsfs", orderidsf)
            intent.putExtra("xiadan", "下单")
            startActivity(intent)
            finish()
        }
    }
}
