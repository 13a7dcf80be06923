/*
 * Shows the web page whose URL arrives in the "dizhiurl" extra. onCreate sets the title bar, makes
 * the back icon finish the activity, enables JavaScript and file access on the web view, then
 * loads that URL.
 */
package com.ixleto.greenhorsecustomer.erweima

import android.os.Build
import android.os.Bundle
import android.widget.ImageView
import android.widget.TextView

import androidx.appcompat.app.AppCompatActivity

import com.ixleto.greenhorsecustomer.PDFzhanshi.util.NestedScrollWebView
import com.ixleto.greenhorsecustomer.R
import com.ixleto.greenhorsecustomer.Shiyonggongju.LogUtil

import kotterknife.bindView

class PDFActivity : AppCompatActivity() {
    private val ZlanmuFanhui: ImageView by bindView(R.id.Zlanmu_fanhui)
    private val ZlanmuTextView: TextView by bindView(R.id.Zlanmu_TextView)
    private val webView: NestedScrollWebView by bindView(R.id.pdfView)
    lateinit var webdizhiurl: String
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_pdf)
        ZlanmuTextView.text = "产品检测报告详情"
        ZlanmuFanhui.setOnClickListener {
            finish()
        }

        // A missing extra falls back through the elvis operator, so loadUrl always receives a
        // non-null string.
        webdizhiurl = intent.getStringExtra("dizhiurl") ?: ""
        LogUtil.e("下载文件完成DDDDD" + webdizhiurl + " 3434  ")

        webView.settings.javaScriptEnabled = true // support javascript

        webView.settings.allowFileAccess = true
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
            // File pages may read other file URLs, which the asset pdf.js viewer needs to open a
            // PDF stored on external storage. Access from file pages to other origins stays off.
            webView.settings.allowFileAccessFromFileURLs = true
            webView.settings.allowUniversalAccessFromFileURLs = false
        }
        webView.loadUrl(webdizhiurl)
    }

}
