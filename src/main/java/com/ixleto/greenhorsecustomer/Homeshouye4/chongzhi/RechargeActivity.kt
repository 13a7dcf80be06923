/*
 * Runs the recharge screen. onCreate binds the layout, wires the back arrow and the query and
 * recharge buttons, then requests the list of recharge amounts. Each request is an OkGo POST that
 * carries four token headers read from SharedPreferencesManager when it is sent, and hands its
 * reply to a separate callback object built with this activity. The lipinkachongzhi flag links the
 * gift-card recharge to finish(): sending that request sets it, either back path clears it, and
 * finish() turns it into result code 666.
 */
package com.ixleto.greenhorsecustomer.Homeshouye4.chongzhi

import android.app.Activity
import android.os.Bundle
import android.widget.Button
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView

import com.ixleto.greenhorsecustomer.Gongjulei.BaseActivity
import com.ixleto.greenhorsecustomer.Gongjulei.MyGridView
import com.ixleto.greenhorsecustomer.Gongjulei.SharedPreferencesManager
import com.ixleto.greenhorsecustomer.R
import com.ixleto.greenhorsecustomer.Shiyonggongju.ToastUtil
import com.lzy.okgo.OkGo

import kotterknife.bindView

import java.net.URLEncoder

/**
 * 充值：充值面额列表，礼品卡查询与礼品卡充值。
 * A successful gift-card recharge closes the screen with result 666 (MemberRuleActivity).
 */
class RechargeActivity : BaseActivity() {
    /**
     * Set to this in onCreate and null before that, so chushihua would throw on its !! if called
     * earlier.
     */
    var oThis: Activity? = null//获取当前的活动对象
    /**
     * kotterknife looks each view up lazily on first access, so none of these may be touched
     * before setContentView in onCreate.
     */
    private val ZlanmuFanhui: ImageView by bindView(R.id.Zlanmu_fanhui)//返回
    private val ZlanmuTextView: TextView by bindView(R.id.Zlanmu_TextView)//充值
    private val chongzhiGridView: MyGridView by bindView(R.id.chongzhi_GridView)//充值面额
    private val kahaoEditText: EditText by bindView(R.id.kahao_EditText)//礼品卡卡号
    private val chaxunButton: Button by bindView(R.id.chaxun_Button)//查询礼品卡
    private val lijichongzhiTextView: TextView by bindView(R.id.lijichongzhi_TextView)//立即充值
    val likajineTextView: TextView by bindView(R.id.likajine_TextView)//礼品卡金额
    val likajineshijianTextView: TextView by bindView(R.id.likajineshijian_TextView)//有效期
    val lAOyonghuchongzhiTextView: TextView by bindView(R.id.lAOyonghuchongzhi_TextView)//充值金额

    /**
     * Starts empty and is passed as-is to GridViewAdapter in chushihua.
     */
    val databeans = ArrayList<RechargeJavabean.InfosBean.DataBean>()

    /**
     * True from sending a gift-card recharge until the user leaves by back: the recharge callback
     * calls finish() only on success, so a finish() meanwhile means the recharge went through.
     */
    private var lipinkachongzhi = false

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_recharge)
        oThis = this
        ZlanmuTextView.text = "充值"
        ZlanmuFanhui.setOnClickListener {
            // Cleared before finish() so that leaving by the arrow never sets result 666.
            lipinkachongzhi = false
            finish()
        }
        chaxunButton.setOnClickListener {
            // Trimmed first, so input of only spaces counts as empty and shows a toast without
            // sending a request.
            val kahao = kahaoEditText.text.toString().trim()
            if ("" == kahao) ToastUtil.showShort(oThis, "请输入礼品卡卡号") else OKGOlipinka(kahao)
        }
        lijichongzhiTextView.setOnClickListener {
            val kahao = kahaoEditText.text.toString().trim()
            if ("" == kahao) ToastUtil.showShort(oThis, "请输入礼品卡卡号") else OKGOchongzhilipinkapian(kahao)
        }
        OKGOchongzhi()
    }

    fun chushihua() {
        // Each call builds a new adapter, whose click option toggles the tapped position through
        // changeState.
        val gridViewAdapter = GridViewAdapter(oThis!!, databeans)
        chongzhiGridView.setAdapter(gridViewAdapter)
        gridViewAdapter.setOnClickOption(object : GridViewAdapter.OnClickOption {
            override fun onClickOption(position: Int) {
                gridViewAdapter.changeState(position)
            }
        })
    }

    /**
     * 充值面额列表
     */
    fun OKGOchongzhi() {
        OkGo.post<String>("https://api.shopservice.example/v5/sysinfo/index.aspx?action=recharge")
            .tag(oThis)
            .retryCount(3)
            .cacheTime(60000)
            .headers("xg_token", SharedPreferencesManager.getIntance().getinstallationId())
            .headers("user_token", SharedPreferencesManager.getIntance().getuser_token())
            .headers("access_token", SharedPreferencesManager.getIntance().getaccess_token())
            .headers("quyuid", SharedPreferencesManager.getIntance().getQuyuid())
            .execute(RechargeOkgoChongzhiCallback(this, oThis))
    }

    /**
     * 礼品卡查询
     */
    fun OKGOlipinka(kahao: String) {
        // URLEncoder escapes the card number for the query, so for example "AB 12&3" becomes
        // "AB+12%263" and a & in it cannot start a new parameter.
        OkGo.post<String>("https://api.shopservice.example/v5/user/index.aspx?action=cardinfo&cardno=" + URLEncoder.encode(kahao, "UTF-8"))
            .tag(oThis)
            .retryCount(3)
            .headers("xg_token", SharedPreferencesManager.getIntance().getinstallationId())
            .headers("user_token", SharedPreferencesManager.getIntance().getuser_token())
            .headers("access_token", SharedPreferencesManager.getIntance().getaccess_token())
            .headers("quyuid", SharedPreferencesManager.getIntance().getQuyuid())
            .execute(RechargeOkgoLipinkaCallback(this, kahao, oThis))
    }

    /**
     * 礼品卡充值
     */
    fun OKGOchongzhilipinkapian(kahao: String) {
        // Set before the request goes out, so any finish() while it runs already sees it; unlike
        // the other two requests, this one sets no retryCount.
        lipinkachongzhi = true
        OkGo.post<String>("https://api.shopservice.example/v5/user/index.aspx?action=cardrecharge&cardno=" + URLEncoder.encode(kahao, "UTF-8"))
            .tag(oThis)
            .headers("xg_token", SharedPreferencesManager.getIntance().getinstallationId())
            .headers("user_token", SharedPreferencesManager.getIntance().getuser_token())
            .headers("access_token", SharedPreferencesManager.getIntance().getaccess_token())
            .headers("quyuid", SharedPreferencesManager.getIntance().getQuyuid())
            .execute(RechargeOkgoChongzhilipinkapianCallback(this, kahao, oThis))
    }

    @Deprecated("Deprecated in Java")
    override fun onBackPressed() {
        // Cleared before the super call, so a finish() it triggers does not report 666.
        lipinkachongzhi = false
        super.onBackPressed()
    }

    override fun finish() {
        if (lipinkachongzhi) {
            // Set before super.finish() so the caller receives it; without it the caller gets the
            // default RESULT_CANCELED.
            setResult(666)//充值成功
        }
        super.finish()
    }
}
