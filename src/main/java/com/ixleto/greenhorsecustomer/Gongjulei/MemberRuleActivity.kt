/*
 * Shows a membership-rules web page whose address arrives in the "url" Intent extra, with a back
 * arrow and a recharge button. initView sets up the WebView before loading it. Its client sends
 * any link containing a fixed host substring back to that same starting page. The recharge button
 * opens RechargeActivity with request code 666. When RechargeActivity returns 666, that result is
 * copied onto this activity's own result, so the screen that opened this one can tell a recharge
 * happened.
 */
package com.ixleto.greenhorsecustomer.Gongjulei

import android.app.Activity
import android.content.Intent
import android.os.Build
import android.os.Bundle
import android.view.View
import android.webkit.WebResourceRequest
import android.webkit.WebSettings
import android.webkit.WebView
import android.webkit.WebViewClient
import android.widget.Button
import android.widget.ImageView
import android.widget.TextView

import butterknife.ButterKnife

import com.ixleto.greenhorsecustomer.Homeshouye4.chongzhi.RechargeActivity
import com.ixleto.greenhorsecustomer.R

import kotterknife.bindView

class MemberRuleActivity : BaseActivity() {
    private lateinit var oThis: Activity

    private val ZlanmuFanhui: ImageView by bindView(R.id.Zlanmu_fanhui)
    private val ZlanmuTextView: TextView by bindView(R.id.Zlanmu_TextView)
    private val webView: WebView by bindView(R.id.web)
    private val btnRecharge: Button by bindView(R.id.btnRecharge)

    /**
     * Starting page, and also the page that matched links are sent back to.
     */
    private var urldizhi: String = ""


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_member_rule)
        ButterKnife.bind(this)
        oThis = this
        // The string template turns a missing extra into the text "null", and the WebView then
        // loads that text.
        urldizhi = "${getIntent().getStringExtra("url")}"

        initView()
        ZlanmuFanhui.setOnClickListener { finish() }
        ZlanmuTextView.setText("会员特权")
        btnRecharge.setOnClickListener {
            startActivityForResult(Intent(this, RechargeActivity::class.java), 666)
        }
    }

    private fun initView() {
        //设置是否可执行js代码
        webView.settings.javaScriptEnabled = true
        //支持缩放
        webView.settings.setSupportZoom(true)
        //是否允许WebView使用缩放的功能,我设置的true
        webView.settings.builtInZoomControls = true
        //设置WebView中可视区域的大小,更改布局排列时常用
        webView.settings.useWideViewPort = true
        webView.setLayerType(View.LAYER_TYPE_HARDWARE, null)
        //排版适应屏幕
        webView.settings.layoutAlgorithm = WebSettings.LayoutAlgorithm.SINGLE_COLUMN
        //WebView是否缩放到适应到屏幕的大小
        webView.settings.loadWithOverviewMode = true
        // Both overloads are overridden because older WebView versions call the String form and
        // newer ones call the WebResourceRequest form. Returning false lets the WebView load the
        // link itself.
        webView.webViewClient = object : WebViewClient() {
            // Returning true after loadUrl stops the clicked address from loading, so the start
            // page replaces it.
            override fun shouldOverrideUrlLoading(view: WebView, url: String): Boolean {
                if (url.contains("sina.cn")) {
                    view.loadUrl(urldizhi)
                    return true
                }
                return false
            }
            override fun shouldOverrideUrlLoading(
                view: WebView,
                request: WebResourceRequest
            ): Boolean {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                    val url = request.url.toString()
                    if (url.contains("sina.cn")) {
                        view.loadUrl(urldizhi)
                        // The default answer hands the URL to the older callback above, which
                        // answers true, so the clicked URL is not loaded.
                        return super.shouldOverrideUrlLoading(view, request)
                    }
                }
                return false
            }
        }
        webView.loadUrl(urldizhi)
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // The result is forwarded only when RechargeActivity answers 666 to request 666. This
        // activity stays open, so the caller gets the result only after the user leaves this
        // screen.
        if(requestCode==666&& resultCode==666){
            this.setResult(666)
        }
    }
}
