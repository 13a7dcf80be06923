/*
 * Robolectric tests that drive MainActivity's category tab against the shared test shop server and
 * check what the screen shows and what the server's state becomes. CategoryTestBase keeps the
 * controller and activity that openTab sets up, so openTab (or a direct assignment of main) must
 * run before any helper that reads list or rows. Its row helpers add one to every index, because
 * adapter position 0 of the product list is the header. Server data is changed under
 * synchronized(server), and tests that change shared seed objects put them back in finally blocks
 * so that later tests see the seed catalog.
 */
package com.ixleto.greenhorsecustomer

import android.app.Dialog
import android.content.Intent
import android.graphics.Color
import android.view.View
import android.widget.ListView
import android.widget.ProgressBar
import android.widget.Switch
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.ixleto.greenhorsecustomer.DengluZhuce.MemberActivity
import com.ixleto.greenhorsecustomer.Gongjulei.Guanggao_H5Activity
import com.ixleto.greenhorsecustomer.Homeshouye.Activity.Online_top_upActivity
import com.ixleto.greenhorsecustomer.Homeshouye.Activity.Understand_the_zerothActivity
import com.ixleto.greenhorsecustomer.Homeshouye.Javabean.BlankFragmentJavabean.InfosBean.TypesBean
import com.ixleto.greenhorsecustomer.Homeshouye3.xiangqing.Qarticulars_chanpinActivity
import com.ixleto.greenhorsecustomer.Homeshouye4.chongzhi.RechargeActivity
import com.ixleto.greenhorsecustomer.Homeshouye4.shezhi.Set_upActivity
import com.ixleto.greenhorsecustomer.Homeshouye4.shouhuodizhi.Delivery2Activity
import com.lcodecore.tkrefreshlayout.TwinklingRefreshLayout
import com.lzy.okgo.OkGo
import okhttp3.OkHttpClient
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast
import shopserver.State
import java.io.IOException

/** The category tab as a user reaches it: main screen, then the "分类" tab. */
abstract class CategoryTestBase : ShopTestBase() {
    /**
     * Only openTab sets these lateinit fields, so reading them first throws.
     * searchAndPullsBeforeTheCategoriesComeDoNoHarm assigns main directly and never sets
     * controller.
     */
    lateinit var controller: ActivityController<MainActivity>
    lateinit var main: MainActivity
    /**
     * Both getters look the view up again on each access, so they always read the current view
     * tree.
     */
    val list: ListView get() = main.findViewById(R.id.fenlei_ListView)
    val rows: RecyclerView get() = main.findViewById(R.id.fenlei_RecyclerView)

    /**
     * Returns the Boolean from add. The address id is "A" plus the uid, and it is marked first, so
     * each user built this way has one default address in the given city id.
     */
    fun addAddress(user: State.User, city: String) = user.addresses.add(State.Address().apply {
        id = "A" + user.uid; name = "张三"; phone = "13700000000"; cityId = city; full = "济南市历下区"; first = true
    })

    /** Launcher's main screen, then the category tab; the first category's products are shown. */
    fun openTab() {
        consented()
        controller = Robolectric.buildActivity(MainActivity::class.java).setup()
        main = controller.get()
        // The click is synchronous, but the categories load asynchronously, so the next line polls
        // until the adapter is set.
        main.findViewById<View>(R.id.main_tab1).performClick()
        waitUntil("the categories") { list.adapter != null }
        // Row 0 is adapter position 1, the first product under the header. The id differs from the
        // default title id that waitFor uses.
        waitFor(0, firstName(server.categories[0].cid), R.id.caibubuju_biaotipro_id1) // the zero-price list
    }

    fun tapCategory(index: Int) {
        // The item view is built fresh from the adapter, so no layout pass is needed. Position and
        // id are both the index.
        list.performItemClick(list.adapter.getView(index, null, list), index, index.toLong())
        waitFor(0, firstName(server.categories[index].cid))
    }

    /**
     * A product with an empty parent is a top-level product. first throws NoSuchElementException
     * if the category has none.
     */
    fun firstName(cid: String) = server.products.values.first { it.cid == cid && it.parent.isEmpty() }.name

    /** Row [i] of the product list (-1: the header with banner and heading). */
    fun row(i: Int): View {
        // Example: row(0) scrolls to adapter position 1 and row(-1) to position 0. The scroll is
        // needed because findViewHolderForAdapterPosition stays null until that position is laid
        // out.
        rows.scrollToPosition(i + 1)
        waitUntil("row $i") { rows.findViewHolderForAdapterPosition(i + 1) != null }
        return rows.findViewHolderForAdapterPosition(i + 1)!!.itemView
    }

    /**
     * Every step is null-safe, so it returns null for an unbound row and waitFor can keep polling
     * instead of throwing.
     */
    fun text(i: Int, id: Int) = rows.findViewHolderForAdapterPosition(i + 1)?.itemView?.findViewById<TextView>(id)?.text?.toString()

    fun waitFor(i: Int, text: String, id: Int = R.id.caibubuju_biaotipro_id) {
        row(i)
        waitUntil("row $i showing $text") { text(i, id) == text }
    }

    fun tap(i: Int, id: Int) = row(i).findViewById<View>(id).performClick()

    /**
     * Reads a static view on MainActivity, and the !! throws if it was never set. Its text counts
     * cart lines: two lines give "2".
     */
    fun badge() = MainActivity.shuliangTextView!!.text.toString()

    fun toast(text: String) = waitUntil("toast $text") { ShadowToast.getTextOfLatestToast() == text }

    /** The newest shown dialog holding view [id] (other than [old]). */
    fun dialog(id: Int, old: Dialog? = null): Dialog {
        // The old parameter is compared by identity. This lets a caller wait for a second dialog
        // with the same view id while the first dialog is still the latest one.
        waitUntil("a dialog") { ShadowDialog.getLatestDialog()?.let { it !== old && it.isShowing && it.findViewById<View>(id) != null } == true }
        return ShadowDialog.getLatestDialog()
    }

    fun click(dialog: Dialog, id: Int) = dialog.findViewById<View>(id).performClick()

    /** Picks spec [index] in the open spec dialog and confirms it. */
    fun pickSpec(index: Int) {
        // The spec dialog is recognised by its confirm button. The spec index is the position in
        // the dialog's own RecyclerView, with no header offset.
        val d = dialog(R.id.xuanzhe_haoleButton)
        val specs = d.findViewById<RecyclerView>(R.id.RecyclerView_tishiguige)
        waitUntil("the specs") { specs.findViewHolderForAdapterPosition(index) != null }
        specs.findViewHolderForAdapterPosition(index)!!.itemView.findViewById<View>(R.id.guige_TextView).performClick()
        click(d, R.id.xuanzhe_haoleButton)
    }

    fun started(activity: android.app.Activity = main): android.content.Intent {
        // peekNextStartedActivity does not consume the intent, but nextStartedActivity does. Each
        // started screen is therefore returned once, and a second call waits for a new one.
        waitUntil("a started screen") { shadowOf(activity).peekNextStartedActivity() != null }
        return shadowOf(activity).nextStartedActivity
    }

    /**
     * Reads under the same server lock the tests use for their writes. Returns null when pid is
     * not in the cart.
     */
    fun cart(user: State.User, pid: String) = synchronized(server) { user.cart[pid] }
}

class CategoryTest : CategoryTestBase() {
    private val refresh get() = main.findViewById<TwinklingRefreshLayout>(R.id.fenlei_TwinklingRefreshLayout)

    /** Runs an action sending one request and waits until its loading dialog is gone. */
    private fun awaitRequest(action: () -> Unit) {
        // Precondition: the action must show a loading dialog. The wait needs a dialog count above
        // the starting count and the latest dialog hidden, otherwise it runs until waitUntil gives
        // up.
        val shown = ShadowDialog.getShownDialogs().size
        action()
        waitUntil("the request") { ShadowDialog.getShownDialogs().size > shown && !ShadowDialog.getLatestDialog().isShowing }
    }

    @Test
    fun categoriesFromServerTapHighlightsAndLoadsPullDownReloadsPullUpAppends() {
        val user = loginNewUser()
        openTab()
        // The list shows the server's category names in the server's order.
        assertEquals(server.categories.map { it.name }, (0 until list.adapter.count).map { (list.adapter.getItem(it) as TypesBean).name })
        assertTrue(row(-1).findViewById<TextView>(R.id.chanpin_TextView).text.contains("每人每种限领一份"))
        tapCategory(2)
        val label = { i: Int -> list.adapter.getView(i, null, list).findViewById<TextView>(R.id.mainitem_txt) }
        // The tapped category's label turns red, and the others stay black.
        assertEquals(Color.RED, label(2).currentTextColor)
        assertEquals(Color.BLACK, label(0).currentTextColor)
        assertEquals("新鲜蔬菜", row(-1).findViewById<TextView>(R.id.chanpin_TextView).text.toString())
        // Adds 100 extra products under cid "3". The finally block removes them, so the seed
        // catalog is unchanged for other tests.
        val extra = (1..100).map { n -> State.Product().apply { id = "T$n"; cid = "3"; name = "加量菜$n"; price = 1.0 } }
        try {
            synchronized(server) {
                // Cart line "101" at 3.0 should appear as "3" on row 0 after the pull-down refresh
                // reloads.
                user.cart["101"] = 3.0
                extra.forEach { server.products[it.id] = it }
            }
            refresh.startRefresh()
            waitFor(0, "3", R.id.gouwu_shuliang)
            // 101 items means the header plus 100 product rows on the first page.
            assertEquals(101, rows.adapter!!.itemCount)
            prefs.setaccess_token("AT-expired") // the load-more meets a stale app token: renewed, then the page comes
            refresh.startLoadMore()
            // Page 2 adds 4 rows (101 to 105), and row 103 (position 104) is the last extra
            // product. A further load-more sends a request but adds nothing, so the count stays
            // 105.
            waitUntil("page 2") { rows.adapter!!.itemCount == 105 }
            waitFor(103, "加量菜100")
            awaitRequest { refresh.startLoadMore() }
            assertEquals(105, rows.adapter!!.itemCount)
        } finally {
            synchronized(server) { extra.forEach { server.products.remove(it.id) } }
        }
    }

    /** Routes to the server but fails requests whose URL holds [part], as a dropped network would. */
    private fun offlineFor(part: String) {
        val port = server.port()
        OkGo.getInstance().setOkHttpClient(OkHttpClient.Builder().addInterceptor { chain ->
            val url = chain.request().url()
            if (url.toString().contains(part)) throw IOException("no network")
            chain.proceed(chain.request().newBuilder().url(url.newBuilder().scheme("http").host("127.0.0.1").port(port).build()).build())
        }.build())
    }

    @Test
    fun searchAndPullsBeforeTheCategoriesComeDoNoHarm() {
        consented()
        // The category request fails, so the list never gets an adapter. Search still opens a
        // screen with typec "-1", and both pulls return without loading anything.
        offlineFor("action=index")
        main = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        main.findViewById<View>(R.id.main_tab1).performClick()
        main.findViewById<View>(R.id.fenlei_Sousuo).performClick()
        assertEquals("-1", started().getStringExtra("typec"))
        refresh.startRefresh(); settle()
        refresh.startLoadMore(); settle()
        assertEquals(null, list.adapter)
    }

    @Test
    fun detailResultAfterAFailedCategorySwitchUpdatesTheShownRow() {
        val user = loginNewUser()
        user.member = true
        addAddress(user, "3272")
        openTab()
        // Only the request for category 2 fails. The list keeps the first category's rows, and row
        // 1 still takes the detail result.
        offlineFor("type=3")
        list.performItemClick(list.adapter.getView(2, null, list), 2, 2L)
        settle()
        tap(1, R.id.Shopping1_CartActivity)
        val request = started()
        // The result code is 888, and the extras shuliang and DIJIGESgeshu carry the count shown
        // on row 1.
        shadowOf(main).receiveResult(request, 888, Intent().putExtra("shuliang", "1").putExtra("DIJIGESgeshu", "1"))
        waitFor(1, "1", R.id.gouwu_shuliang1)
    }

    @Test
    fun recommendSwitchInSettingsHidesTheRecommendRow() {
        openTab()
        // The settings screen is built separately. Its switch writes "1" to the tuijian
        // preference, and the pause and resume make main read that preference again.
        Robolectric.buildActivity(Set_upActivity::class.java).setup().get().findViewById<Switch>(R.id.select).performClick()
        assertEquals("1", prefs.gettuijian())
        controller.pause().resume()
        val layout = { i: Int -> list.adapter.getView(i, null, list).findViewById<View>(R.id.mainitem_layout).visibility }
        assertEquals(View.GONE, layout(server.categories.indexOfFirst { it.name == "推荐产品" }))
        assertEquals(View.VISIBLE, layout(0))
    }

    @Test
    fun bannerOpensTheWebPageOrTheProduct() {
        val web = server.categories[3]
        val goods = server.categories[4]
        // These categories are shared seed objects, so their banner fields are saved here and
        // restored in the finally block.
        val saved = listOf(web.target, goods.target, goods.pid)
        web.target = "https://app.example/app/licai.html"
        goods.target = "product"
        goods.pid = "301"
        try {
            openTab()
            tapCategory(3)
            row(-1).findViewById<View>(R.id.banner_RoundImageView).performClick()
            val page = started()
            assertEquals(Guanggao_H5Activity::class.java.name, page.component!!.className)
            assertEquals(web.target, page.getStringExtra("Guanggao_H5123"))
            tapCategory(4)
            row(-1).findViewById<View>(R.id.banner_RoundImageView).performClick()
            val detail = started()
            assertEquals(Qarticulars_chanpinActivity::class.java.name, detail.component!!.className)
            assertEquals("301", detail.getStringExtra("proid"))
            // A product banner opens the detail with proid set to the category's pid and "yesno单价"
            // set to "首页".
            assertEquals("首页", detail.getStringExtra("yesno单价"))
        } finally {
            web.target = saved[0]; goods.target = saved[1]; goods.pid = saved[2]
        }
    }

    @Test
    fun plusAndMinusStepByMinimumWeightRemoveAtZeroAndSpecsGoThroughTheDialog() {
        val user = loginNewUser()
        addAddress(user, "3272")
        synchronized(server) { user.cart["1021"] = 2.0 }
        openTab()
        tapCategory(2)
        tap(3, R.id.jiahao) // 黄心土豆, minimum weight 2
        // Each plus adds the minimum weight: 0 to 2.0 to 4.0. The minus steps back the same way,
        // and at 0.0 the cart line is deleted, so the badge goes from "2" to "1".
        waitFor(3, "2.0", R.id.gouwu_shuliang)
        assertEquals(2.0, cart(user, "104")!!, 0.0)
        assertEquals("2", badge())
        tap(3, R.id.jiahao)
        waitFor(3, "4.0", R.id.gouwu_shuliang)
        assertEquals(4.0, cart(user, "104")!!, 0.0)
        tap(3, R.id.jianhao)
        waitFor(3, "2.0", R.id.gouwu_shuliang)
        tap(3, R.id.jianhao)
        waitFor(3, "0.0", R.id.gouwu_shuliang)
        assertFalse(synchronized(server) { user.cart.containsKey("104") })
        assertEquals("1", badge())
        // 本地西红柿 has specs: the chosen spec goes into the cart, the row adds its count
        assertEquals("2", text(1, R.id.gouwu_shuliang))
        tap(1, R.id.jiahao)
        pickSpec(1)
        // The row shows the sum of its spec lines: 1021 at 2.0 plus the new 1022 at 1.0 makes 3.0.
        waitFor(1, "3.0", R.id.gouwu_shuliang)
        assertEquals(1.0, cart(user, "1022")!!, 0.0)
        assertEquals(2.0, cart(user, "1021")!!, 0.0)
        // a spec already in the cart, picked twice: server and row both step by one each time
        tap(1, R.id.jiahao)
        pickSpec(0)
        waitFor(1, "4.0", R.id.gouwu_shuliang)
        assertEquals(3.0, cart(user, "1021")!!, 0.0)
        tap(1, R.id.jiahao)
        pickSpec(0)
        waitFor(1, "5.0", R.id.gouwu_shuliang)
        assertEquals(4.0, cart(user, "1021")!!, 0.0)
        // On a row with specs, minus only shows the toast.
        tap(1, R.id.jianhao)
        assertEquals("该物品请到购物车删除", ShadowToast.getTextOfLatestToast())
    }

    @Test
    fun refusalNamingAddAddressOffersTheAddressScreenAndLoggedOutLeadsToLogin() {
        loginNewUser()
        openTab()
        tapCategory(2)
        tap(0, R.id.jiahao)
        // The user has no address, so the plus is refused. The confirm button of that dialog opens
        // the address screen.
        val refusal = dialog(R.id.Wenxintishi_QuerenButton)
        assertEquals("请先添加收货地址", refusal.findViewById<TextView>(R.id.Wenxintishi_TextView).text.toString())
        click(refusal, R.id.Wenxintishi_QuerenButton)
        assertEquals(Delivery2Activity::class.java.name, started().component!!.className)
        // logged out, with an app token the server no longer takes
        prefs.setuser_token("")
        prefs.setaccess_token("AT-expired")
        tap(0, R.id.jiahao)
        assertEquals(MemberActivity::class.java.name, started().component!!.className)
        // With no user token and a rejected app token, plus opens the login screen. The app then
        // fetches a new app token that the server accepts.
        waitUntil("a fresh app token") { synchronized(server) { server.accessTokens.contains(prefs.getaccess_token()) } }
    }

    @Test
    fun zeroPriceClaimIsTakenOnceThenRefused() {
        val user = loginNewUser()
        user.member = true
        addAddress(user, "3272")
        val zero = server.products["401"]!!
        openTab()
        val bar = row(0).findViewById<ProgressBar>(R.id.fenlei_ProgressBar)
        // The bar's max is the product's plan and its progress is the used count.
        assertEquals(zero.plan, bar.max)
        assertEquals(zero.used, bar.progress)
        tap(0, R.id.jiahao)
        waitFor(0, "1", R.id.gouwu_shuliang1)
        assertTrue(synchronized(server) { "401" in user.claimed })
        assertEquals(1.0, cart(user, "401")!!, 0.0)
        assertEquals("1", badge())
        // The claim is recorded in user.claimed, so a second plus is refused with a toast.
        tap(0, R.id.jiahao)
        toast("您已领取过该产品")
        tap(0, R.id.jianhao)
        assertEquals("请到购物车删除", ShadowToast.getTextOfLatestToast())
    }

    @Test
    fun zeroPriceOutsideTheRegionOpensTheDialogAndItsButtons() {
        loginNewUser() // not a member yet
        openTab()
        tap(0, R.id.jiahao)
        val offer = dialog(R.id.lingdan_mashangchongzhiButton)
        // The first two buttons each start a screen and leave the dialog open. Only the close
        // image hides it.
        click(offer, R.id.lingdan_liaojiedilingButton)
        val about = started()
        assertEquals(Understand_the_zerothActivity::class.java.name, about.component!!.className)
        assertEquals("了解第零", about.getStringExtra("tile"))
        click(offer, R.id.lingdan_mashangchongzhiButton)
        assertEquals(RechargeActivity::class.java.name, started().component!!.className)
        click(offer, R.id.guanbi_ImageView)
        assertFalse(offer.isShowing)
        prefs.setuser_token("") // a guest has no region either: the new-user top-up is offered
        tap(0, R.id.jiahao)
        // offer is passed as old so that the wait finds the new dialog. For a guest, the same
        // button opens Online_top_upActivity instead of RechargeActivity.
        click(dialog(R.id.lingdan_mashangchongzhiButton, offer), R.id.lingdan_mashangchongzhiButton)
        assertEquals(Online_top_upActivity::class.java.name, started().component!!.className)
    }
}
