/*
 * Covers the customer's orders: the filtered list and its tabs, paging and reload, cancelling from
 * the list and from the detail, returns through the chat, the detail and logistics screens, and
 * reviews with photos. placeOrder creates each order through the server's confirm call and then
 * sets its status, so the screens under test only read and change existing orders. rows and
 * products poll until the lists match, and the tall screen set by @Config gives the lists room to
 * lay out their rows. Each screen is built from the intent the previous screen started, so every
 * test follows the tap path.
 */
package com.ixleto.greenhorsecustomer

import android.app.Activity
import android.content.Intent
import android.net.Uri
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.ListView
import android.widget.RadioButton
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.ixleto.greenhorsecustomer.Homeshouye3.querendingdan.DingdanchengActivity
import com.ixleto.greenhorsecustomer.Homeshouye3.querendingdan.DingdanchengNoVIPActivity
import com.ixleto.greenhorsecustomer.Homeshouye4.dingdanguanli.Order_managementActivity
import com.ixleto.greenhorsecustomer.Homeshouye4.dingdanxiangqing.The_order_detailsActivity
import com.ixleto.greenhorsecustomer.Homeshouye4.dingdanxiangqing.wuliuxinxiActivity
import com.ixleto.greenhorsecustomer.Homeshouye4.qupingjia.QupingjiaActivity
import com.ixleto.greenhorsecustomer.Huanxin.ChatActivity
import com.ixleto.greenhorsecustomer.Huanxin.Huanxinzhuce_denglu
import com.lcodecore.tkrefreshlayout.TwinklingRefreshLayout
import com.luck.picture.lib.config.PictureSelectionConfig
import com.luck.picture.lib.entity.LocalMedia
import com.luck.picture.lib.tools.DoubleUtils
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.RequestBody
import org.json.JSONObject
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast
import shopserver.State
import java.io.File
import java.text.SimpleDateFormat
import java.util.Calendar

/** Orders (me.md J4-J7): list and its tabs, cancel, return via chat, detail, logistics, review with photos. */
@Config(qualifiers = "w360dp-h3000dp")
class OrdersTest : ShopTestBase() {
    /** Places an order as the checkout does: the products go into the user's cart, then order/confirm; the staff then move it on. */
    private fun placeOrder(user: State.User, status: Int = 0, vararg pids: String = arrayOf("101")): String {
        // Adds a default address only when the user has none; its id, A plus the uid, is the
        // addressid named in the confirm call below.
        if (user.addresses.isEmpty()) user.addresses.add(State.Address().apply {
            id = "A" + user.uid; name = "张三"; phone = user.account; cityId = "3272"; full = "幸福路1号"; first = true
        })
        user.balance = 1000.0
        // Each product goes into the cart at quantity 2.0, which is the 2 that the detail and
        // logistics rows show.
        pids.forEach { user.cart[it] = 2.0 }
        // The delivery day psid is tomorrow as yyyyMMdd, in the JVM's default time zone.
        val day = SimpleDateFormat("yyyyMMdd").format(Calendar.getInstance().apply { add(Calendar.DAY_OF_MONTH, 1) }.time)
        // Posts an empty body with the stored user_token header straight to the local server,
        // synchronously on the test thread and without the app's screens.
        val request = Request.Builder().header("user_token", prefs.getuser_token()).post(RequestBody.create(null, ByteArray(0)))
            .url("http://127.0.0.1:${server.port()}/v5/order/index.aspx?action=confirm&addressid=A${user.uid}&psid=$day&spid=1").build()
        // The orderid field of the JSON answer is the id the tests look rows up by.
        val id = JSONObject(OkHttpClient().newCall(request).execute().body()!!.string()).getString("orderid")
        // Status 0 leaves the order as placed; any other value is set on the server afterwards.
        if (status != 0) server.setOrderStatus(id, status)
        return id
    }

    private fun View.text(id: Int) = findViewById<TextView>(id).text.toString()
    private fun View.click(id: Int) = findViewById<View>(id).performClick()
    private fun Activity.click(id: Int) = findViewById<View>(id).performClick()
    private fun dialogClick(id: Int) = ShadowDialog.getLatestDialog().findViewById<View>(id).performClick()

    /**
     * Opens the order list with the given 订单 filter, as the me tab entries do.
     */
    private fun openList(tab: String) =
        Robolectric.buildActivity(Order_managementActivity::class.java, Intent().putExtra("订单", tab)).setup().get()

    /** Waits until the list shows exactly these orders, in this order, and returns their rows. */
    private fun rows(list: Activity, vararg ids: String): List<View> {
        val rv = list.findViewById<RecyclerView>(R.id.RecyclerView_quanbudanzi)
        waitUntil("orders ${ids.toList()}") {
            // Compares the order numbers of the laid-out children in order, so a row not laid out
            // fails the match; the returned views are those children.
            rv.adapter!!.itemCount == ids.size && (0 until rv.childCount).map { rv.getChildAt(it).text(R.id.dingdanhaoshu_TextView) } == ids.toList()
        }
        return (0 until rv.childCount).map { rv.getChildAt(it) }
    }

    private fun openDetail(intent: Intent, id: String): The_order_detailsActivity {
        val detail = Robolectric.buildActivity(The_order_detailsActivity::class.java, intent).setup().get()
        // The detail counts as loaded once its ID field shows this order's id.
        waitUntil("the detail of $id") { detail.findViewById<View>(android.R.id.content).text(R.id.ID_TextView) == id }
        return detail
    }

    private fun products(screen: Activity, listId: Int, n: Int): List<View> {
        val rv = screen.findViewById<RecyclerView>(listId)
        // Requires both the adapter count and the laid-out children to equal n, so the holders
        // fetched below exist.
        waitUntil("$n product rows") { rv.adapter!!.itemCount == n && rv.childCount == n }
        return (0 until n).map { rv.findViewHolderForAdapterPosition(it)!!.itemView }
    }

    private fun openReview(detail: Activity): QupingjiaActivity {
        // Only an order whose status button reads 去评价 can be reviewed; the tap starts the review
        // screen.
        assertEquals("去评价", detail.findViewById<TextView>(R.id.zhuangtaiweizhi_TextView).text)
        detail.click(R.id.zhuangtaiweizhi_TextView)
        return Robolectric.buildActivity(QupingjiaActivity::class.java, shadowOf(detail).nextStartedActivity).setup().get()
    }

    /** Taps a row's photo, takes 本地 in the sheet; the picker hands the cropped file to the selector's result listener. */
    private fun pickPhoto(review: QupingjiaActivity, row: Int, sent: Boolean = true): File {
        DoubleUtils::class.java.getDeclaredField("lastClickTime").apply { isAccessible = true }.setLong(null, 0) // taps > 800 ms apart
        // Rows must already be laid out; the tap on the row's photo opens the sheet.
        products(review, R.id.qupingjia_RecyclerView, review.productsbeans.size)[row].click(R.id.dianjihouqutu_ImageView)
        // Runs the tap's posted work so the sheet dialog exists; its first option is then reached
        // by position, as the first child of the dialog content's first child.
        shadowOf(Looper.getMainLooper()).idle()
        (ShadowDialog.getLatestDialog().findViewById<ViewGroup>(android.R.id.content).getChildAt(0) as ViewGroup).getChildAt(0).performClick()
        // 666 is the request code the photo path uses here.
        assertEquals(666, shadowOf(review).nextStartedActivityForResult.requestCode)
        val file = File.createTempFile("pick", ".jpg").apply { writeBytes(byteArrayOf(-1, -40, -1, -39)) }
        // Marks the result as cropped, with path and cutPath on the same temp file.
        PictureSelectionConfig.listener.onResult(mutableListOf(LocalMedia().apply { path = file.path; cutPath = file.path; isCut = true }))
        // A sent photo fills the row's tupianbendi; for a failing upload there is nothing to wait
        // for, so the looper just settles.
        if (sent) waitUntil("the photo upload") { review.productsbeans[row].tupianbendi != null } else settle()
        return file
    }

    private fun submitReview(review: QupingjiaActivity, detail: Activity, orderId: String): List<State.Review> {
        review.click(R.id.tijiao_Button)
        // Submitting finishes the review and the detail behind it, with result 500 on the detail;
        // only the server's reviews for this order are returned.
        waitUntil("the review") { review.isFinishing }
        assertTrue(detail.isFinishing)
        assertEquals(500, shadowOf(detail).resultCode)
        assertEquals("评价成功", ShadowToast.getTextOfLatestToast())
        return server.reviews.filter { it.orderId == orderId }
    }

    @Test
    fun meTabEntriesOpenTheirTabWithTheServersOrders() {
        val user = loginNewUser()
        // Statuses 0, 4, 5 and 7 make one order per list tab, and the names follow the tab each
        // lands in.
        val (placed, delivering, done, cancelled) = listOf(0, 4, 5, 7).map { placeOrder(user, it) }
        val main = openMain()
        main.click(R.id.main_tab4)
        var list: Activity? = null
        // The 全部 list shows newest first, so cancelled, placed last, leads; each other entry shows
        // only the order with its status.
        for ((entry, tab, ids) in listOf(Triple(R.id.dingdanquanbuguanli_TextView, R.id.dingdanquanbu_button, listOf(cancelled, done, delivering, placed)),
                Triple(R.id.dingdanxiadan_TextView, R.id.dingdanyixiadan_button, listOf(placed)),
                Triple(R.id.dingdandaipeisong_ImageView, R.id.dingdandaipeisong_button, listOf(delivering)),
                Triple(R.id.dingdanyiwancheng_TextView, R.id.dingdanyiwancheng_button, listOf(done)))) {
            main.click(entry)
            // Each entry's started intent builds a new list screen, and the matching tab button
            // must be checked.
            list = Robolectric.buildActivity(Order_managementActivity::class.java, shadowOf(main).nextStartedActivity).setup().get()
            assertTrue(list.findViewById<RadioButton>(tab).isChecked)
            rows(list, *ids.toTypedArray())
        }
        // Switching the last list to the cancelled tab leaves only the cancelled order.
        list!!.click(R.id.dingdanquxiao_button)
        rows(list, cancelled)
    }

    @Test
    fun eachRowShowsTheLabelAndButtonsOfItsStatus() {
        val user = loginNewUser()
        // Reversed so the ids follow the list's newest-first order: statuses 7, 5, 4 and 0.
        val ids = listOf(0, 4, 5, 7).map { placeOrder(user, it) }.reversed()
        val list = openList("全部")
        val buttons = listOf(R.id.dingdantuihou_Button, R.id.dingdanquxiaodingdan_Button, R.id.dingdanquqingjia_Button,
            R.id.dingdanchakandingdan_Button, R.id.dingdanchakandingdan_Buttonhui)
        // For each row: the status label, the indices into buttons that are visible, and the
        // xiadan extra the detail gets. For example, the cancelled row shows only index 4, the
        // grey view button.
        val expected = listOf(Triple("已取消", listOf(4), "已取消"), Triple("已完成", listOf(0, 2, 3), "已结清"),
            Triple("待配送", listOf(0, 3), "配送中"), Triple("下单成功", listOf(1, 3), "下单"))
        rows(list, *ids.toTypedArray()).forEachIndexed { i, row ->
            val (label, shown, xiadan) = expected[i]
            assertEquals(label, row.text(R.id.dingdanzhuangtai_TextView))
            assertEquals(shown, buttons.indices.filter { row.findViewById<View>(buttons[it]).visibility == View.VISIBLE })
            // On each row the last visible button is a view button; it starts the detail for
            // result 500 with the order id in orderidsfs.
            row.click(buttons[shown.last()])
            val detail = shadowOf(list).nextStartedActivityForResult
            assertEquals(listOf(500, ids[i], xiadan), listOf(detail.requestCode, detail.intent.getStringExtra("orderidsfs"), detail.intent.getStringExtra("xiadan")))
        }
    }

    @Test
    fun pullUpAppendsTheNextPageAndPullDownReloads() {
        val user = loginNewUser()
        // Eleven orders make one page of 10 plus one; ids is newest first, as the list shows them.
        val ids = (1..11).map { placeOrder(user) }.reversed()
        val list = openList("下单")
        rows(list, *ids.take(10).toTypedArray())
        val layout = list.findViewById<TwinklingRefreshLayout>(R.id.shuaxinliebiao_TwinklingRefreshLayout)
        layout.startLoadMore()
        rows(list, *ids.toTypedArray())
        // Moving the newest order to status 4 takes it out of the 下单 list; the refresh reloads
        // from the first page and leaves the other 10.
        server.setOrderStatus(ids[0], 4)
        layout.startRefresh()
        rows(list, *ids.drop(1).toTypedArray())
    }

    @Test
    fun cancelFromTheListDialog() {
        val user = loginNewUser()
        val moved = placeOrder(user)
        // moved is placed first, so id leads the newest-first list.
        val id = placeOrder(user)
        val list = openList("全部")
        rows(list, id, moved)[0].click(R.id.dingdanquxiaodingdan_Button)
        // The quxiao choice closes the dialog without cancelling, so the status stays 0.
        dialogClick(R.id.quxiao_Texrview)
        assertEquals(0, server.orders[id]!!.status)
        rows(list, id, moved)[0].click(R.id.dingdanquxiaodingdan_Button)
        dialogClick(R.id.queren_Texrview)
        // After queren, the row goes and the server holds status 7 for the order.
        rows(list, moved)
        assertEquals(7, server.orders[id]!!.status)
        assertEquals("取消成功", ShadowToast.getTextOfLatestToast())
        // The shop has meanwhile taken the other order on: the server refuses, the row stays.
        server.setOrderStatus(moved, 4)
        rows(list, moved)[0].click(R.id.dingdanquxiaodingdan_Button)
        dialogClick(R.id.queren_Texrview)
        waitUntil("the refusal") { ShadowToast.getTextOfLatestToast() == "订单已在配送或已完成，无法取消" }
        rows(list, moved)
        // the 全部 tab still lists every order after a reload
        list.findViewById<TwinklingRefreshLayout>(R.id.shuaxinliebiao_TwinklingRefreshLayout).startRefresh()
        rows(list, id, moved)
    }

    @Test
    fun returnOpensTheChatWithTheOrderNumber() {
        // The return button starts the chat launcher with img_selected set to 4.
        val id = placeOrder(loginNewUser(), 5)
        val list = openList("完成")
        rows(list, id)[0].click(R.id.dingdantuihou_Button)
        val toChat = shadowOf(list).nextStartedActivity
        assertEquals(4, toChat.getIntExtra("img_selected", 0))
        val launcher = Robolectric.buildActivity(Huanxinzhuce_denglu::class.java, toChat).setup().get()
        // The launcher starts the chat screen by itself, so the test waits for that start before
        // building ChatActivity from it.
        waitUntil("the chat") { shadowOf(launcher).peekNextStartedActivity() != null }
        val chat = Robolectric.buildActivity(ChatActivity::class.java, shadowOf(launcher).nextStartedActivity).setup().get()
        val lines = chat.findViewById<ListView>(R.id.chat_list).adapter
        // One of the chat lines must end with the order number.
        assertTrue((0 until lines.count).any { (lines.getItem(it) as String).endsWith("订单号：$id") })
    }

    @Test
    fun detailFromTheListShowsTheOrderDialsAndCancelsIt() {
        val user = loginNewUser()
        // Two products, 101 and 103, each at quantity 2.
        val id = placeOrder(user, 0, "101", "103")
        val order = server.orders[id]!!
        val list = openList("下单")
        rows(list, id)[0].click(R.id.dingdanchakandingdan_Button)
        val toDetail = shadowOf(list).nextStartedActivity
        val detail = openDetail(toDetail, id)
        val screen = detail.findViewById<View>(android.R.id.content)
        // Header fields in order: status label, consignee name, phone (the account), address, and
        // the notice for a placed order.
        assertEquals(listOf("下单成功", "张三", user.account, "幸福路1号", "您的订单已提交成功，费用将在订单处理完成后从预存款中扣除"),
            listOf(R.id.OrderStatus_TextView, R.id.ConsigneeName_TextView, R.id.ConsigneePhone_TextView, R.id.ConsigneeAddress_TextView, R.id.tishiyu_TextView).map { screen.text(it) })
        val products = products(detail, R.id.dingdan_RecyclerView, 2)
        assertEquals(listOf("有机小白菜", "顶花黄瓜"), products.map { it.text(R.id.proname_TextView) })
        // For this placed order the quantity field is empty; the logistics test shows 2 for a
        // delivering one.
        assertEquals("", products[0].text(R.id.pronum_TextView))
        // 商品总额 is the goods alone (2 × 6.80 + 2 × 4.50); what is paid adds the 5.00 service fee
        assertEquals(listOf("¥22.60", "27.60"), listOf(R.id.TotalPrice_TextView, R.id.FactPrice_TextView).map { screen.text(it) })
        // The courier phone opens the dialler with a tel: URI.
        detail.click(R.id.Deliveryphone_TextView)
        assertEquals(Uri.parse("tel:" + order.courierPhone), shadowOf(detail).nextStartedActivity.data)
        // On a placed order the status button cancels it after the dialog, and the detail finishes
        // with result 500.
        detail.click(R.id.zhuangtaiweizhi_TextView)
        dialogClick(R.id.queren_Texrview)
        waitUntil("the cancel") { detail.isFinishing }
        assertEquals(7, order.status)
        assertEquals(500, shadowOf(detail).resultCode)
        // Handing that result back to the list makes it reload, and the 下单 list is now empty.
        shadowOf(list).receiveResult(toDetail, 500, null)
        rows(list)
    }

    @Test
    fun orderSubmittedScreensOpenThePlacedOrdersDetail() {
        val id = placeOrder(loginNewUser())
        // Both order-submitted screens start the detail with the order id they got in orderids.
        val vip = Robolectric.buildActivity(DingdanchengActivity::class.java, Intent().putExtra("orderids", id)).setup().get()
        vip.click(R.id.chakandingdan_TextView)
        val noVip = Robolectric.buildActivity(DingdanchengNoVIPActivity::class.java, Intent().putExtra("orderids", id).putExtra("title", "下单成功")).setup().get()
        noVip.click(R.id.fanhuishouye_TextView)
        for (screen in listOf(vip, noVip)) {
            val detail = openDetail(shadowOf(screen).nextStartedActivity, id)
            // A placed order's status button offers 取消订单.
            assertEquals("取消订单", detail.findViewById<TextView>(R.id.zhuangtaiweizhi_TextView).text)
            assertEquals(1, products(detail, R.id.dingdan_RecyclerView, 1).size)
        }
        // The detail of an order that fails to load shows none of the last order's products.
        val missing = Robolectric.buildActivity(The_order_detailsActivity::class.java, Intent().putExtra("orderidsfs", "0")).setup().get()
        // There is no order with id 0, and the server's message for that is shown as a toast.
        waitUntil("the refusal") { ShadowToast.getTextOfLatestToast() == "订单不存在" }
        assertEquals(0, missing.findViewById<RecyclerView>(R.id.dingdan_RecyclerView).adapter!!.itemCount)
        // A refusal whose infos is plain text shows its message too.
        answerAll("""{"result":"fail","message":"订单已删除","infos":"订单已删除"}""")
        Robolectric.buildActivity(The_order_detailsActivity::class.java, Intent().putExtra("orderidsfs", id)).setup()
        waitUntil("the refusal") { ShadowToast.getTextOfLatestToast() == "订单已删除" }
    }

    @Test
    fun logisticsShowsTheCourierDialsAndOpensTheTrackingPage() {
        val user = loginNewUser()
        // Main is opened first, so the later tap can be checked against its container being shown.
        val main = openMain()
        val id = placeOrder(user, 4)
        val order = server.orders[id]!!
        val list = openList("配送")
        rows(list, id)[0].click(R.id.dingdanchakandingdan_Button)
        val detail = openDetail(shadowOf(list).nextStartedActivity, id)
        assertEquals("您的订单已分装完成，将按您的预定时间送达", detail.findViewById<TextView>(R.id.tishiyu_TextView).text)
        val product = products(detail, R.id.dingdan_RecyclerView, 1)[0]
        // Quantity 2 and subtotal 13.60, that is 2 × 6.80 for product 101.
        assertEquals(listOf("2", "13.60"), listOf(product.text(R.id.pronum_TextView), product.text(R.id.proxiaojie_TextView)))
        detail.click(R.id.wuliu_LinearLayout)
        val track = Robolectric.buildActivity(wuliuxinxiActivity::class.java, shadowOf(detail).nextStartedActivity).setup().get()
        // The track screen lists its steps under the qupingjia_RecyclerView id; an order at status
        // 4 has two steps.
        val steps = products(track, R.id.qupingjia_RecyclerView, 2)
        assertEquals(listOf("订单已提交", "配送员已取货"), steps.map { it.text(R.id.tvName) })
        // Only the pickup step has a description, which names the courier; the phone is a separate
        // view that dials when tapped.
        assertEquals(listOf(View.GONE, View.VISIBLE), steps.map { it.findViewById<View>(R.id.tvDes).visibility })
        assertEquals("已取货  配送员：${order.courier}  电话：", steps[1].text(R.id.tvDes))
        steps[1].click(R.id.tvPhone)
        assertEquals(Uri.parse("tel:" + order.courierPhone), shadowOf(track).nextStartedActivity.data)
        // The track button starts the web screen with the server's express map address for this
        // order id in Guanggao_H5123.
        track.click(R.id.tijiao_Button)
        waitUntil("the tracking page") { shadowOf(track).peekNextStartedActivity() != null }
        assertEquals("https://api.shop.example/app/expressmap.aspx?orderid=$id", shadowOf(track).nextStartedActivity.getStringExtra("Guanggao_H5123"))
        // Going back to the shop switches MainActivity to tab 2 and finishes the detail.
        detail.click(R.id.mainactivity_LinearLayout)
        assertEquals(2, MainActivity.current_index)
        assertTrue(detail.isFinishing && main.findViewById<View>(R.id.main_container).isShown)
    }

    @Test
    fun logisticsFailuresShowTheServersMessage() {
        val id = placeOrder(loginNewUser())
        // A placed order has a single step and no track, so the track button gets a refusal.
        val track = Robolectric.buildActivity(wuliuxinxiActivity::class.java, Intent().putExtra("orderid", id)).setup().get()
        products(track, R.id.qupingjia_RecyclerView, 1)
        track.click(R.id.tijiao_Button)
        waitUntil("the refusal") { ShadowToast.getTextOfLatestToast() == "订单当前没有配送轨迹" }
        // An unknown order id is refused as soon as the screen loads.
        Robolectric.buildActivity(wuliuxinxiActivity::class.java, Intent().putExtra("orderid", "0")).setup()
        waitUntil("the refusal") { ShadowToast.getTextOfLatestToast() == "订单不存在" }
    }

    @Test
    fun reviewFromTheListSendsCommentAndPhoto() {
        // Two products are reviewed; only the first gets a comment and a photo.
        val id = placeOrder(loginNewUser(), 5, "101", "103")
        val list = openList("完成")
        rows(list, id)[0].click(R.id.dingdanquqingjia_Button)
        val detail = openDetail(shadowOf(list).nextStartedActivity, id)
        val review = openReview(detail)
        val rows = products(review, R.id.qupingjia_RecyclerView, 2)
        assertEquals(listOf("有机小白菜", "顶花黄瓜"), rows.map { it.text(R.id.pinglun_mingzi) })
        rows[0].findViewById<EditText>(R.id.xiexiapinglun_EditText).setText("很新鲜")
        // A photo whose upload fails is deleted and not sent again with the next one.
        answerAll("down", 500)
        assertTrue(!pickPhoto(review, 0, sent = false).exists())
        routeToServer()
        // After routing back, one pick adds exactly one upload, so the failed file was not sent
        // again.
        val uploads = server.uploads.size
        pickPhoto(review, 0)
        assertEquals(uploads + 1, server.uploads.size)
        val kept = submitReview(review, detail, id)
        // Only product 101 comes back, with its comment; once the host is cut off, its img address
        // names one of the stored uploads.
        assertEquals(listOf("101" to "很新鲜"), kept.map { it.productId to it.remark })
        assertTrue(server.uploads.containsKey(kept[0].img.removePrefix("https://api.shop.example/")))
    }

    @Test
    fun reviewKeepsPhotosAndCommentsAlignedWhenSomeProductsHaveNone() {
        val id = placeOrder(loginNewUser(), 5, "101", "103", "104")
        // Opened directly with the extras a finished row sends, so the status button reads 去评价.
        val detail = openDetail(Intent().putExtra("orderidsfs", id).putExtra("xiadan", "已结清"), id)
        val review = openReview(detail)
        // Each row gets a comment; each then gets a photo uploaded.
        products(review, R.id.qupingjia_RecyclerView, 3).forEachIndexed { i, row ->
            row.findViewById<EditText>(R.id.xiexiapinglun_EditText).setText("评价$i")
        }
        (0..2).forEach { pickPhoto(review, it) }
        val second = products(review, R.id.qupingjia_RecyclerView, 3)[1]
        // Deleting the second photo also hides its delete button.
        second.click(R.id.shanchu)
        assertEquals(View.GONE, second.findViewById<View>(R.id.shanchu).visibility)
        val kept = submitReview(review, detail, id)
        // The second product is left out even though it has a comment, and the third keeps 评价2:
        // each comment and photo stays with its own product instead of shifting up.
        assertEquals(listOf("101" to "评价0", "104" to "评价2"), kept.map { it.productId to it.remark })
        assertTrue(kept.all { it.img.startsWith("https://api.shop.example/upload/") })
    }
}
