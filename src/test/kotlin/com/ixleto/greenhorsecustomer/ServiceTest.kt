/*
 * Tests the customer service tab. Several rows open a chat by way of the Huanxinzhuce_denglu
 * screen, which logs into the chat client, stores a guest or user account in prefs, finishes, and
 * starts ChatActivity. The tests also cover a refused chat login and the two phone rows that show
 * a number and dial it. serviceTab() forces the tab's unread marker visible, so openChat can check
 * that opening a chat hides it. The tests read the logged-in name from the same ChatClient and
 * register accounts on it.
 */
package com.ixleto.greenhorsecustomer

import android.app.AlertDialog
import android.content.Intent
import android.view.View
import android.widget.ListView
import android.widget.TextView
import com.hyphenate.chat.ChatClient
import com.hyphenate.helpdesk.callback.Callback
import com.ixleto.greenhorsecustomer.Homeshouye4.dingdanguanli.Order_managementActivity
import com.ixleto.greenhorsecustomer.Huanxin.ChatActivity
import com.ixleto.greenhorsecustomer.Huanxin.Huanxinzhuce_denglu
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast

class ServiceTest : ShopTestBase() {
    private val chat = ChatClient.getInstance()

    private fun serviceTab(): MainActivity {
        val main = openMain()
        main.findViewById<View>(R.id.main_tab2).performClick()
        // The unread dot and its count are made visible here so openChat can see them hidden once
        // a chat opens.
        main.findViewById<View>(R.id.main_hongdian2).visibility = View.VISIBLE
        main.findViewById<TextView>(R.id.main_shuliang2).apply { visibility = View.VISIBLE; text = "3" }
        return main
    }

    /** Taps a row that opens the chat and runs the chat launcher; gives the chat screen it opened. */
    private fun openChat(main: MainActivity, row: Int) = openChat(main) { main.findViewById<View>(row).performClick() }

    /**
     * Follows both hops: the tap starts the launcher, and the launcher, once its asynchronous
     * login ends by finishing, starts the chat screen, which is then built from that Intent.
     */
    private fun openChat(main: MainActivity, tap: () -> Unit): ChatActivity {
        tap()
        val launch = shadowOf(main).nextStartedActivity
        assertEquals(Huanxinzhuce_denglu::class.java.name, launch.component!!.className)
        val launcher = Robolectric.buildActivity(Huanxinzhuce_denglu::class.java, launch).setup().get()
        waitUntil("the chat login") { launcher.isFinishing }
        val intent = shadowOf(launcher).nextStartedActivity
        assertEquals(ChatActivity::class.java.name, intent.component!!.className)
        assertEquals(View.GONE, main.findViewById<View>(R.id.main_hongdian2).visibility)
        assertEquals(View.GONE, main.findViewById<View>(R.id.main_shuliang2).visibility)
        return Robolectric.buildActivity(ChatActivity::class.java, intent).setup().get()
    }

    /**
     * The text of each chat list item as toString() gives it, in list order.
     */
    private fun lines(screen: ChatActivity) = screen.findViewById<ListView>(R.id.chat_list).adapter
        .let { a -> (0 until a.count).map { a.getItem(it).toString() } }

    @Test
    fun onlineServiceAsGuestThenAgainWithTheSameAccount() {
        val main = serviceTab()
        val screen = openChat(main, R.id.zaixiankefu_RelativeLayout)
        // Without a logged-in user, a guest account ending in "_apptest" is made and stored in
        // prefs.
        val guest = prefs.kefuyouke
        assertTrue(guest, guest.endsWith("_apptest"))
        assertEquals(guest, chat.currentUserName())
        assertEquals("示例商城客服", screen.findViewById<TextView>(R.id.chat_title).text.toString())
        // After logging out, a second row reuses the stored guest account instead of making a new
        // one.
        chat.logout(true, null)
        openChat(main, R.id.tuihuanfuwu_RelativeLayout)
        assertEquals(guest, prefs.kefuyouke)
        assertEquals(guest, chat.currentUserName())
    }

    @Test
    fun returnServiceAsUserAndReturnOnAnOrder() {
        val user = loginNewUser()
        val main = serviceTab()
        openChat(main, R.id.tuihuanfuwu_RelativeLayout)
        val account = prefs.kefuname
        // A logged-in user chats under an account ending in "_" plus the shop account, and no
        // guest account is stored.
        assertTrue(account, account.endsWith("_" + user.account))
        assertEquals("", prefs.kefuyouke)
        assertEquals(account, chat.currentUserName())
        // These statics feed the order message; the last chat line must end with the label and the
        // order number.
        Order_managementActivity.danhaoFormat = "%s：" + "D20261212001"
        Order_managementActivity.danhaoNO = "D20261212001"
        Huanxinzhuce_denglu.intoChat(main, 4)
        val screen = openChat(main) { Huanxinzhuce_denglu.intoChat(main, 4) }
        assertEquals("示例商城客服", screen.findViewById<TextView>(R.id.chat_title).text.toString())
        assertTrue(lines(screen).toString(), lines(screen).last().endsWith("订单号：D20261212001"))
    }

    @Test
    fun chatLoginRefusedClosesWithToast() {
        val main = serviceTab()
        // The stored name is registered beforehand with another password, so the launcher's login
        // is refused.
        prefs.setKefuname("taken_13799999999")
        chat.register("taken_13799999999", "other-password", object : Callback {
            override fun onSuccess() {}
            override fun onError(code: Int, error: String?) {}
            override fun onProgress(progress: Int, status: String?) {}
        })
        main.findViewById<View>(R.id.zaixiankefu_RelativeLayout).performClick()
        val launcher = Robolectric.buildActivity(Huanxinzhuce_denglu::class.java, shadowOf(main).nextStartedActivity).setup().get()
        waitUntil("the refused login") { launcher.isFinishing }
        assertEquals("登录失败", ShadowToast.getTextOfLatestToast())
        assertNull(shadowOf(launcher).nextStartedActivity)
        // On failure there is a toast, no chat is started, and the unread dot stays visible.
        assertEquals(View.VISIBLE, main.findViewById<View>(R.id.main_hongdian2).visibility)
    }

    @Test
    fun phoneRowsShowServerNumbersAndDial() {
        val main = serviceTab()
        val phones = server.seed.getAsJsonObject("service")
        // Each phone row is paired with its key in the server seed's "service" object, which holds
        // the number the dialog should show.
        for ((row, key) in listOf(R.id.tousuchuli_RelativeLayout to "Tousu", R.id.lianxipeisongyuan_RelativeLayout to "Peisong")) {
            main.findViewById<View>(row).performClick()
            val dialog = ShadowDialog.getLatestDialog() as AlertDialog
            assertTrue(dialog.isShowing)
            val number = phones[key].asString
            assertEquals(number, dialog.findViewById<TextView>(R.id.dianhua_TextView).text.toString())
            // Confirming starts ACTION_DIAL with a tel: URI, and cancelling closes the dialog.
            dialog.findViewById<View>(R.id.queren).performClick()
            val dial = shadowOf(main).nextStartedActivity
            assertEquals(Intent.ACTION_DIAL, dial.action)
            assertEquals("tel:$number", dial.dataString)
            dialog.findViewById<View>(R.id.quxiao).performClick()
            assertTrue(!dialog.isShowing)
        }
        val before = ShadowDialog.getLatestDialog()
        // With the stored complaint number empty, the row opens no dialog, so the latest dialog is
        // still the old, closed one.
        prefs.setTousu("")
        main.findViewById<View>(R.id.tousuchuli_RelativeLayout).performClick()
        assertTrue(!before.isShowing)
        assertSame(before, ShadowDialog.getLatestDialog())
    }
}
