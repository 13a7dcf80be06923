/*
 * Drives the delivery-address screens against the test server's user record: the address book in
 * its different modes, the add-address form, and the map picker. Each test seeds a logged-in user
 * with addresses through address(). It then opens a screen directly with book(), or through
 * next(), which follows the intent an earlier screen started. Taps on rows and buttons are checked
 * against both the screen and the server's State.User. Results between screens are replayed by
 * peeking the request intent before next() consumes it and handing the finished screen's result
 * back through receiveResult. views() and pick() walk a dialog's view tree to choose a list option
 * and confirm it.
 */
package com.ixleto.greenhorsecustomer

import android.Manifest
import android.app.Activity
import android.app.Dialog
import android.content.Intent
import android.view.View
import android.view.ViewGroup
import android.view.inputmethod.EditorInfo
import android.widget.EditText
import android.widget.ListView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.amap.api.maps.CameraUpdateFactory
import com.amap.api.maps.MapView
import com.amap.api.maps.model.CameraPosition
import com.amap.api.maps.model.LatLng
import com.amap.api.services.poisearch.PoiSearchV2
import com.ixleto.greenhorsecustomer.DengluZhuce.MemberActivity
import com.ixleto.greenhorsecustomer.Homeshouye4.shouhuodizhi.AddChooseMapActivity
import com.ixleto.greenhorsecustomer.Homeshouye4.shouhuodizhi.AddrBean
import com.ixleto.greenhorsecustomer.Homeshouye4.shouhuodizhi.Delivery2Activity
import com.ixleto.greenhorsecustomer.Homeshouye4.shouhuodizhi.DeliveryActivity
import com.lcodecore.tkrefreshlayout.TwinklingRefreshLayout
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast
import shopserver.State

class AddressTest : ShopTestBase() {
    /**
     * Appends the new address to the user's list as well as returning it. The id is the uid
     * followed by the list size before the add, so one user's addresses get distinct ids ending 0,
     * 1, 2. For example, the first call for a user with uid U gives "U0" and the second "U1".
     */
    private fun address(u: State.User, name: String, first: Boolean = false, city: String = "3272") = State.Address().also {
        it.id = "${u.uid}${u.addresses.size}"; it.name = name; it.phone = u.account; it.cityId = city
        // full is the city's CityName followed by name and "路1号". A city key missing from
        // server.cities fails here on the !! with a NullPointerException.
        it.full = server.cities[city]!!.CityName + name + "路1号"; it.first = first
        u.addresses.add(it)
    }

    /** The screen `from` started, built from the intent it started it with. */
    private fun <T : Activity> next(from: Activity, cls: Class<T>): T {
        // nextStartedActivity takes the intent off the shadow's queue. A request that must later
        // go to receiveResult therefore has to be peeked before this call.
        val intent = shadowOf(from).nextStartedActivity
        // Checking the class first makes a wrong target fail as a class-name mismatch rather than
        // as a later error.
        assertEquals(cls.name, intent.component!!.className)
        // setup() takes the new screen through create, start and resume, so its views exist and
        // its first load has started.
        return Robolectric.buildActivity(cls, intent).setup().get()
    }

    /**
     * Opens the book directly with extra "获取地址" set to the mode. The tests pass "我的" and "提交地址";
     * the home entry reaches the book through next() instead.
     */
    private fun book(mode: String) = Robolectric.buildActivity(DeliveryActivity::class.java,
        Intent(RuntimeEnvironment.getApplication(), DeliveryActivity::class.java).putExtra("获取地址", mode)).setup().get()

    /** The book's rows once it shows n of them. */
    private fun rows(a: Activity, n: Int, list: Int = R.id.tianjia_dituRecyclerView): RecyclerView {
        val rv = a.findViewById<RecyclerView>(list)
        // All four conditions must hold: children, adapter items, no pending adapter updates and
        // no pending layout. This ensures rows are bound and laid out before getChildAt indexes
        // them. Counting adapter items alone could pass before the child views exist.
        waitUntil("$n rows") { rv.childCount == n && rv.adapter!!.itemCount == n && !rv.hasPendingAdapterUpdates() && !rv.isLayoutRequested }
        return rv
    }

    /**
     * Row is a child index among laid-out views. It matches the adapter position only while every
     * row is on screen.
     */
    private fun RecyclerView.tap(row: Int, id: Int) = getChildAt(row).findViewById<View>(id).performClick()

    private fun text(v: View, id: Int) = v.findViewById<TextView>(id).text.toString()

    /**
     * Depth-first list of v and all its descendants, with each parent before its children.
     */
    private fun views(v: View): List<View> = listOf(v) + ((v as? ViewGroup)?.let { g -> (0 until g.childCount).flatMap { views(g.getChildAt(it)) } } ?: listOf())

    private fun pick(dialog: Dialog, option: String) {
        // single() fails the test if the dialog holds no ListView or more than one.
        val list = views(dialog.window!!.decorView).filterIsInstance<ListView>().single()
        // Clicks the position of the first entry equal to option. first() throws if the option is
        // not listed.
        list.performItemClick(null, (0 until list.count).first { list.getItemAtPosition(it) == option }, 0)
        // The tree is walked again after the item click, and the TextView reading "确定" is clicked
        // to confirm the choice.
        views(dialog.window!!.decorView).filterIsInstance<TextView>().first { it.text == "确定" }.performClick()
    }

    @Test
    fun meModeMarksDefaultSetsItAndDeletesOnServer() {
        // 甲 is added first and as default, so it is row 0 and holds the mark while 乙 and 丙 do not.
        val u = loginNewUser()
        val a = address(u, "甲", first = true)
        val b = address(u, "乙")
        val c = address(u, "丙")
        val main = openMain()
        // main_tab4 switches to that tab so DeliveryActivity_TextView is on screen before it is
        // clicked.
        main.findViewById<View>(R.id.main_tab4).performClick()
        main.findViewById<View>(R.id.DeliveryActivity_TextView).performClick()
        val book = next(main, DeliveryActivity::class.java)
        var rv = rows(book, 3)
        // Once the book has loaded, prefs hold the id of the default address.
        assertEquals(a.id, prefs.getQuyuid())
        assertEquals(listOf("甲", "乙", "丙"), (0..2).map { text(rv.getChildAt(it), R.id.TrueName_TextView) })
        // createdFromResId shows which drawable the row's mark was built from. Row 0 (甲, the
        // default) uses checkbox_true.
        assertEquals(R.drawable.checkbox_true, shadowOf(rv.getChildAt(0).findViewById<android.widget.ImageView>(R.id.anniu_bianhuaImageView).drawable).createdFromResId)

        // Tapping row 1's quanxuan area makes 乙 the default on the server and clears 甲's flag. The
        // mark on screen updates only after that, hence the separate wait below.
        rv.tap(1, R.id.quanxuan_LinearLayout)
        waitUntil("the new default") { b.first }
        assertFalse(a.first)
        waitUntil("the marks") { shadowOf(rv.getChildAt(1).findViewById<android.widget.ImageView>(R.id.anniu_bianhuaImageView).drawable).createdFromResId == R.drawable.checkbox_true }

        // Delete the first row, then the last one: the rows below a deleted one act on their own address.
        rv.tap(0, R.id.deleteBtn)
        waitUntil("the first delete") { u.addresses.size == 2 }
        rv = rows(book, 2)
        // After 甲 is deleted, 乙 and 丙 move up to rows 0 and 1. Tapping row 1 must delete 丙 and not
        // an address from before the first delete, which leaves only b.
        rv.tap(1, R.id.deleteBtn)
        waitUntil("the second delete") { u.addresses.size == 1 }
        assertEquals(listOf(b), u.addresses)
        // The book must also come down to a single row, not just the server list.
        rows(book, 1)
        assertFalse(c in u.addresses)
    }

    @Test
    fun homeAndCheckoutModesReturnTheChosenAddress() {
        // Runs from the home tab: dizhi_huoqu opens the book, and the chosen row travels back to
        // the home fragment as result 100.
        val u = loginNewUser()
        val a = address(u, "甲", first = true)
        val b = address(u, "乙")
        val main = openMain()
        val home = main.supportFragmentManager.findFragmentByTag("tab0")!!
        home.requireView().findViewById<View>(R.id.dizhi_huoqu).performClick()
        // Peeked, not taken, so next() can still consume the start. The same intent is then the
        // request passed to receiveResult.
        val request = shadowOf(main).peekNextStartedActivityForResult().intent
        val book = next(main, DeliveryActivity::class.java)
        rows(book, 2).tap(1, R.id.huoqudizhichuan_LinearLayout)
        assertTrue(book.isFinishing)
        assertEquals(100, shadowOf(book).resultCode)
        // Choosing 乙 (row 1) stores its id in prefs as well as returning it.
        assertEquals(b.id, prefs.getQuyuid())
        // Delivering the book's result to main is what makes the home view show "送至：" followed by
        // the chosen address's full text.
        shadowOf(main).receiveResult(request, 100, shadowOf(book).resultIntent)
        assertEquals("送至：" + b.full, text(home.requireView(), R.id.tishikuang))

        // The checkout opens the book in mode 提交地址 and reads ID, trueName, mobilePhone and address from result 300.
        val checkout = book("提交地址")
        // In this mode the quanxuan area of row 0 picks 甲 and returns it, rather than making it
        // the default.
        rows(checkout, 2).tap(0, R.id.quanxuan_LinearLayout)
        assertEquals(300, shadowOf(checkout).resultCode)
        val data = shadowOf(checkout).resultIntent
        assertEquals(listOf(a.id, a.name, a.phone, a.full), listOf("ID", "trueName", "mobilePhone", "address").map { data.getStringExtra(it) })
    }

    @Test
    fun addWhenLoggedOutOpensLogin() {
        // consented() without a login, so the add button is expected to send the user to
        // MemberActivity instead of the form.
        consented()
        val book = book("我的")
        book.findViewById<View>(R.id.tianjia_dizhiButton).performClick()
        assertEquals(MemberActivity::class.java.name, shadowOf(book).nextStartedActivity.component!!.className)
    }

    @Test
    fun addAddressRequiresEveryFieldSavesAsDefaultAndReturnsToBook() {
        // Walks the add form from the book: every field is required, the new address becomes the
        // default, and result 630 makes the book reload.
        val u = loginNewUser()
        val a = address(u, "甲", first = true)
        val book = book("我的")
        rows(book, 1)
        book.findViewById<View>(R.id.tianjia_dizhiButton).performClick()
        val request = shadowOf(book).peekNextStartedActivityForResult().intent
        val add = next(book, Delivery2Activity::class.java)
        val phone = add.findViewById<EditText>(R.id.lianxidianhua_EditText)
        // The contact phone field arrives filled with the logged-in account.
        assertEquals(u.account, phone.text.toString())
        // The form's databeans must hold three entries before the area dialog is opened, or pick()
        // would find no matching option.
        waitUntil("the cities") { add.databeans.size == 3 }
        val save = add.findViewById<View>(R.id.queren_baocunseek)
        // ShadowToast is reset before each click, so the assertion reads a toast raised by this
        // click only and not an earlier one.
        fun refused() {
            ShadowToast.reset()
            save.performClick()
            assertEquals("信息不能为空！", ShadowToast.getTextOfLatestToast())
        }
        refused()
        add.findViewById<EditText>(R.id.shouhuoren_EditText).setText("张三")
        add.findViewById<EditText>(R.id.xiangqing_dizhi_EditText).setText("香港路8号")
        refused()                                   // no area picked yet
        add.findViewById<View>(R.id.suozaidiyu_TextView).performClick()
        pick(ShadowDialog.getLatestDialog(), "青岛市")
        assertEquals("青岛市", text(add.window.decorView, R.id.suozaidiyu_TextView))
        // With name, detail and area filled, an empty phone alone is still refused.
        phone.setText("")
        refused()
        phone.setText(u.account)
        // An expired user token is renewed: the resend goes out as a guest and is refused once, not sent for ever.
        server.expiredTokens.add(prefs.getuser_token())
        save.performClick()
        // settle() lets the expired-token round and the single resend finish before the failure
        // dialog is read.
        settle()
        assertEquals("地址提交失败", text(ShadowDialog.getLatestDialog().window!!.decorView, R.id.Dizhibiaoti_TextView))
        // A second save after the refused one succeeds.
        save.performClick()
        waitUntil("the result dialog") { ShadowDialog.getLatestDialog()?.findViewById<TextView>(R.id.Dizhibiaoti_TextView)?.text == "地址提交成功" }
        // single() fails unless exactly one address other than a was added.
        val added = u.addresses.single { it != a }
        // Picking 青岛市 stores cityId "3273", and full is the city name followed by the detail text:
        // "青岛市" + "香港路8号".
        assertEquals(listOf("张三", u.account, "3273", "青岛市香港路8号"), listOf(added.name, added.phone, added.cityId, added.full))
        // The new address is made default, and the previous default 甲 loses its flag.
        assertTrue(added.first)
        assertFalse(a.first)

        // Confirming the success dialog finishes the form with 630. Replaying that to the book
        // reloads it to two rows, with the new address second.
        ShadowDialog.getLatestDialog().findViewById<View>(R.id.Dizhiqueren_Texrview).performClick()
        assertTrue(add.isFinishing)
        assertEquals(630, shadowOf(add).resultCode)
        shadowOf(book).receiveResult(request, 630, null)
        val rv = rows(book, 2)
        assertEquals("张三", text(rv.getChildAt(1), R.id.TrueName_TextView))
    }

    @Test
    fun categoryRefusalOpensAddAddressAndItReturns() {
        // The user has no address, so adding a product from the categories tab is refused with a
        // prompt. Confirming the prompt opens the add form directly from main.
        val u = loginNewUser()
        val main = openMain()
        main.findViewById<View>(R.id.main_tab1).performClick()
        // Any product with a positive price and an empty parent is used.
        val pid = server.products.values.first { it.price > 0 && it.parent.isEmpty() }.id
        // The fragment's add-to-cart method is called directly with these arguments instead of
        // through the product views.
        MainActivity.blankfragment1.OKGOtinajiagouwu(pid, 1.0, 0, 0, 1.0, "no")
        waitUntil("the refusal") { ShadowDialog.getLatestDialog()?.findViewById<TextView>(R.id.Wenxintishi_TextView)?.text == "请先添加收货地址" }
        ShadowDialog.getLatestDialog().findViewById<View>(R.id.Wenxintishi_QuerenButton).performClick()
        val add = next(main, Delivery2Activity::class.java)
        waitUntil("the cities") { add.databeans.size == 3 }
        add.findViewById<EditText>(R.id.shouhuoren_EditText).setText("李四")
        add.findViewById<EditText>(R.id.xiangqing_dizhi_EditText).setText("泉城路1号")
        add.findViewById<View>(R.id.suozaidiyu_TextView).performClick()
        pick(ShadowDialog.getLatestDialog(), "济南市")
        // This time the form is saved with tianjiadihi_ImageView rather than queren_baocunseek,
        // and it must end the same way, with result 630.
        add.findViewById<View>(R.id.tianjiadihi_ImageView).performClick()
        waitUntil("the address") { u.addresses.size == 1 }
        waitUntil("the result dialog") { ShadowDialog.getLatestDialog()?.findViewById<View>(R.id.Dizhiqueren_Texrview) != null }
        ShadowDialog.getLatestDialog().findViewById<View>(R.id.Dizhiqueren_Texrview).performClick()
        assertEquals(630, shadowOf(add).resultCode)
        assertEquals("济南市泉城路1号", u.addresses[0].full)
    }

    @Test
    fun mapFromAddAddressCentresOnLocationListsNearbySearchesPagedAndFillsTheAddress() {
        // Sets the location the map starts from as latitude, longitude, city and street. The
        // camera target and the chosen address's city below are checked against it.
        System.setProperty("amap.location", "39.908722,116.397499,北京市,东长安街")
        loginNewUser()
        // The form is built with no intent and only a name filled in, to show that the map's
        // result does not overwrite that name.
        val add = Robolectric.buildActivity(Delivery2Activity::class.java).setup().get()
        add.findViewById<EditText>(R.id.shouhuoren_EditText).setText("王五")
        add.findViewById<View>(R.id.ditu_xuandian_TextView).performClick()
        val request = shadowOf(add).peekNextStartedActivityForResult().intent
        val map = next(add, AddChooseMapActivity::class.java)
        // The permission explanation dialog appears before any location is read. Permissions are
        // granted before its confirm button is clicked so that locating can go ahead.
        val dialog = ShadowDialog.getLatestDialog()
        assertEquals("权限说明", text(dialog.window!!.decorView, R.id.dialog_title))
        shadowOf(map.application).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION)
        dialog.findViewById<View>(R.id.dialog_sure).performClick()

        val nearby = rows(map, 2, R.id.recyclerNearby)
        val aMap = map.findViewById<MapView>(R.id.mMapView).map
        // The camera is centred exactly on the latitude and longitude from the property.
        assertEquals(LatLng(39.908722, 116.397499), aMap.cameraPosition.target)
        assertEquals(listOf("天安门", "王府井百货大楼"), (0..1).map { text(nearby.getChildAt(it), R.id.tvInfo) })

        // Dragging the map to 中关村 lists the places around the new centre.
        aMap.moveCamera(CameraUpdateFactory.newCameraPosition(CameraPosition(LatLng(39.98351, 116.30764), 18f, 30f, 0f)))
        waitUntil("the places near 中关村") { nearby.childCount == 2 && text(nearby.getChildAt(0), R.id.tvInfo) == "中关村广场" }
        assertEquals("北京大学", text(nearby.getChildAt(1), R.id.tvInfo))

        // Sixteen places sharing the keyword are registered, one more than the first page of 15.
        // Loading the next page should therefore add exactly one row.
        repeat(16) { PoiSearchV2.place("绿马果蔬店$it", "测试路${it}号", 39.90 + it * 0.001, 116.5, "朝阳区", "110105") }
        val keywords = map.findViewById<EditText>(R.id.etKeywords)
        keywords.setText("绿马果蔬")
        keywords.onEditorAction(EditorInfo.IME_ACTION_SEARCH)
        val search = map.findViewById<RecyclerView>(R.id.recyclerSearch)
        waitUntil("the first page") { search.adapter!!.itemCount == 15 }
        // On this screen startRefresh on the refresh layout fetches the next search page. The
        // count rising from 15 to 16 shows the list was appended to, not reloaded.
        map.findViewById<TwinklingRefreshLayout>(R.id.refresh).startRefresh()
        waitUntil("the next page") { search.adapter!!.itemCount == 16 }
        // A drag while the search list shows lists the new centre's places, not in the search list.
        aMap.moveCamera(CameraUpdateFactory.newCameraPosition(CameraPosition(LatLng(39.908722, 116.397499), 18f, 30f, 0f)))
        waitUntil("the places near 天安门") { nearby.getChildAt(0)?.let { text(it, R.id.tvInfo) } == "天安门" }
        // The search list keeps all 16 results after the drag, so the drag only updated the nearby
        // list.
        assertEquals(16, search.adapter!!.itemCount)

        // The search rows must be laid out as children before tap() can index them.
        waitUntil("the rows") { search.childCount > 0 && !search.isLayoutRequested }
        search.tap(0, R.id.llLayout)
        assertTrue(map.isFinishing)
        assertEquals(Activity.RESULT_OK, shadowOf(map).resultCode)
        val addr = shadowOf(map).resultIntent.getSerializableExtra("addr") as AddrBean
        // Row 0 is place 0. Its address is street plus name ("测试路0号" + "绿马果蔬店0"), and its city is
        // 北京市 from the location property. District and adCode come from the place, and latitude is
        // 39.90 + 0 × 0.001, shown as "39.9".
        assertEquals(listOf("测试路0号绿马果蔬店0", "北京市", "朝阳区", "110105", "39.9"),
            listOf(addr.address, addr.city, addr.district, addr.adCode, addr.latitude))
        shadowOf(add).receiveResult(request, Activity.RESULT_OK, shadowOf(map).resultIntent)
        // After the result, the name typed before leaving is still there, and the detail field
        // holds the chosen address.
        assertEquals(listOf("王五", "测试路0号绿马果蔬店0"), listOf(R.id.shouhuoren_EditText, R.id.xiangqing_dizhi_EditText).map { text(add.window.decorView, it) })
    }
}
