/*
 * Settings screen that restores and saves the recommendation switch, shows and clears the cache
 * size, opens the privacy page in Guanggao_H5Activity, and handles logout. The phone number,
 * password and itemZhuxiao rows open nothing here; they return result code 1000 and finish,
 * leaving the caller to act on it. Logout empties the stored tokens and profile fields, resets
 * MainActivity's tab indexes and finishes MainActivity through its static reference. It then opens
 * MemberActivity. onCreate stores this instance in the companion and in oThis before wiring any
 * listener that uses oThis.
 */
package com.ixleto.greenhorsecustomer.Homeshouye4.shezhi

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.Button
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.Switch
import android.widget.TextView

import butterknife.ButterKnife

import com.ixleto.greenhorsecustomer.DengluZhuce.MemberActivity
import com.ixleto.greenhorsecustomer.Gongjulei.BaseActivity
import com.ixleto.greenhorsecustomer.Gongjulei.DataCleanManager
import com.ixleto.greenhorsecustomer.Gongjulei.Guanggao_H5Activity
import com.ixleto.greenhorsecustomer.Gongjulei.SharedPreferencesManager
import com.ixleto.greenhorsecustomer.MainActivity
import com.ixleto.greenhorsecustomer.R

import kotterknife.bindView

class Set_upActivity : BaseActivity(), View.OnClickListener {

    private val qinglihuancunLinearLayout: LinearLayout by bindView(R.id.qinglihuancun_LinearLayout)
    private val ZlanmuFanhui: ImageView by bindView(R.id.Zlanmu_fanhui)
    private val ZlanmuTextView: TextView by bindView(R.id.Zlanmu_TextView)
    private val setupshoujihaoLinearLayout: LinearLayout by bindView(R.id.setupshoujihao_LinearLayout)
    private val setupQassword: LinearLayout by bindView(R.id.setup_Qassword)
    private val llRule: LinearLayout by bindView(R.id.llRule)
    private val qinglihuancun: TextView by bindView(R.id.qinglihuancun)
    private val banbenXinxiTextView: TextView by bindView(R.id.banben_xinxiTextView)
    private val financeChongzhi: Button by bindView(R.id.finance_chongzhi)
    private val select: Switch by bindView(R.id.select)
    /**
     * Set in onCreate and used as the Context for DataCleanManager and for the Intents started
     * here.
     */
    private var oThis: Activity? = null
    private var shoujihao: String? = null
    private var is_default: String = "0"

    companion object {
        /**
         * Static, so it outlives this activity; logout sets it to 1 and nothing in this class sets
         * it back.
         */
        var tuichudenglu: Int = 0
        /**
         * Points at the most recently created instance; reading it before any onCreate has run
         * throws, since it is lateinit.
         */
        lateinit var oThisSet_upA:Activity
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_set_up)
        ButterKnife.bind(this)
        oThisSet_upA = this
        oThis = this
        // The listener is attached before the saved value is restored, so a setChecked call below
        // that changes the state fires it and writes the same value back.
        select.setOnCheckedChangeListener { buttonView, isChecked ->
            if (select.isChecked()) {
                SharedPreferencesManager.getIntance().settuijian("1")
            } else {
                SharedPreferencesManager.getIntance().settuijian("0")
            }
        }
        val tuijian: String? = SharedPreferencesManager.getIntance().gettuijian()
        // Only the exact stored value "1" turns the switch on; null, empty or any other value
        // leaves it off.
        if (tuijian == null || tuijian.isEmpty()) {
            select.setChecked(false)
        } else if (tuijian.equals("1")) {
            select.setChecked(true)
        } else {
            select.setChecked(false)
        }
        financeChongzhi.setOnClickListener(this)
        dianjishijian()
        //计算缓存大小
        try {
            // If reading the cache size fails, the error is only logged and the label keeps the
            // text it already has.
            val tc: String = DataCleanManager.getTotalCacheSize(oThis!!)
            qinglihuancun.text = tc
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    private fun dianjishijian() {
        //设置界面标题
        ZlanmuTextView.text = "设置"
        //设置左上角返回
        ZlanmuFanhui.setOnClickListener { this@Set_upActivity.finish() }
        //设置手机号
        setupshoujihaoLinearLayout.setOnClickListener {
            // Returns 1000 to the calling screen instead of opening one here.
            setResult(1000)
            this@Set_upActivity.finish()
        }

        //设置密码
        setupQassword.setOnClickListener {
            setResult(1000)
            this@Set_upActivity.finish()
        }
        llRule.setOnClickListener { intoWeb("示例商城隐私政策", "https://api.shop.example/app/yinsi.html") }

        //清理缓存
        qinglihuancunLinearLayout.setOnClickListener(View.OnClickListener {
            DataCleanManager.clearAllCache(oThis)
            // After clearing, the label is set to the fixed text "0 k" rather than measured again.
            qinglihuancun.text = "0 k"
        })

        val itemZhuxiao: LinearLayout = findViewById(R.id.itemZhuxiao)
        itemZhuxiao.setOnClickListener {
            setResult(1000)
            this@Set_upActivity.finish()
        }
    }

    /**
     * Only the URL is sent, under the extra key Guanggao_H5123.
     */
    private fun intoWeb(title:String, url:String) {
        val intent = Intent(oThis, Guanggao_H5Activity::class.java)
        intent.putExtra("Guanggao_H5123", url)
        startActivity(intent)
    }

    override fun onClick(v: View) {
        when (v.id) {
            R.id.qinglihuancun -> {
                DataCleanManager.clearAllCache(oThis!!)
                qinglihuancun.text = "0 k"
            }
            // Logout overwrites the stored session and profile values with empty strings instead
            // of removing them.
            R.id.finance_chongzhi -> {
                tuichudenglu = 1
                SharedPreferencesManager.getIntance().setuser_token("")
                SharedPreferencesManager.getIntance().setaccess_token("")

                SharedPreferencesManager.getIntance().settouxiang("")
                SharedPreferencesManager.getIntance().setaccount("")
                SharedPreferencesManager.getIntance().setmingzi("")
                SharedPreferencesManager.getIntance().setqian("")
                SharedPreferencesManager.getIntance().setID("")
                SharedPreferencesManager.getIntance().setKefuyouke("")
                SharedPreferencesManager.getIntance().setKefuname("")

                // Both static tab indexes in MainActivity are put back to 0 before that activity
                // is finished.
                MainActivity.current_index = 0
                MainActivity.before_index = 0

                // If oThisMainA is null the finish call is skipped, and logout still goes on to
                // open MemberActivity.
                MainActivity.oThisMainA?.finish()
                val intent = Intent(oThis, MemberActivity::class.java)
                intent.putExtra("重新", "设置")
                startActivity(intent)
                // Settings is closed only after MemberActivity has been started.
                finish()
            }
        }
    }
}
