/*
 * Robolectric tests for the product detail screen Qarticulars_chanpinActivity, run against the
 * test server from CategoryTestBase. Each test logs in a new user, and most add an address before
 * any screen opens. The screen is opened either from a category row, checking the extras the row
 * sends, or from an intent built here. The tests then check the product fields, the tracking tab,
 * adding to the cart in the "yes", "no" and "首页" modes, token refresh, and sharing. The local
 * helpers return a screen only once its product name has loaded, so the clicks that follow act on
 * a loaded product.
 */
package com.ixleto.greenhorsecustomer

import android.content.ClipboardManager
import android.content.Intent
import android.view.KeyEvent
import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import androidx.test.core.app.ApplicationProvider
import cn.sharesdk.framework.Platform
import cn.sharesdk.framework.ShareSDK
import cn.sharesdk.sina.weibo.SinaWeibo
import cn.sharesdk.tencent.qq.QQ
import cn.sharesdk.tencent.qzone.QZone
import cn.sharesdk.wechat.friends.Wechat
import cn.sharesdk.wechat.moments.WechatMoments
import com.ixleto.greenhorsecustomer.Homeshouye3.xiangqing.Qarticulars_chanpinActivity
import com.ixleto.greenhorsecustomer.Huanxin.Huanxinzhuce_denglu
import com.lzy.okgo.OkGo
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast
import java.util.concurrent.CountDownLatch

class ProductDetailTest : CategoryTestBase() {
    /**
     * Builds and sets up the screen, then waits until the name view matches the server's product
     * for the intent's "proid". The !! means that id must exist in server.products, or the lookup
     * throws.
     */
    private fun detail(intent: Intent): Qarticulars_chanpinActivity {
        val qa = Robolectric.buildActivity(Qarticulars_chanpinActivity::class.java, intent).setup().get()
        val name = server.products[intent.getStringExtra("proid")]!!.name
        waitUntil("the product") { qa.proNameTextView.text.toString() == name }
        return qa
    }

    /**
     * Only modes other than "首页" carry "cartsquanshu" and "DIJIGE", both set to "0". For example,
     * intent("102", "no") has four extras and intent("104", "首页") has two.
     */
    private fun intent(pid: String, mode: String) = Intent(ApplicationProvider.getApplicationContext(), Qarticulars_chanpinActivity::class.java)
        .putExtra("proid", pid).putExtra("yesno单价", mode).apply { if (mode != "首页") putExtra("cartsquanshu", "0").putExtra("DIJIGE", "0") }

    private fun detail(pid: String, mode: String) = detail(intent(pid, mode))

    private fun addToCart(qa: Qarticulars_chanpinActivity) = qa.findViewById<View>(R.id.jiaru_gouwucheTextView).performClick()

    /**
     * Counts only VISIBLE as shown, so INVISIBLE and GONE both read as hidden.
     */
    private fun shown(qa: Qarticulars_chanpinActivity, id: Int) = qa.findViewById<View>(id).visibility == View.VISIBLE

    @Test
    fun detailFromTheListShowsTheProductAddsAndReturnsToTheRowCartOrChat() {
        val user = loginNewUser()
        addAddress(user, "3272")
        openTab()
        tapCategory(2)
        tap(0, R.id.caibubuju_biaotipro_id)
        val request = started()
        // The category row's tap must pass product 101, quantity "0", mode "no" and position "0",
        // each under its own key in the listed order.
        assertEquals(listOf("101", "0", "no", "0"), listOf("proid", "cartsquanshu", "yesno单价", "DIJIGE").map { request.getStringExtra(it) })
        val qa = detail(request)
        assertEquals("6.80", qa.proShopPriceTextView.text.toString())
        assertEquals("500g/份", qa.proStandartTextView.text.toString())
        assertEquals("当天采摘，叶嫩无渣", qa.proIntroTextView.text.toString())
        assertEquals("2", qa.banner.findViewById<TextView>(R.id.zongshu_TextView).text.toString())
        assertFalse(shown(qa, R.id.detail_player))
        // tracking tab: the first step heads the timeline, the others are its rows
        qa.findViewById<View>(R.id.changpinzhuizong_button).performClick()
        assertTrue(shown(qa, R.id.zhuizong_LinearLayout) && !shown(qa, R.id.xiangqing_LinearLayout))
        val timeline = qa.findViewById<RecyclerView>(R.id.RecyclerView_dingdan)
        // With n steps in the seed's "follow" array, the list must hold n - 1 rows.
        waitUntil("the timeline") { timeline.childCount == server.seed.getAsJsonArray("follow").size() - 1 }
        assertEquals("寿光基地技术员播种育苗", qa.diyigeTextView.text.toString())
        qa.findViewById<View>(R.id.changpinxiangqing_button).performClick()
        assertTrue(shown(qa, R.id.xiangqing_LinearLayout) && !shown(qa, R.id.zhuizong_LinearLayout))
        // add to cart, then the back arrow hands the quantity to the row
        addToCart(qa)
        // cart() reads the server-side quantity as a Double, so a single add gives 1.0.
        waitUntil("the cart") { cart(user, "101") == 1.0 }
        waitUntil("the count") { qa.wupinshuliangTextView.text.toString() == "1" }
        assertEquals("1", badge())
        qa.findViewById<View>(R.id.Zlanmu_Left).performClick()
        // The back arrow sets result code 888 with the quantity. Handing that to main must make
        // row 0's count read "1.0".
        assertEquals(888, shadowOf(qa).resultCode)
        shadowOf(main).receiveResult(request, 888, shadowOf(qa).resultIntent)
        waitFor(0, "1.0", R.id.gouwu_shuliang)
        // image tap: customer service opens the chat, "go to cart" the cart tab
        tap(0, R.id.pro_ImagesRoundImageView)
        val request2 = started()
        val again = detail(request2)
        again.findViewById<View>(R.id.lianxikefu_LinearLayout).performClick()
        // The customer service row must start the Huanxinzhuce_denglu screen from this detail
        // screen.
        assertEquals(Huanxinzhuce_denglu::class.java.name, started(again).component!!.className)
        again.findViewById<View>(R.id.jiarugouwuche_LinearLayout).performClick()
        // The "go to cart" row returns 666, and once main receives it the current tab index must
        // be 3.
        assertEquals(666, shadowOf(again).resultCode)
        shadowOf(main).receiveResult(request2, 666, null)
        assertEquals(3, MainActivity.current_index)
    }

    @Test
    fun addToCartInEachModeChangesTheServerCart() {
        val user = loginNewUser()
        // The server-side user becomes a member before any screen opens.
        user.member = true
        addAddress(user, "3272")
        // "yes": opened from a zero-price row, it claims the product
        openTab()
        tap(1, R.id.Shopping1_CartActivity)
        val request = started()
        // Row 1's button opens the detail screen in mode "yes", not in the "no" mode that row 0
        // uses.
        assertEquals("yes", request.getStringExtra("yesno单价"))
        val zero = detail(request)
        addToCart(zero)
        waitUntil("the claim") { cart(user, "402") == 1.0 }
        waitUntil("the count") { shown(zero, R.id.wupinshuliang_TextView) && zero.wupinshuliangTextView.text.toString() == "1" }
        // the back arrow hands the claimed piece to the row
        zero.findViewById<View>(R.id.Zlanmu_Left).performClick()
        shadowOf(main).receiveResult(request, 888, shadowOf(zero).resultIntent)
        // Row 1 shows the claimed piece as "1", unlike row 0's "1.0".
        waitFor(1, "1", R.id.gouwu_shuliang1)
        // "no" with specs: the chosen spec goes in
        val specs = detail("102", "no")
        addToCart(specs)
        pickSpec(0)
        // pickSpec(0) must land under cart key "1021" and pickSpec(1) under "1022", not under the
        // product id "102". The screen's cartsquanshus field must also turn "1.0".
        waitUntil("spec 1") { cart(user, "1021") == 1.0 && specs.cartsquanshus == "1.0" }
        // a volume key leaves the screen open; the hardware Back key also hands the quantity back
        specs.onKeyDown(KeyEvent.KEYCODE_VOLUME_UP, KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_VOLUME_UP))
        assertFalse(specs.isFinishing)
        specs.onKeyDown(KeyEvent.KEYCODE_BACK, KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK))
        assertEquals(888, shadowOf(specs).resultCode)
        // The Back key's result carries the quantity in the "shuliang" extra.
        assertEquals("1.0", shadowOf(specs).resultIntent.getStringExtra("shuliang"))
        // "首页" without specs: the minimum weight; with specs: the chosen spec
        addToCart(detail("104", "首页"))
        // One click in "首页" mode on product 104 must add 2.0, not 1.0.
        waitUntil("the minimum weight") { cart(user, "104") == 2.0 }
        addToCart(detail("102", "首页"))
        pickSpec(1)
        waitUntil("spec 2") { cart(user, "1022") == 1.0 }
        // a product with a video shows the player instead of the images
        val video = detail("103", "no")
        // The video product hides the banner altogether instead of showing both.
        assertTrue(shown(video, R.id.detail_player) && !shown(video, R.id.banner))
        assertEquals("顶花黄瓜", video.detailPlayer.titleTextView.text.toString())
    }

    @Test
    fun addToCartBeforeTheProductHasComeDoesNothing() {
        val user = loginNewUser()
        addAddress(user, "3272")
        // The interceptor holds every request whose "action" query is "detail" until the latch
        // opens, so no product loads while the three clicks below happen. The client with this
        // interceptor stays in OkGo for the rest of the test.
        val gate = CountDownLatch(1)
        OkGo.getInstance().setOkHttpClient(OkGo.getInstance().okHttpClient.newBuilder().addInterceptor { chain ->
            if (chain.request().url().queryParameter("action") == "detail") gate.await()
            chain.proceed(chain.request())
        }.build())
        // The screens are built directly rather than through detail(), which would wait forever on
        // the held product load.
        listOf("yes", "no", "首页").forEach { addToCart(Robolectric.buildActivity(Qarticulars_chanpinActivity::class.java, intent("201", it)).setup().get()) }
        gate.countDown()
        // After the held requests are released and finish, the server must have no cart entry at
        // all: null rather than 0.0.
        settle()
        assertEquals(null, cart(user, "201"))
    }

    @Test
    fun staleAppTokenOnAddToCartIsRefreshedAndTheRetryEnds() {
        val user = loginNewUser()
        addAddress(user, "3272")
        val qa = detail("201", "no")
        // Replaces the stored access token with one the server never issued.
        prefs.setaccess_token("AT-expired")
        addToCart(qa)
        // Reads both server token maps under the server's lock. The retry counts as over once the
        // login toast shows or a cart entry exists.
        waitUntil("fresh tokens and the end of the retries") {
            synchronized(server) { server.accessTokens.contains(prefs.getaccess_token()) && server.userTokens.containsKey(prefs.getuser_token()) } &&
                (ShadowToast.getTextOfLatestToast() == "请先登录" || cart(user, "201") != null)
        }
        // If the retry ended with the toast there is no entry yet, so the count starts from 0.0.
        // The second click must then add exactly one.
        val before = cart(user, "201") ?: 0.0
        addToCart(qa)
        waitUntil("the cart") { cart(user, "201") == before + 1 }
    }

    @Test
    fun shareHandsTheServersContentToEachTargetAndCopiesTheLink() {
        loginNewUser()
        val qa = detail("201", "no")
        val targets = listOf(R.id.fenxiang_LinearLayout1 to Wechat.NAME, R.id.fenxiang_LinearLayout2 to WechatMoments.NAME,
            R.id.fenxiang_LinearLayout3 to QQ.NAME, R.id.fenxiang_LinearLayout4 to QZone.NAME, R.id.fenxiang_LinearLayout5 to SinaWeibo.NAME)
        for ((row, name) in targets) {
            val platform = ShareSDK.getPlatform(name)
            // The share is detected by identity (!==), so a share with the same content as the
            // previous one still counts as new.
            val old = platform.lastShareParams
            qa.findViewById<View>(R.id.Zlanmu_Right).performClick()
            val sheet = dialog(R.id.fenxiang_LinearLayout6)
            click(sheet, row)
            waitUntil("the share to $name") { platform.lastShareParams !== old }
            // Each share target closes the sheet, while the copy-link row below must leave it
            // open.
            assertFalse(sheet.isShowing)
            with(platform.lastShareParams) {
                assertEquals(Platform.SHARE_WEBPAGE, shareType)
                assertEquals(listOf("红富士苹果", "脆甜多汁，产地直发"), listOf(title, text))
                // The link and the title link must be the same string, ending in the product page
                // path for PID 201.
                assertTrue(url.endsWith("/app/productinfo.aspx?PID=201") && titleUrl == url)
                assertTrue(imageUrl.endsWith("/images/p201.jpg"))
            }
        }
        qa.findViewById<View>(R.id.Zlanmu_Right).performClick()
        val sheet = dialog(R.id.fenxiang_LinearLayout6)
        click(sheet, R.id.fenxiang_LinearLayout6)
        val clipboard = qa.getSystemService(ClipboardManager::class.java)
        waitUntil("the link") { clipboard.primaryClip?.getItemAt(0)?.text?.endsWith("PID=201") == true }
        assertTrue(sheet.isShowing)
    }
}
