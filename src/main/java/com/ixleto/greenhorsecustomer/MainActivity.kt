/*
 * Runs the main screen. onCreate adds all five tab fragments hidden in one transaction, shows the
 * one at current_index and starts the home-data request. Tabs change through tiaozhuanyemian,
 * which maps a key to qiehuan, a tab refresh or another screen; other screens reach it through the
 * static oThisMainA. Loaded home data waits in shouyeshuju until fenfashouye finds the views of
 * the home and category tabs; fenfashouye is called both when the response arrives and in
 * onResumeFragments.
 */
package com.ixleto.greenhorsecustomer

import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.ImageView
import android.widget.TextView

import androidx.fragment.app.Fragment

import com.google.gson.Gson
import com.ixleto.greenhorsecustomer.DengluZhuce.MemberActivity
import com.ixleto.greenhorsecustomer.Gongjulei.BaseActivity
import com.ixleto.greenhorsecustomer.Gongjulei.MyUtil
import com.ixleto.greenhorsecustomer.Gongjulei.SharedPreferencesManager
import com.ixleto.greenhorsecustomer.Homeshouye.Activity.Online_top_upActivity
import com.ixleto.greenhorsecustomer.Homeshouye.BlankFragment
import com.ixleto.greenhorsecustomer.Homeshouye.Javabean.BlankFragmentJavabean
import com.ixleto.greenhorsecustomer.Homeshouye1.BlankFragment1
import com.ixleto.greenhorsecustomer.Homeshouye2.BlankFragment2
import com.ixleto.greenhorsecustomer.Homeshouye3.BlankFragment3
import com.ixleto.greenhorsecustomer.Homeshouye3.xiangqing.Qarticulars_chanpinActivity
import com.ixleto.greenhorsecustomer.Homeshouye4.BlankFragment4
import com.ixleto.greenhorsecustomer.Homeshouye4.chongzhi.RechargeActivity
import com.ixleto.greenhorsecustomer.Homeshouye4.dingdanguanli.Order_managementActivity
import com.ixleto.greenhorsecustomer.OKGOjiazai.util.StringDialogCallback
import com.lzy.okgo.OkGo
import com.lzy.okgo.model.Response

/**
 * The main screen: five tabs (home, category, service, cart, me) switched by show/hide from the
 * bottom bar. It loads the home data and hands it to the home and category tabs.
 */
class MainActivity : BaseActivity() {
    /**
     * Index order here matches tabViews and the click keys in onCreate, so index 3 is both the
     * cart fragment and the fourth bar item.
     */
    private val tabs = ArrayList<Fragment>()
    private lateinit var blankFragment: BlankFragment
    private lateinit var blankFragment3: BlankFragment3
    private val tabViews by lazy {
        listOf(R.id.main_tab0, R.id.main_tab1, R.id.main_tab2, R.id.main_tab3, R.id.main_tab4).map { findViewById<TextView>(it) }
    }
    // Home data waiting for the tabs' views.
    private var shouyeshuju: BlankFragmentJavabean.InfosBean? = null

    companion object {
        var hongdianImageView: ImageView? = null        // cart badge
        var shuliangTextView: TextView? = null          // cart count
        var hongdianImageView3: ImageView? = null       // service unread badge
        var shuliangTextView3: TextView? = null         // service unread count
        /**
         * Read by tiaozhuanyemian; touching it before any onCreate has run throws, since lateinit
         * has no default.
         */
        lateinit var blankfragment1: BlankFragment1
        /**
         * This is static, so it outlives one activity: a new MainActivity opens on the tab last
         * shown in this process.
         */
        var current_index = 0
        var before_index = 0
        /**
         * Cleared in onDestroy only when it still points at this instance. An older instance
         * destroyed after a newer one's onCreate therefore leaves the newer one in place.
         */
        var oThisMainA: MainActivity? = null

        /** Switches the live main screen to the page of this key. */
        fun tiaozhuanyemiannaye(key: String) {
            // Does nothing when no main screen is live. With pid 0, "proclass" only switches tab,
            // and an unmatched key opens product detail with proid "0".
            oThisMainA?.tiaozhuanyemian(key, 0)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_main)
        oThisMainA = this
        hongdianImageView = findViewById(R.id.main_hongdian3)
        shuliangTextView = findViewById(R.id.main_shuliang3)
        hongdianImageView3 = findViewById(R.id.main_hongdian2)
        shuliangTextView3 = findViewById(R.id.main_shuliang2)
        blankFragment = BlankFragment()
        blankfragment1 = BlankFragment1()
        blankFragment3 = BlankFragment3()
        tabs.addAll(listOf(blankFragment, blankfragment1, BlankFragment2(), blankFragment3, BlankFragment4()))
        val transaction = supportFragmentManager.beginTransaction()
        // Each fragment is added under a tag from "tab0" to "tab4" and hidden in the same
        // transaction, so only current_index becomes visible. Their views may not exist yet, which
        // is why fenfashouye checks for them.
        tabs.forEachIndexed { i, tab -> transaction.add(R.id.main_container, tab, "tab$i").hide(tab) }
        transaction.show(tabs[current_index]).commitNow()
        val keys = listOf("indexs", "proclass", "services", "cart", "myindex")
        // Bar item i sends keys[i]; for example, the fourth item sends "cart", which switches to
        // tab 3 and reloads the cart.
        tabViews.forEachIndexed { i, tab -> tab.setOnClickListener { tiaozhuanyemian(keys[i], 0) } }
        xuanzhong(current_index)
        OKGOshouye()
    }

    override fun onResumeFragments() {
        super.onResumeFragments()
        fenfashouye()
    }

    override fun onDestroy() {
        super.onDestroy()
        if (oThisMainA == this) oThisMainA = null
    }

    /** Opens the page of a key: a tab (the category of pid for "proclass"), orders, recharge, or a product's detail for other keys with a pid. */
    fun tiaozhuanyemian(key: String, pid: Int) {
        when (key) {
            "indexs", "40021" -> qiehuan(0)
            "1", "proclass" -> {
                // indexOfFirst returns -1 when no category cid equals pid as text. With pid 12 and
                // cids "5","12" it gives 1, and that category is selected before the tab switch.
                val fenlei = blankfragment1.typesbeans.indexOfFirst { it.cid == pid.toString() }
                if (pid != 0 && fenlei >= 0) blankfragment1.yinyuejuyuan(fenlei)
                qiehuan(1)
            }
            "services" -> qiehuan(2)
            "cart" -> {
                qiehuan(3)
                blankFragment3.OKGOqingqiuguowuche()
            }
            "myindex" -> if ("" == SharedPreferencesManager.getIntance().getuser_token()) {
                startActivity(Intent(this, MemberActivity::class.java))
            } else {
                qiehuan(4)
            }
            "orders" -> startActivity(Intent(this, Order_managementActivity::class.java).putExtra("订单", "全部"))
            "recharge" -> if ("" == SharedPreferencesManager.getIntance().getuser_token()) {
                startActivity(Intent(this, Online_top_upActivity::class.java))
            } else {
                startActivity(Intent(this, RechargeActivity::class.java))
            }
            else -> startActivity(Intent(this, Qarticulars_chanpinActivity::class.java)
                .putExtra("proid", pid.toString()).putExtra("yesno单价", "首页"))
        }
    }

    private fun qiehuan(index: Int) {
        before_index = current_index
        current_index = index
        val transaction = supportFragmentManager.beginTransaction()
        tabs.forEach { transaction.hide(it) }
        // Hides every tab, then shows one. The state-loss variant lets a switch made after state
        // saving go through instead of throwing.
        transaction.show(tabs[index]).commitNowAllowingStateLoss()
        xuanzhong(index)
    }

    private fun xuanzhong(index: Int) {
        tabViews.forEachIndexed { i, tab ->
            tab.setTextColor(getColor(if (i == index) R.color.Lvse45 else R.color.Huise))
        }
    }

    /** Loads the home data: banner, categories and the service phone numbers. */
    private fun OKGOshouye() {
        val preferences = SharedPreferencesManager.getIntance()
        OkGo.get<String>("https://api.shop.example/v5/sysinfo/index.aspx?action=index")
            .tag(this)
            .headers("xg_token", preferences.getinstallationId())
            .headers("access_token", preferences.getaccess_token())
            .headers("user_token", preferences.getuser_token())
            .headers("quyuid", preferences.quyuid)
            .execute(object : StringDialogCallback(this, false, "加载数据中...") {
                override fun onSuccess(response: Response<String>) {
                    val body = response.body()
                    val result = MyUtil.readResult(body, this@MainActivity)[0]
                    // A "40021" answer sends the same request again, with no retry limit.
                    if ("40021" == result) {
                        OKGOshouye()
                    } else if ("success" == result) {
                        val infos = Gson().fromJson(body, BlankFragmentJavabean::class.java).infos
                        preferences.setTousu(infos.tousu)
                        preferences.setPeisong(infos.peisong)
                        shouyeshuju = infos
                        fenfashouye()
                    }
                }
            })
    }

    /** Hands the home data to the home and category tabs once both have their views. */
    private fun fenfashouye() {
        val infos = shouyeshuju ?: return
        // If either view is missing, the data stays queued for the next onResumeFragments.
        if (blankFragment.view == null || blankfragment1.view == null) return
        // Cleared before the hand-off, so each load is delivered at most once.
        shouyeshuju = null
        // The lists are copied into new ArrayLists before being handed over, and a null address
        // becomes empty text.
        blankFragment.OKGOqingqiu(ArrayList(infos.focus), ArrayList(infos.types), infos.address ?: "")
        // The category tab gets data only when there is at least one type.
        if (infos.types.isNotEmpty()) blankfragment1.OKgoqingqiu(ArrayList(infos.focus), ArrayList(infos.types))
    }
}
