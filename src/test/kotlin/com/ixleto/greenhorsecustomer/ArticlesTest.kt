/*
 * Tests the article lists on Understand_the_zerothActivity, reached from the FAQ and about entries
 * on the main screen, along with their video rows and share dialog. It also covers the
 * what-to-eat-today tabs with their recipe groups and player, and two screens built directly.
 * Screens are built from the intent main started, and settle() or waitUntil() lets server replies
 * and layout finish before rows are read. The failure cases swap OkGo's OkHttpClient: first one
 * whose interceptor throws IOException, then, after routeToServer(), one that replaces the reply
 * body once for each listed action value.
 */
package com.ixleto.greenhorsecustomer

import android.content.ClipboardManager
import android.content.Context
import android.os.Looper
import android.view.View
import android.widget.ListView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager.widget.ViewPager
import cn.sharesdk.framework.Platform
import cn.sharesdk.framework.ShareSDK
import cn.sharesdk.sina.weibo.SinaWeibo
import cn.sharesdk.tencent.qq.QQ
import cn.sharesdk.tencent.qzone.QZone
import cn.sharesdk.wechat.friends.Wechat
import cn.sharesdk.wechat.moments.WechatMoments
import com.ixleto.greenhorsecustomer.ChishaShiPin.SimplePlayer
import com.ixleto.greenhorsecustomer.Gongjulei.SampleCoverVideo
import com.ixleto.greenhorsecustomer.Homeshouye.Activity.Online_top_upActivity
import com.ixleto.greenhorsecustomer.Homeshouye.Activity.Trouble_shootingActivity
import com.ixleto.greenhorsecustomer.Homeshouye.Activity.Understand_the_zerothActivity
import com.ixleto.greenhorsecustomer.Homeshouye.Activity.What_to_eat_todayActivity
import com.ixleto.greenhorsecustomer.Homeshouye.Activity.What_to_eat_todayXQActivity
import com.ixleto.greenhorsecustomer.Homeshouye.ChishaFragment
import com.ixleto.greenhorsecustomer.Homeshouye4.chongzhi.RechargeActivity
import com.lcodecore.tkrefreshlayout.TwinklingRefreshLayout
import com.google.gson.JsonParser
import com.lzy.okgo.OkGo
import com.shuyu.gsyvideoplayer.GSYVideoManager
import com.shuyu.gsyvideoplayer.video.StandardGSYVideoPlayer
import okhttp3.MediaType
import okhttp3.OkHttpClient
import okhttp3.ResponseBody
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast
import java.io.IOException

/**
 * A 2000dp-tall screen keeps every list row laid out as a child view. rows() waits for childCount
 * to equal the adapter count, which a shorter screen that recycles rows might never reach.
 */
@Config(qualifiers = "w360dp-h2000dp")
/** FAQ and about lists with their videos and sharing, what to eat today, and the two screens nothing starts. */
class ArticlesTest : ShopTestBase() {
    /**
     * Taps entry on the main screen, builds the article screen from the intent that click started,
     * and settles so the first page has arrived.
     */
    private fun articles(entry: Int): ActivityController<Understand_the_zerothActivity> {
        val main = openMain()
        main.findViewById<View>(entry).performClick()
        val open = shadowOf(main).nextStartedActivity
        return Robolectric.buildActivity(Understand_the_zerothActivity::class.java, open).setup().also { settle() }
    }

    private fun rows(a: Understand_the_zerothActivity): List<View> {
        val list = a.findViewById<ListView>(R.id.Understand_the_zerothActivity_RecyclerView)
        // Every adapter item must have a child view, so indexes into the returned list match the
        // rows shown.
        waitUntil("the rows laid out") { list.childCount == list.adapter.count }
        return (0 until list.childCount).map { list.getChildAt(it) }
    }

    private fun titles(a: Understand_the_zerothActivity) = rows(a).map { it.findViewById<TextView>(R.id.tlie_TextView).text.toString() }

    @Test
    fun faqListsVideosPagesAndReleasesThePlayer() {
        val c = articles(R.id.wentijieda_TextView)
        val a = c.get()
        assertEquals("问答解答", a.findViewById<TextView>(R.id.Zlanmu_TextView).text.toString())
        assertEquals(View.GONE, a.findViewById<View>(R.id.chongzhi_yemianButton).visibility)
        assertEquals(listOf("蔬菜多久能送到？", "称重后多退少补怎么算？", "怎样成为会员？"), titles(a))
        // BrowseCount on the first row shows the server's count as plain text.
        assertEquals("126", rows(a)[0].findViewById<TextView>(R.id.BrowseCount_TextView).text.toString())
        val refresh = a.findViewById<TwinklingRefreshLayout>(R.id.Understand_TwinklingRefreshLayout)
        // Neither loading more nor refreshing changes the three titles. The FAQ has no further
        // page, and a refresh replaces the list instead of appending to it.
        refresh.startLoadMore(); settle()
        assertEquals(3, titles(a).size)
        refresh.startRefresh(); settle()
        assertEquals(3, titles(a).size)
        val player = rows(a)[0].findViewById<SampleCoverVideo>(R.id.video_item_player)
        player.startPlayLogic()
        // Starting a row's player sets the shared GSYVideoManager's playTag to this string.
        assertEquals("ListNormalAdapter22", GSYVideoManager.instance().playTag)
        assertEquals(StandardGSYVideoPlayer.CURRENT_STATE_PLAYING, player.currentState)
        // Pausing the screen puts the row's player back to CURRENT_STATE_NORMAL, so no video keeps
        // playing after the user leaves.
        c.pause()
        assertEquals(StandardGSYVideoPlayer.CURRENT_STATE_NORMAL, player.currentState)
        a.findViewById<View>(R.id.Zlanmu_fanhui).performClick()
        assertTrue(a.isFinishing)
    }

    @Test
    fun aboutShowsTopUpLoggedOutAndRechargeLoggedIn() {
        // On the about list the top-up button is visible. Where it leads is decided at each click:
        // Online_top_upActivity while logged out, RechargeActivity after loginNewUser().
        val a = articles(R.id.liaojie_xiangqingButton).get()
        assertEquals("了解第零", a.findViewById<TextView>(R.id.Zlanmu_TextView).text.toString())
        assertEquals(listOf("走进我们的种植基地", "冷链配送是怎样做的"), titles(a))
        val button = a.findViewById<View>(R.id.chongzhi_yemianButton)
        assertEquals(View.VISIBLE, button.visibility)
        button.performClick()
        assertEquals(Online_top_upActivity::class.java.name, shadowOf(a).nextStartedActivity.component!!.className)
        loginNewUser()
        button.performClick()
        assertEquals(RechargeActivity::class.java.name, shadowOf(a).nextStartedActivity.component!!.className)
    }

    @Test
    fun shareHandsTheServersContentToEachTargetOrTheClipboard() {
        val a = articles(R.id.liaojie_xiangqingButton).get()
        val targets = listOf(Wechat.NAME, WechatMoments.NAME, QQ.NAME, QZone.NAME, SinaWeibo.NAME)
        // Index i pairs targets[i] with fenxiang_LinearLayout(i + 1) in the dialog, so each of the
        // five buttons is checked against its own platform.
        targets.forEachIndexed { i, name ->
            val before = ShareSDK.getPlatform(name).lastShareParams
            rows(a)[1].findViewById<View>(R.id.fenxiang_TextView).performClick()
            val dialog = ShadowDialog.getLatestDialog()
            dialog.findViewById<View>(listOf(R.id.fenxiang_LinearLayout1, R.id.fenxiang_LinearLayout2, R.id.fenxiang_LinearLayout3,
                R.id.fenxiang_LinearLayout4, R.id.fenxiang_LinearLayout5)[i]).performClick()
            settle()
            val sent: Platform.ShareParams = ShareSDK.getPlatform(name).lastShareParams
            assertTrue(sent !== before)
            // Every target gets a webpage share whose title, text, link and image come from the
            // server's reply for row 1, with titleUrl equal to url.
            assertEquals(Platform.SHARE_WEBPAGE, sent.shareType)
            assertEquals("冷链配送是怎样做的", sent.title)
            assertEquals("全程冷链 新鲜到家", sent.text)
            assertEquals("https://img.shop.example/video/a22.mp4", sent.url)
            assertEquals(sent.url, sent.titleUrl)
            assertEquals("https://api.shop.example/images/share.png", sent.imageUrl)
            assertTrue(!dialog.isShowing)
        }
        // opened without a title it is the about list, and shares as the about list
        val plain = Robolectric.buildActivity(Understand_the_zerothActivity::class.java).setup().get().also { settle() }
        val before = ShareSDK.getPlatform(Wechat.NAME).lastShareParams
        rows(plain)[1].findViewById<View>(R.id.fenxiang_TextView).performClick()
        ShadowDialog.getLatestDialog().findViewById<View>(R.id.fenxiang_LinearLayout1).performClick(); settle()
        assertTrue(ShareSDK.getPlatform(Wechat.NAME).lastShareParams.let { it !== before && it.title == "冷链配送是怎样做的" })
        // fenxiang_ImageView on row 0 opens the same dialog. Its sixth button copies row 0's video
        // address, a21 rather than row 1's a22, to the clipboard.
        rows(a)[0].findViewById<View>(R.id.fenxiang_ImageView).performClick()
        val dialog = ShadowDialog.getLatestDialog()
        dialog.findViewById<View>(R.id.fenxiang_LinearLayout6).performClick(); settle()
        val clip = a.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
        assertEquals("https://img.shop.example/video/a21.mp4", clip.primaryClip!!.getItemAt(0).text.toString())
        // Every request now fails with IOException. The share shows the failure toast, and the
        // dialog stays open for the next clicks.
        OkGo.getInstance().setOkHttpClient(OkHttpClient.Builder().addInterceptor { throw IOException("offline") }.build())
        dialog.findViewById<View>(R.id.fenxiang_LinearLayout1).performClick(); settle()
        assertEquals("主人：请求失败了，再来一次吧", ShadowToast.getTextOfLatestToast())
        dialog.findViewById<View>(R.id.fenxiang_TextViewquxiao).performClick()
        assertTrue(!dialog.isShowing)
        // Refusals whose infos is plain text: a share is sent again on 40021, the list shows the message.
        routeToServer()
        // Fake bodies are keyed by the request's action query parameter, and remove() uses each
        // one once. A 40021 reply to shares is retried, and the second shares request gets the
        // real reply.
        val fake = mutableMapOf("shares" to """{"result":"40021","message":"","infos":"令牌失效"}""",
            "aboutus" to """{"result":"fail","message":"系统维护中","infos":"系统维护中"}""")
        OkGo.getInstance().setOkHttpClient(OkGo.getInstance().okHttpClient.newBuilder().addInterceptor { chain ->
            val reply = chain.proceed(chain.request())
            // Requests whose action has no fake left get the server's reply unchanged.
            val text = fake.remove(chain.request().url().queryParameter("action")) ?: return@addInterceptor reply
            // The real body is closed after the replacement is built, as OkHttp expects, so the
            // discarded reply's connection is released.
            reply.newBuilder().body(ResponseBody.create(MediaType.parse("application/json"), text)).build().also { reply.body()!!.close() }
        }.build())
        val shared = ShareSDK.getPlatform(Wechat.NAME).lastShareParams
        dialog.findViewById<View>(R.id.fenxiang_LinearLayout1).performClick(); settle()
        // The share still went out after the 40021 reply, because Wechat's last params changed.
        assertTrue(ShareSDK.getPlatform(Wechat.NAME).lastShareParams !== shared)
        a.findViewById<TwinklingRefreshLayout>(R.id.Understand_TwinklingRefreshLayout).startRefresh(); settle()
        // A refresh whose aboutus reply is "fail" shows that reply's message as a toast.
        assertEquals("系统维护中", ShadowToast.getTextOfLatestToast())
    }

    @Test
    fun whatToEatTodayTabsGroupsAndRecipeVideos() {
        // The seed's items are padded to 12 while holding server's monitor, so the server cannot
        // read the array half-filled.
        val items = server.seed.getAsJsonObject("todayeat").getAsJsonArray("items")
        synchronized(server) {
            while (items.size() < 12) items.add(JsonParser.parseString("""{"Id": "9${items.size()}", "type": "1", "Title": "小炒${items.size()}", "products": []}"""))
        }
        val main = openMain()
        main.findViewById<View>(R.id.jintianchisha_TextView).performClick()
        val open = shadowOf(main).nextStartedActivity
        val c = Robolectric.buildActivity(What_to_eat_todayActivity::class.java, open).setup()
        val a = c.get()
        settle()
        val pager = a.findViewById<ViewPager>(R.id.NoScrollViewPager_Blank6)
        // The pager has two tabs, titled from the server, in this order.
        assertEquals(listOf("家常菜", "汤羹"), (0 until pager.adapter!!.count).map { pager.adapter!!.getPageTitle(it).toString() })
        settle()
        // instantiateItem returns the fragment the adapter already made for page 0, so its views
        // and data can be read.
        val tab = pager.adapter!!.instantiateItem(pager, 0) as ChishaFragment
        val groups = tab.requireView().findViewById<RecyclerView>(R.id.jintianchishenme_RecyclerView)
        // The first page shows 10 recipe groups. The wait also requires laid-out children before
        // getChildAt(0) is used.
        waitUntil("the recipe groups") { groups.adapter!!.itemCount == 10 && groups.childCount > 0 }
        assertEquals(listOf("西红柿炒鸡蛋", "酸辣土豆丝"), tab.todayeatsbeans.take(2).map { it.title })
        assertEquals("西红柿炒鸡蛋", groups.getChildAt(0).findViewById<TextView>(R.id.achishenme_TextView).text.toString())
        val dishes = groups.getChildAt(0).findViewById<RecyclerView>(R.id.achishenme_RecyclerView)
        waitUntil("the dishes") { dishes.childCount == 2 }
        // Clicking dish 1 starts nothing. Dish 0 opens SimplePlayer, passing its video, title and
        // picture as the three extras checked below.
        dishes.getChildAt(1).performClick()
        assertNull(shadowOf(a).nextStartedActivity)
        dishes.getChildAt(0).performClick()
        val play = shadowOf(a).nextStartedActivity
        assertEquals(SimplePlayer::class.java.name, play.component!!.className)
        assertEquals("https://img.shop.example/video/r31.mp4", play.getStringExtra("dizhishipin"))
        assertEquals("本地西红柿", play.getStringExtra("biaotishipin"))
        assertEquals("https://img.shop.example/recipe/r31.jpg", play.getStringExtra("tupianshipin"))
        val player = Robolectric.buildActivity(SimplePlayer::class.java, play).setup().get()
            .findViewById<StandardGSYVideoPlayer>(R.id.video_player)
        // The player screen uses the "biaotishipin" extra as its title.
        assertEquals("本地西红柿", player.titleTextView.text.toString())
        val refresh = tab.requireView().findViewById<TwinklingRefreshLayout>(R.id.jintianchishenme_TwinklingRefreshLayout)
        refresh.startLoadMore(); settle()
        assertEquals(11, tab.todayeatsbeans.size)
        // Going through pause, stop, restart, start and resume reloads the first page. The
        // loaded-more entry is dropped, so the list goes from 11 back to 10.
        c.pause().stop().restart().start().resume(); settle()
        assertEquals(10, tab.todayeatsbeans.size)
        refresh.startLoadMore(); settle()
        // A second load more adds nothing, which leaves 11 after two load-mores from 10.
        refresh.startLoadMore(); settle()
        assertEquals(11, tab.todayeatsbeans.size)
        refresh.startRefresh(); settle()
        assertEquals(10, tab.todayeatsbeans.size)
        // recreated (e.g. after a rotation), the tab keeps its type
        c.recreate(); settle()
        val again = c.get().findViewById<ViewPager>(R.id.NoScrollViewPager_Blank6).let { it.adapter!!.instantiateItem(it, 0) as ChishaFragment }
        waitUntil("the recreated tab's groups") { again.todayeatsbeans.size == 10 }
    }

    @Test
    fun unreachedScreensOpenWithTheirFixedContent() {
        // Both screens are built with no intent and show fixed content. The pager has 10 pages
        // titled "分类N" (index 9 is "分类9") over an empty list, and the detail screen has 12 items
        // in each list.
        val t = Robolectric.buildActivity(Trouble_shootingActivity::class.java).setup().get()
        // Idling the main looper runs posted work so the pager and lists are filled before they
        // are read.
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals("问题解答", t.findViewById<TextView>(R.id.Zlanmu_fanhuijiantoubiaoti).text.toString())
        val pager = t.findViewById<ViewPager>(R.id.viewpager)
        assertEquals(10, pager.adapter!!.count)
        assertEquals("分类9", pager.adapter!!.getPageTitle(9).toString())
        assertEquals(0, t.findViewById<RecyclerView>(R.id.MyFragment_RecyclerView).adapter!!.itemCount)
        val x = Robolectric.buildActivity(What_to_eat_todayXQActivity::class.java).setup().get()
        assertEquals("今天吃什么", x.findViewById<TextView>(R.id.Zlanmu_biaoti).text.toString())
        assertEquals(12, x.findViewById<RecyclerView>(R.id.pengzhubuzhou_RecyclerView).adapter!!.itemCount)
        assertEquals(12, x.findViewById<RecyclerView>(R.id.caipushicai_RecyclerView).adapter!!.itemCount)
    }
}
