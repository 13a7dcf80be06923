/*
 * Robolectric tests for the balance and recharge screens, run against the test server from
 * ShopTestBase. The first flow is the new-user top-up, from the form in Online_top_upActivity
 * through registration to the amount screen in Online_top_upActivity2. The tests also cover
 * querying and redeeming a gift card in RechargeActivity, and the paged balance details and
 * monthly bill in The_balanceofmyActivity. The last test opens the member page from the me tab and
 * passes its recharge result back. The local helpers wrap activity building, waiting for a started
 * screen or a toast, and seeding gift cards into server.cards. Once refuseWithTextInfos runs,
 * every later request in that test is answered with a failure.
 */
package com.ixleto.greenhorsecustomer

import android.app.Activity
import android.content.Intent
import android.graphics.Color
import android.view.View
import android.view.ViewGroup
import android.webkit.WebView
import android.widget.EditText
import android.widget.GridView
import android.widget.ListView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.ixleto.greenhorsecustomer.Gongjulei.MemberRuleActivity
import com.ixleto.greenhorsecustomer.Homeshouye.Activity.Online_top_upActivity
import com.ixleto.greenhorsecustomer.Homeshouye.Activity.Online_top_upActivity2
import com.ixleto.greenhorsecustomer.Homeshouye4.chongzhi.RechargeActivity
import com.ixleto.greenhorsecustomer.Homeshouye4.mingxiyue.The_balanceofmyActivity
import com.lcodecore.tkrefreshlayout.TwinklingRefreshLayout
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Test
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast
import shopserver.State
import java.util.Calendar

class RechargeTest : ShopTestBase() {
    /**
     * Lives in the companion object, so ledger entry ids stay unique across every test run in the
     * same JVM.
     */
    companion object { private var n = 0 }

    /**
     * Peeks while waiting so the wait does not use up the intent, then removes it and returns it.
     */
    private fun started(a: Activity): Intent {
        waitUntil("a started screen") { shadowOf(a).peekNextStartedActivity() != null }
        return shadowOf(a).nextStartedActivity
    }

    /**
     * The reified type picks the activity class. When no intent is given, the screen gets an empty
     * Intent.
     */
    private inline fun <reified T : Activity> open(intent: Intent = Intent()): T = Robolectric.buildActivity(T::class.java, intent).setup().get()

    private fun text(a: Activity, id: Int) = a.findViewById<TextView>(id).text.toString()

    private fun click(a: Activity, id: Int) = a.findViewById<View>(id).performClick()

    /** The toast a click brings (now or after the server's answer). */
    private fun toastOf(a: Activity, id: Int): String {
        // Compares toast counts rather than texts, so the same message shown twice in a row still
        // counts as a new toast. The loop at 338 relies on this.
        val before = ShadowToast.shownToastCount()
        click(a, id)
        waitUntil("a toast") { ShadowToast.shownToastCount() > before }
        return ShadowToast.getTextOfLatestToast()
    }

    /**
     * Returns only once the adapter exists and holds one cell per server denomination. A null
     * adapter keeps the wait going.
     */
    private fun grid(a: Activity, id: Int): GridView = a.findViewById<GridView>(id).also { g ->
        waitUntil("the denominations") { g.adapter?.count == server.recharges.size }
    }

    /** Answers every request with a failure whose infos is the plain-text message. */
    private fun refuseWithTextInfos(message: String) = answerAll("""{"result":"fail","message":"$message","infos":"$message"}""")

    /**
     * Passing a null convertView makes the adapter build a fresh view, so each call shows the
     * adapter's current selection state rather than the view that was clicked.
     */
    private fun cell(g: GridView, i: Int): View = g.adapter.getView(i, null, g)

    /**
     * The number from nanoTime keeps each card distinct. The card is stored on the server before
     * it is returned, and by default it expires 2030-12-31 and is unused.
     */
    private fun card(validity: String = "2030-12-31", used: Boolean = false) = State.Card().apply {
        cardno = "T" + System.nanoTime(); cardface = "100"; PeriodOfValidity = validity; this.used = used
        server.cards[cardno] = this
    }

    /**
     * A successful redeem is recognised only by the screen finishing.
     */
    private fun redeem(r: RechargeActivity, c: State.Card) {
        r.findViewById<EditText>(R.id.kahao_EditText).setText(c.cardno)
        click(r, R.id.lijichongzhi_TextView)
        waitUntil("the redeem") { r.isFinishing }
    }

    @Test
    fun newUserTopUpRegistersAndOpensAmountScreen() {
        val main = openMain()
        click(main, R.id.zaixianchongzhi_TextView)
        val top = open<Online_top_upActivity>(started(main))
        cell(grid(top, R.id.GridView_xinyonghu), 2).findViewById<View>(R.id.LinearLayout_pian).performClick()
        // Builds "1391" plus seven zero-padded digits taken from nanoTime in microseconds, mod
        // 10^7. For example, 42 gives "13910000042", always 11 digits.
        val phone = "1391%07d".format((System.nanoTime() / 1000 % 10000000).toInt())
        top.findViewById<EditText>(R.id.nicheng_EditText).setText("新人")
        top.findViewById<EditText>(R.id.shoujihaoma_EditText).setText(phone)
        click(top, R.id.lijizhuce_chongzhi)
        val next = started(top)
        assertEquals(Online_top_upActivity2::class.java.name, next.component!!.className)
        // The third denomination (index 2) must reach the next screen by its rechargeface, which
        // the amount screen then shows as 500.
        assertEquals(server.recharges[2].rechargeface, next.getStringExtra("rechargefacesf"))
        assertEquals(phone, next.getStringExtra("mobilephone"))
        val user = server.user(phone)!!
        assertEquals("新人", user.realname)
        // Registering also logs in: the stored user token must map to the new user's uid.
        assertEquals(user.uid, server.userTokens[prefs.getuser_token()])
        val done = open<Online_top_upActivity2>(next)
        assertEquals("充值金额：500元", text(done, R.id.jine_TextView))
        assertEquals("手机号码：$phone", text(done, R.id.shoujihao_TextView))
    }

    @Test
    fun newUserTopUpFormRulesAndRegisteredPhone() {
        consented()
        val top = open<Online_top_upActivity>()
        grid(top, R.id.GridView_xinyonghu)
        val phone = top.findViewById<EditText>(R.id.shoujihaoma_EditText)
        phone.setText("2")
        // A first digit of "2" is rejected as it is typed: the field is cleared and a format toast
        // appears.
        assertEquals("", phone.text.toString())
        assertEquals("格式不正确", ShadowToast.getTextOfLatestToast())
        assertEquals("请输入昵称", toastOf(top, R.id.lijizhuce_chongzhi))
        top.findViewById<EditText>(R.id.nicheng_EditText).setText("新人")
        // Seven digits pass the typing check but fail the check made on the button.
        phone.setText("1381234")
        assertEquals("请输入正确格式的手机号码", toastOf(top, R.id.lijizhuce_chongzhi))
        phone.setText("13800138000")
        // This number is expected to be already registered on the server. The refusal must start
        // no screen and store no token.
        assertEquals("该手机号已注册，请直接登录", toastOf(top, R.id.lijizhuce_chongzhi))
        assertNull(shadowOf(top).nextStartedActivity)
        assertEquals("", prefs.getuser_token())
    }

    @Test
    fun giftCardRaisesBalanceOnMeTabAndBalanceScreen() {
        val user = loginNewUser()
        val controller = Robolectric.buildActivity(MainActivity::class.java).setup()
        val main = controller.get()
        click(main, R.id.main_tab4)
        waitUntil("the profile") { text(main, R.id.capital_TextView) == "¥0.00" }
        click(main, R.id.zaixianchongzhi_TextView)
        val r = open<RechargeActivity>(started(main))
        val g = grid(r, R.id.chongzhi_GridView)
        cell(g, 1).findViewById<View>(R.id.LinearLayout_pian).performClick()
        // The picked cell's price turns #149f45 while the others stay black.
        assertEquals(Color.parseColor("#149f45"), cell(g, 1).findViewById<TextView>(R.id.TextView_jiage).currentTextColor)
        assertEquals(Color.BLACK, cell(g, 0).findViewById<TextView>(R.id.TextView_jiage).currentTextColor)
        val c = card()
        r.findViewById<EditText>(R.id.kahao_EditText).setText(c.cardno)
        click(r, R.id.chaxun_Button)
        // Querying fills in the card's face value and its expiry before any redeem.
        waitUntil("the card") { text(r, R.id.likajine_TextView) == "¥100" }
        assertEquals("2030-12-31", text(r, R.id.likajineshijian_TextView))
        redeem(r, c)
        assertEquals(100.0, user.balance, 0.001)
        // Pausing and resuming main makes the me tab show the new balance.
        controller.pause().resume()
        waitUntil("the new balance") { text(main, R.id.capital_TextView) == "¥100.00" }
        assertEquals("100.00", text(open<The_balanceofmyActivity>(), R.id.mingxi_yyue))
    }

    @Test
    fun giftCardAndDenominationRefusalsShowTheServersMessage() {
        val user = loginNewUser()
        val r = open<RechargeActivity>()
        assertEquals("请输入礼品卡卡号", toastOf(r, R.id.chaxun_Button))
        assertEquals("请输入礼品卡卡号", toastOf(r, R.id.lijichongzhi_TextView))
        // There are three refusals: a used card, a card that expired in 2020 and an unknown
        // number. Each must show the same message from both the query button and the redeem
        // button.
        val cases = listOf(card(used = true).cardno to "该礼品卡已使用", card("2020-01-01").cardno to "该礼品卡已过期", "NOPE" to "礼品卡不存在")
        for ((no, message) in cases) {
            r.findViewById<EditText>(R.id.kahao_EditText).setText(no)
            assertEquals(message, toastOf(r, R.id.chaxun_Button))
            assertEquals(message, toastOf(r, R.id.lijichongzhi_TextView))
        }
        assertFalse(r.isFinishing)
        assertEquals(0.0, user.balance, 0.0)
        // The denominations' failure with a plain-text infos shows its message.
        refuseWithTextInfos("系统维护中")
        open<RechargeActivity>()
        waitUntil("the failure's message") { ShadowToast.getTextOfLatestToast() == "系统维护中" }
        // The count is taken because the latest toast already holds the same text, so only a new
        // toast shows that the second screen failed too.
        val shown = ShadowToast.shownToastCount()
        open<Online_top_upActivity>()
        waitUntil("the new user top-up's message") { ShadowToast.shownToastCount() > shown }
        assertEquals("系统维护中", ShadowToast.getTextOfLatestToast())
    }

    @Test
    fun balanceFundDetailsPagedAndMonthlyBill() {
        val user = loginNewUser()
        prefs.setqian("57.00")
        val now = Calendar.getInstance()
        val year = now.get(Calendar.YEAR)
        val month = now.get(Calendar.MONTH) + 1
        // Picks January, or February when the current month is January, so the other month is
        // always earlier in the same year.
        val other = if (month == 1) 2 else 1
        // Each entry is dated the 5th of month m in the current year and gets a new id.
        fun entry(m: Int, type: String, amount: Double) = user.ledger.add(State.Entry().apply {
            id = "E${++n}"; date = "%d-%02d-05 10:00:00".format(year, m); this.type = type; note = type; this.amount = amount; after = 57.0
        })
        repeat(11) { entry(month, "充值", 10.0) }
        entry(month, "消费", -53.0)
        // This month gets 12 entries and the other month 2, so there are 14 in all. The first page
        // holds 10, and loading more brings the other 4.
        repeat(2) { entry(other, "充值", 5.0) }
        val b = open<The_balanceofmyActivity>()
        assertEquals("57.00", text(b, R.id.mingxi_yyue))
        assertEquals(user.account, text(b, R.id.zhanghao_TextView))
        val list = b.findViewById<RecyclerView>(R.id.mingxiyu_RecyclerView)
        waitUntil("the first page") { list.adapter?.itemCount == 10 }
        val refresh = b.findViewById<TwinklingRefreshLayout>(R.id.mingxiyu_TwinklingRefreshLayout)
        refresh.startLoadMore()
        waitUntil("the second page") { list.adapter?.itemCount == 14 }
        // A reload that turns the first row from 充值 into 赠送 leaves its 充值 column empty.
        user.ledger[0].type = "赠送"
        refresh.startRefresh()
        fun first(id: Int) = list.findViewHolderForAdapterPosition(0)?.itemView?.findViewById<TextView>(id)?.text.toString()
        // Refreshing goes back to the first page of 10. The changed row must now show its ¥10.00
        // under 赠送.
        waitUntil("the reloaded first row") { list.adapter?.itemCount == 10 && first(R.id.zengsong_TextView) == "¥10.00" }
        assertEquals("", first(R.id.chongzhi_TextView))

        click(b, R.id.Items_Button1)
        // This month's bill must show "53.00元", matching the single -53 entry. Its 12 entries
        // arrive as 10, then 12 after loading more.
        waitUntil("this month's bill") { text(b, R.id.jineshu_TextView) == "53.00元" && list.adapter?.itemCount == 10 }
        assertEquals("0笔", text(b, R.id.bishu_TextView))
        assertEquals("${year}年${month}月", text(b, R.id.wodeyueyudu_riqi))
        b.findViewById<TwinklingRefreshLayout>(R.id.mingxiyu_TwinklingRefreshLayout).startLoadMore()
        waitUntil("the bill's second page") { list.adapter?.itemCount == 12 }

        click(b, R.id.nianyue_LinearLayout)
        val picker = ShadowDialog.getLatestDialog()
        val root = picker.window!!.decorView as ViewGroup
        // Lists the whole view tree depth-first, the root first, so the picker's list and its
        // confirm button can be found without ids.
        fun all(v: View): List<View> = listOf(v) + if (v is ViewGroup) (0 until v.childCount).flatMap { all(v.getChildAt(it)) } else emptyList()
        // Checks position other - 1 to pick that month, counting from 0.
        all(root).filterIsInstance<ListView>().single().setItemChecked(other - 1, true)
        all(root).filterIsInstance<TextView>().single { it.text == "确定" }.performClick()
        // The other month has two entries and must show "0.00元".
        waitUntil("the other month's bill") { text(b, R.id.jineshu_TextView) == "0.00元" && list.adapter?.itemCount == 2 }
        assertEquals("${year}年${other}月", text(b, R.id.wodeyueyudu_riqi))
        // A refused bill whose infos is plain text shows the server's message.
        refuseWithTextInfos("账单生成中")
        refresh.startRefresh()
        waitUntil("the refusal") { ShadowToast.getTextOfLatestToast() == "账单生成中" }
    }

    @Test
    fun memberPageFromTheMeTabsLevelShowsTheShopsPageAndPassesRechargeResultOn() {
        loginNewUser()
        val main = openMain()
        click(main, R.id.main_tab4)
        // A new user's level must read "普通用户", and tapping it opens the member page.
        waitUntil("the level") { text(main, R.id.yonghu_dengji) == "普通用户" }
        click(main, R.id.yonghu_dengji)
        val page = open<MemberRuleActivity>(started(main))
        assertEquals("会员特权", text(page, R.id.Zlanmu_TextView))
        assertEquals("https://api.shop.example/app/huiyuan.html", shadowOf(page.findViewById<WebView>(R.id.web)).lastLoadedUrl)
        click(page, R.id.btnRecharge)
        val forResult = shadowOf(page).nextStartedActivityForResult
        // The member page starts the recharge screen for result with request code 666.
        assertEquals(666, forResult.requestCode)
        assertEquals(RechargeActivity::class.java.name, forResult.intent.component!!.className)
        val r = open<RechargeActivity>(forResult.intent)
        redeem(r, card())
        assertEquals(666, shadowOf(r).resultCode)
        // Hands the recharge screen's 666 to the member page, which must then set 666 as its own
        // result.
        shadowOf(page).receiveResult(forResult.intent, shadowOf(r).resultCode, null)
        assertEquals(666, shadowOf(page).resultCode)
    }
}
