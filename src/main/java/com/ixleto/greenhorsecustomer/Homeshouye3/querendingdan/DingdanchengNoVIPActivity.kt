/*
 * Shows a variant of the order-submitted screen that displays a title supplied by the caller.
 * onCreate reads the "orderids" and "title" extras and wires the clicks. It then fills the header
 * with a fixed label and the title view with the title. Only two controls react: the back icon
 * just closes the screen, and fanhuishouyeTextView opens The_order_details for the order before
 * closing. Both set result code 0.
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

class DingdanchengNoVIPActivity : BaseActivity() {
    private lateinit var oThis: Activity//获取当前的活动对象
    private val ZlanmuFanhui by bindView<ImageView>(R.id.Zlanmu_fanhui)//返回
    private val ZlanmuTextView by bindView<TextView>(R.id.Zlanmu_TextView)//提交订单
    private val chakandingdanTextView by bindView<TextView>(R.id.chakandingdan_TextView111111)//显示传入的标题
    private val fanhuishouyeTextView by bindView<TextView>(R.id.fanhuishouye_TextView)//查看订单

    private lateinit var orderidsf: String
    private lateinit var title: String
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_dingdancheng_no_vipactivity)
        oThis = this//获取当前的活动对象
        orderidsf = intent.getStringExtra("orderids").toString()//拿到订单id
        // As with the order id, a missing extra becomes the text "null" through toString().
        title = intent.getStringExtra("title").toString()//拿到标题
        dianjishijian()
        ZlanmuTextView.text = "提交订单"
        chakandingdanTextView.text = title
    }

    private fun dianjishijian() {
        ZlanmuFanhui.setOnClickListener {
            setResult(0)
            finish()
        }
        fanhuishouyeTextView.setOnClickListener {
            setResult(0)
            // This is the same hand-off as the other success screen: the id goes under
            // "orderidsfs" with the "xiadan" marker, and finish() keeps this screen off the back
            // stack.
            val intent = Intent(oThis, The_order_detailsActivity::class.java)//前往订单详情
            intent.putExtra("orderidsfs", orderidsf)
            intent.putExtra("xiadan", "下单")
            startActivity(intent)
            finish()
        }
    }
}
