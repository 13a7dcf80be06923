/*
 * Shows the phone number and the top-up amount passed in the intent. Either the back control or
 * the done control closes the screen.
 */
package com.ixleto.greenhorsecustomer.Homeshouye.Activity

import android.os.Bundle
import android.widget.ImageView
import android.widget.TextView

import com.ixleto.greenhorsecustomer.Gongjulei.BaseActivity
import com.ixleto.greenhorsecustomer.R

import kotterknife.bindView

/**
 * 新用户注册成功页：显示注册的手机号码和所选充值金额（"rechargefacesf" 以分为单位）。
 */
class Online_top_upActivity2 : BaseActivity() {
    private val ZlanmuFanhui: ImageView by bindView(R.id.Zlanmu_fanhui)//返回
    private val ZlanmuTextView: TextView by bindView(R.id.Zlanmu_TextView)//标题
    private val shoujihaoTextView: TextView by bindView(R.id.shoujihao_TextView)//手机号码
    private val jineTextView: TextView by bindView(R.id.jine_TextView)//充值金额
    private val wanchengTextView: TextView by bindView(R.id.wancheng_TextView)//完成

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_online_top_up2)
        ZlanmuTextView.text = "新用户充值"
        // A missing extra leaves nothing after the label.
        shoujihaoTextView.text = "手机号码：" + (intent.getStringExtra("mobilephone") ?: "")
        // Cents to yuan, whole amounts without decimals, as GridViewAdapter shows them.
        val yuan = (intent.getStringExtra("rechargefacesf")?.toDoubleOrNull() ?: 0.0) / 100
        // For example, "5000" gives 50.0 and shows 50, and "1050" gives 10.5 and shows 10.5. A
        // missing or non-numeric extra shows 0.
        jineTextView.text = "充值金额：" + (if (yuan == Math.floor(yuan)) yuan.toLong().toString() else yuan.toString()) + "元"
        ZlanmuFanhui.setOnClickListener { finish() }
        wanchengTextView.setOnClickListener { finish() }
    }
}
