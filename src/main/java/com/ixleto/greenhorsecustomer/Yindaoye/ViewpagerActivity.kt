/*
 * Runs the launch screen, where startup waits on the user accepting the rules dialog. If the
 * stored rule flag is already "1", it goes straight to openApp. Otherwise it shows an agreement
 * dialog with tappable policy and agreement titles. Declining that dialog shows a second one, and
 * declining the second one closes the activity. Accepting either dialog stores "1", calls
 * MyApplication.instance.init() and then openApp. openApp stores a device id, denglu requests an
 * access token only when none is stored, and every path then reaches tiaozhuang, which opens
 * MainActivity after a 1000 ms delay.
 */
package com.ixleto.greenhorsecustomer.Yindaoye

import android.Manifest
import android.app.Activity
import android.content.Intent
import android.content.pm.PackageManager
import android.graphics.Color
import android.os.Build
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.text.Spannable
import android.text.SpannableString
import android.text.TextPaint
import android.text.method.LinkMovementMethod
import android.text.style.ClickableSpan
import android.util.Log
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.widget.TextView

import androidx.appcompat.app.AlertDialog
import androidx.core.content.ContextCompat

import com.ixleto.greenhorsecustomer.Gongjulei.BaseActivity
import com.ixleto.greenhorsecustomer.Gongjulei.Guanggao_H5Activity
import com.ixleto.greenhorsecustomer.Gongjulei.OkgoUtils
import com.ixleto.greenhorsecustomer.Gongjulei.SharedPreferencesManager
import com.ixleto.greenhorsecustomer.Gongjulei.StrCallback
import com.ixleto.greenhorsecustomer.Gongjulei.weiyishibiema.DeviceUtils
import com.ixleto.greenhorsecustomer.MainActivity
import com.ixleto.greenhorsecustomer.MyApplication
import com.ixleto.greenhorsecustomer.R

class ViewpagerActivity : BaseActivity() {
    /**
     * Caches the first child of the content frame; setFitSystemWindow fills it on first use.
     */
    private var contentViewGroup:View?=null
    /**
     * Set in onCreate and read by openApp, the permission handler and intoWeb through !! or as a
     * Context.
     */
    var oThis:Activity?=null
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_viewpager)
        // These calls must follow setContentView. Before it, the content frame has no child, so
        // getChildAt(0) returns null and the !! in setFitSystemWindow throws.
        setStatusBarFullTransparent()
        setFitSystemWindow(false)
        // On API 21 and above, setStatusBarFullTransparent has already cleared this flag. This
        // line also clears the flag that branch adds on 19 and 20.
        getWindow().clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS)
        oThis=this
        // Only the accept buttons of the two dialogs ever store "1".
        if (SharedPreferencesManager.getIntance().getRule()=="1"){
            openApp()
        }else{
            showAgreementWindow()
        }

    }

    private fun showAgreementWindow() {
        // The custom layout is put on the window after show(), and setLayout then stretches the
        // dialog to full width with content height.
        val dialog = AlertDialog.Builder(this).create()
        dialog.window!!.setBackgroundDrawableResource(R.color.trans)
        dialog.window!!.setGravity(Gravity.CENTER)
        dialog.show()
        dialog.window!!.setContentView(R.layout.dialog_rule)
        dialog.window!!.setLayout(
            WindowManager.LayoutParams.MATCH_PARENT,
            WindowManager.LayoutParams.WRAP_CONTENT
        )
        // The !! throws if dialog_rule has no dialog_hint view.
        val dialog_hint = dialog.findViewById<TextView>(R.id.dialog_hint)!!
        intoRule(dialog_hint)
        dialog.window!!.findViewById<View>(R.id.dialog_sure).setOnClickListener {
            // The order matters: the flag is stored, the application init runs, and only then does
            // startup continue.
            SharedPreferencesManager.getIntance().setRule("1")
            MyApplication.instance.init()
            openApp()
            dialog.dismiss()
        }
        // Declining here does not close the app; it offers the second dialog.
        dialog.window!!.findViewById<View>(R.id.dialog_cancel).setOnClickListener {
            dialog.dismiss()
            showAgainTipsWindow()
        }
    }

    /**
     * Same setup as the first dialog, but with a different layout, and cancel here ends the
     * activity.
     */
    private fun showAgainTipsWindow() {
        val dialog = AlertDialog.Builder(this).create()
        dialog.window!!.setBackgroundDrawableResource(R.color.trans)
        dialog.window!!.setGravity(Gravity.CENTER)
        dialog.show()
        dialog.window!!.setContentView(R.layout.dialog_tips_again)
        dialog.window!!.setLayout(
            WindowManager.LayoutParams.MATCH_PARENT,
            WindowManager.LayoutParams.WRAP_CONTENT
        )
        val dialog_hints = dialog.findViewById<TextView>(R.id.dialog_hints)!!
        intoRule(dialog_hints)
        dialog.window!!.findViewById<View>(R.id.dialog_sure).setOnClickListener {
            SharedPreferencesManager.getIntance().setRule("1")
            MyApplication.instance.init()
            openApp()
            dialog.dismiss()
        }
        dialog.window!!.findViewById<View>(R.id.dialog_cancel).setOnClickListener {

            dialog.dismiss()
            // The rule flag is not stored, so the next launch shows the agreement dialog again.
            finish()
        }
    }

    private fun openApp() {
        // The unique id is stored as the installation id before any token request is made.
        val uniqueId = DeviceUtils.getUniqueId(oThis)
        SharedPreferencesManager.getIntance().setinstallationId(uniqueId)
        denglu()
    }

    /**
     * Sets fitsSystemWindows on the cached root view; false lets the content draw under the
     * transparent status bar.
     */
    protected fun setFitSystemWindow(fitSystemWindow: Boolean) {
        if (contentViewGroup == null) {
            contentViewGroup = (findViewById<View>(android.R.id.content) as ViewGroup).getChildAt(0)
        }
        contentViewGroup!!.fitsSystemWindows = fitSystemWindow
    }
    /**
     * On API 21 and above, the layout extends under a fully transparent status bar. On 19 and 20,
     * only the translucent flag is applied. Older versions are left unchanged.
     */
    protected fun setStatusBarFullTransparent() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {//21表示5.0
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS)
            window.decorView.systemUiVisibility = (
                    View.SYSTEM_UI_FLAG_LAYOUT_STABLE or View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                    )
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS)
            window.statusBarColor = Color.TRANSPARENT
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {//19表示4.4
            window.addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS)
        }
    }

    /**
     * Created on first use by tiaozhuang and tied to the main looper.
     */
    val handler by lazy { Handler(Looper.getMainLooper()) }
    private fun denglu() {
        // The token is requested only when the stored value is empty. Both the success and the
        // failure callback continue to MainActivity, so a failed request does not stop startup.
        if (""==SharedPreferencesManager.getIntance().getaccess_token()){
            OkgoUtils.Okgoaccesstoken(this,object : StrCallback {
                override fun requestOk(okchenggong: String) {
                    tiaozhuang()
                }
                override fun requestNo(noshibai: String) {
                    tiaozhuang()
                }
            })
        }else{
            tiaozhuang()
        }
    }

    private fun tiaozhuang() {
        // After 1000 ms the runnable runs on the main looper; it starts MainActivity and then
        // closes this screen.
        handler.postDelayed({
            runOnUiThread {
                startActivity(Intent(this,MainActivity::class.java))
                finish()
            }
        },1000)
    }

    override fun onRequestPermissionsResult(
        requestCode: Int,
        permissions: Array<String>,
        grantResults: IntArray
    ) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        Log.e("TAG", "onRequestPermissionsResult: ===================mmmmmmmmm" )
        // For request code 1, any non-empty result goes on to denglu, whatever the individual
        // grant values are. An empty result waits 2000 ms and then, on API 23 and above, asks
        // again if any checked permission is missing.
        when (requestCode) {
            1 -> if (grantResults.size > 0) {
                denglu()
            } else {
                runOnUiThread {
                    Handler().postDelayed(Runnable {
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                            // Only storage write and the two location permissions are checked, but
                            // the repeat request asks for six permissions.
                            var allGranted = oThis!!.checkSelfPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED
                            if (oThis!!.checkSelfPermission(Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
                                allGranted = false
                            }
                            if (oThis!!.checkSelfPermission(Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
                                allGranted = false
                            }
                            if (!allGranted) {
                                oThis!!.requestPermissions(
                                    arrayOf<String>(
                                        Manifest.permission.ACCESS_COARSE_LOCATION,
                                        Manifest.permission.ACCESS_FINE_LOCATION,
                                        Manifest.permission.READ_EXTERNAL_STORAGE,
                                        Manifest.permission.WRITE_EXTERNAL_STORAGE,
                                        Manifest.permission.ACCESS_LOCATION_EXTRA_COMMANDS,
                                        Manifest.permission.CAMERA
                                    ), 1
                                )
                            }
                        }
                    }, 2000)
                }
            }
        }
    }
    /**
     * Turns each bracketed title in the TextView's text into a tappable span that opens its page
     * in Guanggao_H5Activity. The text must contain both titles: a missing one gives indexOf -1,
     * and setSpan then gets a negative start.
     */
    fun intoRule(rule: TextView) {

        val str = rule.text.toString()
        val style = SpannableString(str)
        // Example: for text "请阅读《示例商城隐私政策》", start is 3 and end is 3 + 10 = 13, which covers both
        // brackets.
        var start = str.indexOf("《" + "示例商城隐私政策" + "》")
        var end = start + ("《" + "示例商城隐私政策" + "》").length
        style.setSpan(object : ClickableSpan() {
            override fun onClick(widget: View) {
                intoWeb("示例商城隐私政策","https://app.example/app/yinsi.html")
            }

            override fun updateDrawState(ds: TextPaint) {
                super.updateDrawState(ds)
                // Links are drawn in the Lvse45 color without an underline.
                ds.color = ContextCompat.getColor(this@ViewpagerActivity,R.color.Lvse45)
                ds.isUnderlineText = false //去掉TextView的下划线
            }
        }, start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)

        // The same search is repeated for the agreement title; start and end are reused.
        start = str.indexOf("《" + "示例商城服务协议" + "》")
        end = start + ("《" + "示例商城服务协议" + "》").length
        style.setSpan(object : ClickableSpan() {
            override fun onClick(widget: View) {
                intoWeb("示例商城服务协议","https://app.example/app/xieyi.html")
            }

            override fun updateDrawState(ds: TextPaint) {
                super.updateDrawState(ds)
                ds.color = ContextCompat.getColor(this@ViewpagerActivity,R.color.Lvse45)
                ds.isUnderlineText = false //去掉TextView的下划线
            }
        }, start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
        rule.text = style
        // Without LinkMovementMethod, taps never reach the ClickableSpans. The transparent
        // highlight removes the tint shown on pressed links.
        rule.movementMethod = LinkMovementMethod.getInstance()
        rule.highlightColor = Color.TRANSPARENT
    }
    private fun intoWeb(title: String, url: String) {
        // Only the url is passed, under the "Guanggao_H5123" extra.
        val intent = Intent(oThis, Guanggao_H5Activity::class.java)
        intent.putExtra("Guanggao_H5123", url)
        startActivity(intent)
    }
}
