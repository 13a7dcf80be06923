/*
 * Tests the cart tab on the main screen against the server's cart, using top-level helpers that
 * other test classes can also call. shopper() seeds a logged-in user with a default address and
 * cart entries. openCart() switches to the cart tab and checks the row count once loading has
 * settled. list() forces a measure and layout so rows can be read by index. Each test acts through
 * the cart's views and then compares the totals and badge shown with the user's cart on the
 * server.
 */
package com.ixleto.greenhorsecustomer

import android.view.View
import android.widget.CheckBox
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.ixleto.greenhorsecustomer.DengluZhuce.MemberActivity
import com.ixleto.greenhorsecustomer.Homeshouye3.BlankFragment3
import com.lcodecore.tkrefreshlayout.TwinklingRefreshLayout
import org.junit.Assert.assertEquals
import org.junit.Test
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast
import shopserver.State

/** A logged-in user with a default address and these products (id to quantity) in the server's cart. */
fun ShopTestBase.shopper(vararg items: Pair<String, Double>): State.User {
    val user = loginNewUser()
    // The address is added with first = true, so the user has a default address whenever the cart
    // needs one.
    user.addresses.add(State.Address().apply {
        id = "A" + user.uid; name = "张三"; phone = "13900001111"; cityId = "3272"; full = "济南市历下区一号"; first = true
    })
    // The cart maps product id to quantity. A repeated id keeps the last quantity given.
    items.forEach { user.cart[it.first] = it.second }
    return user
}

/** The main screen switched to the cart tab, once its list has come. */
fun ShopTestBase.openCart(rows: Int): Pair<MainActivity, BlankFragment3> {
    val main = openMain()
    main.findViewById<View>(R.id.main_tab3).performClick()
    // The cart fragment is found by its tag "tab3"; the cast fails the test if the tag holds
    // another fragment.
    val cart = main.supportFragmentManager.findFragmentByTag("tab3") as BlankFragment3
    settle()
    // This asserts rather than waits: the fragment's databeansment3 must already hold rows entries
    // once settle() returns.
    assertEquals(rows, cart.databeansment3.size)
    return main to cart
}

fun list(cart: BlankFragment3): RecyclerView = cart.requireView().findViewById<RecyclerView>(R.id.gouwuche_RecyclerView).apply {
    // Both measure specs are 0, which is UNSPECIFIED, and the layout is 1000 by 5000 pixels. Every
    // row therefore gets a child view whatever the window size.
    measure(0, 0); layout(0, 0, 1000, 5000)
}

fun row(cart: BlankFragment3, i: Int): View = list(cart).getChildAt(i)
fun text(v: View, id: Int) = v.findViewById<TextView>(id).text.toString()
fun click(v: View, id: Int) = v.findViewById<View>(id).performClick()
fun total(cart: BlankFragment3) = text(cart.requireView(), R.id.dazongshu_TextView)

/** The cart tab: the server's cart, quantities, edit and remove, checkout when logged out. */
class CartTest : ShopTestBase() {
    @Test
    fun cartListsServerCartWithExactTotalAndReloads() {
        // The three products have quantities 1.5, 2.0 and 3.0. Row 0 is 6.80 × 1.5 = 10.20.
        val user = shopper("101" to 1.5, "201" to 2.0, "103" to 3.0)
        val (_, cart) = openCart(3)
        assertEquals(3, list(cart).childCount)
        val r = row(cart, 0)
        assertEquals("有机小白菜", text(r, R.id.pro_nameTextView))
        assertEquals("6.80", text(r, R.id.pro_ShopPriceTextView))
        assertEquals("1.5", text(r, R.id.pronum_TextView))
        assertEquals("10.20", text(r, R.id.gouwu_zongjia))
        assertEquals("49.30", total(cart)) // 10.20 + 25.60 + 13.50
        // The badge counts distinct products (3), not the sum of quantities (6.5).
        assertEquals("3", MainActivity.shuliangTextView!!.text.toString())
        // The item is added on the server only. The cart shows it after a pull-to-refresh, when
        // the total becomes 49.30 + 16.00 = 65.30.
        user.cart["302"] = 0.5
        cart.requireView().findViewById<TwinklingRefreshLayout>(R.id.gouwuche_TwinklingRefreshLayout).startRefresh()
        waitUntil("the reloaded cart") { cart.databeansment3.size == 4 }
        assertEquals("65.30", total(cart))
    }

    @Test
    fun emptyCartShowsEmptyViewAndGoShoppingOpensCategories() {
        // With an empty cart the empty view is shown and the total is "0.00". guangjie_Button
        // switches main to index 1.
        shopper()
        val (_, cart) = openCart(0)
        assertEquals(View.VISIBLE, cart.requireView().findViewById<View>(R.id.meiywupin_LinearLayout).visibility)
        assertEquals("0.00", total(cart))
        click(cart.requireView(), R.id.guangjie_Button)
        assertEquals(1, MainActivity.current_index)
    }

    @Test
    fun plusAndMinusChangeServerQuantityByMinimumWeight() {
        val user = shopper("104" to 2.0, "201" to 1.0)
        val (_, cart) = openCart(2)
        // The starting total is 19.20 with 104 at 2.0 and 201 at 1.0.
        assertEquals("19.20", total(cart))
        // The plus on 104 moves its quantity from 2.0 to 4.0, a step of 2.0. The total rises by
        // 6.40 to 25.60, so 104 costs 3.20 per unit.
        click(row(cart, 0), R.id.gouwu_jiahao)
        settle()
        assertEquals(4.0, user.cart["104"])
        assertEquals(25.6, total(cart).toDouble(), 0.0)
        assertEquals(4.0, text(row(cart, 0), R.id.pronum_TextView).toDouble(), 0.0)
        // The minus takes 104 back down by the same step, to 2.0 and 19.20.
        click(row(cart, 0), R.id.gouwu_jianhao)
        settle()
        assertEquals(2.0, user.cart["104"])
        assertEquals(19.2, total(cart).toDouble(), 0.0)
        // The minus on 201 at 1.0 brings it to 0. The second tap leaves it at 0, and after
        // settle() the product is gone from the server, the list and the badge count.
        click(row(cart, 1), R.id.gouwu_jianhao)
        click(row(cart, 1), R.id.gouwu_jianhao) // a second tap on the 0 shown leaves the row at 0
        assertEquals(0.0, cart.databeansment3[1].pronum.toDouble(), 0.0)
        settle()
        assertEquals(setOf("104"), user.cart.keys)
        assertEquals(1, list(cart).childCount)
        assertEquals("1", MainActivity.shuliangTextView!!.text.toString())
    }

    @Test
    fun editRemovesSelectedThenAll() {
        val user = shopper("101" to 1.0, "201" to 1.0, "301" to 1.0)
        val (_, cart) = openCart(3)
        val v = cart.requireView()
        // Edit mode turns the checkout button into "移除" and shows a check box on each row.
        // Pressing it with nothing ticked only shows a toast.
        click(v, R.id.gouwu_bianji)
        assertEquals("移除", text(v, R.id.bianhua_TextView))
        assertEquals(View.VISIBLE, row(cart, 0).findViewById<View>(R.id.Gouwuche_check_box).visibility)
        click(v, R.id.bianhua_TextView)
        assertEquals("请选择您要删除的物品", ShadowToast.getTextOfLatestToast())
        // Ticking row 1 and pressing "移除" removes product 201 from the server, which leaves two
        // rows.
        click(row(cart, 1), R.id.Gouwuche_check_box)
        click(v, R.id.bianhua_TextView)
        settle()
        assertEquals(setOf("101", "301"), user.cart.keys)
        assertEquals(2, list(cart).childCount)
        // Row 0 is ticked, then edit mode is left and entered again. The removal that follows
        // sends nothing, because the tick did not outlast leaving edit mode.
        click(row(cart, 0), R.id.Gouwuche_check_box)
        click(v, R.id.gouwu_bianji)
        click(v, R.id.gouwu_bianji) // leaving edit mode drops the selection
        click(v, R.id.bianhua_TextView)
        settle()
        assertEquals(setOf("101", "301"), user.cart.keys)
        click(v, R.id.quanxuan_LinearLayout) // the first tap selects all
        click(v, R.id.bianhua_TextView)
        settle()
        assertEquals(0, user.cart.size)
        assertEquals(View.VISIBLE, v.findViewById<View>(R.id.meiywupin_LinearLayout).visibility)
        // Once everything is removed, the button reads "去结算" again and the empty view is shown.
        assertEquals("去结算", text(v, R.id.bianhua_TextView))
    }

    @Test
    fun aTickStillShowsAfterAReload() {
        shopper("101" to 1.0, "201" to 1.0, "301" to 1.0)
        val (_, cart) = openCart(3)
        val v = cart.requireView()
        click(v, R.id.gouwu_bianji)
        click(row(cart, 1), R.id.Gouwuche_check_box)
        // Keeping the old first bean lets the wait below tell a real reload with new objects apart
        // from the old list.
        val old = cart.databeansment3[0]
        v.findViewById<TwinklingRefreshLayout>(R.id.gouwuche_TwinklingRefreshLayout).startRefresh()
        waitUntil("the reloaded cart") { cart.databeansment3.size == 3 && cart.databeansment3[0] !== old }
        // After the reload the tick is still on row 1 only, even though the row objects were
        // replaced.
        assertEquals(listOf(false, true, false), (0..2).map { row(cart, it).findViewById<CheckBox>(R.id.Gouwuche_check_box).isChecked })
    }

    @Test
    fun aRowTickedThenSelectAllThenUntickedIsNotRemoved() {
        val user = shopper("101" to 1.0, "201" to 1.0, "301" to 1.0)
        val (_, cart) = openCart(3)
        val v = cart.requireView()
        click(v, R.id.gouwu_bianji)
        // Row 1 is ticked, then select all is pressed, then row 1 is unticked. Only 101 and 301
        // are removed, so the row unticked after select all stays in the cart.
        click(row(cart, 1), R.id.Gouwuche_check_box)
        click(v, R.id.quanxuan_LinearLayout)
        click(row(cart, 1), R.id.Gouwuche_check_box)
        click(v, R.id.bianhua_TextView)
        settle()
        assertEquals(setOf("201"), user.cart.keys)
    }

    @Test
    fun checkoutLoggedOutOpensLogin() {
        // No login here, so pressing checkout on the empty cart opens MemberActivity with extra
        // "重新" set to "重新登录".
        val (main, cart) = openCart(0)
        click(cart.requireView(), R.id.bianhua_TextView)
        val next = shadowOf(main).nextStartedActivity
        assertEquals(MemberActivity::class.java.name, next.component!!.className)
        assertEquals("重新登录", next.getStringExtra("重新"))
    }
}
