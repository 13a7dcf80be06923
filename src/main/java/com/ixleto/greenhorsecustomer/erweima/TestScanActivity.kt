package com.ixleto.greenhorsecustomer.erweima

import android.content.Intent
import android.os.Bundle
import android.widget.Button
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView

import com.ixleto.greenhorsecustomer.Gongjulei.BaseActivity
import com.ixleto.greenhorsecustomer.R
import com.ixleto.greenhorsecustomer.Shiyonggongju.ToastUtil

/**
 * The scan screen. No camera or QR decoder is part of the app, so the product code on the label
 * is entered here; it opens that product's report (Scan_the_memberActivity, extra "pidcanshu").
 */
class TestScanActivity : BaseActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_test_scan)
        findViewById<TextView>(R.id.Zlanmu_TextView).text = "扫一扫"
        findViewById<ImageView>(R.id.Zlanmu_fanhui).setOnClickListener { finish() }
        findViewById<Button>(R.id.saoma_queding).setOnClickListener {
            // Trimmed, so input of spaces only counts as empty and shows the prompt.
            val pid = findViewById<EditText>(R.id.saoma_bianhao).text.toString().trim()
            if ("" != pid) {
                startActivity(Intent(this, Scan_the_memberActivity::class.java).putExtra("pidcanshu", pid))
                // Finished, so going back from the report skips this entry screen.
                finish()
            } else {
                ToastUtil.showShort(this, "请输入产品编号")
            }
        }
    }
}
