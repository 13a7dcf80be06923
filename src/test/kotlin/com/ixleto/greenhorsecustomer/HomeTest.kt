/*
 * Robolectric tests for the home tab, the banner, the entry buttons and the QR product-report
 * flow, checked against the shop server state that the base class exposes. Each test opens
 * MainActivity or a scanner screen and clicks a view. It then pops the next started Intent from
 * the activity's shadow and either checks its target class and extras, or builds the target
 * activity from that same Intent to follow the flow. Seeded server data (focus banners,
 * categories, products) provides the expected values. The PDF tests change networking by
 * installing their own OkHttpClient in OkGo or by calling answerAll.
 */
package com.ixleto.greenhorsecustomer

import android.Manifest
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import androidx.test.core.app.ApplicationProvider
import androidx.viewpager.widget.ViewPager
import com.ixleto.greenhorsecustomer.Gonggongyemian.SousuoActivity
import com.ixleto.greenhorsecustomer.Gongjulei.Guanggao_H5Activity
import com.ixleto.greenhorsecustomer.Homeshouye.Activity.Online_top_upActivity
import com.ixleto.greenhorsecustomer.Homeshouye.Activity.Understand_the_zerothActivity
import com.ixleto.greenhorsecustomer.Homeshouye.Activity.What_to_eat_todayActivity
import com.ixleto.greenhorsecustomer.Homeshouye3.xiangqing.Qarticulars_chanpinActivity
import com.ixleto.greenhorsecustomer.Homeshouye4.chongzhi.RechargeActivity
import com.ixleto.greenhorsecustomer.Homeshouye4.shouhuodizhi.DeliveryActivity
import com.ixleto.greenhorsecustomer.erweima.PDFActivity
import com.ixleto.greenhorsecustomer.erweima.Scan_the_memberActivity
import com.ixleto.greenhorsecustomer.erweima.TestScanActivity
import com.lcodecore.tkrefreshlayout.TwinklingRefreshLayout
import com.lzy.okgo.OkGo
import okhttp3.OkHttpClient
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast
import shopserver.State
import java.io.IOException
import java.time.Duration
import android.os.Looper

class HomeTest : ShopTestBase() {
    /**
     * Reads only the children the RecyclerView has currently attached, not every adapter item, so
     * a list of 10 items with 5 laid out gives 5 strings. Every attached child must contain a
     * TextView with the given id.
     */
    private fun rows(rv: RecyclerView, id: Int) = (0 until rv.childCount).map { rv.getChildAt(it).findViewById<TextView>(id).text.toString() }

    /**
     * Robolectric's nextStartedActivity removes the Intent it returns from the shadow's queue, so
     * each call yields the next started screen, or null when none is left.
     */
    private fun started(main: MainActivity) = shadowOf(main).nextStartedActivity

    /**
     * The id and full address include the uid, so each new user gets distinct values that the
     * assertions can match. The city is the first server city that has a courier. The address is
     * added to the user's list before the screen opens, so the home data already contains it.
     */
    private fun withAddress(user: State.User) = State.Address().apply {
        id = "A" + user.uid; name = "张三"; phone = user.account; first = true
        cityId = server.cities.values.first { it.courier != null }.id; full = "济南市历下区泉城路${user.uid}号"
        user.addresses.add(this)
    }

    @Test
    fun homeDataBannerGridAndAddressPrompt() {
        val address = withAddress(loginNewUser())
        val main = openMain()
        val pager = main.findViewById<ViewGroup>(R.id.banner_Banner).getChildAt(0) as ViewPager
        // The banner's ViewPager is the first child of the banner view, and it holds one page per
        // "focus" entry in the seed.
        assertEquals(server.seed.getAsJsonArray("focus").size(), pager.adapter!!.count)
        val grid = main.findViewById<RecyclerView>(R.id.shouye_RecyclerView)
        assertEquals(server.categories.size, grid.adapter!!.itemCount)
        // The adapter count is already correct at this point, but rows exist only after a layout
        // pass, so the test waits for attached children before reading them.
        waitUntil("the category rows") { grid.childCount > 0 }
        // take(childCount) compares only the visible prefix of the category names, in server
        // order.
        assertEquals(server.categories.map { it.name }.take(grid.childCount), rows(grid, R.id.shouye_tile))
        val prompt = main.findViewById<TextView>(R.id.tishikuang)
        assertEquals("送至：" + address.full, prompt.text.toString())
        assertEquals(View.VISIBLE, prompt.visibility)
        // Advances the main looper by 10 seconds of virtual time, so any delayed hide of the
        // prompt runs; the prompt must be gone after that.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(10))
        assertEquals(View.GONE, prompt.visibility)
    }

    @Test
    fun pickAddressFromPromptShowsIt() {
        val address = withAddress(loginNewUser())
        val main = openMain()
        // The address link opens DeliveryActivity with the extra checked below, which marks the
        // home screen as the caller.
        main.findViewById<View>(R.id.dizhi_huoqu).performClick()
        val request = started(main)
        assertEquals(DeliveryActivity::class.java.name, request.component!!.className)
        assertEquals("首页", request.getStringExtra("获取地址"))
        // The book is built from the captured Intent so that it sees the same extras as a real
        // launch.
        val book = Robolectric.buildActivity(DeliveryActivity::class.java, request).setup().get()
        val list = book.findViewById<RecyclerView>(R.id.tianjia_dituRecyclerView)
        waitUntil("the address book") { list.childCount > 0 }
        // Tapping the first row must finish the book and store that address id in prefs.quyuid.
        list.getChildAt(0).findViewById<View>(R.id.huoqudizhichuan_LinearLayout).performClick()
        assertTrue(book.isFinishing)
        assertEquals(address.id, prefs.quyuid)
        // Separately built activities are not linked, so the book's result code and Intent are
        // delivered to MainActivity by hand before the prompt is checked.
        shadowOf(main).receiveResult(request, shadowOf(book).resultCode, shadowOf(book).resultIntent)
        val prompt = main.findViewById<TextView>(R.id.tishikuang)
        assertEquals("送至：" + address.full, prompt.text.toString())
        assertEquals(View.VISIBLE, prompt.visibility)
    }

    /** Waits until the category tab shows category [i]'s heading and its first products. */
    private fun showsCategory(main: MainActivity, i: Int) {
        // current_index is a static on MainActivity; 1 means the category tab is selected.
        assertEquals(1, MainActivity.current_index)
        val cid = server.categories[i].cid
        // Expected products are the top-level ones (empty parent) of that category, in the server
        // map's order.
        val expected = server.products.values.filter { it.cid == cid && it.parent.isEmpty() }.map { it.name }
        val list = main.findViewById<RecyclerView>(R.id.fenlei_RecyclerView)
        waitUntil("the products of $cid under its heading") {
            // The heading is read from the view holder at adapter position 0, which may be null
            // until it is laid out; the ?. chain then gives null and the wait continues.
            val heading = list.findViewHolderForAdapterPosition(0)?.itemView?.findViewById<TextView>(R.id.chanpin_TextView)?.text?.toString()
            val shown = (0 until list.childCount).mapNotNull { list.getChildAt(it).findViewById<TextView>(R.id.caibubuju_biaotipro_id)?.text?.toString() }
            // Only attached rows are compared, as a prefix: with 3 rows shown and 8 expected,
            // shown must equal the first 3 names.
            heading == server.categories[i].name && shown.isNotEmpty() && shown == expected.take(shown.size)
        }
    }

    @Test
    fun categoryTapOpensThatCategoryFromItsFirstPage() {
        val main = openMain()
        val grid = main.findViewById<RecyclerView>(R.id.shouye_RecyclerView)
        // The category grid lives on tab 0, so each tap first returns to the home tab and waits
        // for the holder at position i to be bound.
        fun tapGrid(i: Int) {
            main.findViewById<View>(R.id.main_tab0).performClick()
            waitUntil("the category rows") { grid.findViewHolderForAdapterPosition(i) != null }
            grid.findViewHolderForAdapterPosition(i)!!.itemView.findViewById<View>(R.id.TIAOZHUAN_DIERYE).performClick()
            showsCategory(main, i)
        }
        tapGrid(2)
        // Loads a further page of category 2 before tapping category 3, so the second
        // showsCategory call proves the new category starts again from its first products.
        main.findViewById<TwinklingRefreshLayout>(R.id.fenlei_TwinklingRefreshLayout).startLoadMore()
        settle()
        tapGrid(3)
    }

    @Test
    fun bannerOpensWebPageOrProduct() {
        val focus = server.seed.getAsJsonArray("focus").map { it.asJsonObject }
        val web = focus.first { it["linkurl"].asString.startsWith("http") }
        // Changes the shared seed JSON before the home data is fetched, so this banner is served
        // with an empty pid.
        web.addProperty("pid", "") // an outside link needs no product id
        // The finally block puts pid back to "0" whether or not openMain succeeds, so the seed
        // does not stay changed after the fetch.
        val main = try { openMain() } finally { web.addProperty("pid", "0") }
        val pager = main.findViewById<ViewGroup>(R.id.banner_Banner).getChildAt(0) as ViewPager
        // instantiateItem returns the page view for position i, and clicking it runs that banner's
        // tap handler.
        fun tap(i: Int) = (pager.adapter!!.instantiateItem(pager, i) as View).performClick()
        // The http banner must open the web screen with the page address in the "Guanggao_H5123"
        // extra.
        tap(focus.indexOfFirst { it["linkurl"].asString.startsWith("http") })
        started(main).let {
            assertEquals(Guanggao_H5Activity::class.java.name, it.component!!.className)
            assertEquals("https://app.example/app/xieyi.html", it.getStringExtra("Guanggao_H5123"))
        }
        // A "detail" banner opens product details with its product id in "proid".
        tap(focus.indexOfFirst { it["linkurl"].asString == "detail" })
        started(main).let {
            assertEquals(Qarticulars_chanpinActivity::class.java.name, it.component!!.className)
            assertEquals("101", it.getStringExtra("proid"))
        }
        val proclass = focus.first { it["linkurl"].asString == "proclass" }
        tap(focus.indexOf(proclass))
        // A "proclass" banner switches to the category tab; its pid is matched to a category cid
        // to find the index that showsCategory checks.
        showsCategory(main, server.categories.indexOfFirst { it.cid == proclass["pid"].asString })
    }

    @Test
    fun homeEntriesOpenTheirScreens() {
        val main = openMain()
        fun open(id: Int, screen: Class<*>, vararg extras: Pair<String, String>) {
            main.findViewById<View>(id).performClick()
            val intent = started(main)
            assertEquals(screen.name, intent.component!!.className)
            extras.forEach { (k, v) -> assertEquals(v, intent.getStringExtra(k)) }
        }
        // Each entry is checked for its target class and for the string extras listed after it;
        // entries with no pairs check only the class.
        open(R.id.TextView_Sousuo, SousuoActivity::class.java, "typec" to "-1")
        open(R.id.wentijieda_TextView, Understand_the_zerothActivity::class.java, "tile" to "问答解答")
        open(R.id.liaojie_xiangqingButton, Understand_the_zerothActivity::class.java, "tile" to "了解第零")
        open(R.id.jintianchisha_TextView, What_to_eat_todayActivity::class.java)
        open(R.id.wrwenma_ImageView, TestScanActivity::class.java)
        // The recharge entry depends on the login state at click time: as a guest it opens
        // Online_top_upActivity, and after loginNewUser the same view opens RechargeActivity.
        open(R.id.zaixianchongzhi_TextView, Online_top_upActivity::class.java)
        loginNewUser()
        open(R.id.zaixianchongzhi_TextView, RechargeActivity::class.java)
    }

    // ---- QR product report

    private fun scan(code: String): Scan_the_memberActivity {
        // Types the code into the scanner's field and confirms. The started Intent must carry the
        // code as "pidcanshu", and the report screen is built from that Intent.
        val scanner = Robolectric.buildActivity(TestScanActivity::class.java).setup().get()
        scanner.findViewById<EditText>(R.id.saoma_bianhao).setText(code)
        scanner.findViewById<View>(R.id.saoma_queding).performClick()
        val intent = shadowOf(scanner).nextStartedActivity
        assertEquals(code, intent.getStringExtra("pidcanshu"))
        return Robolectric.buildActivity(Scan_the_memberActivity::class.java, intent).setup().get()
    }

    /**
     * Grants both storage permissions to the application's shadow; every test that goes on to
     * download or open the PDF calls this first.
     */
    private fun grantStorage() = shadowOf(ApplicationProvider.getApplicationContext<MyApplication>())
        .grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE)

    /**
     * Taps the report link, expects PDFActivity and returns the last URL the PDF screen's WebView
     * loaded.
     */
    private fun openReport(report: Scan_the_memberActivity): String {
        report.findViewById<View>(R.id.dianji_baogaoTextView).performClick()
        val intent = shadowOf(report).nextStartedActivity
        assertEquals(PDFActivity::class.java.name, intent.component!!.className)
        val pdf = Robolectric.buildActivity(PDFActivity::class.java, intent).setup().get()
        return shadowOf(pdf.findViewById<android.webkit.WebView>(R.id.pdfView)).lastLoadedUrl
    }

    @Test
    fun scanCodeListsReportAndOpensItsPdf() {
        consented()
        grantStorage()
        val scanner = Robolectric.buildActivity(TestScanActivity::class.java).setup().get()
        // Confirming with an empty field starts nothing and only shows a toast.
        scanner.findViewById<View>(R.id.saoma_queding).performClick()
        assertNull(shadowOf(scanner).nextStartedActivity)
        assertEquals("请输入产品编号", ShadowToast.getTextOfLatestToast())
        val report = scan("102")
        val list = report.findViewById<RecyclerView>(R.id.fenjian_RecyclerView)
        waitUntil("the report rows") { list.childCount > 0 }
        // The left column holds field labels and the right column holds values, so the product's
        // name must appear among the values of code 102.
        assertTrue(rows(list, R.id.tile_TextView).contains("产品名称"))
        assertTrue(rows(list, R.id.tile_TextView1).contains(server.products["102"]!!.name))
        // tishiyu is the report screen's status text, and it reaches the done value once the PDF
        // download finishes.
        waitUntil("the PDF") { report.tishiyu == "加载完成" }
        val url = openReport(report)
        // The URL must open the bundled pdf.js viewer with a file parameter ending in the report's
        // pdfName plus ".pdf"; the URL is passed as the assertion message so a failure shows it.
        assertTrue(url, url.startsWith("file:///android_asset/pdfjs/web/viewer.html?file=") && url.endsWith(report.pdfName + ".pdf"))
    }

    @Test
    fun unknownCodeShowsServerMessage() {
        consented()
        val report = scan("nope")
        waitUntil("the server's message") { ShadowToast.getTextOfLatestToast() == "未找到该产品的检测报告" }
        // A code the server does not know shows the server's message, leaves the list empty, and
        // makes the report link start nothing.
        assertEquals(0, report.findViewById<RecyclerView>(R.id.fenjian_RecyclerView).adapter!!.itemCount)
        report.findViewById<View>(R.id.dianji_baogaoTextView).performClick()
        assertNull(shadowOf(report).nextStartedActivity)
        // A refusal whose infos is plain text shows its message too.
        answerAll("""{"result":"fail","message":"系统维护中","infos":"系统维护中"}""")
        scan("101")
        waitUntil("the failure's message") { ShadowToast.getTextOfLatestToast() == "系统维护中" }
    }

    @Test
    fun productWithoutReportListsItsRowsOnly() {
        consented()
        grantStorage()
        // A success whose data has one field and no report file lists that single value, and the
        // report link then does nothing.
        answerAll("""{"result":"success","message":"","infos":{"data":{"产品名称":"白菜"}}}""")
        val report = scan("101")
        val list = report.findViewById<RecyclerView>(R.id.fenjian_RecyclerView)
        waitUntil("the report rows") { list.childCount > 0 }
        assertEquals(listOf("白菜"), rows(list, R.id.tile_TextView1))
        report.findViewById<View>(R.id.dianji_baogaoTextView).performClick()
        assertNull(shadowOf(report).nextStartedActivity)
    }

    @Test
    fun failedPdfDownloadIsRetriedOnNextTap() {
        consented()
        grantStorage()
        var down = true
        // The port is read once so the interceptor can send every request to the local test
        // server.
        val port = server.port()
        OkGo.getInstance().setOkHttpClient(OkHttpClient.Builder().addInterceptor { chain ->
            val request = chain.request()
            if (down && request.url().encodedPath().endsWith(".pdf")) throw IOException("no network")
            chain.proceed(request.newBuilder().url(request.url().newBuilder().scheme("http").host("127.0.0.1").port(port).build()).build())
        }.build())
        val report = scan("103")
        // The failed download sets the failure status text.
        waitUntil("the failed download") { report.tishiyu == "加载失败" }
        // Re-enabling the network before the tap means the retry started by the tap can succeed.
        down = false
        report.findViewById<View>(R.id.dianji_baogaoTextView).performClick()
        assertNull(shadowOf(report).nextStartedActivity)
        // A tap after a failure starts no screen; it shows the retry toast and downloads again,
        // which then reaches the done status.
        assertEquals("加载失败重新获取", ShadowToast.getTextOfLatestToast())
        waitUntil("the PDF") { report.tishiyu == "加载完成" }
        assertTrue(openReport(report).endsWith(".pdf"))
    }
}
