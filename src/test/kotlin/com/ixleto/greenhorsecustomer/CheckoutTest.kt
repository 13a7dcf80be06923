/*
 * Robolectric tests that go from the cart tab into confirm_an_orderActivity and check the figures
 * it shows, what submit does on the server and how the result codes route back. checkout seeds a
 * shopper with two cart lines, taps the cart's settle button, keeps that intent in toCheckout and
 * builds the checkout screen from it. Tests then drive address, date and slot choices and submit,
 * and check server.orders, the user's cart and balance, or the alert dialogs shown. backToCart
 * hands a result code to main against toCheckout, so the cart's routing of each code is exercised.
 */
package com.ixleto.greenhorsecustomer

import android.app.AlertDialog
import android.content.Intent
import android.view.View
import android.widget.ListView
import androidx.recyclerview.widget.RecyclerView
import com.ixleto.greenhorsecustomer.Homeshouye.Activity.Understand_the_zerothActivity
import com.ixleto.greenhorsecustomer.Homeshouye3.BlankFragment3
import com.ixleto.greenhorsecustomer.Homeshouye3.querendingdan.DingdanchengActivity
import com.ixleto.greenhorsecustomer.Homeshouye3.querendingdan.DingdanchengNoVIPActivity
import com.ixleto.greenhorsecustomer.Homeshouye3.querendingdan.confirm_an_orderActivity
import com.ixleto.greenhorsecustomer.Homeshouye4.chongzhi.RechargeActivity
import com.ixleto.greenhorsecustomer.Homeshouye4.dingdanguanli.Order_managementActivity
import com.ixleto.greenhorsecustomer.Homeshouye4.dingdanxiangqing.The_order_detailsActivity
import com.ixleto.greenhorsecustomer.Homeshouye4.shouhuodizhi.DeliveryActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowAlertDialog
import org.robolectric.shadows.ShadowToast
import com.lzy.okgo.OkGo
import okhttp3.MediaType
import okhttp3.ResponseBody
import shopserver.State

/** Checkout from the cart: addresses, delivery times, fee, balance and member rules, submit, result codes. */
class CheckoutTest : ShopTestBase() {
    /**
     * checkout sets all three fields. The result-code test reassigns toCheckout, so that
     * backToCart always answers the latest request.
     */
    lateinit var main: MainActivity
    lateinit var toCheckout: Intent
    lateinit var cart: BlankFragment3

    /** Cart 有机小白菜 1 × 6.80 + 红富士苹果 2 × 12.80 = 32.40 (under 49, so a 5.00 fee); "去结算" tapped. */
    fun checkout(balance: Double, member: Boolean): Pair<State.User, confirm_an_orderActivity> {
        val user = shopper("101" to 1.0, "201" to 2.0)
        user.balance = balance
        user.member = member
        openCart(2).let { main = it.first; cart = it.second }
        click(cart.requireView(), R.id.bianhua_TextView)
        // This consumes the started intent, so a later started(main) sees only newer screens.
        toCheckout = shadowOf(main).nextStartedActivity
        assertEquals(confirm_an_orderActivity::class.java.name, toCheckout.component!!.className)
        val co = Robolectric.buildActivity(confirm_an_orderActivity::class.java, toCheckout).setup().get()
        settle()
        return user to co
    }

    /**
     * The cast throws if no alert dialog has been shown yet.
     */
    fun dialog(): AlertDialog = ShadowAlertDialog.getLatestAlertDialog() as AlertDialog
    fun message() = shadowOf(dialog()).message.toString()
    /**
     * settle follows the click, so any request the button sends has finished before the test
     * asserts.
     */
    fun press(which: Int) { dialog().getButton(which).performClick(); settle() }
    fun started(a: android.app.Activity) = shadowOf(a).nextStartedActivity
    fun submit(co: confirm_an_orderActivity) { click(co.window.decorView, R.id.tijiaodingdan_Button); settle() }

    /** Hands the checkout's result to the cart, as the system does when it finishes. */
    fun backToCart(code: Int) = shadowOf(main).receiveResult(toCheckout, code, null)

    @Test
    fun checkoutFillsAddressDatesFeeAndBalanceAndChoicesAreSent() {
        val (user, co) = checkout(100.0, true)
        assertEquals("100.00", prefs.getqian()) // the server's figure, though the me tab was never opened
        assertEquals("32.40", co.shangpinzongjia)
        assertEquals(2, co.findViewById<RecyclerView>(R.id.tupian_RecyclerView).adapter!!.itemCount)
        assertEquals("张三", co.trueNameTijiao.text.toString())
        // 37.4 = 32.40 of goods + 5.0 fee.
        assertEquals("37.4", co.dazongjiaTextView3.text.toString())
        assertEquals("5.0", co.dazongjiaTextViewFuwufei.text.toString())
        assertEquals("服务费：不满49.0元收取服务费5.0元", co.tishi.text.toString())
        assertEquals(View.VISIBLE, co.tishibig.visibility)
        assertEquals("62.6", co.dazongjiaTextView5.text.toString()) // 100 - 5 - 32.40
        // The server offers three delivery dates.
        assertEquals(3, co.databeans.size)

        // The second address is added on the server after checkout opened. The address book loads
        // it as its second row.
        user.addresses.add(State.Address().apply { id = "B" + user.uid; name = "李四"; phone = "13900002222"; cityId = "3273"; full = "青岛市市南区二号" })
        click(co.window.decorView, R.id.dizhi_LinearLayout)
        val pick = shadowOf(co).nextStartedActivityForResult
        val book = Robolectric.buildActivity(DeliveryActivity::class.java, pick.intent).setup().get()
        settle()
        // Measuring and laying out by hand makes the RecyclerView create its child views, so
        // getChildAt works.
        val rows = book.findViewById<RecyclerView>(R.id.tianjia_dituRecyclerView).apply { measure(0, 0); layout(0, 0, 1000, 5000) }
        click(rows.getChildAt(1), R.id.huoqudizhichuan_LinearLayout)
        // The address book's own result code and intent go back to the checkout, as the system
        // would deliver them.
        shadowOf(co).receiveResult(pick.intent, shadowOf(book).resultCode, shadowOf(book).resultIntent)
        settle()
        assertEquals("B" + user.uid, co.idStr)
        assertEquals("李四", co.trueNameTijiao.text.toString())

        click(co.window.decorView, R.id.shijian_LinearLayout)
        co.findViewById<ListView>(R.id.riqi_ListView).performItemClick(null, 1, 1)
        val slots = co.findViewById<RecyclerView>(R.id.shijianduan_RecyclerView).apply { measure(0, 0); layout(0, 0, 1000, 5000) }
        // Date 1 has two time slots, and slot 1 is 14:00-18:00. The order's shopdate then starts
        // with that date and "下午".
        assertEquals(2, slots.childCount)
        click(slots.getChildAt(1), R.id.shijianduan_LinearLayout)
        assertEquals(co.cateBeansriqi[1] + " 14:00-18:00", text(co.window.decorView, R.id.shijian_TextView))

        submit(co)
        val order = server.orders.values.single { it.uid == user.uid }
        assertEquals("青岛市市南区二号", order.address)
        assertTrue(order.shopdate, order.shopdate.startsWith(co.cateBeansriqi[1] + " 下午"))
        assertEquals(0, user.cart.size)
        // A member pays from the balance: 100 - 37.4 = 62.6. The cart is emptied.
        assertEquals(62.6, user.balance, 0.0)
    }

    @Test
    fun deliveryDatesRefusedWithATextInfosShowTheMessage() {
        val text = "{\"result\":\"fail\",\"message\":\"该地址暂不配送\",\"infos\":\"该地址暂不配送\"}"
        // The interceptor changes only the deliverydate reply. Its body becomes a failure whose
        // infos is text, and the replaced body is closed. The screen shows the message as a toast
        // and keeps no dates.
        OkGo.getInstance().setOkHttpClient(OkGo.getInstance().okHttpClient.newBuilder().addInterceptor { chain ->
            val reply = chain.proceed(chain.request())
            if (chain.request().url().queryParameter("action") != "deliverydate") reply
            else reply.newBuilder().body(ResponseBody.create(MediaType.parse("application/json"), text)).build().also { reply.body()!!.close() }
        }.build())
        val (_, co) = checkout(100.0, true)
        assertEquals("该地址暂不配送", ShadowToast.getTextOfLatestToast())
        assertEquals(0, co.databeans.size)
    }

    @Test
    fun memberSubmitOpensOrderDoneThenDetailAndCartReloads() {
        val (user, co) = checkout(100.0, true)
        submit(co)
        val done = started(co)
        assertEquals(DingdanchengActivity::class.java.name, done.component!!.className)
        val orderId = server.orders.values.single { it.uid == user.uid }.id
        assertEquals(orderId, done.getStringExtra("orderids"))
        // The done screen's button opens the order detail with the same order id, and the done
        // screen leaves its result code at 0.
        val screen = Robolectric.buildActivity(DingdanchengActivity::class.java, done).setup().get()
        click(screen.window.decorView, R.id.chakandingdan_TextView)
        val detail = started(screen)
        assertEquals(The_order_detailsActivity::class.java.name, detail.component!!.className)
        assertEquals(orderId, detail.getStringExtra("orderidsfs"))
        assertEquals(0, shadowOf(screen).resultCode)
        // Result 0 from the done screen finishes the checkout with 0. The cart then reloads and
        // shows its empty layout.
        shadowOf(co).receiveResult(done, 0, null)
        assertTrue(co.isFinishing)
        assertEquals(0, shadowOf(co).resultCode)
        backToCart(0)
        settle()
        assertEquals(View.VISIBLE, cart.requireView().findViewById<View>(R.id.meiywupin_LinearLayout).visibility)
    }

    @Test
    fun nonMemberWithEnoughBalanceSubmitsOnceAndSeesPrepaidScreen() {
        // The balance equals the 37.4 total, so a non-member can order.
        val (user, co) = checkout(37.4, false)
        click(co.window.decorView, R.id.tijiaodingdan_Button)
        // The second tap falls within the click guard, so the server sees a single order and no
        // "购物车是空的" dialog appears.
        submit(co) // a second tap within 5 s
        assertEquals(1, server.orders.values.count { it.uid == user.uid })
        assertNull(ShadowAlertDialog.getLatestAlertDialog()?.let { shadowOf(it).message }?.toString()?.takeIf { it == "购物车是空的" })
        val done = started(co)
        assertEquals(DingdanchengNoVIPActivity::class.java.name, done.component!!.className)
        val screen = Robolectric.buildActivity(DingdanchengNoVIPActivity::class.java, done).setup().get()
        assertEquals("您的订单提交成功，预支付金额为37.4元，最终收费将以实际称重后金额为准.", text(screen.window.decorView, R.id.chakandingdan_TextView111111))
        click(screen.window.decorView, R.id.fanhuishouye_TextView)
        assertEquals(The_order_detailsActivity::class.java.name, started(screen).component!!.className)
    }

    @Test
    fun nonMemberShortOfBalanceIsSentToRecharge() {
        // The balance is 0.1 short of 37.4. The positive button sets result 170 and no order is
        // made, and on 170 the cart opens RechargeActivity.
        val (user, co) = checkout(37.3, false)
        submit(co)
        assertTrue(message().contains("余额不足"))
        press(AlertDialog.BUTTON_POSITIVE)
        assertEquals(170, shadowOf(co).resultCode)
        assertEquals(0, server.orders.values.count { it.uid == user.uid })
        backToCart(170)
        assertEquals(RechargeActivity::class.java.name, started(main).component!!.className)
    }

    @Test
    fun nonMemberNotAllowedGetsRechargePrompt() {
        val member = server.seed.getAsJsonObject("member")
        // This seed flag blocks non-members even with a 500 balance. The finally block sets it
        // back to "0" for later tests.
        member.addProperty("IsFeihuiyuanxiadan", "1")
        try {
            val (_, co) = checkout(500.0, false)
            submit(co)
            assertEquals("非会员暂不能下单，充值成为会员后即可下单", message())
            assertEquals("去充值", dialog().getButton(AlertDialog.BUTTON_NEGATIVE).text.toString())
            press(AlertDialog.BUTTON_NEGATIVE)
            assertEquals(170, shadowOf(co).resultCode)
        } finally {
            member.addProperty("IsFeihuiyuanxiadan", "0")
        }
    }

    @Test
    fun serverConfirmAndFailAnswersShowTheirDialogs() {
        // For a member, a balance of 10 below the 37.4 total gives a confirm dialog that quotes
        // the balance. Its negative button sets result 130.
        val (user, co) = checkout(10.0, true)
        submit(co)
        assertTrue(message(), message().contains("当前余额10.00元"))
        assertEquals("返回购物车", dialog().getButton(AlertDialog.BUTTON_NEGATIVE).text.toString())
        press(AlertDialog.BUTTON_NEGATIVE)
        assertEquals(130, shadowOf(co).resultCode)

        user.addresses.clear()
        // Setting lastClickTime to zero lets a second submit through the click guard. The missing
        // address then gives a failure dialog, and the cart keeps its two lines.
        co.lastClickTime = 0
        submit(co)
        assertEquals("收货地址不存在", message())
        press(AlertDialog.BUTTON_POSITIVE)
        assertEquals(2, user.cart.size)
    }

    @Test
    fun resultCodesFromDialogButtonsLeadWhereTheCartSays() {
        val (_, co) = checkout(100.0, true)
        /** The dialog with this target, confirmed; its result code handed back to the cart. */
        fun answer(target: String) {
            co.tanchuchangtishi(1, "", target, "好", "", "", "订单提示", false)
            press(AlertDialog.BUTTON_POSITIVE)
            click(cart.requireView(), R.id.bianhua_TextView)
            toCheckout = started(main)
            backToCart(shadowOf(co).resultCode)
        }
        // Each pair is a target and the main tab index the cart should select for it.
        val targets = listOf("services" to 2, "indexs" to 0, "proclass" to 1, "myindex" to 4, "cart" to 3)
        for ((target, tab) in targets) {
            answer(target)
            assertEquals(target, tab, MainActivity.current_index)
        }
        // These targets start a screen instead. Two of them share one screen class and differ only
        // in the "tile" extra.
        val pages = listOf("orders" to Order_managementActivity::class.java, "aboutus" to Understand_the_zerothActivity::class.java,
            "questions" to Understand_the_zerothActivity::class.java, "recharge" to RechargeActivity::class.java)
        for ((target, page) in pages) {
            answer(target)
            val next = started(main)
            assertEquals(target, page.name, next.component!!.className)
            if (target == "aboutus") assertEquals("了解第零", next.getStringExtra("tile"))
            if (target == "questions") assertEquals("问答解答", next.getStringExtra("tile"))
        }
    }
}
