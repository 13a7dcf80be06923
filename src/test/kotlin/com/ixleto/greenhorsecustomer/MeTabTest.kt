/*
 * Exercises the me tab and the screens it leads to: the profile figures and their reload, token
 * renewal, avatar picking and upload with the nickname save, the paged message centre, and the
 * share page with its invites and share targets. Most tests go through openMeTab, which stores the
 * MainActivity controller in main so later steps can pause, resume or re-tap it. Server faults are
 * staged with serverDown or answerAll and undone with routeToServer. Picker results are handed
 * straight to PictureSelectionConfig.listener in place of a picker screen. Waits poll the views or
 * prefs until an answer has been applied.
 */
package com.ixleto.greenhorsecustomer

import android.Manifest.permission.CAMERA
import android.Manifest.permission.READ_EXTERNAL_STORAGE
import android.Manifest.permission.WRITE_EXTERNAL_STORAGE
import android.app.Activity
import android.app.Dialog
import android.content.ClipboardManager
import android.content.Context
import android.content.Intent
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import cn.sharesdk.framework.Platform
import cn.sharesdk.framework.ShareSDK
import cn.sharesdk.sina.weibo.SinaWeibo
import cn.sharesdk.tencent.qq.QQ
import cn.sharesdk.tencent.qzone.QZone
import cn.sharesdk.wechat.friends.Wechat
import cn.sharesdk.wechat.moments.WechatMoments
import com.ixleto.greenhorsecustomer.Gongjulei.Guanggao_H5Activity
import com.ixleto.greenhorsecustomer.Homeshouye.Activity.Understand_the_zerothActivity
import com.ixleto.greenhorsecustomer.Homeshouye4.Kaifapiao.InvoiceActivity
import com.ixleto.greenhorsecustomer.Homeshouye4.dingdanguanli.Order_managementActivity
import com.ixleto.greenhorsecustomer.Homeshouye4.fenxiang.ShareActivity
import com.ixleto.greenhorsecustomer.Homeshouye4.mingxiyue.The_balanceofmyActivity
import com.ixleto.greenhorsecustomer.Homeshouye4.shezhi.Set_upActivity
import com.ixleto.greenhorsecustomer.Homeshouye4.shouhuodizhi.DeliveryActivity
import com.ixleto.greenhorsecustomer.Homeshouye4.xiaoxi.XiaoxidongzhiActivity
import com.ixleto.greenhorsecustomer.Homeshouye4.xiugaiyouxiang.XiugaitouxiangActivity
import com.lcodecore.tkrefreshlayout.TwinklingRefreshLayout
import com.luck.picture.lib.PictureSelectorActivity
import com.luck.picture.lib.PictureSelectorCameraEmptyActivity
import com.luck.picture.lib.config.PictureSelectionConfig
import com.luck.picture.lib.entity.LocalMedia
import com.luck.picture.lib.tools.DoubleUtils
import okhttp3.MediaType
import okhttp3.Protocol
import okhttp3.ResponseBody
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast
import com.lzy.okgo.OkGo
import java.io.File

class MeTabTest : ShopTestBase() {
    /**
     * Set only by openMeTab; a test that pauses, resumes or taps through it must call openMeTab
     * first.
     */
    private lateinit var main: ActivityController<MainActivity>

    /** The main screen, then a tap on the me tab, once the profile has come and the other profile requests are back. */
    private fun openMeTab(name: String): MainActivity {
        // Waits for a value the home tab stores in prefs before the tap, so the me tab is opened
        // on a loaded home screen.
        consented()
        main = Robolectric.buildActivity(MainActivity::class.java).setup()
        waitUntil("the home data") { prefs.getTousu() != "" }
        main.get().findViewById<View>(R.id.main_tab4).performClick()
        waitUntil("the profile") { text(main.get(), R.id.yonghu_mingzi) == name }
        settle()
        return main.get()
    }

    private fun text(a: Activity, id: Int) = a.findViewById<TextView>(id).text.toString()

    /** What Glide was last asked to load into the view. */
    private fun glideModel(v: View) = v.getTag(R.id.glide_custom_view_target_tag).toString()

    /**
     * Depth-first search from this view; returns the first TextView whose text equals t exactly,
     * or null when none below it does.
     */
    private fun View.withText(t: String): View? = if (this is TextView && text.toString() == t) this
        else (this as? ViewGroup)?.let { g -> (0 until g.childCount).firstNotNullOfOrNull { g.getChildAt(it).withText(t) } }

    /**
     * Looks the id up in the dialog's window, so the dialog must have a window; a missing id
     * throws.
     */
    private fun Dialog.click(id: Int) = window!!.findViewById<View>(id).performClick()

    /**
     * Consumes the next started intent and fails unless it targets cls, so each open(...) below
     * must be matched by one call.
     */
    private fun started(a: Activity, cls: Class<*>): Intent = shadowOf(a).nextStartedActivity.also {
        assertEquals(cls.name, it.component!!.className)
    }

    /** Routes every request to a server that answers 500. */
    private fun serverDown() = answerAll("down", 500)

    /**
     * A detached RecyclerView has no laid-out rows, so it is first measured and laid out at 1080
     * by 4000 pixels; a position that does not fit in that height has no holder, and the !!
     * throws.
     */
    private fun row(rv: RecyclerView, pos: Int): View {
        rv.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY))
        rv.layout(0, 0, 1080, 4000)
        return rv.findViewHolderForAdapterPosition(pos)!!.itemView
    }

    @Test
    fun meTabShowsProfileReloadsAndOpensEveryEntry() {
        // 88.5 shows as ¥88.50 and is stored in prefs as 88.50 without the sign; 6.0 shows as
        // ¥6.00.
        val user = loginNewUser().apply { realname = "小菜"; balance = 88.5; rewards = 6.0; member = true; photo = "https://api.shop-backend.example/upload/me.jpg" }
        val a = openMeTab("小菜")
        assertEquals("¥88.50", text(a, R.id.capital_TextView))
        assertEquals("¥6.00", text(a, R.id.rewards_TextView))
        assertEquals("会员", text(a, R.id.yonghu_dengji))
        assertEquals("88.50", prefs.getqian())
        // The avatar check reads the model Glide was given for the view, and the same address must
        // be stored in prefs.
        assertTrue(glideModel(a.findViewById(R.id.userPortraitf_CircleImageView)).contains("model=${user.photo}"))
        assertEquals(user.photo, prefs.gettouxiang())

        user.balance = 12.0
        val swipe = a.findViewById<SwipeRefreshLayout>(R.id.swipeRefreshLayout_BlankFragment4)
        // setRefreshing does not call the listener, so the listener is read from the private
        // mListener field and called as a pull would call it.
        val pull = SwipeRefreshLayout::class.java.getDeclaredField("mListener").apply { isAccessible = true }.get(swipe) as SwipeRefreshLayout.OnRefreshListener
        pull.onRefresh()
        waitUntil("the reloaded balance") { text(a, R.id.capital_TextView) == "¥12.00" }
        assertEquals("12.00", prefs.getqian())
        // A pull-to-refresh that fails stops the spinner as well.
        serverDown()
        // The spinner is switched on by hand, so the assert below shows that the failed request
        // turned it off.
        swipe.isRefreshing = true
        pull.onRefresh()
        settle()
        assertTrue(!swipe.isRefreshing)
        // Restores routing to the server for the taps below.
        routeToServer()

        fun open(id: Int) = a.findViewById<View>(id).performClick()
        // Each order entry opens the order list with its filter in the 订单 extra; for example, the
        // placed icon passes 下单.
        mapOf(R.id.dingdanquanbuguanli_TextView to "全部", R.id.dingdanxiadan_ImageView to "下单", R.id.dingdandaipeisong_TextView to "配送",
            R.id.dingdanyiwancheng_ImageView to "完成").forEach { (id, filter) ->
            open(id)
            assertEquals(filter, started(a, Order_managementActivity::class.java).getStringExtra("订单"))
        }
        // Each open is followed by started, which consumes the start and checks its class.
        open(R.id.The_balanceofmyActivity_TextView); started(a, The_balanceofmyActivity::class.java)
        open(R.id.DeliveryActivity_ImageView)
        assertEquals("我的", started(a, DeliveryActivity::class.java).getStringExtra("获取地址"))
        open(R.id.InvoiceActivity_TextView); started(a, InvoiceActivity::class.java)
        open(R.id.ShareActivity_ImageView); started(a, ShareActivity::class.java)
        open(R.id.Understand_the_zerothActivity_TextView)
        assertEquals("了解第零", started(a, Understand_the_zerothActivity::class.java).getStringExtra("tile"))
        open(R.id.licai_ImageView)
        assertEquals("https://api.shop-backend.example/hezuo/licai.html", started(a, Guanggao_H5Activity::class.java).getStringExtra("Guanggao_H5123"))
        // Settings is started for a result, so it is read from the for-result queue instead.
        open(R.id.Set_upActivity_TextView)
        assertEquals(Set_upActivity::class.java.name, shadowOf(a).nextStartedActivityForResult.intent.component!!.className)
        // This entry starts no screen; it switches MainActivity to tab 2.
        open(R.id.hpme10_jianyifankui_TextView)
        assertEquals(2, MainActivity.current_index)
    }

    @Test
    fun expiredUserTokenIsRenewedWithTheStoredAccountAndTheProfileLoads() {
        val user = loginNewUser().apply { realname = "续期" }
        openMeTab("续期")
        main.get().findViewById<View>(R.id.main_tab0).performClick()
        settle()
        val old = prefs.getuser_token()
        // The token held before the switch is the one the server is told to refuse.
        server.expiredTokens.add(old)
        user.realname = "续期后"
        // Coming back to the me tab loads the profile again, now with the refused token.
        main.get().findViewById<View>(R.id.main_tab4).performClick()
        waitUntil("the renewed profile") { text(main.get(), R.id.yonghu_mingzi) == "续期后" }
        val renewed = prefs.getuser_token()
        // The renewed token must be new, map to the same uid on the server and not be in the
        // expired set.
        assertNotEquals(old, renewed)
        assertEquals(user.uid, server.userTokens[renewed])
        assertTrue(!server.expiredTokens.contains(renewed))
    }

    /** The picker's own part, as PictureSelector does on "done" in callback mode: the picked file goes to the listener. */
    private fun pick(a: Activity, activity: Class<*>, requestCode: Int, file: File) {
        // Checks which picker screen was asked for and with which request code (333 for 本地 and 666
        // for 拍照 in these tests), then hands the file to the static listener.
        val started = shadowOf(a).nextStartedActivityForResult
        assertEquals(activity.name, started.intent.component!!.className)
        assertEquals(requestCode, started.requestCode)
        // path and androidQToPath both point at the same file.
        PictureSelectionConfig.listener.onResult(mutableListOf(LocalMedia().apply { path = file.path; androidQToPath = file.path }))
    }

    /**
     * Builds and starts the avatar screen with the given intent, which carries the mingzi extra.
     */
    private fun avatarScreen(intent: Intent) = Robolectric.buildActivity(XiugaitouxiangActivity::class.java, intent).setup().get()

    private fun sheet(a: XiugaitouxiangActivity, choice: String) {
        // Zeroes the library's last click time so its repeat-tap guard does not drop this tap.
        DoubleUtils::class.java.getDeclaredField("lastClickTime").apply { isAccessible = true }.setLong(null, 0)
        a.findViewById<View>(R.id.tuqu_denglu).performClick()
        // The sheet is a dialog; its option is found by its text anywhere in the window.
        waitUntil("the 本地/拍照 sheet") { ShadowDialog.getLatestDialog()?.window?.decorView?.withText(choice) != null }
        ShadowDialog.getLatestDialog().window!!.decorView.withText(choice)!!.performClick()
        // Runs posted main-thread work so the option's effect has happened on return.
        shadowOf(android.os.Looper.getMainLooper()).idle()
    }

    @Test
    fun pickedAvatarIsUploadedAndNewNicknameSavedThenShownOnTheMeTab() {
        val user = loginNewUser().apply { realname = "旧名" }
        val a = openMeTab("旧名")
        // Tapping the avatar starts the edit screen for a result, with the current name in mingzi;
        // that same intent then builds the screen.
        a.findViewById<View>(R.id.userPortraitf_CircleImageView).performClick()
        val forResult = shadowOf(a).nextStartedActivityForResult
        assertEquals("旧名", forResult.intent.getStringExtra("mingzi"))
        val edit = avatarScreen(forResult.intent)

        sheet(edit, "本地")
        // Without the permissions, 本地 first shows an explanation dialog, and confirming it asks
        // for the three permissions.
        val tips = ShadowDialog.getLatestDialog()
        assertEquals("权限说明", (tips.window!!.findViewById<TextView>(R.id.dialog_title)).text)
        tips.click(R.id.dialog_sure)
        val asked = shadowOf(edit).lastRequestedPermission
        assertEquals(setOf(CAMERA, WRITE_EXTERNAL_STORAGE, READ_EXTERNAL_STORAGE), asked.requestedPermissions.toSet())
        // Grants them and reports the result; the zero-filled array means PERMISSION_GRANTED for
        // each, so the flow goes on to the picker.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(*asked.requestedPermissions)
        edit.onRequestPermissionsResult(asked.requestCode, asked.requestedPermissions, IntArray(asked.requestedPermissions.size))
        val bytes = byteArrayOf(-1, -40, -1, -32, 1, 2, 3)
        val photo = File(edit.cacheDir, "face.jpg").apply { writeBytes(bytes) }
        pick(edit, PictureSelectorActivity::class.java, 333, photo)
        // The upload stores the returned address in prefs. The server keeps the bytes under the
        // address's path, so the host is cut before the lookup, and the bytes must match.
        waitUntil("the upload") { prefs.gettouxiang() != "" }
        val url = prefs.gettouxiang()
        assertTrue(url.startsWith("https://api.shop-backend.example/upload/"))
        assertTrue(server.uploads[url.removePrefix("https://api.shop-backend.example/")]!!.contentEquals(bytes))
        assertTrue(glideModel(edit.findViewById(R.id.tuqu_denglu)).contains("model=$url"))

        // Saving with a new name finishes the screen with result code 3000 and updates both the
        // server's name and its photo.
        edit.findViewById<EditText>(R.id.EditText_mingzi_name).setText("新名")
        edit.findViewById<View>(R.id.guzhufinance_chongzhi).performClick()
        waitUntil("the saved profile") { edit.isFinishing }
        assertEquals(3000, shadowOf(edit).resultCode)
        assertEquals("新名", user.realname)
        assertEquals(url, user.photo)

        // The result is delivered while the me tab is paused, and then the tab resumes; after that
        // it must show the new avatar and, once reloaded, the new name.
        main.pause()
        shadowOf(a).receiveResult(forResult.intent, 3000, null)
        main.resume()
        assertTrue(glideModel(a.findViewById(R.id.userPortraitf_CircleImageView)).contains("model=$url"))
        waitUntil("the new name on the me tab") { text(a, R.id.yonghu_mingzi) == "新名" }

        // An empty field keeps the old name; with permissions held, 拍照 goes straight to the camera.
        val again = avatarScreen(Intent().putExtra("mingzi", "新名"))
        // Permissions are still granted from above, so 拍照 opens the camera screen with 666 at
        // once; the second upload gets a new address.
        sheet(again, "拍照")
        pick(again, PictureSelectorCameraEmptyActivity::class.java, 666, photo.apply { writeBytes(bytes) })
        waitUntil("the second upload") { prefs.gettouxiang() != url }
        again.findViewById<View>(R.id.guzhufinance_chongzhi).performClick()
        waitUntil("the saved profile") { again.isFinishing }
        assertEquals("新名", user.realname)
        assertEquals(prefs.gettouxiang(), user.photo)
    }

    @Test
    fun uploadTheServerRefusesOrThatFailsKeepsTheAvatarAndIsNotSentWithTheNextPick() {
        loginNewUser()
        val old = "https://api.shop-backend.example/upload/old.jpg"
        // Stores a known avatar so each failed pick below can be checked against it.
        prefs.settouxiang(old)
        // Granting up front skips the explanation dialog, so 本地 goes straight to the picker.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(CAMERA, WRITE_EXTERNAL_STORAGE, READ_EXTERNAL_STORAGE)
        val edit = avatarScreen(Intent().putExtra("mingzi", "某人"))
        fun pickFile(name: String, bytes: ByteArray) {
            sheet(edit, "本地")
            pick(edit, PictureSelectorActivity::class.java, 333, File(edit.cacheDir, name).apply { writeBytes(bytes) })
        }
        // An empty file is refused with a toast, and the stored avatar is left as it was.
        pickFile("empty.jpg", ByteArray(0))
        waitUntil("the refusal") { ShadowToast.getTextOfLatestToast() == "没有收到图片" }
        assertEquals(old, prefs.gettouxiang())
        // With each request answered 500 the upload fails, and the avatar stays.
        serverDown()
        pickFile("lost.jpg", byteArrayOf(1, 2))
        settle()
        assertEquals(old, prefs.gettouxiang())
        routeToServer()
        val bytes = byteArrayOf(-1, -40, 3)
        // After routing back, the stored bytes must be exactly the new file's, so the failed file
        // was not sent along with it.
        pickFile("new.jpg", bytes)
        waitUntil("the upload") { prefs.gettouxiang() != old }
        assertTrue(server.uploads[prefs.gettouxiang().removePrefix("https://api.shop-backend.example/")]!!.contentEquals(bytes))
    }

    @Test
    fun messageCentrePagesReloadsShowsFailuresAndOpensFromAPush() {
        val user = loginNewUser().apply { realname = "收信人" }
        // add(0, ...) puts each message first, so after the loop 消息12 leads and 消息1 is last;
        // twelve messages make one page of 10 plus 2.
        for (i in 1..12) user.messages.add(0, arrayOf("2026-12-%02d 10:00:00".format(i), "消息$i", "正文$i"))
        val app = RuntimeEnvironment.getApplication()
        val a = openMeTab("收信人")
        val dot = a.findViewById<View>(R.id.yonghu_xiaoxi_ImageView)
        // A receive broadcast with no package set is enough to show the unread dot.
        app.sendBroadcast(Intent("cn.jpush.android.intent.NOTIFICATION_RECEIVED"))
        waitUntil("the unread dot") { dot.visibility == View.VISIBLE }
        // Opening the message centre from the tab clears the dot.
        a.findViewById<View>(R.id.yonghu_xiaoxi).performClick()
        started(a, XiaoxidongzhiActivity::class.java)
        assertEquals(View.GONE, dot.visibility)

        // The opened push starts the message centre too; its intent is taken and used to build
        // that screen.
        app.sendBroadcast(Intent("cn.jpush.android.intent.NOTIFICATION_OPENED").putExtra("cn.jpush.android.ALERT", "消息12"))
        waitUntil("the opened push") { shadowOf(app).peekNextStartedActivity() != null }
        val msgs = Robolectric.buildActivity(XiaoxidongzhiActivity::class.java, started(a, XiaoxidongzhiActivity::class.java)).setup().get()
        val list = msgs.findViewById<RecyclerView>(R.id.xiaoxidongzhi_RecyclerView)
        // The first page holds 10 of the 12.
        waitUntil("the first page") { list.adapter!!.itemCount == 10 }
        val first = row(list, 0)
        assertEquals("消息12", first.findViewById<TextView>(R.id.message_title_TextView).text)
        assertEquals("2026-12-12 10:00:00", first.findViewById<TextView>(R.id.message_time_TextView).text)
        assertEquals("正文12", first.findViewById<TextView>(R.id.expandable_text).text)

        val refresh = msgs.findViewById<TwinklingRefreshLayout>(R.id.xiaoxidongzhi_TwinklingRefreshLayout)
        // Loading more appends the remaining 2, for 12 in all.
        refresh.startLoadMore()
        waitUntil("the second page") { list.adapter!!.itemCount == 12 }
        // After one newer message is added, a refresh goes back to a single page of 10 with that
        // message on top.
        user.messages.add(0, arrayOf("2026-12-13 10:00:00", "新消息", "新正文"))
        refresh.startRefresh()
        waitUntil("the reloaded first page") { list.adapter!!.itemCount == 10 && row(list, 0).findViewById<TextView>(R.id.message_title_TextView).text == "新消息" }

        // A failed refresh shows the toast and keeps the 10 rows already shown.
        serverDown()
        refresh.startRefresh()
        waitUntil("the failure message") { ShadowToast.getTextOfLatestToast() == "主人：请求失败了，再来一次吧" }
        assertEquals(10, list.adapter!!.itemCount)
    }

    @Test
    fun shareShowsServerTotalsAndInvitesAndSharesToEveryTarget() {
        val user = loginNewUser()
        // Two invites, one of them a member; the header figures are compared as the screen formats
        // them.
        server.invite(user, "13912345678").member = true
        server.invite(user, "13987654321")
        val share = Robolectric.buildActivity(ShareActivity::class.java).setup().get()
        val list = share.findViewById<RecyclerView>(R.id.RecyclerView_fenxiangyouli)
        waitUntil("the invites") { list.adapter!!.itemCount == 2 }
        assertEquals("1", text(share, R.id.goumaihuiyuan_TextView))
        assertEquals("10.00", text(share, R.id.caijin_TextView))
        assertEquals("0", text(share, R.id.yaoping_TextView))
        assertTrue(glideModel(share.findViewById(R.id.tupianfenxiang_ImageView)).contains("model=https://api.shop.example/images/share_poster.png"))
        val first = row(list, 0)
        // The phone is masked, keeping the first three and last four digits: 13912345678 reads
        // 139****5678.
        assertEquals("139****5678", first.findViewById<TextView>(R.id.renming_TextView).text)
        assertEquals("10.00", first.findViewById<TextView>(R.id.chongzhi_TextView).text)
        assertEquals("¥5.00", first.findViewById<TextView>(R.id.xiaofei_TextView).text)

        // The invite link carries the user's uid; each target must receive it as a web page share.
        val link = "https://app.example/app/invite.html?uid=" + user.uid
        val targets = listOf(R.id.fenxiang_LinearLayout1 to Wechat.NAME, R.id.fenxiang_LinearLayout2 to WechatMoments.NAME,
            R.id.fenxiang_LinearLayout3 to QQ.NAME, R.id.fenxiang_LinearLayout4 to QZone.NAME, R.id.fenxiang_LinearLayout5 to SinaWeibo.NAME)
        // Each pass reopens the share dialog, picks a target and waits until that ShareSDK
        // platform's last parameters carry the link; then it checks that the dialog closed.
        for ((id, platform) in targets) {
            share.findViewById<View>(R.id.fenxiang_Button).performClick()
            val dialog = ShadowDialog.getLatestDialog()
            dialog.click(id)
            waitUntil("the share to $platform") { ShareSDK.getPlatform(platform).lastShareParams?.url == link }
            val sp = ShareSDK.getPlatform(platform).lastShareParams
            assertEquals(Platform.SHARE_WEBPAGE, sp.shareType)
            assertEquals("邀请好友一起买新鲜蔬菜", sp.title)
            assertEquals("https://api.shop.example/images/share.png", sp.imageUrl)
            assertTrue(!dialog.isShowing)
        }
        share.findViewById<View>(R.id.fenxiang_Button).performClick()
        // The sixth option copies the link to the clipboard.
        ShadowDialog.getLatestDialog().click(R.id.fenxiang_LinearLayout6)
        val clip = share.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
        waitUntil("the copied link") { clip.primaryClip?.getItemAt(0)?.text?.toString() == link }
        // Five platform shares and one copy make the 6 shares the server counted.
        assertEquals(6, user.shares)
        // Refusals whose infos is plain text: the results' shows its message, the link's 40021 is sent again.
        var asked = 0
        // Swaps OkGo's client for one whose interceptor counts shares requests. It answers
        // shareresult with fail and the first shares call with 40021, and lets everything else
        // through; the swap holds for the rest of the test.
        OkGo.getInstance().setOkHttpClient(OkGo.getInstance().okHttpClient.newBuilder().addInterceptor { chain ->
            val action = chain.request().url().queryParameter("action")
            if (action == "shares") asked++
            val result = if (action == "shareresult") "fail" else if (action == "shares" && asked == 1) "40021" else null
            // The refusals are built locally with status 200, so only the JSON result decides the
            // outcome.
            if (result == null) chain.proceed(chain.request()) else okhttp3.Response.Builder().request(chain.request()).protocol(Protocol.HTTP_1_1).code(200).message("OK")
                .body(ResponseBody.create(MediaType.parse("application/json"), """{"result":"$result","message":"分享暂停","infos":"分享暂停"}""")).build()
        }.build())
        // A fresh share screen runs into the refused shareresult and must toast its infos text.
        Robolectric.buildActivity(ShareActivity::class.java).setup()
        waitUntil("the refusal") { ShadowToast.getTextOfLatestToast() == "分享暂停" }
        // Copying the link again from the first screen must push the count of shares requests to
        // 2.
        share.findViewById<View>(R.id.fenxiang_Button).performClick()
        ShadowDialog.getLatestDialog().click(R.id.fenxiang_LinearLayout6)
        waitUntil("the link asked again") { asked == 2 }
        // the 40021 renews the tokens
        waitUntil("the renewed user token") { prefs.getuser_token() != "" }
    }
}
