/*
 * Drives the main screen under Robolectric against the in-test server: the bottom bar and cart
 * badge, the page keys handed to tiaozhuanyemian, foreground tracking across a rotation together
 * with the library's search history, and the push broadcasts that set and clear the message dot.
 * Each test logs a user in where one is needed and opens MainActivity. It then polls the views
 * with waitUntil until the server's answers show, instead of waiting on the requests themselves.
 */
package com.ixleto.greenhorsecustomer

import android.content.Intent
import android.os.Looper
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.test.core.app.ApplicationProvider
import com.ixleto.greenhorsecustomer.DengluZhuce.MemberActivity
import com.ixleto.greenhorsecustomer.Homeshouye3.xiangqing.Qarticulars_chanpinActivity
import com.ixleto.greenhorsecustomer.Homeshouye4.BlankFragment4
import com.ixleto.greenhorsecustomer.Homeshouye4.chongzhi.RechargeActivity
import com.ixleto.greenhorsecustomer.Homeshouye4.dingdanguanli.Order_managementActivity
import com.ixleto.greenhorsecustomer.Homeshouye4.xiaoxi.XiaoxidongzhiActivity
import com.ixleto.greenhorsecustomer.erweima.TestScanActivity
import com.jallerex.yunlibrary.manager.Foreground
import com.jallerex.yunlibrary.tools.SpUtils
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf

class MainScreenTest : ShopTestBase() {
    /**
     * Pops the next intent the activity started, so each call consumes one; two calls in a row
     * read two different starts.
     */
    private fun started(main: MainActivity) = shadowOf(main).nextStartedActivity

    /**
     * Index 0..4 of the first fragment tagged tab0…tab4 that is not hidden; the !! throws if a tag
     * before the shown one has no fragment.
     */
    private fun shownTab(main: MainActivity) =
        (0..4).first { !main.supportFragmentManager.findFragmentByTag("tab$it")!!.isHidden }

    @Test
    fun bottomBarTabsAndCartBadgeFromServer() {
        val user = loginNewUser()
        // The cart holds two lines, 2.0 of 101 and 1.0 of 201, yet the badge must read 2: it
        // counts lines, not the 3.0 units.
        user.cart["101"] = 2.0
        user.cart["201"] = 1.0
        val main = openMain()
        val badge = main.findViewById<TextView>(R.id.main_shuliang3)
        waitUntil("the cart badge") { badge.visibility == View.VISIBLE && badge.text == "2" }
        settle()
        assertEquals(View.VISIBLE, main.findViewById<ImageView>(R.id.main_hongdian3).visibility)
        // Taps tabs 1 to 4 and then 0; for index i the expected tab is (i + 1) % 5, so i = 4
        // (main_tab0) wraps to 0. The static current_index and the fragment actually shown must
        // agree.
        listOf(R.id.main_tab1, R.id.main_tab2, R.id.main_tab3, R.id.main_tab4, R.id.main_tab0).forEachIndexed { i, id ->
            main.findViewById<View>(id).performClick()
            assertEquals((i + 1) % 5, MainActivity.current_index)
            assertEquals((i + 1) % 5, shownTab(main))
        }
        settle() // the cart tab's own load comes back before the server's cart is emptied
        // Emptying the server's cart and asking for the cart page again makes the badge reload;
        // with zero lines both the count and the red dot are GONE.
        user.cart.clear()
        main.tiaozhuanyemian("cart", 0)
        waitUntil("the badge hidden at 0") { badge.visibility == View.GONE }
        assertEquals(View.GONE, main.findViewById<ImageView>(R.id.main_hongdian3).visibility)
    }

    @Test
    fun appStaysInForegroundWhenRotatedAndLibraryHistoryIsKept() {
        // screens of earlier tests were never stopped
        Foreground::class.java.getDeclaredField("foregroundActivities").apply { isAccessible = true }.setInt(Foreground.get(), 0)
        // recreate() destroys and rebuilds the activity as a rotation does; once the main looper
        // has run, the app must still count as in the foreground.
        Robolectric.buildActivity(TestScanActivity::class.java).setup().recreate()
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(true, Foreground.get().isForeground().value)
        // The history lists the newest entry first, so the word added second leads.
        SpUtils.getInstance().addHistory("search", "白菜")
        SpUtils.getInstance().addHistory("search", "萝卜")
        assertEquals(listOf("萝卜", "白菜"), SpUtils.getInstance().getHistory("search"))
    }

    @Test
    fun pageKeysLandWhereTheCodeSays() {
        loginNewUser()
        val main = openMain()
        // Tab keys switch the shown fragment; the numeric keys are checked only against the tab
        // the map gives, and the last entry leaves tab 0 shown.
        mapOf("proclass" to 1, "services" to 2, "cart" to 3, "myindex" to 4, "indexs" to 0, "1" to 1, "40021" to 0)
            .forEach { (key, tab) ->
                main.tiaozhuanyemian(key, 0)
                assertEquals(key, tab, shownTab(main))
            }
        // Non-tab keys start a screen instead of switching tabs: orders carries the 全部 filter, and
        // detail passes its number as the proid string, so 101 arrives as "101".
        main.tiaozhuanyemian("orders", 0)
        started(main).let {
            assertEquals(Order_managementActivity::class.java.name, it.component!!.className)
            assertEquals("全部", it.getStringExtra("订单"))
        }
        main.tiaozhuanyemian("recharge", 0)
        assertEquals(RechargeActivity::class.java.name, started(main).component!!.className)
        main.tiaozhuanyemian("detail", 101)
        started(main).let {
            assertEquals(Qarticulars_chanpinActivity::class.java.name, it.component!!.className)
            assertEquals("101", it.getStringExtra("proid"))
        }
        // With the stored token cleared, the me tab key starts MemberActivity, and the shown tab
        // stays 0, where the last map entry left it.
        prefs.setuser_token("")
        main.tiaozhuanyemian("myindex", 0)
        assertEquals(MemberActivity::class.java.name, started(main).component!!.className)
        assertEquals(0, shownTab(main))
    }

    @Test
    fun pushNotificationShowsDotAndOpeningGoesToMessages() {
        loginNewUser()
        openMain()
        val app = ApplicationProvider.getApplicationContext<MyApplication>()
        // Each broadcast is limited to this package and category and carries an alert extra.
        fun push(action: String) = app.sendBroadcast(Intent("cn.jpush.android.intent.$action").setPackage(app.packageName)
            .addCategory(app.packageName).putExtra("cn.jpush.android.ALERT", "您的订单已发货"))
        // The dot is a static view on BlankFragment4. It is forced GONE first, so a VISIBLE
        // afterwards shows the broadcast's effect.
        val dot = BlankFragment4.yonghuXiaoxiImageView!!
        dot.visibility = View.GONE
        push("NOTIFICATION_RECEIVED")
        waitUntil("the red dot") { dot.visibility == View.VISIBLE }
        push("NOTIFICATION_OPENED")
        // The opened push starts the message screen from the application context, which is why the
        // intent must carry FLAG_ACTIVITY_NEW_TASK; by then the dot is cleared.
        waitUntil("the message centre") { shadowOf(app).peekNextStartedActivity() != null }
        assertEquals(View.GONE, dot.visibility)
        val opened = shadowOf(app).nextStartedActivity
        assertEquals(XiaoxidongzhiActivity::class.java.name, opened.component!!.className)
        assertTrue(opened.flags and Intent.FLAG_ACTIVITY_NEW_TASK != 0)
    }
}
