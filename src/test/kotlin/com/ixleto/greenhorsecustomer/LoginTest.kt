/*
 * Robolectric tests for signing in and out. They cover password login from the me tab, WeChat
 * sign-in through ShareSDK's Wechat platform with phone binding in CaptchaActivity, failure with
 * no network, and logout from the settings screen. Accounts are created with server.addUser, and
 * success is proven by mapping the token in prefs through server.userTokens back to the user's
 * uid. started waits for a screen to be started and then pops it, so each call consumes one
 * Intent.
 */
package com.ixleto.greenhorsecustomer

import android.app.Activity
import android.content.Intent
import android.os.Looper
import android.view.View
import android.widget.EditText
import android.widget.TextView
import cn.jpush.android.api.JPushInterface
import cn.sharesdk.framework.ShareSDK
import cn.sharesdk.wechat.friends.Wechat
import com.hyphenate.chat.ChatClient
import com.hyphenate.helpdesk.callback.Callback
import com.ixleto.greenhorsecustomer.DengluZhuce.CaptchaActivity
import com.ixleto.greenhorsecustomer.DengluZhuce.MemberActivity
import com.ixleto.greenhorsecustomer.Gongjulei.OkgoUtils
import com.ixleto.greenhorsecustomer.Gongjulei.StrCallback
import com.ixleto.greenhorsecustomer.Homeshouye4.shezhi.Set_upActivity
import com.lzy.okgo.OkGo
import okhttp3.OkHttpClient
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotSame
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast
import java.io.IOException

class LoginTest : ShopTestBase() {
    /**
     * The counter is held by the companion, so every call in this class gets a new suffix.
     */
    companion object { private var phones = 0 }

    private fun freshAccount(): shopserver.State.User =
        server.addUser("1360%03d%04d".format((System.nanoTime() / 1000 % 1000).toInt(), ++phones), "pw123").apply { realname = "小菜$phones" }

    private fun started(a: Activity): Intent {
        waitUntil("a started screen") { shadowOf(a).peekNextStartedActivity() != null }
        return shadowOf(a).nextStartedActivity
    }

    /**
     * The reified type parameter lets a call name only the screen class and build that activity
     * from the given Intent.
     */
    private inline fun <reified T : Activity> open(intent: Intent): T = Robolectric.buildActivity(T::class.java, intent).setup().get()

    private fun fill(a: Activity, vararg idText: Pair<Int, String>) = idText.forEach { a.findViewById<EditText>(it.first).setText(it.second) }

    private fun toast() = ShadowToast.getTextOfLatestToast()

    private fun loginScreenFromMeTab(): Pair<MainActivity, MemberActivity> {
        val main = openMain()
        // A guest's tap on the me tab opens the login screen rather than switching tabs.
        main.findViewById<View>(R.id.main_tab4).performClick()
        val intent = started(main)
        assertEquals(MemberActivity::class.java.name, intent.component!!.className)
        return main to open(intent)
    }

    @Test
    fun passwordLoginReturnsToMeTabWithProfile() {
        val user = freshAccount()
        val (main, login) = loginScreenFromMeTab()
        fill(login, R.id.member_zhanghao to user.account, R.id.member_mima to "pw123")
        login.findViewById<View>(R.id.member_denglu).performClick()
        waitUntil("the login") { login.isFinishing }
        // The stored user token must belong to this account on the server.
        assertEquals(user.uid, server.userTokens[prefs.getuser_token()])
        assertEquals(user.account, prefs.getaccount())
        // After login the JPush alias is set to the user's uid.
        waitUntil("the push alias") { JPushInterface.getAlias() == user.uid }
        assertEquals(MainActivity::class.java.name, started(login).component!!.className)
        // The login screen starts MainActivity, which selects tab 4, and the profile name then
        // appears there.
        assertEquals(4, MainActivity.current_index)
        waitUntil("the profile") { main.findViewById<TextView>(R.id.yonghu_mingzi).text.toString() == user.realname }
    }

    @Test
    fun withoutNetworkTheTokenRequestsReportTheirFailure() {
        OkGo.getInstance().setOkHttpClient(OkHttpClient.Builder().addInterceptor { throw IOException("no network") }.build())
        val login = Robolectric.buildActivity(MemberActivity::class.java).setup().get()
        var failed = ""
        // Calls the user-token request directly with its own app token. With every request
        // failing, the failure callback receives "失败", and a button login then shows the same text
        // as a toast at the app-token step.
        OkgoUtils.Okgousertoken("AT-test", "13600000000", "pw123", "", "", "", login, object : StrCallback {
            override fun requestOk(message: String) {}
            override fun requestNo(message: String) { failed = message }
        })
        waitUntil("the user token's failure") { failed == "失败" }
        fill(login, R.id.member_zhanghao to "13600000000", R.id.member_mima to "pw123")
        login.findViewById<View>(R.id.member_denglu).performClick()
        waitUntil("the app token's failure") { toast() == "失败" }
    }

    @Test
    fun wrongPasswordOrEmptyFieldsStoreNothing() {
        val user = freshAccount()
        val (_, login) = loginScreenFromMeTab()
        // Empty fields are rejected with a toast before any request is made.
        login.findViewById<View>(R.id.member_denglu).performClick()
        assertEquals("请输入账号和密码", toast())
        fill(login, R.id.member_zhanghao to user.account, R.id.member_mima to "wrong")
        login.findViewById<View>(R.id.member_denglu).performClick()
        waitUntil("the server's message") { toast() == "账号或密码错误" }
        // A wrong password stores neither the token nor the account, and the login screen stays
        // open.
        assertEquals("", prefs.getuser_token())
        assertEquals("", prefs.getaccount())
        assertFalse(login.isFinishing)
    }

    @Test
    fun wechatUnknownIdBindsPhoneThenLogsStraightIn() {
        val user = freshAccount()
        val wx = "wx" + System.nanoTime()
        // Sets the id, name and avatar that the Wechat platform reports on sign-in.
        ShareSDK.getPlatform(Wechat.NAME).setStandInUser(wx, "微信小菜", "https://img.example/wx.png")
        val (_, login) = loginScreenFromMeTab()
        login.findViewById<View>(R.id.member_weixin).performClick()
        // An id the server does not know opens CaptchaActivity with the WeChat id, avatar and name
        // as extras, and no token is stored yet.
        val bind = started(login)
        assertEquals(CaptchaActivity::class.java.name, bind.component!!.className)
        assertEquals(listOf(wx, "https://img.example/wx.png", "微信小菜"), listOf("third_idf", "third_imagef", "third_namef").map { bind.getStringExtra(it) })
        assertEquals("", prefs.getuser_token())

        val captcha = open<CaptchaActivity>(bind)
        captcha.findViewById<View>(R.id.captcha_bangding).performClick()
        assertEquals("请输入手机号和密码", toast())
        fill(captcha, R.id.captcha_shouji to user.account, R.id.captcha_mima to "bad")
        captcha.findViewById<View>(R.id.captcha_bangding).performClick()
        waitUntil("the server's message") { toast() == "账号或密码错误" }
        // A failed bind leaves the account's thirdId empty.
        assertEquals("", user.thirdId)
        fill(captcha, R.id.captcha_mima to "pw123")
        // Binding with the right password stores the WeChat id on the account and logs that
        // account in.
        captcha.findViewById<View>(R.id.captcha_bangding).performClick()
        waitUntil("the binding") { captcha.isFinishing }
        assertEquals(wx, user.thirdId)
        assertEquals(user.uid, server.userTokens[prefs.getuser_token()])

        // After the token is cleared, a new login screen's member_weixin1 button logs the bound id
        // straight in and starts MainActivity.
        prefs.setuser_token("")
        val again = open<MemberActivity>(Intent())
        again.findViewById<View>(R.id.member_weixin1).performClick()
        waitUntil("the WeChat login") { again.isFinishing }
        assertEquals(user.uid, server.userTokens[prefs.getuser_token()])
        assertEquals(MainActivity::class.java.name, started(again).component!!.className)
    }

    @Test
    fun wechatWithoutSignInStoresNothing() {
        // With null user data the WeChat sign-in gives nothing to use.
        ShareSDK.getPlatform(Wechat.NAME).setStandInUser(null, null, null)
        consented()
        val login = open<MemberActivity>(Intent())
        login.findViewById<View>(R.id.member_weixin).performClick()
        // The test waits until prefs no longer hold "AT-test", then idles the main looper so any
        // queued callbacks run before checking that nothing was stored or started.
        waitUntil("the app token") { prefs.getaccess_token() != "AT-test" }
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals("", prefs.getuser_token())
        assertNull(shadowOf(login).nextStartedActivity)
        assertFalse(login.isFinishing)
    }

    @Test
    fun logoutClearsEverythingAndLoginOpensFreshMain() {
        val user = loginNewUser()
        val chat = ChatClient.getInstance()
        val none = object : Callback {
            override fun onSuccess() {}
            override fun onError(code: Int, error: String) {}
            override fun onProgress(progress: Int, status: String) {}
        }
        // Registers and logs in a chat user named from the uid, so the logout can be shown to sign
        // the chat client out too.
        chat.register("u${user.uid}_apptest", "123456", none)
        chat.login("u${user.uid}_apptest", "123456", none)
        waitUntil("the chat login") { chat.isLoggedInBefore }
        val main = openMain()
        // Filling the avatar and balance prefs makes their clearing visible in the check below.
        prefs.settouxiang("a.png")
        prefs.setqian("8.00")
        val settings = open<Set_upActivity>(Intent())
        // This click logs out. It clears all five prefs, finishes both the main and settings
        // screens, and starts the login screen with "重新" set to "设置".
        settings.findViewById<View>(R.id.finance_chongzhi).performClick()
        assertEquals(listOf("", "", "", "", ""), listOf(prefs.getuser_token(), prefs.getaccess_token(), prefs.getaccount(), prefs.gettouxiang(), prefs.getqian()))
        assertTrue(main.isFinishing && settings.isFinishing)
        val intent = started(settings)
        assertEquals(MemberActivity::class.java.name, intent.component!!.className)
        assertEquals("设置", intent.getStringExtra("重新"))

        val login = open<MemberActivity>(intent)
        waitUntil("the chat logout") { !chat.isLoggedInBefore }
        fill(login, R.id.member_zhanghao to user.account, R.id.member_mima to "123456")
        login.findViewById<View>(R.id.member_denglu).performClick()
        waitUntil("the login") { login.isFinishing }
        assertEquals(user.uid, server.userTokens[prefs.getuser_token()])
        val fresh = open<MainActivity>(started(login))
        // A new login must start a new MainActivity instance, and the static oThisMainA must point
        // to it.
        assertNotSame(main, fresh)
        assertEquals(fresh, MainActivity.oThisMainA)
    }
}
