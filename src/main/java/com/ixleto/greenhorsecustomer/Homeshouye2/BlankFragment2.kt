/*
 * Shows a screen of four tappable rows and a header image loaded with Glide. Two rows open a chat
 * through Huanxinzhuce_denglu.intoChat; the other two read a stored phone number from
 * SharedPreferencesManager and show it in a dialog whose confirm button opens the dialer. One
 * AlertDialog is created in onCreateView, before onActivityCreated attaches the listeners, and
 * every phone row reuses it. When the view is destroyed, OkGo requests tagged with this fragment
 * are cancelled.
 */
package com.ixleto.greenhorsecustomer.Homeshouye2

import android.annotation.SuppressLint
import android.app.AlertDialog
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment

import butterknife.ButterKnife

import com.ixleto.greenhorsecustomer.R
import com.ixleto.greenhorsecustomer.Gongjulei.SharedPreferencesManager
import com.ixleto.greenhorsecustomer.Huanxin.Huanxinzhuce_denglu
import com.bumptech.glide.Glide
import com.lzy.okgo.OkGo

import kotterknife.bindView

class BlankFragment2 : Fragment() {

    private val lianxipeisongyuanRelativeLayout: RelativeLayout by bindView(R.id.lianxipeisongyuan_RelativeLayout)
    private val tousuchuliRelativeLayout: RelativeLayout by bindView(R.id.tousuchuli_RelativeLayout)
    private val zaixiankefuRelativeLayout: RelativeLayout by bindView(R.id.zaixiankefu_RelativeLayout)
    private val tuihuanfuwuRelativeLayout: RelativeLayout by bindView(R.id.tuihuanfuwu_RelativeLayout)

    private val companyIng: ImageView by bindView(R.id.company_img)
    /**
     * Resolved on first use, which is in onCreateView, so the fragment must already be attached to
     * an activity by then.
     */
    private val oThis by lazy {
        requireActivity()
    }

    /**
     * Shared by both phone rows; each tanchukuang call replaces its content and listeners.
     */
    private lateinit var dialoglijizadan: AlertDialog

    @SuppressLint("Recycle")
    override fun onCreateView(
            inflater: LayoutInflater,
            container: ViewGroup?,
            savedInstanceState: Bundle?
    ): View {
        val view = inflater.inflate(R.layout.blank_fragment2, container, false)
        ButterKnife.bind(this, view)
        //弹出框
        dialoglijizadan = AlertDialog.Builder(oThis).create()

        return view
    }

    @SuppressLint("WrongConstant")
    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)

        dianjishijian()

        Glide.with(context!!).load("https://api.company.example/v5/images/background_slogan.png").into(companyIng)
    }

    @SuppressLint("WrongConstant")
    private fun dianjishijian() {

        // Both chat rows make the same call.
        zaixiankefuRelativeLayout.setOnClickListener {
            jiemian()
        }

        tuihuanfuwuRelativeLayout.setOnClickListener {
            jiemian()
        }

        tousuchuliRelativeLayout.setOnClickListener {
            val tousu = SharedPreferencesManager.getIntance().tousu
            // A null or empty stored number makes the tap do nothing, so an empty dialog never
            // appears.
            if (tousu != "" && tousu != null) {
                tanchukuang(tousu)
            }
        }

        lianxipeisongyuanRelativeLayout.setOnClickListener {
            val peisong = SharedPreferencesManager.getIntance().peisong
            if (peisong != "" && peisong != null) {
                tanchukuang(peisong)
            }
        }
    }

    private fun jiemian() {
        Huanxinzhuce_denglu.intoChat(oThis, 0)
    }

    @SuppressLint("SetTextI18n", "WrongConstant")
    private fun tanchukuang(kefu: String) {
        dialoglijizadan.window!!.setBackgroundDrawable(
            ContextCompat.getDrawable(oThis, R.drawable.dialog_back))
        dialoglijizadan.window!!.setGravity(Gravity.CENTER)
        dialoglijizadan.show()
        //设置窗口大小，位置
        dialoglijizadan.window!!.setContentView(R.layout.lianxikefu)
        // Spans the full screen width and only the height the content needs.
        dialoglijizadan.window!!
            .setLayout(WindowManager.LayoutParams.MATCH_PARENT,
                WindowManager.LayoutParams.WRAP_CONTENT)
        dialoglijizadan.setCanceledOnTouchOutside(true)

        val dianhuaTextView =
            dialoglijizadan.window!!.findViewById<TextView>(R.id.dianhua_TextView)
        val quxiao = dialoglijizadan.window!!.findViewById<TextView>(R.id.quxiao)
        val queren = dialoglijizadan.window!!.findViewById<TextView>(R.id.queren)

        dianhuaTextView.text = kefu

        queren.setOnClickListener {
            // For example, kefu "12345" gives "tel:12345". ACTION_DIAL opens the dialer with the
            // number filled in but does not place the call.
            val intent = Intent(Intent.ACTION_DIAL, Uri.parse("tel:$kefu"))
            intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK
            startActivity(intent)
        }
        quxiao.setOnClickListener { dialoglijizadan.cancel() }
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Stops OkGo requests tagged with this fragment once its view is gone.
        OkGo.getInstance().cancelTag(this)
    }
}
