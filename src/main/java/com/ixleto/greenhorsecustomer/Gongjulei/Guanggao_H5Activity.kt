package com.ixleto.greenhorsecustomer.Gongjulei

import android.os.Bundle
import android.webkit.WebView
import android.webkit.WebViewClient
import android.widget.ImageView
import android.widget.TextView

import com.ixleto.greenhorsecustomer.R

/** Web page screen: shows the page whose address comes in the "Guanggao_H5123" extra. */
class Guanggao_H5Activity : BaseActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_guanggao_h5)
        findViewById<ImageView>(R.id.Zlanmu_fanhui).setOnClickListener { finish() }
        val webView = findViewById<WebView>(R.id.web)
        webView.settings.javaScriptEnabled = true
        webView.webViewClient = object : WebViewClient() {
            override fun onPageFinished(view: WebView, url: String?) {
                findViewById<TextView>(R.id.Zlanmu_TextView).text = view.title
            }
        }
        webView.loadUrl(intent.getStringExtra("Guanggao_H5123") ?: "")
    }
}
