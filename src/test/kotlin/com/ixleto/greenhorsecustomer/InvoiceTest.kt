/*
 * Robolectric tests for the invoice screens reached from the me tab. recharged writes a ledger
 * entry, balance and title straight into the server's user record, so no real recharge is needed.
 * InvoiceActivity shows the invoiceable balance and title returned by the server, filters the
 * typed amount and submits an application. InvoiceActivity2 edits the title and reports back
 * through an activity result. WodefapiaoliebiaoActivity lists the user's tickets. Assertions read
 * back the same User object (invoiced, tickets, taitou, usertype) to prove what the screens sent.
 */
package com.ixleto.greenhorsecustomer

import android.content.Intent
import android.os.Looper
import android.view.View
import android.widget.EditText
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.ixleto.greenhorsecustomer.Homeshouye4.Kaifapiao.InvoiceActivity
import com.ixleto.greenhorsecustomer.Homeshouye4.Kaifapiao.InvoiceActivity2
import com.ixleto.greenhorsecustomer.Homeshouye4.Kaifapiao.WodefapiaoliebiaoActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast
import shopserver.State

class InvoiceTest : ShopTestBase() {
    /** A fresh account that has recharged `amount` yuan, with the invoice title `title` if given. */
    private fun recharged(amount: Double, title: String = "") = loginNewUser().also { u ->
        u.ledger.add(State.Entry().apply { id = "R" + u.uid; date = "2024-03-01 10:00:00"; type = "充值"; note = "在线充值"; this.amount = amount; after = amount })
        u.balance = amount
        u.taitou = title
        // usertype becomes "企业" only when a title is given; an untitled account keeps an empty
        // type.
        u.usertype = if (title == "") "" else "企业"
    }

    /** The invoice screen as the me tab opens it, once the server's invoice info is shown. */
    private fun openInvoice(balance: String): InvoiceActivity {
        val main = openMain()
        main.findViewById<View>(R.id.main_tab4).performClick()
        main.findViewById<View>(R.id.InvoiceActivity_TextView).performClick()
        val intent = shadowOf(main).nextStartedActivity
        assertEquals(InvoiceActivity::class.java.name, intent.component!!.className)
        val invoice = Robolectric.buildActivity(InvoiceActivity::class.java, intent).setup().get()
        // The balance text uses two decimals, so recharged(100.0) must show "100.00" inside the
        // label once the server's answer arrives.
        waitUntil("the invoice info") { text(invoice, R.id.yue_TextView) == "可开发票余额${balance}元" }
        return invoice
    }

    private fun text(v: android.app.Activity, id: Int) = v.findViewById<TextView>(id).text.toString()

    @Test
    fun applyChecksTheBalanceAndLowersIt() {
        val u = recharged(100.0, "青马科技有限公司")
        val invoice = openInvoice("100.00")
        assertEquals("青马科技有限公司", text(invoice, R.id.rentaitou_TextView))
        val amount = invoice.findViewById<EditText>(R.id.yanzhengma_EditText)
        // 120 is more than the 100 balance, so the field is cleared at once and a toast is shown.
        amount.setText("120")
        assertEquals("", amount.text.toString())
        assertEquals("请输入正确金额", ShadowToast.getTextOfLatestToast())
        amount.setText("30")
        invoice.findViewById<View>(R.id.kaifapiao_Button).performClick()
        waitUntil("the application") { invoice.isFinishing }
        assertEquals("发票申请已提交，金额30.00元", ShadowToast.getTextOfLatestToast())
        // A delta of 0.0 demands exactly 30.0; the server records the submitted amount.
        assertEquals(30.0, u.invoiced, 0.0)
        // Titles and then fees are joined, so exactly one ticket with fees 30.0 yields the
        // two-element list; a second ticket would add two more entries.
        assertEquals(listOf("青马科技有限公司", "30.0"), u.tickets.map { it.taitou } + u.tickets.map { it.fees.toString() })
    }

    @Test
    fun amountRulesAndNothingSentWithoutAmountOrTitle() {
        val u = recharged(50.0)
        val invoice = openInvoice("50.00")
        val amount = invoice.findViewById<EditText>(R.id.yanzhengma_EditText)
        // A lone dot cannot be parsed as a number yet; it must stay in the field without an
        // exception.
        amount.setText(".")                          // not a number yet: kept, no crash
        assertEquals(".", amount.text.toString())
        amount.setText("50")
        // An amount equal to the balance is kept; only amounts above it are rejected.
        assertEquals("50", amount.text.toString())   // the whole balance is allowed
        // Dialogs are counted before the two clicks, so the check after idling shows that neither
        // click opened a dialog.
        val dialogs = ShadowDialog.getShownDialogs().size
        // recharged(50.0) was given no title, so this first click has a title missing.
        invoice.findViewById<View>(R.id.kaifapiao_Button).performClick()      // no title
        amount.setText("")
        invoice.findViewById<View>(R.id.kaifapiao_Button).performClick()      // no amount
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(dialogs, ShadowDialog.getShownDialogs().size)
        assertTrue(u.tickets.isEmpty())

        // Without invoice info (here: logged out, the server refuses) typing is wiped.
        prefs.setuser_token("")
        val guest = Robolectric.buildActivity(InvoiceActivity::class.java,
            Intent(RuntimeEnvironment.getApplication(), InvoiceActivity::class.java)).setup().get()
        waitUntil("the refusal") { ShadowToast.getTextOfLatestToast() == "请先登录" }
        // With no invoice info loaded, any typed amount is wiped and the no-balance toast is
        // shown.
        guest.findViewById<EditText>(R.id.yanzhengma_EditText).setText("5")
        assertEquals("", guest.findViewById<EditText>(R.id.yanzhengma_EditText).text.toString())
        assertEquals("您没有开发票的金额", ShadowToast.getTextOfLatestToast())
        // A refusal whose infos is plain text shows its message.
        answerAll("""{"result":"fail","message":"发票服务维护中","infos":"发票服务维护中"}""")
        Robolectric.buildActivity(InvoiceActivity::class.java, Intent(RuntimeEnvironment.getApplication(), InvoiceActivity::class.java)).setup()
        waitUntil("the refusal") { ShadowToast.getTextOfLatestToast() == "发票服务维护中" }
    }

    @Test
    fun titleForCompanyOrPersonIsSavedAndShown() {
        val u = recharged(10.0)
        val invoice = openInvoice("10.00")
        // peekNextStartedActivityForResult leaves the Intent queued and keeps the request needed
        // for receiveResult; nextStartedActivity then removes the same Intent to build the title
        // screen.
        fun openTitle(): Pair<Intent, InvoiceActivity2> {
            invoice.findViewById<View>(R.id.tianjiaxinxi_LinearLayout).performClick()
            val request = shadowOf(invoice).peekNextStartedActivityForResult().intent
            return request to Robolectric.buildActivity(InvoiceActivity2::class.java, shadowOf(invoice).nextStartedActivity).setup().get()
        }
        var (request, title) = openTitle()
        // The screen starts with the shuihao row visible, and saving with a shuihao stores the
        // type "企业".
        assertEquals(View.VISIBLE, title.findViewById<View>(R.id.shuihao_LinearLayout).visibility)
        title.findViewById<EditText>(R.id.mingcheng_EditText).setText("青马科技有限公司")
        title.findViewById<EditText>(R.id.shuihao_EditText).setText("91370000MA3C00000X")
        title.findViewById<View>(R.id.queren_Button).performClick()
        waitUntil("the title saved") { title.isFinishing }
        assertEquals(listOf("青马科技有限公司", "91370000MA3C00000X", "企业"), listOf(u.taitou, u.shuihao, u.usertype))
        // The result is delivered with null data, so the invoice screen must refresh the title
        // from the result code alone.
        shadowOf(invoice).receiveResult(request, shadowOf(title).resultCode, null)
        waitUntil("the title shown") { text(invoice, R.id.rentaitou_TextView) == "青马科技有限公司" }

        // request and title are vars so the second round can reuse them for the new screen.
        openTitle().let { request = it.first; title = it.second }
        // Choosing gerendanwei hides the shuihao row, and saving then stores the type "个人".
        title.findViewById<View>(R.id.gerendanwei_LinearLayout).performClick()
        assertNotEquals(View.VISIBLE, title.findViewById<View>(R.id.shuihao_LinearLayout).visibility)
        title.findViewById<EditText>(R.id.mingcheng_EditText).setText("张三")
        title.findViewById<View>(R.id.queren_Button).performClick()
        waitUntil("the person title saved") { title.isFinishing }
        assertEquals(listOf("张三", "个人"), listOf(u.taitou, u.usertype))
        shadowOf(invoice).receiveResult(request, shadowOf(title).resultCode, null)
        waitUntil("the person title shown") { text(invoice, R.id.rentaitou_TextView) == "张三" }
    }

    @Test
    fun listShowsEveryInvoiceOfTheUser() {
        val u = recharged(100.0, "青马科技有限公司")
        listOf(20.0, 30.5, 12.0).forEachIndexed { i, fees ->
            u.tickets.add(0, State.Ticket().apply { id = "T${u.uid}$i"; taitou = if (i == 2) "张三" else "青马科技有限公司"; shuihao = ""; date = "2024-03-0${i + 1} 09:00:00"; this.fees = fees })
        }
        val invoice = openInvoice("100.00")
        invoice.findViewById<View>(R.id.Zlanmu_RightTextView).performClick()
        val list = Robolectric.buildActivity(WodefapiaoliebiaoActivity::class.java, shadowOf(invoice).nextStartedActivity).setup().get()
        val rv = list.findViewById<RecyclerView>(R.id.RecyclerView_fapiao)
        // isLayoutRequested must be false so that all three rows are bound before they are read.
        waitUntil("3 invoices") { rv.childCount == 3 && !rv.isLayoutRequested }
        val rows = (0..2).map { r -> listOf(R.id.fapiaotaitou_TextView, R.id.fapiao_TextView, R.id.shijian_TextView).map { rv.getChildAt(r).findViewById<TextView>(it).text.toString() } }
        // Rows follow the stored order, with fees shown to two decimals: 12.0 gives "12.00" and
        // 30.5 gives "30.50".
        assertEquals(listOf(listOf("张三", "12.00", "2024-03-03 09:00:00"), listOf("青马科技有限公司", "30.50", "2024-03-02 09:00:00"),
            listOf("青马科技有限公司", "20.00", "2024-03-01 09:00:00")), rows)
    }
}
