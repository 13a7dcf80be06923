/*
 * Tests the search screens under Robolectric against the shop server: the entry screen and its
 * stored history, the results screen with paging, refresh and a new search, the row buttons that
 * change the server cart, and the product detail opened from a row. The helpers build each screen
 * from an Intent and read its RecyclerView rows only once layout has caught up with the adapter.
 * settle() runs after each tap, so the server's reply and its callback have landed before anything
 * is asserted. Cart checks read the State.User the server keeps, and address changes take the
 * server's lock.
 */
package com.ixleto.greenhorsecustomer

import android.app.Activity
import android.content.Intent
import android.os.Looper
import android.view.View
import android.view.inputmethod.EditorInfo
import android.widget.Button
import android.widget.EditText
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.ixleto.greenhorsecustomer.Gonggongyemian.Sousuo2Activity
import com.ixleto.greenhorsecustomer.Gonggongyemian.SousuoActivity
import com.ixleto.greenhorsecustomer.Homeshouye3.xiangqing.Qarticulars_chanpinActivity
import com.lcodecore.tkrefreshlayout.TwinklingRefreshLayout
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast
import shopserver.State
import java.time.Duration

/**
 * The tall screen gives a results page room to lay out every row at once, which cells() needs
 * because it waits for one child view per adapter item.
 */
@Config(qualifiers = "w360dp-h2000dp")
/** Search with its history, the results list, its quantities and the product detail opened from it. */
class SearchTest : ShopTestBase() {
    /**
     * Each call builds a new SousuoActivity from the same Intent, which is how the tests show that
     * history outlives a single screen.
     */
    private fun searchScreen(intent: Intent) = Robolectric.buildActivity(SousuoActivity::class.java, intent).setup().get()

    /**
     * Opens results directly, bypassing the entry screen, so the term is never added to history.
     * "-1" is the type the home search passes. settle() lets the first page arrive before
     * databeans is read.
     */
    private fun results(term: String, type: String = "-1"): Sousuo2Activity {
        val intent = Intent(RuntimeEnvironment.getApplication(), Sousuo2Activity::class.java).putExtra("sousuo", term).putExtra("typecss", type)
        return Robolectric.buildActivity(Sousuo2Activity::class.java, intent).setup().get().also { settle() }
    }

    private fun names(a: Sousuo2Activity) = a.databeans.map { it.pro_name }

    /**
     * Idles the looper briefly, then waits until every adapter item has a child view, so an index
     * into the returned list matches the adapter position. It throws if the list has no adapter.
     */
    private fun cells(a: Activity, list: Int): List<View> {
        val rv = a.findViewById<RecyclerView>(list)
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50))
        waitUntil("the list laid out") { rv.childCount == rv.adapter!!.itemCount }
        return (0 until rv.childCount).map { rv.getChildAt(it) }
    }

    /**
     * The history terms in row order, read from each row's text.
     */
    private fun history(a: Activity) = cells(a, R.id.seek_RecyclerView).map { it.findViewById<TextView>(R.id.lishi_TextView).text.toString() }

    /**
     * cells() is called afresh on each use, so the row reflects the list after any reload.
     */
    private fun row(a: Activity, i: Int) = cells(a, R.id.sousuo_seek2RecyclerView)[i]

    private fun tap(a: Activity, i: Int, id: Int) {
        row(a, i).findViewById<View>(id).performClick()
        settle()
    }

    /**
     * The quantity text of row i. The tests expect "0" before anything is added and then forms
     * such as "1.0" or "0.0".
     */
    private fun shownCount(a: Activity, i: Int) = row(a, i).findViewById<TextView>(R.id.gouwu_shuliang).text.toString()

    /**
     * The lock guards the user's address list, which the server reads while handling requests.
     * Until the user has an address, the plus button only shows a toast.
     */
    private fun addAddress(user: State.User) = synchronized(server) {
        user.addresses.add(State.Address().apply { id = "A" + user.uid; name = "测试"; phone = user.account; cityId = "3272"; full = "济南市测试路1号"; first = true })
    }

    @Test
    fun homeSearchKeepsHistoryNewestFirstWithoutRepeats() {
        val main = openMain()
        main.findViewById<View>(R.id.TextView_Sousuo).performClick()
        val open = shadowOf(main).nextStartedActivity
        assertEquals(SousuoActivity::class.java.name, open.component!!.className)
        // "-1" marks a search started from home; the category tab passes "1" instead.
        assertEquals("-1", open.getStringExtra("typec"))
        val first = searchScreen(open)
        // Input of spaces only counts as empty: a toast appears and nothing is started.
        first.findViewById<EditText>(R.id.EditText_search).setText("  ")
        first.findViewById<View>(R.id.sousuo_seek).performClick()
        assertEquals("您还没输入哦！", ShadowToast.getTextOfLatestToast())
        assertNull(shadowOf(first).nextStartedActivity)
        // The terms are padded with spaces, and the started Intent carries them trimmed. Trace:
        // 西红柿 gives [西红柿], 黄瓜 gives [黄瓜, 西红柿], and the repeated 西红柿 is not added again, so it
        // keeps its place.
        for (term in listOf("西红柿", "黄瓜", "西红柿")) {
            val s = searchScreen(open)
            s.findViewById<EditText>(R.id.EditText_search).setText(" $term ")
            s.findViewById<View>(R.id.sousuo_seek).performClick()
            val started = shadowOf(s).nextStartedActivity
            assertEquals(Sousuo2Activity::class.java.name, started.component!!.className)
            assertEquals(term, started.getStringExtra("sousuo"))
            assertEquals("-1", started.getStringExtra("typecss"))
            // The entry screen finishes after starting the results.
            assertTrue(s.isFinishing)
        }
        val again = searchScreen(open)
        assertEquals(listOf("黄瓜", "西红柿"), history(again))
        // Tapping the second history row searches that term again.
        cells(again, R.id.seek_RecyclerView)[1].findViewById<View>(R.id.lishi_TextView).performClick()
        assertEquals("西红柿", shadowOf(again).nextStartedActivity.getStringExtra("sousuo"))
        val cleared = searchScreen(open)
        cleared.findViewById<View>(R.id.pingkong_TextViewlishi).performClick()
        assertEquals(emptyList<String>(), history(cleared))
        // A screen built after clearing is also empty, so the clearing reached stored history, not
        // just the shown list.
        assertEquals(emptyList<String>(), history(searchScreen(open)))
    }

    @Test
    fun categorySearchIsScopedToItsCategory() {
        val main = openMain()
        main.findViewById<View>(R.id.main_tab1).performClick()
        main.findViewById<View>(R.id.fenlei_Sousuo).performClick()
        assertEquals("1", shadowOf(main).nextStartedActivity.getStringExtra("typec"))
        // A type of "-1" matches 土 in two products, while type "3" keeps only one, so the type
        // narrows the results.
        assertEquals(listOf("黄心土豆", "散养土鸡蛋"), names(results("土")))
        assertEquals(listOf("黄心土豆"), names(results("土", "3")))
    }

    @Test
    fun resultsPageStopAtTheLastPageReloadAndSearchAgain() {
        consented()
        synchronized(server) {
            // The server lives for the whole process, so putIfAbsent keeps any products an earlier
            // test in this process already added. The cid and the shared name make these eleven
            // the only matches.
            for (i in 1..11) server.products.putIfAbsent("99$i", State.Product().apply { id = "99$i"; cid = "99"; name = "试搜菜$i"; price = 1.0 })
        }
        val a = results("试搜菜")
        // A page holds ten results.
        assertEquals(10, a.databeans.size)
        val refresh = a.findViewById<TwinklingRefreshLayout>(R.id.sousuo_TwinklingRefreshLayout2)
        refresh.startLoadMore(); settle()
        assertEquals("试搜菜11", names(a)[10])
        // A second load-more finds no further page and leaves eleven.
        refresh.startLoadMore(); settle()
        assertEquals(11, a.databeans.size)
        refresh.startRefresh(); settle()
        // A refresh reloads the first page only, so ten rows are laid out again.
        assertEquals(10, cells(a, R.id.sousuo_seek2RecyclerView).size)
        refresh.startLoadMore(); settle()
        // A new term from the keyboard's search key starts again at its first page.
        val box = a.findViewById<EditText>(R.id.EditText_search2)
        box.setText("试搜菜1")
        box.onEditorAction(EditorInfo.IME_ACTION_SEARCH); settle()
        // A substring match on 试搜菜1 yields 1, 10 and 11 on a fresh first page.
        assertEquals(listOf("试搜菜1", "试搜菜10", "试搜菜11"), names(a))
        box.setText(" ")
        a.findViewById<View>(R.id.sousuo_seek2).performClick()
        assertEquals("您还没输入哦！", ShadowToast.getTextOfLatestToast())
        a.findViewById<View>(R.id.fanhui_LinearLayout).performClick()
        val back = shadowOf(a).nextStartedActivity
        // The back row returns to a home-scoped entry screen and closes the results.
        assertEquals("-1", back.getStringExtra("typec"))
        assertTrue(a.isFinishing)
        // Only the term searched from this screen is in history. The initial term came in through
        // results() and never passed through the entry screen.
        assertEquals(listOf("试搜菜1"), history(searchScreen(back)))
    }

    @Test
    fun plusAndMinusChangeTheServerCart() {
        val user = loginNewUser()
        // main is kept so its cart badge can be read after the row taps.
        val main = openMain()
        val a = results("小白菜")
        tap(a, 0, R.id.jiahao)
        assertEquals("请先添加收货地址", ShadowToast.getTextOfLatestToast())
        assertEquals("0", shownCount(a, 0))
        addAddress(user)
        tap(a, 0, R.id.jiahao)
        // The cart is read on the server side, keyed by product id 101.
        assertEquals(1.0, user.cart["101"]!!, 0.0)
        assertEquals("1.0", shownCount(a, 0))
        assertEquals("1", main.findViewById<TextView>(R.id.main_shuliang3).text.toString())
        tap(a, 0, R.id.jianhao)
        // Minus from one removes the cart entry entirely, not just sets it to zero. The row then
        // shows "0.0" where it first showed "0".
        assertNull(user.cart["101"])
        assertEquals("0.0", shownCount(a, 0))
        assertEquals("0", main.findViewById<TextView>(R.id.main_shuliang3).text.toString())
    }

    @Test
    fun specProductsAddThroughTheSpecDialogAndAreRemovedInTheCart() {
        val user = loginNewUser()
        addAddress(user)
        openMain()
        val a = results("西红柿")
        for (n in 1..2) {
            row(a, 0).findViewById<View>(R.id.jiahao).performClick()
            // A product with specs opens a dialog on plus, and confirming the dialog does the
            // adding, under cart key 1021.
            ShadowDialog.getLatestDialog().findViewById<Button>(R.id.xuanzhe_haoleButton).performClick()
            settle()
            assertEquals(n.toDouble(), user.cart["1021"]!!, 0.0)
            assertEquals("$n.0", shownCount(a, 0))
        }
        tap(a, 0, R.id.jianhao)
        // Minus on such a row only shows a toast, leaving the cart at 2.
        assertEquals("该物品请到购物车删除", ShadowToast.getTextOfLatestToast())
        assertEquals(2.0, user.cart["1021"]!!, 0.0)
    }

    @Test
    fun detailFromResultsUpdatesTheRowOrGoesToTheCart() {
        val user = loginNewUser()
        addAddress(user)
        openMain()
        val a = results("小白菜")
        row(a, 0).findViewById<View>(R.id.pro_ImagesRoundImageView).performClick()
        // The detail is started for a result and carries the product id.
        val open = shadowOf(a).nextStartedActivityForResult
        assertEquals(Qarticulars_chanpinActivity::class.java.name, open.intent.component!!.className)
        assertEquals("101", open.intent.getStringExtra("proid"))
        var detail = Robolectric.buildActivity(Qarticulars_chanpinActivity::class.java, open.intent).setup().get()
        settle()
        detail.findViewById<View>(R.id.jiaru_gouwucheTextView).performClick(); settle()
        assertEquals(1.0, user.cart["101"]!!, 0.0)
        detail.findViewById<View>(R.id.Zlanmu_Left).performClick()
        // Robolectric does not pass results back on its own, so the detail's result is handed to
        // the results screen by hand. The row then shows the quantity added in the detail.
        shadowOf(a).receiveResult(open.intent, shadowOf(detail).resultCode, shadowOf(detail).resultIntent)
        assertEquals("1.0", shownCount(a, 0))
        row(a, 0).findViewById<View>(R.id.caibubuju_biaotipro_id).performClick()
        val second = shadowOf(a).nextStartedActivityForResult.intent
        detail = Robolectric.buildActivity(Qarticulars_chanpinActivity::class.java, second).setup().get()
        settle()
        detail.findViewById<View>(R.id.jiarugouwuche_LinearLayout).performClick()
        // Leaving through the detail's cart button switches the main screen to tab index 3 and
        // closes the results screen.
        shadowOf(a).receiveResult(second, shadowOf(detail).resultCode, null)
        settle()
        assertEquals(3, MainActivity.current_index)
        assertTrue(a.isFinishing)
    }
}
