package com.ixleto.greenhorsecustomer

import android.os.Looper
import androidx.test.ext.junit.runners.AndroidJUnit4
import com.ixleto.greenhorsecustomer.Gongjulei.MyUtil
import com.ixleto.greenhorsecustomer.Gongjulei.SharedPreferencesManager
import com.lzy.okgo.OkGo
import okhttp3.MediaType
import okhttp3.OkHttpClient
import okhttp3.Protocol
import okhttp3.ResponseBody
import org.junit.Assert.assertTrue
import org.junit.After
import org.junit.Before
import org.junit.runner.RunWith
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.LooperMode
import shopserver.ShopServer
import shopserver.State
import org.robolectric.Robolectric
import java.time.Duration

/**
 * Starts the shop server stand-in once and, as the phone's network would, routes every request
 * the app makes (whatever its host) to it.
 */
@RunWith(AndroidJUnit4::class)
@LooperMode(LooperMode.Mode.PAUSED)
abstract class ShopTestBase {
    companion object {
        /**
         * The server is started once and shared by every test class. Port 0 lets the system pick a
         * free port.
         */
        val server: ShopServer by lazy { ShopServer.start(0) }
        /**
         * The counter runs across tests, giving 13700000001, 13700000002 and so on. Past 9999 the
         * account number gains a digit.
         */
        private var accounts = 0

        fun routeToServer() {
            val port = server.port()
            OkGo.getInstance().setOkHttpClient(OkHttpClient.Builder().addInterceptor { chain ->
                val request = chain.request()
                // Only scheme, host and port are replaced; path and query go through unchanged.
                val url = request.url().newBuilder().scheme("http").host("127.0.0.1").port(port).build()
                chain.proceed(request.newBuilder().url(url).build())
            }.build())
        }

        /** Answers every request with this reply (a status code and body) instead of the server's. */
        fun answerAll(body: String, code: Int = 200) = OkGo.getInstance().setOkHttpClient(OkHttpClient.Builder().addInterceptor { chain ->
            okhttp3.Response.Builder().request(chain.request()).protocol(Protocol.HTTP_1_1).code(code).message(if (code == 200) "OK" else "down")
                .body(ResponseBody.create(MediaType.parse(if (code == 200) "application/json" else "text/plain"), body)).build()
        }.build())
    }

    val prefs: SharedPreferencesManager get() = SharedPreferencesManager.getIntance()

    @Before
    fun freshApp() {
        // The app keeps these in statics; each test has a new Application.
        SharedPreferencesManager::class.java.getDeclaredField("intance").apply { isAccessible = true }.set(null, null)
        // a token refresh an earlier test left under way never comes back to this one
        MyUtil::class.java.getDeclaredField("refreshing").apply { isAccessible = true }.set(null, false)
        // The renewal count is reset together with the refresh flag, so retries do not carry over
        // between tests.
        MyUtil::class.java.getDeclaredField("renewals").apply { isAccessible = true }.set(null, 0)
        MainActivity.oThisMainA = null
        MainActivity.current_index = 0
        // Routing is set again in every test because answerAll may have replaced the client.
        routeToServer()
    }

    /** A reply still on its way at a test's end would otherwise land in the next test's start. */
    @After
    fun letRepliesLand() = settle()

    /** Stores what the launcher leaves behind: consent given and an app token the server issued. */
    fun consented() {
        prefs.setRule("1")
        prefs.setaccess_token("AT-test")
        // The server accepts the token only once it is in this set.
        server.accessTokens.add("AT-test")
    }

    /** A fresh account on the server, logged in as the login screen leaves it (account and user token). */
    fun loginNewUser(): State.User {
        consented()
        val user = server.addUser("1370000%04d".format(++accounts), "123456")
        prefs.setaccount(user.account)
        prefs.setuser_token(server.issue(user))
        return user
    }

    /** The main screen as the launcher opens it, once the home data has come. */
    fun openMain(): MainActivity {
        consented()
        val main = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        waitUntil("the home data") { prefs.getTousu() != "" }
        return main
    }

    /** Lets every request under way come back and its callback run. */
    fun settle() {
        val calls = OkGo.getInstance().okHttpClient.dispatcher()
        // Calls that have returned still post their callbacks to the main looper, so that has to
        // be idle too.
        waitUntil("the network") { calls.runningCallsCount() == 0 && calls.queuedCallsCount() == 0 && shadowOf(Looper.getMainLooper()).isIdle }
    }

    /** Runs the main looper (and the network threads' replies) until the condition holds. */
    fun waitUntil(what: String, seconds: Long = 10, condition: () -> Boolean) {
        val end = System.currentTimeMillis() + seconds * 1000
        while (!condition()) {
            // The test fails once the time is up, instead of waiting forever on a reply that never
            // comes.
            assertTrue("timed out waiting for $what", System.currentTimeMillis() < end)
            // Advancing the paused looper's clock runs delayed posts. The sleep gives network
            // threads time to reply.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50))
            Thread.sleep(10)
        }
    }
}
